/*
 * An H30UartBaudRate as one byte, its ordinal, with no port prefix.
 */
package com.galbedex.rcsdk.airlinkprovider

import com.galbedex.rcsdk.common.airlink.H30UartBaudRate
import com.galbedex.rcsdk.key.info.EnumProvider

class H30UartBaudRateProvider : EnumProvider<H30UartBaudRate>(H30UartBaudRate.values())
