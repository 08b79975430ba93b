package com.syradex.bean.key

/**
 * Both IDs are non-null Strings, so a missing value must be passed as text.
 */
data class DeviceInfoData(
    val deviceUUID: String,    //设备 uuid
    val registrationId : String //PUSH 推送的 ID
)
