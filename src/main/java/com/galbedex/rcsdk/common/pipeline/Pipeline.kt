/*
 * Set onCommListener before connectPipeline, which reports success or failure to it at once.
 */
package com.galbedex.rcsdk.common.pipeline

import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.Uart

/** A data channel to one of the RC's UART ports; see PipelineManager. */
class Pipeline(val uart: Uart) {
    var onCommListener: CommListener? = null
}
