/*
 * Answers the storage-permission prompt that comes before picking a gallery image. If read/write
 * permission is granted, the album opens. A refusal or a cancel stores the same two-day expiry
 * under "isAskWritePermissCancel" that the all-files prompt uses.
 */
package com.syradex.activity.widget

import com.syradex.fragment.tool.AskPermissionDialogFragment
import com.syradex.util.PermissionUtils.RxPermissionUtil
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.ToastUtils

class GalleryPermissionCallback(private val activity: EditWidgetActivity) : AskPermissionDialogFragment.ShowDismissListen {
    override fun onAgree() {
        RxPermissionUtil.getInstance(activity).getWriteReadPermiss{
            if (it) {
                // The album opens only after permission is granted. On refusal it stays closed and
                // a toast points to the permission settings.
                activity.gotoAlum()
            } else {
                // don't ask again for two days
                val isAskWritePermiss =
                    PreferenceManager.getInstance(activity.applicationContext)
                        .putLong(
                            "isAskWritePermissCancel",
                            System.currentTimeMillis() + 172800000L
                        )
                isAskWritePermiss?.commit()
                ToastUtils.showShort(activity.applicationContext, "该功能需要开启文件读写权限，请前往应用权限管理页面开启授权！")
            }
        }
    }

    /**
     * Cancelling asks for no permission and only records the expiry.
     */
    override fun onCancel() {
        // don't ask again for two days
        val isAskWritePermiss = PreferenceManager.getInstance(activity.applicationContext)
            .putLong(
                "isAskWritePermissCancel",
                System.currentTimeMillis() + 172800000L
            )
        isAskWritePermiss?.commit()
    }

}
