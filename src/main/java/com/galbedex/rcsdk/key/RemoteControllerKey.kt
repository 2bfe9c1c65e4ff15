/*
 * Groups the remote-controller keys into one singleton. Each key is built by a KeyInfo.Builder
 * chain whose flags choose get, set, push or action access, and build then binds a name, a
 * provider and a value class. Most keys go through RemoteControllerValue. Channel settings, pushed
 * H16 channels, pairing, and the model and version strings use their own value classes. No key
 * here passes a string array, and every key ends with the same true flag.
 */
package com.galbedex.rcsdk.key

import com.galbedex.rcsdk.common.EmptyMsg
import com.galbedex.rcsdk.common.remotecontroller.ChannelSettings
import com.galbedex.rcsdk.common.remotecontroller.CoachMode
import com.galbedex.rcsdk.common.remotecontroller.ControlMode
import com.galbedex.rcsdk.common.remotecontroller.H12ChannelSettings
import com.galbedex.rcsdk.value.ChannelSettingsValue
import com.galbedex.rcsdk.value.H16ChannelsValue
import com.galbedex.rcsdk.value.PairingRequestValue
import com.galbedex.rcsdk.value.RemoteControllerInfoValue
import com.galbedex.rcsdk.value.RemoteControllerValue
import com.galbedex.rcsdk.key.info.KeyInfo
import com.galbedex.rcsdk.remotecontrollerprovider.ChannelSettingsProvider
import com.galbedex.rcsdk.remotecontrollerprovider.ChannelsProvider
import com.galbedex.rcsdk.remotecontrollerprovider.CoachModeProvider
import com.galbedex.rcsdk.remotecontrollerprovider.ControlModeProvider
import com.galbedex.rcsdk.remotecontrollerprovider.CustomDataProvider
import com.galbedex.rcsdk.remotecontrollerprovider.H12ChannelSettingsProvider
import com.galbedex.rcsdk.remotecontrollerprovider.H16ChannelsProvider
import com.galbedex.rcsdk.remotecontrollerprovider.ModelProvider
import com.galbedex.rcsdk.remotecontrollerprovider.PairingRequestProvider
import com.galbedex.rcsdk.remotecontrollerprovider.SerialNumberProvider
import com.galbedex.rcsdk.remotecontrollerprovider.VersionProvider

object RemoteControllerKey {
    /**
     * Readable and writable, and shares RemoteControllerValue with most of the keys below.
     */
    val KeyControlMode : KeyInfo<ControlMode> =
        KeyInfo.Builder<ControlMode>().setSet(true)
            .setGet(true)
            .build("RemoteControllerKey_KeyControlMode", ControlModeProvider()
                , RemoteControllerValue::class.java, null, true)


    /**
     * The H12 form of channel settings still goes through RemoteControllerValue. The generic
     * KeyChannelSettings below has its own ChannelSettingsValue.
     */
    val KeyH12ChannelSettings : KeyInfo<H12ChannelSettings> =
        KeyInfo.Builder<H12ChannelSettings>().setSet(true)
            .setGet(true)
            .build("RemoteControllerKey_KeyH12ChannelSettings", H12ChannelSettingsProvider()
                , RemoteControllerValue::class.java, null, true)


    val KeyChannelSettings : KeyInfo<ChannelSettings> =
        KeyInfo.Builder<ChannelSettings>().setSet(true)
            .setGet(true)
            .build("RemoteControllerKey_KeyChannelSettings", ChannelSettingsProvider()
                , ChannelSettingsValue::class.java, null, true)


    /**
     * The only action key here. Its value type is EmptyMsg, and it sets neither the get nor the
     * set flag.
     */
    val KeyRequestPairing : KeyInfo<EmptyMsg> =
        KeyInfo.Builder<EmptyMsg>().setAction(true)
            .build("RemoteControllerKey_KeyRequestPairing", PairingRequestProvider()
                , PairingRequestValue::class.java, null, true)

    val KeySerialNumber : KeyInfo<String> =
        KeyInfo.Builder<String>().setGet(true)
            .build("RemoteControllerKey_KeySerialNumber", SerialNumberProvider()
                , RemoteControllerValue::class.java, null, true)

    /**
     * Get-only through RemoteControllerValue. KeyH16Channels below gives the same IntArray type
     * only by push, through its own value class.
     */
    val KeyChannels : KeyInfo<IntArray> =
        KeyInfo.Builder<IntArray>().setGet(true)
            .build("RemoteControllerKey_KeyChannels", ChannelsProvider()
                , RemoteControllerValue::class.java, null, true)

    val KeyH16Channels : KeyInfo<IntArray> =
        KeyInfo.Builder<IntArray>().setPush(true)
            .build("RemoteControllerKey_KeyH16Channels", H16ChannelsProvider()
                , H16ChannelsValue::class.java, null, true)

    val KeyCoachMode : KeyInfo<CoachMode> =
        KeyInfo.Builder<CoachMode>().setSet(true).setGet(true)
            .build("RemoteControllerKey_KeyCoachMode", CoachModeProvider()
                , RemoteControllerValue::class.java, null, true)

    /**
     * The only key here that carries raw bytes, and it is both readable and writable.
     */
    val KeyCustomData : KeyInfo<ByteArray> =
        KeyInfo.Builder<ByteArray>().setGet(true).setSet(true)
            .build("RemoteControllerKey_KeyCustomData", CustomDataProvider()
                , RemoteControllerValue::class.java, null, true)

    /**
     * Model and version are get-only strings and the only keys using RemoteControllerInfoValue.
     * The serial number, though also a get-only string, goes through RemoteControllerValue
     * instead.
     */
    val KeyModel : KeyInfo<String> =
        KeyInfo.Builder<String>().setGet(true)
            .build("RemoteControllerKey_KeyModel", ModelProvider()
                , RemoteControllerInfoValue::class.java, null, true)

    val KeyVersion : KeyInfo<String> =
        KeyInfo.Builder<String>().setGet(true)
            .build("RemoteControllerKey_KeyVersion", VersionProvider()
                , RemoteControllerInfoValue::class.java, null, true)


}
