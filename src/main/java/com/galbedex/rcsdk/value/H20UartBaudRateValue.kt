package com.galbedex.rcsdk.value

/** Names the group of keys that H20UartBaudRate belongs to. */
class H20UartBaudRateValue
