/*
 * Each value keeps only its low 16 bits, low byte first: 300 becomes 0x2C 0x01, and -1 decodes
 * back as 65535.
 */
package com.galbedex.rcsdk.key.info

/** An IntArray as 16-bit little-endian values. */
open class IntArrayProvider : KeyProvider<IntArray> {
    override fun encode(value: IntArray) =
        ByteArray(value.size * 2) { (value[it / 2] shr (it % 2 * 8)).toByte() }

    override fun decode(data: ByteArray) =
        IntArray(data.size / 2) { (data[it * 2].toInt() and 0xFF) or ((data[it * 2 + 1].toInt() and 0xFF) shl 8) }
}
