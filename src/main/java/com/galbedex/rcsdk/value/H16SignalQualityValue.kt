package com.galbedex.rcsdk.value

/** Names the group of keys that H16SignalQuality belongs to. */
class H16SignalQualityValue
