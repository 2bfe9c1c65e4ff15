/*
 * Returns the very array it is given, in both directions, with no copy or check.
 */
package com.galbedex.rcsdk.remotecontrollerprovider

import com.galbedex.rcsdk.key.info.KeyProvider

/** Raw bytes, as they are. */
class CustomDataProvider : KeyProvider<ByteArray> {
    override fun encode(value: ByteArray) = value

    override fun decode(data: ByteArray) = data
}
