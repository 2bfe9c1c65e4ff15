/*
 * A CoachMode as one byte, its ordinal, with no prefix.
 */
package com.galbedex.rcsdk.remotecontrollerprovider

import com.galbedex.rcsdk.common.remotecontroller.CoachMode
import com.galbedex.rcsdk.key.info.EnumProvider

class CoachModeProvider : EnumProvider<CoachMode>(CoachMode.values())
