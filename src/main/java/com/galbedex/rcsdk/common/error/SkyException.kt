/*
 * The one error type that SDK callbacks receive; it carries only a message.
 */
package com.galbedex.rcsdk.common.error

class SkyException(message: String) : Exception(message)
