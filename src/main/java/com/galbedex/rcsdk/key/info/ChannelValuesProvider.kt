/*
 * Wraps IntArrayProvider: encoding takes the IntArray out with values, and decoding builds the
 * object with create, dropping any odd trailing byte.
 */
package com.galbedex.rcsdk.key.info

/** A class of per-channel values, as those values. */
open class ChannelValuesProvider<T>(private val create: (IntArray) -> T, private val values: (T) -> IntArray) : KeyProvider<T> {
    private val channels = IntArrayProvider()

    override fun encode(value: T) = channels.encode(values(value))

    override fun decode(data: ByteArray) = create(channels.decode(data))
}
