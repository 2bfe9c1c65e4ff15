/*
 * KeyManager calls one of the two, once, for each get request.
 */
package com.galbedex.rcsdk.common.callback

import com.galbedex.rcsdk.common.error.SkyException

interface CompletionCallbackWith<T> {
    fun onSuccess(t: T)

    fun onFailure(e: SkyException)
}
