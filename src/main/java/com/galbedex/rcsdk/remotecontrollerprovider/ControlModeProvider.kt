/*
 * A ControlMode as its ordinal byte, so MODE_2 travels as 1.
 */
package com.galbedex.rcsdk.remotecontrollerprovider

import com.galbedex.rcsdk.common.remotecontroller.ControlMode
import com.galbedex.rcsdk.key.info.EnumProvider

class ControlModeProvider : EnumProvider<ControlMode>(ControlMode.values())
