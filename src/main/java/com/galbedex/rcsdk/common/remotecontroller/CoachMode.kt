/*
 * CoachModeProvider sends the ordinal: OFF is 0, COACH is 1 and STUDENT is 2.
 */
package com.galbedex.rcsdk.common.remotecontroller

/** Trainer link roles. */
enum class CoachMode {
    OFF, COACH, STUDENT
}
