/*
 * Decoding never fails: malformed UTF-8 bytes become replacement characters.
 */
package com.galbedex.rcsdk.key.info

/** A String as UTF-8. */
open class StringProvider : KeyProvider<String> {
    override fun encode(value: String) = value.toByteArray(Charsets.UTF_8)

    override fun decode(data: ByteArray) = String(data, Charsets.UTF_8)
}
