package com.galbedex.rcsdk.value

/** Names the group of keys that H20Bandwidth belongs to. */
class H20BandwidthValue
