/*
 * Channel values as 16-bit little-endian pairs, passed through IntArrayProvider unchanged.
 */
package com.galbedex.rcsdk.remotecontrollerprovider

import com.galbedex.rcsdk.key.info.IntArrayProvider

class ChannelsProvider : IntArrayProvider()
