package com.galbedex.rcsdk.value

/** Names the group of keys that ChannelSettings belongs to. */
class ChannelSettingsValue
