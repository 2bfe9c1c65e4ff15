/*
 * A ReceiverOptions as one byte, its ordinal: SBUS is 0 and PPM is 1.
 */
package com.galbedex.rcsdk.airlinkprovider

import com.galbedex.rcsdk.common.airlink.ReceiverOptions
import com.galbedex.rcsdk.key.info.EnumProvider

class ReceiverOptionsProvider : EnumProvider<ReceiverOptions>(ReceiverOptions.values())
