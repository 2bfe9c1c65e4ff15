/*
 * The UART0 and H16 providers both send these by ordinal, with RATE_9600 as 0.
 */
package com.galbedex.rcsdk.common.airlink

/** UART baud rates. */
enum class UartBaudRate {
    RATE_9600, RATE_57600, RATE_115200
}
