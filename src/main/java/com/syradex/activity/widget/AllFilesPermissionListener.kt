/*
 * Answers the storage-permission prompt shown by the edit screen. Agreeing asks for read/write
 * permission. If it is granted on API 30 or later and all-files access is still missing, the
 * system settings page for that access opens. A refusal or a cancel stores a time two days ahead
 * under "isAskWritePermissCancel" and does not ask for anything.
 */
package com.syradex.activity.widget

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import com.syradex.fragment.tool.AskPermissionDialogFragment
import com.syradex.util.PermissionUtils.RxPermissionUtil
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.ToastUtils

class AskPermissionCallback(private val activity: EditWidgetActivity) : AskPermissionDialogFragment.ShowDismissListen {

    override fun onAgree() {
        RxPermissionUtil.getInstance(activity).getWriteReadPermiss {
            if (it) {
                // Below API 30, or when all-files access is already held, nothing more happens
                // after the grant.
                if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
                    //启动应用的设置
                    val intent =
                        Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    // The package URI opens the settings page for this app only.
                    intent.data = Uri.parse("package:" + activity.packageName)
                    // The outcome comes back to the activity under request code 1024.
                    activity.startActivityForResult(
                        intent,
                        1024
                    )
                }
            } else {
                // don't ask again for two days
                val isAskWritePermiss =
                    PreferenceManager.getInstance(activity.applicationContext)
                        .putLong(
                            "isAskWritePermissCancel",
                            System.currentTimeMillis() + 172800000L
                        )
                // Writes the same key and expiry as GalleryPermissionCallback.
                isAskWritePermiss?.commit()
                ToastUtils.showShort(activity.applicationContext, "该功能需要开启文件读写权限，请前往应用权限管理页面开启授权！")
            }
        }
    }

    /**
     * Here 172800000 ms is 2 × 24 × 3600 × 1000, which is 48 hours from now.
     */
    override fun onCancel() {
        // don't ask again for two days
        val isAskWritePermiss = PreferenceManager.getInstance(activity.applicationContext)
            .putLong(
                "isAskWritePermissCancel",
                System.currentTimeMillis() + 172800000L
            )
        // The safe call skips the write when no editor is returned.
        isAskWritePermiss?.commit()
    }

}
