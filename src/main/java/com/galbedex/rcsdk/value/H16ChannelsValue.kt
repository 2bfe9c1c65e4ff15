package com.galbedex.rcsdk.value

/** Names the group of keys that H16Channels belongs to. */
class H16ChannelsValue
