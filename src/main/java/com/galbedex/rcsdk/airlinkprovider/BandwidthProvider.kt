/*
 * Converts a Bandwidth to and from one byte, its ordinal.
 */
package com.galbedex.rcsdk.airlinkprovider

import com.galbedex.rcsdk.common.airlink.Bandwidth
import com.galbedex.rcsdk.key.info.EnumProvider

class BandwidthProvider : EnumProvider<Bandwidth>(Bandwidth.values())
