/*
 * H12ChannelSettings as its per-channel values, two little-endian bytes each, through
 * ChannelValuesProvider.
 */
package com.galbedex.rcsdk.remotecontrollerprovider

import com.galbedex.rcsdk.common.remotecontroller.H12ChannelSettings
import com.galbedex.rcsdk.key.info.ChannelValuesProvider

class H12ChannelSettingsProvider : ChannelValuesProvider<H12ChannelSettings>(::H12ChannelSettings, H12ChannelSettings::values)
