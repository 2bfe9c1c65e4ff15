/*
 * Each Pipeline names one of these, and UART0 is the only entry.
 */
package com.galbedex.rcsdk.common

/** UART ports that a pipeline carries. */
enum class Uart {
    UART0
}
