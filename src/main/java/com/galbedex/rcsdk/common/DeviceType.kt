/*
 * RCSDKManager matches the reported model string to these names exactly, case included.
 */
package com.galbedex.rcsdk.common

/** RC models, told by the RC's KeyModel. */
enum class DeviceType {
    H12, H16, H20, H30
}
