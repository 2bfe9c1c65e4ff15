/*
 * An H20UartBaudRate as its ordinal byte after the low byte of port; decoding skips that byte.
 */
package com.galbedex.rcsdk.airlinkprovider

import com.galbedex.rcsdk.common.airlink.H20UartBaudRate
import com.galbedex.rcsdk.key.info.EnumProvider

class H20UartBaudRateProvider(port: Int) : EnumProvider<H20UartBaudRate>(H20UartBaudRate.values(), byteArrayOf(port.toByte()))
