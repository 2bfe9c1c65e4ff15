/*
 * ControlModeProvider sends the ordinal, so MODE_1 travels as byte 0.
 */
package com.galbedex.rcsdk.common.remotecontroller

/** Stick modes. */
enum class ControlMode {
    MODE_1, MODE_2, MODE_3, MODE_4
}
