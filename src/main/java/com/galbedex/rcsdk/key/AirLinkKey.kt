/*
 * Declares, as one singleton, the air-link keys that callers use to read, write or receive link
 * settings and signal readings. Each key is built once by a KeyInfo.Builder chain. The set, get
 * and push flags choose which kinds of access the key allows. build then ties a name string to a
 * provider instance, a value class, an optional string array and a final flag. Several keys share
 * a provider type or a value class and differ only in the other arguments, so a change to one
 * shared class reaches every key that names it.
 */
package com.galbedex.rcsdk.key

import com.galbedex.rcsdk.common.airlink.Bandwidth
import com.galbedex.rcsdk.common.airlink.H20UartBaudRate
import com.galbedex.rcsdk.common.airlink.H30UartBaudRate
import com.galbedex.rcsdk.common.airlink.LostSBUSValues
import com.galbedex.rcsdk.common.airlink.ReceiverOptions
import com.galbedex.rcsdk.common.airlink.UartBaudRate
import com.galbedex.rcsdk.value.AirLinkReceiverValue
import com.galbedex.rcsdk.value.AirLinkUartBaudRateValue
import com.galbedex.rcsdk.value.H16SignalQualityValue
import com.galbedex.rcsdk.value.H16UartBaudRateValue
import com.galbedex.rcsdk.value.H20BandwidthValue
import com.galbedex.rcsdk.value.H20UartBaudRateValue
import com.galbedex.rcsdk.value.H30SignalQualityValue
import com.galbedex.rcsdk.value.H30UartBaudRateValue
import com.galbedex.rcsdk.value.SignalQualityValue
import com.galbedex.rcsdk.airlinkprovider.BandwidthProvider
import com.galbedex.rcsdk.airlinkprovider.H12SignalQualityProvider
import com.galbedex.rcsdk.airlinkprovider.H16UartBaudRateProvider
import com.galbedex.rcsdk.airlinkprovider.H20UartBaudRateProvider
import com.galbedex.rcsdk.airlinkprovider.H30UartBaudRateProvider
import com.galbedex.rcsdk.airlinkprovider.IntegerSignalProvider
import com.galbedex.rcsdk.airlinkprovider.LostSBUSValuesProvider
import com.galbedex.rcsdk.airlinkprovider.RawSignalQualityProvider
import com.galbedex.rcsdk.airlinkprovider.ReceiverOptionsProvider
import com.galbedex.rcsdk.airlinkprovider.Uart0BaudRateProvider
import com.galbedex.rcsdk.key.info.KeyInfo

/**
 * Because this is a Kotlin object, every key below is created in one pass on first access to any
 * of them. Each key keeps its own provider instance for the life of the process.
 */
object AirLinkKey  {
   /**
    * Readable and writable. Like every key in this object, its name string starts with the
    * object's name.
    */
   val KeyUart0BaudRate : KeyInfo<UartBaudRate> =
      KeyInfo.Builder<UartBaudRate>()
         .setSet(true)
         .setGet(true)
         .build("AirLinkKey_KeyUart0BaudRate", Uart0BaudRateProvider()
            , AirLinkUartBaudRateValue::class.java, arrayOf("1"), true)


   val KeyLostSBUSValues : KeyInfo<LostSBUSValues> =
      KeyInfo.Builder<LostSBUSValues>()
         .setSet(true)
         .setGet(true)
         .build("AirLinkKey_KeyLostSBUSValues", LostSBUSValuesProvider()
            , AirLinkUartBaudRateValue::class.java, arrayOf("1"), true)

   /**
    * Only the push flag is set, so neither get nor set is enabled for this key, and it passes no
    * string array.
    */
   val KeySignalQuality : KeyInfo<Int> =
      KeyInfo.Builder<Int>()
         .setPush(true)
         .build("AirLinkKey_KeySignalQuality", IntegerSignalProvider()
            , SignalQualityValue::class.java, null, true)


