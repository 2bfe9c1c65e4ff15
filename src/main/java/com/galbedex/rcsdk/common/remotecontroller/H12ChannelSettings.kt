package com.galbedex.rcsdk.common.remotecontroller

/** One value per channel. */
class H12ChannelSettings(val values: IntArray)
