/*
 * Sent by ordinal, so RATE_9600 is 0 and RATE_921600 is 3.
 */
package com.galbedex.rcsdk.common.airlink

/** UART baud rates of the H20. */
enum class H20UartBaudRate {
    RATE_9600, RATE_57600, RATE_115200, RATE_921600
}
