/*
 * Six bare constants, with no fields, values or methods attached.
 */
package com.galbedex.rcsdkdemo.other;

/**
 * What a line that UnityPlugin prints is about.
 */
public enum EnumInfoKey {
    Signal,
    H16Channels,
    Channels,
    SetControlMode,
    GetControlMode,
    Other
}
