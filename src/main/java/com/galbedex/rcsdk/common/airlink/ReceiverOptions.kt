/*
 * Ordinals are the bytes on the wire, so reordering the entries changes what is sent.
 */
package com.galbedex.rcsdk.common.airlink

/** Receiver output protocols. */
enum class ReceiverOptions {
    SBUS, PPM
}
