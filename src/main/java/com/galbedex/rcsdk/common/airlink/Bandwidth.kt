/*
 * BandwidthProvider sends these by ordinal, so MHZ_10 is 0 and MHZ_40 is 2.
 */
package com.galbedex.rcsdk.common.airlink

/** Air-link channel bandwidths. */
enum class Bandwidth {
    MHZ_10, MHZ_20, MHZ_40
}
