package com.galbedex.rcsdk.common

/** The payload of a key that carries no value. */
class EmptyMsg
