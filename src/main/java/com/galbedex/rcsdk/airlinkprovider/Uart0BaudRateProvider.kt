/*
 * A UartBaudRate as its ordinal byte, with no port byte in front.
 */
package com.galbedex.rcsdk.airlinkprovider

import com.galbedex.rcsdk.common.airlink.UartBaudRate
import com.galbedex.rcsdk.key.info.EnumProvider

class Uart0BaudRateProvider : EnumProvider<UartBaudRate>(UartBaudRate.values())
