/*
 * Wraps DevicePolicyManager for a single admin component, ActivateDeviceAdminReceiver, which is
 * resolved once in init. isAdminActive reports its state, and startDeviceManager either opens the
 * system screen for adding the admin or shows a toast when the admin is already active.
 * disableDeviceManager removes the admin.
 */
package com.syradex.util.PermissionUtils

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.syradex.receiver.ActivateDeviceAdminReceiver
import com.syradex.util.appUtil.ToastUtils

//DevicePolicyManager的工具类
class DevicePolicyManagerUtil(context: Context) {


    private var mContext: Context
    private var mDevicePolicyManager: DevicePolicyManager? = null
    private lateinit var adminReceiver: ComponentName

    init {
        mContext = context
        mDevicePolicyManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        // Built from the application context, so the component names this app's receiver whatever
        // context was passed.
        adminReceiver= ComponentName(context.applicationContext, ActivateDeviceAdminReceiver::class.java)
    }
    //是否在管理中
    fun isAdminActive():Boolean{
        // A null manager is reported as not active.
        return mDevicePolicyManager?.isAdminActive(adminReceiver) ?: false
    }
    
    //开启管理权限
    fun startDeviceManager(activity: AppCompatActivity){

        if (!(mDevicePolicyManager?.isAdminActive(adminReceiver) ?: false)) {
            val intent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminReceiver)
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "")
            // The outcome comes back to the activity's onActivityResult with request code 0.
            activity.startActivityForResult(intent, 0) //--requestCode
        }else{
            ToastUtils.showShort(activity,"已经获取的DevicePolicyManager管理器的授权")
        }
    }

    //关闭设备管理权限
    fun disableDeviceManager(){
        mDevicePolicyManager?.removeActiveAdmin(adminReceiver);
    }

}
