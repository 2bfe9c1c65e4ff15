package com.galbedex.rcsdk.value

/** Names the group of keys that H30SignalQuality belongs to. */
class H30SignalQualityValue
