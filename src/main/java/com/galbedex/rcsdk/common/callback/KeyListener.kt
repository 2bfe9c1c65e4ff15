/*
 * Called on the RC reading thread, once per decoded push and per registration.
 */
package com.galbedex.rcsdk.common.callback

/** Told of each push of a key: [oldValue] is the value of that key's previous push, or null. */
fun interface KeyListener<T> {
    fun onValueChange(oldValue: T?, newValue: T?)
}
