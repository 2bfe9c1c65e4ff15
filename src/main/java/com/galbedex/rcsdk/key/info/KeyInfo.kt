/*
 * Describes one key for KeyManager: the name goes into every frame, the provider converts
 * payloads, and the four flags decide which operations request lets through. Keys are made only
 * through Builder, whose flags all start false, so a key allows nothing until its flags are set.
 */
package com.galbedex.rcsdk.key.info

/**
 * A key of the RC: its name, the provider that converts its value, the group it belongs to, its
 * arguments, and the operations that its flags allow.
 */
class KeyInfo<T> private constructor(
    val name: String,
    val provider: KeyProvider<T>,
    val valueClass: Class<*>,
    val args: Array<String>?,
    val enabled: Boolean,
    val canGet: Boolean,
    val canSet: Boolean,
    val canAction: Boolean,
    val canPush: Boolean,
) {
    class Builder<T> {
        private var get = false
        private var set = false
        private var action = false
        private var push = false

        fun setGet(get: Boolean) = apply { this.get = get }

        fun setSet(set: Boolean) = apply { this.set = set }

        fun setAction(action: Boolean) = apply { this.action = action }

        fun setPush(push: Boolean) = apply { this.push = push }

        /**
         * The flags are copied at build time, so one builder can make several keys.
         */
        fun build(name: String, provider: KeyProvider<T>, valueClass: Class<*>, args: Array<String>?, enabled: Boolean) =
            KeyInfo(name, provider, valueClass, args, enabled, get, set, action, push)
    }
}
