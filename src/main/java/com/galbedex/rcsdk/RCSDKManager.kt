/*
 * connectToRC opens the socket on its own thread, asks KeyManager for the model, then reads until
 * the link ends, feeding each chunk to the decoder. isConnected is just a non-null socket, which
 * KeyManager checks before it sends through send. Whichever side ends the link clears the socket
 * and fails the pending requests.
 */
package com.galbedex.rcsdk

import android.content.Context
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.decode.RcCmdDecoder
import com.galbedex.rcsdk.key.RemoteControllerKey
import java.io.IOException
import java.net.Socket
import kotlin.concurrent.thread

/**
 * The link to the RC: a TCP socket to [host]:[port], read on a background thread through one
 * RcCmdDecoder per connection. Frames go to KeyManager, other bytes to PipelineManager.
 */
object RCSDKManager {
    var host = "127.0.0.1"
    var port = 8686

    /** The connected RC's model, or null when it is not known. */
    var deviceType: DeviceType? = null
        private set

    /**
     * Set by initSDK; until then, connection events go nowhere.
     */
    private var callBack: SDKManagerCallBack? = null

    @Volatile
    private var socket: Socket? = null

    val isConnected: Boolean
        get() = socket != null

    fun initSDK(context: Context, callBack: SDKManagerCallBack) {
        this.callBack = callBack
    }

    /** Connects on a background thread, gets the RC's model, then calls onRcConnected. */
    fun connectToRC() {
        thread(name = "RC link") {
            val link = try {
                Socket(host, port)
            } catch (e: IOException) {
                callBack?.onRcConnectFail(SkyException("Cannot reach the RC at $host:$port: ${e.message}"))
                return@thread
            }
            // Set before the model request, because that request fails unless isConnected is
            // already true.
            socket = link
            deviceType = null
            // The reply can only be read by the loop below, so onRcConnected follows on this
            // thread, with deviceType still null if the model is unknown.
            KeyManager.get(RemoteControllerKey.KeyModel, object : CompletionCallbackWith<String> {
                override fun onSuccess(t: String) {
                    // An exact, case-sensitive match: "H16" gives H16, and "h16" gives null.
                    deviceType = DeviceType.values().firstOrNull { it.name == t }
                    callBack?.onRcConnected()
                }

                override fun onFailure(e: SkyException) {
                    callBack?.onRcConnected()
                }
            })
            val decoder = RcCmdDecoder()
            decoder.listener = object : RcCmdDecoder.FrameListener {
                override fun onFrame(frame: ByteArray, len: Int) = KeyManager.onFrame(frame, len)

                // Trimmed to length so that pipelines get only the valid bytes.
                override fun onRawData(other: ByteArray, length: Int) = PipelineManager.onRawData(other.copyOf(length))
            }
            val buffer = ByteArray(1024)
            try {
                while (true) {
                    val n = link.getInputStream().read(buffer)
                    if (n < 0) break
                    decoder.parse(buffer.copyOf(n))
                }
            } catch (e: IOException) {
                // The link was closed.
            }
            // A link that the RC ended fails its pending requests here; disconnectRC does so itself.
            val dropped = synchronized(this) { (socket === link).also { if (it) socket = null } }
            if (dropped) KeyManager.onDisconnect()
            callBack?.onRcDisconnect()
        }
    }

    fun disconnectRC() {
        synchronized(this) {
            // Closing makes the reading thread's blocked read throw, which ends its loop.
            socket?.close()
            socket = null
        }
        KeyManager.onDisconnect()
    }

    /**
     * Synchronized so that frames from different threads are not interleaved; a null socket throws
     * inside the try and gives false.
     */
    @Synchronized
    internal fun send(frame: ByteArray) = try {
        socket!!.getOutputStream().write(frame)
        true
    } catch (e: Exception) {
        false
    }
}
