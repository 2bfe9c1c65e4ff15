/*
 * Larger values keep only their low byte, so 300 encodes as 44.
 */
package com.galbedex.rcsdk.key.info

/** An Int from 0 to 255 as one byte. */
open class IntProvider : KeyProvider<Int> {
    override fun encode(value: Int) = byteArrayOf(value.toByte())

    override fun decode(data: ByteArray) = data[0].toInt() and 0xFF
}
