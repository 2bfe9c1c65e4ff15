/*
 * A UartBaudRate as its ordinal byte, after the low byte of port.
 */
package com.galbedex.rcsdk.airlinkprovider

import com.galbedex.rcsdk.common.airlink.UartBaudRate
import com.galbedex.rcsdk.key.info.EnumProvider

class H16UartBaudRateProvider(port: Int) : EnumProvider<UartBaudRate>(UartBaudRate.values(), byteArrayOf(port.toByte()))
