package com.galbedex.rcsdk.value

/** Names the group of keys that H16UartBaudRate belongs to. */
class H16UartBaudRateValue
