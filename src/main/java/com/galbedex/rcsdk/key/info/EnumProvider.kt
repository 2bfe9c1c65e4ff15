/*
 * Decoding reads only the byte after the prefix, whatever the prefix bytes hold; a byte past the
 * last ordinal throws.
 */
package com.galbedex.rcsdk.key.info

/** An enum as one byte, its ordinal, after [prefix] (a port number, say). */
open class EnumProvider<E : Enum<E>>(private val values: Array<E>, private val prefix: ByteArray = ByteArray(0)) : KeyProvider<E> {
    override fun encode(value: E) = prefix + value.ordinal.toByte()

    override fun decode(data: ByteArray) = values[data[prefix.size].toInt() and 0xFF]
}
