/*
 * Keeps the connected pipelines and passes every chunk of non-frame bytes from the RC link to each
 * one's listener, whatever its uart; connecting needs a live RC link.
 */
package com.galbedex.rcsdk

import com.galbedex.rcsdk.common.Uart
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.Pipeline
import java.util.concurrent.CopyOnWriteArrayList

/** Carries the RC's UART bytes, those that it sends outside frames, to connected pipelines. */
object PipelineManager {
    private val connected = CopyOnWriteArrayList<Pipeline>()

    fun createPipeline(uart: Uart) = Pipeline(uart)

    fun connectPipeline(pipeline: Pipeline) {
        if (!RCSDKManager.isConnected) {
            pipeline.onCommListener?.onConnectFail(SkyException("No RC connected"))
            return
        }
        // A repeat connect adds nothing but reports success again.
        connected.addIfAbsent(pipeline)
        pipeline.onCommListener?.onConnectSuccess()
    }

    fun disconnectPipeline(pipeline: Pipeline) {
        // Only a pipeline that was connected hears onDisconnect.
        if (connected.remove(pipeline)) pipeline.onCommListener?.onDisconnect()
    }

    internal fun onRawData(data: ByteArray) {
        if (data.isNotEmpty()) connected.forEach { it.onCommListener?.onReadData(data) }
    }
}
