/*
 * get, set and action queue a callback under the key's name and send a frame through RCSDKManager.
 * The RC reading thread passes parsed frames to onFrame, which answers the oldest queued callback
 * for that name or, for a push, decodes the value and tells that name's listeners. The four maps
 * share this object's lock, and callbacks are called only after the lock is released. onDisconnect
 * fails whatever is still queued.
 */
package com.galbedex.rcsdk

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.callback.KeyListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.decode.RcCmdDecoder
import com.galbedex.rcsdk.key.info.KeyInfo

/**
 * Gets, sets and acts on the RC's keys, and hands their pushes to listeners. A request is one
 * frame to the RC (function code GET, SET or ACTION; data: the key's name in UTF-8, a 0 byte, then
 * the payload); a REPLY or FAILURE frame answers the oldest pending request for that name.
 * Callbacks run on the thread that reads the RC, or on the caller's when nothing is sent.
 */
object KeyManager {
    private const val GET = 0x01
    private const val SET = 0x02
    private const val ACTION = 0x03
    private const val REPLY = 0x81
    private const val FAILURE = 0x82
    private const val PUSH = 0x83

    private val header = RcCmdDecoder().header
    /**
     * Replies carry only the name, so requests for one name are matched in the order they were
     * sent.
     */
    private val pending = HashMap<String, ArrayDeque<(ByteArray?, SkyException?) -> Unit>>()
    private val pushKeys = HashMap<String, KeyInfo<*>>()
    private val listeners = HashMap<String, MutableList<KeyListener<Any?>>>()
    private val lastPush = HashMap<String, Any?>()

    fun <T> get(key: KeyInfo<T>, callback: CompletionCallbackWith<T>) =
        request(key, key.canGet, GET, ByteArray(0)) { data, e ->
            val value = data?.let { runCatching { key.provider.decode(it) }.getOrNull() }
            // A payload that decode rejects, such as an empty one for IntProvider, gives the
            // unreadable-value failure.
            if (value != null) callback.onSuccess(value)
            else callback.onFailure(e ?: SkyException("${key.name}: unreadable value"))
        }

    /**
     * encode runs before request checks anything, so an exception from encode reaches the caller
     * instead of the callback.
     */
    fun <T> set(key: KeyInfo<T>, value: T, callback: CompletionCallback) =
        request(key, key.canSet, SET, key.provider.encode(value)) { _, e -> callback.onResult(e) }

    fun <T> action(key: KeyInfo<T>, callback: CompletionCallback) =
        request(key, key.canAction, ACTION, ByteArray(0)) { _, e -> callback.onResult(e) }

    /** Does nothing for a key that its flags don't let push. */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> listen(key: KeyInfo<T>, listener: KeyListener<T>) {
        if (!key.canPush) return
        pushKeys[key.name] = key
        // Adding the same listener twice makes it called twice per push.
        listeners.getOrPut(key.name) { ArrayList() }.add(listener as KeyListener<Any?>)
    }

    /** Removes the listener from every key. */
    @Synchronized
    fun cancelListen(listener: KeyListener<*>) {
        listeners.values.forEach { list -> list.removeAll { it === listener } }
    }

    private fun request(key: KeyInfo<*>, allowed: Boolean, code: Int, payload: ByteArray, reply: (ByteArray?, SkyException?) -> Unit) {
        val data = key.name.toByteArray(Charsets.UTF_8) + 0.toByte() + payload
        val error = when {
            !allowed -> "${key.name} does not allow this operation"
            !RCSDKManager.isConnected -> "No RC connected"
            // The frame's length field is one byte, so a 10-byte name leaves room for 244 payload
            // bytes.
            data.size > 255 -> "${key.name}: value too long"
            else -> null
        }
        if (error != null) return reply(null, SkyException(error))
        // The callback is queued before sending, so a reply that the reading thread parses at once
        // still finds it.
        synchronized(this) { pending.getOrPut(key.name) { ArrayDeque() }.addLast(reply) }
        val frame = header + code.toByte() + data.size.toByte() + data
        // The sum byte is the low 8 bits of all the bytes before it: a sum of 0x1F3 gives 0xF3.
        if (!RCSDKManager.send(frame + frame.sum().toByte())) {
            synchronized(this) { pending[key.name]?.remove(reply) }
            reply(null, SkyException("No RC connected"))
        }
    }

    /** A frame that RcCmdDecoder parsed: [len] bytes, then the sum byte. */
    internal fun onFrame(frame: ByteArray, len: Int) {
        // A frame whose sum byte disagrees is dropped, and its request stays queued.
        if (frame.copyOf(len).sum().toByte() != frame[len]) return
        val data = frame.copyOfRange(header.size + 2, len)
        // With no 0 byte the whole data is the name, and minOf below then yields an empty payload.
        val end = data.indexOf(0).let { if (it < 0) data.size else it }
        val name = String(data, 0, end, Charsets.UTF_8)
        val payload = data.copyOfRange(minOf(end + 1, data.size), data.size)
        // Masked because bytes are signed: unmasked, 0x81 reads as -127. Other codes are ignored.
        when (frame[header.size].toInt() and 0xFF) {
            REPLY -> poll(name)?.invoke(payload, null)
            FAILURE -> poll(name)?.invoke(null, SkyException(String(payload, Charsets.UTF_8)))
            PUSH -> push(name, payload)
        }
    }

    /** Fails every pending request once the link has ended. */
    internal fun onDisconnect() {
        val left = synchronized(this) { pending.values.flatten().also { pending.clear() } }
        left.forEach { it(null, SkyException("RC disconnected")) }
    }

    @Synchronized
    private fun poll(name: String) = pending[name]?.removeFirstOrNull()

    private fun push(name: String, payload: ByteArray) {
        val (old, value, targets) = synchronized(this) {
            // This return leaves push itself, so a push for a name nobody listened to, or one that
            // fails to decode, changes nothing.
            val value = pushKeys[name]?.let { runCatching { it.provider.decode(payload) }.getOrNull() } ?: return
            // put returns the previous push, or null the first time; the list is copied so that
            // listen and cancelListen cannot disturb this delivery.
            Triple(lastPush.put(name, value), value, listeners[name].orEmpty().toList())
        }
        targets.forEach { it.onValueChange(old, value) }
    }
}
