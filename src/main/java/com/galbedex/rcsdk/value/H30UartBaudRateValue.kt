package com.galbedex.rcsdk.value

/** Names the group of keys that H30UartBaudRate belongs to. */
class H30UartBaudRateValue
