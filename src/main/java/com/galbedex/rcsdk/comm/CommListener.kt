/*
 * PipelineManager reports to it: connect results at once, and later each chunk of non-frame RC
 * bytes.
 */
package com.galbedex.rcsdk.comm

import com.galbedex.rcsdk.common.error.SkyException

interface CommListener {
    fun onConnectSuccess()

    fun onConnectFail(e: SkyException)

    fun onDisconnect()

    fun onReadData(data: ByteArray)
}
