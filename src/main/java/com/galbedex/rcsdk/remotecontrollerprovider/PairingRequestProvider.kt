/*
 * Sends no bytes and ignores what comes back, so a reply of any length decodes to a new EmptyMsg.
 */
package com.galbedex.rcsdk.remotecontrollerprovider

import com.galbedex.rcsdk.common.EmptyMsg
import com.galbedex.rcsdk.key.info.KeyProvider

/** No bytes. */
class PairingRequestProvider : KeyProvider<EmptyMsg> {
    override fun encode(value: EmptyMsg) = ByteArray(0)

    override fun decode(data: ByteArray) = EmptyMsg()
}
