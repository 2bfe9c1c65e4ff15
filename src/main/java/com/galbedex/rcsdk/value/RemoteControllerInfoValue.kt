package com.galbedex.rcsdk.value

/** Names the group of keys that RemoteControllerInfo belongs to. */
class RemoteControllerInfoValue