   /**
    * Get-only key that shares AirLinkReceiverValue with KeyReceiverOptions below, which also
    * allows set.
    */
   val KeyH12SignalQuality : KeyInfo<Int> =
      KeyInfo.Builder<Int>()
         .setGet(true)
         .build("AirLinkKey_KeyH12SignalQuality", H12SignalQualityProvider()
            , AirLinkReceiverValue::class.java, null, true)
   val KeyReceiverOptions : KeyInfo<ReceiverOptions> =
      KeyInfo.Builder<ReceiverOptions>()
         .setSet(true)
         .setGet(true)
         .build("AirLinkKey_KeyReceiverOptions", ReceiverOptionsProvider()
            , AirLinkReceiverValue::class.java, null, true)
   /**
    * The integer given to the H16 provider is 1 here and 2 for the second UART key. The H20 keys
    * further down pass 0 and 1 instead, so the numbering is not the same across models.
    */
   val KeyH16Uart0BaudRate : KeyInfo<UartBaudRate> =
      KeyInfo.Builder<UartBaudRate>()
         .setSet(true)
         .setGet(true)
         .build("AirLinkKey_KeyH16Uart0BaudRate", H16UartBaudRateProvider(1)
            , H16UartBaudRateValue::class.java, null, true)
   val KeyH16Uart1BaudRate : KeyInfo<UartBaudRate> =
      KeyInfo.Builder<UartBaudRate>()
         .setSet(true)
         .setGet(true)
         .build("AirLinkKey_KeyH16Uart1BaudRate", H16UartBaudRateProvider(2)
            , H16UartBaudRateValue::class.java, null, true)

   /**
    * Deprecated in favour of KeySignalQuality. That key uses the same IntegerSignalProvider and
    * push-only flag, but with a different value class and no string array.
    */
   @Deprecated("使用KeySignalQuality代替")
   val KeyH16SignalQuality : KeyInfo<Int> =
      KeyInfo.Builder<Int>()
         .setPush(true)
         .build("AirLinkKey_KeyH16SignalQuality", IntegerSignalProvider()
            , H16SignalQualityValue::class.java, arrayOf("0"), true)

   /**
    * Shares H16SignalQualityValue with KeyH16SignalQuality. The two differ in provider, in value
    * type (String against Int) and in string array ("1" against "0").
    */
   val KeyH16RawSignalQuality : KeyInfo<String> =
      KeyInfo.Builder<String>()
         .setPush(true)
         .build("AirLinkKey_KeyH16RawSignalQuality", RawSignalQualityProvider()
            , H16SignalQualityValue::class.java, arrayOf("1"), true)

   /**
    * Also deprecated in favour of KeySignalQuality, and identical to it apart from the H30 value
    * class.
    */
   @Deprecated("使用KeySignalQuality代替")
   val KeyH30SignalQuality : KeyInfo<Int> =
      KeyInfo.Builder<Int>()
         .setPush(true)
         .build("AirLinkKey_KeyH30SignalQuality", IntegerSignalProvider()
            , H30SignalQualityValue::class.java, null, true)

   /**
    * H30 has a single baud-rate key, typed with its own H30UartBaudRate rather than the
    * UartBaudRate used by the generic and H16 keys.
    */
   val KeyH30UartBaudRate : KeyInfo<H30UartBaudRate> =
      KeyInfo.Builder<H30UartBaudRate>()
         .setSet(true)
         .setGet(true)
         .build("AirLinkKey_KeyH30UartBaudRate", H30UartBaudRateProvider()
            , H30UartBaudRateValue::class.java, null, true)


   val KeyH20Uart0BaudRate : KeyInfo<H20UartBaudRate> =
      KeyInfo.Builder<H20UartBaudRate>()
         .setSet(true)
         .setGet(true)
         .build("AirLinkKey_KeyH20Uart0BaudRate", H20UartBaudRateProvider(0)
            , H20UartBaudRateValue::class.java, null, true)
   val KeyH20Uart1BaudRate : KeyInfo<H20UartBaudRate> =
      KeyInfo.Builder<H20UartBaudRate>()
         .setSet(true)
         .setGet(true)
         .build("AirLinkKey_KeyH20Uart1BaudRate", H20UartBaudRateProvider(1)
            , H20UartBaudRateValue::class.java, null, true)
   /**
    * Bandwidth is readable and writable, and goes only through the H20 value class.
    */
   val KeyH20Bandwidth : KeyInfo<Bandwidth> =
      KeyInfo.Builder<Bandwidth>()
         .setSet(true)
         .setGet(true)
         .build("AirLinkKey_KeyH20Bandwidth", BandwidthProvider()
            , H20BandwidthValue::class.java, null, true)


}
