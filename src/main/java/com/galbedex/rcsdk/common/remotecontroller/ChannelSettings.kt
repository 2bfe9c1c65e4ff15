package com.galbedex.rcsdk.common.remotecontroller

/** One value per channel. */
class ChannelSettings(val values: IntArray)
