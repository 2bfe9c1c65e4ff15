package com.galbedex.rcsdk.value

/** Names the group of keys that AirLinkUartBaudRate belongs to. */
class AirLinkUartBaudRateValue
