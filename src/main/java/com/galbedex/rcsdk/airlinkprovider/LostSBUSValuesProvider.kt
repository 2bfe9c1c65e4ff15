/*
 * LostSBUSValues as its channel values, each sent as a 16-bit little-endian pair.
 */
package com.galbedex.rcsdk.airlinkprovider

import com.galbedex.rcsdk.common.airlink.LostSBUSValues
import com.galbedex.rcsdk.key.info.ChannelValuesProvider

class LostSBUSValuesProvider : ChannelValuesProvider<LostSBUSValues>(::LostSBUSValues, LostSBUSValues::values)
