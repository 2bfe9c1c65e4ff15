/*
 * KeyManager turns an exception from decode into a failed get or a dropped push.
 */
package com.galbedex.rcsdk.key.info

/** Converts a key's value to and from the payload bytes of its frames. */
interface KeyProvider<T> {
    fun encode(value: T): ByteArray

    fun decode(data: ByteArray): T
}
