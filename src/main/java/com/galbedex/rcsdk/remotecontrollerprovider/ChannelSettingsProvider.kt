/*
 * ChannelSettings as its values, two little-endian bytes each; an odd trailing byte is dropped.
 */
package com.galbedex.rcsdk.remotecontrollerprovider

import com.galbedex.rcsdk.common.remotecontroller.ChannelSettings
import com.galbedex.rcsdk.key.info.ChannelValuesProvider

class ChannelSettingsProvider : ChannelValuesProvider<ChannelSettings>(::ChannelSettings, ChannelSettings::values)
