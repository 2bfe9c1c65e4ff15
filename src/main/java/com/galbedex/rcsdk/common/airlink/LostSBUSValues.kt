package com.galbedex.rcsdk.common.airlink

/** One value per channel. */
class LostSBUSValues(val values: IntArray)
