package com.galbedex.rcsdk.value

/** Names the group of keys that AirLinkReceiver belongs to. */
class AirLinkReceiverValue
