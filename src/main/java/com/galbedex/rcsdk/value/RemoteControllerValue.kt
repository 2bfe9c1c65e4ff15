package com.galbedex.rcsdk.value

/** Names the group of keys that RemoteController belongs to. */
class RemoteControllerValue
