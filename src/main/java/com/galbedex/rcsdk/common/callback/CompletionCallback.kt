/*
 * KeyManager calls it once for each set or action call that does not throw.
 */
package com.galbedex.rcsdk.common.callback

import com.galbedex.rcsdk.common.error.SkyException

/** The answer to a set or an action: null on success, else the failure. */
fun interface CompletionCallback {
    fun onResult(e: SkyException?)
}
