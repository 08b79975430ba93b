package com.syradex.receiver

import android.app.admin.DeviceAdminReceiver

/**
 * The device-admin component DevicePolicyManagerUtil asks the user to activate; its policies are
 * in res/xml/device_admin.xml.
 */
class ActivateDeviceAdminReceiver : DeviceAdminReceiver()
