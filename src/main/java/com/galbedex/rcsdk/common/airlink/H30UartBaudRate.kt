/*
 * H30UartBaudRateProvider sends the ordinal, so reordering the entries changes the bytes.
 */
package com.galbedex.rcsdk.common.airlink

/** UART baud rates of the H30. */
enum class H30UartBaudRate {
    RATE_9600, RATE_57600, RATE_115200, RATE_921600
}
