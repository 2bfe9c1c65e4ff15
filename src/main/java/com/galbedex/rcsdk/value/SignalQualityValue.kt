package com.galbedex.rcsdk.value

/** Names the group of keys that SignalQuality belongs to. */
class SignalQualityValue
