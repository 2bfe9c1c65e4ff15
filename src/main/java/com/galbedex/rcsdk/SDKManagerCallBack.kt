/*
 * RCSDKManager calls all three on its RC link thread.
 */
package com.galbedex.rcsdk

import com.galbedex.rcsdk.common.error.SkyException

interface SDKManagerCallBack {
    fun onRcConnected()

    fun onRcConnectFail(e: SkyException)

    fun onRcDisconnect()
}
