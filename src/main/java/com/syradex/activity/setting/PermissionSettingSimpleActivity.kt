/*
 * Shows a permission screen with five rows: a checkbox backed by the "PermissionReadWhite"
 * preference, plus four system permissions whose state is read again on every resume. Row clicks
 * only open system settings pages, or call AndroidQ.getBack2For for row 03, and never change the
 * UI themselves. When the user comes back, onResume checks each permission and, for each row,
 * shows either the granted icon or the prompt text. Checking the box, and any resume while usage
 * access is granted, posts a "GetPhonePermission" event on RxBus for listeners elsewhere.
 */
package com.syradex.activity.setting

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.syradex.R
import com.syradex.base.BaseActivity
import com.syradex.bean.RxBusBean
import com.syradex.util.AndroidQ
import com.syradex.util.PermissionUtils.CheckPermissionUtil
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager

/**
 * 权限管理页
 */
class PermissionSettingSimpleActivity : BaseActivity() {

    override fun setContentViewID(): Int {
        return R.layout.activity_permission_setting_simple
    }

    override fun initView() {

    }

    override fun initData() {
        // Restores the checkbox from the same preference key that the listener in initListen
        // writes, so the box is unchecked when nothing is stored yet.
        val box: CheckBox? = findViewById(R.id.Setting_Per01Box)
        box?.isChecked = PreferenceManager.getInstance(applicationContext).getBoolean("PermissionReadWhite", false)
    }

    override fun initListen() {
        setOnClickListener(findViewById<ImageView>(R.id.PermissionSetting_ReturnImg)) {
            finish()
        }
        findViewById<CheckBox>(R.id.Setting_Per01Box)?.setOnCheckedChangeListener { _, isChecked ->
            PreferenceManager.getInstance(applicationContext).putBoolean("PermissionReadWhite", isChecked)?.commit()
            // Only checking the box posts the event; unchecking just stores false.
            if (isChecked) {
                RxBus.getDefault().post(RxBusBean("GetPhonePermission"))
            }
        }
        setOnClickListener(findViewById<ConstraintLayout>(R.id.Setting_Per02)) {
            // This intent has no package data, so it opens the general usage-access list rather
            // than this app's own entry.
            startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
        }
        setOnClickListener(findViewById<ConstraintLayout>(R.id.Setting_Per03)) {
            // This class overrides no result callback, so whatever this call changes appears only
            // when onResume reads AndroidQ.canBackgroundStart.
            AndroidQ.getBack2For(applicationContext, 100)
        }
        setOnClickListener(findViewById<ConstraintLayout>(R.id.Setting_Per04)) {
            // On API 30 and above, this opens the all-files-access page for this package with
            // request code 1024; no result is handled here, so onResume refreshes the row.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                intent.data = Uri.parse("package:" + packageName)
                startActivityForResult(intent, 1024)
            } else {
                try {
                    // On older versions the app details page is opened instead; if starting it
                    // throws, for example because no activity resolves the intent, the general
                    // settings screen opens.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", packageName, null)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                } catch (e: Exception) {
                    startActivity(Intent(Settings.ACTION_SETTINGS))
                }
            }
        }
        setOnClickListener(findViewById<ConstraintLayout>(R.id.Setting_Per05)) {
            // Opens the overlay permission page for this package, and falls back to the general
            // settings screen if starting it throws.
            try {
                startActivity(
                        Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:${packageName}")
                        )
                )
            } catch (e: Exception) {
                startActivity(Intent(Settings.ACTION_SETTINGS))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each of the four checks follows one pattern: when the permission is granted, the icon is
        // shown and the prompt text hidden, otherwise the reverse. For example, overlays denied on
        // API 23+ gives PerIcon05 GONE and PerGet05 VISIBLE.
        if (requestDrawOverLays()) {
            findViewById<ImageView>(R.id.DialogPermission_PerIcon05)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.DialogPermission_PerGet05)?.visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.DialogPermission_PerIcon05)?.visibility = View.GONE
            findViewById<TextView>(R.id.DialogPermission_PerGet05)?.visibility = View.VISIBLE
        }
        if (checkUsagePermission()) {
            // Posted on every resume while usage access is granted, so listeners can receive it
            // many times.
            RxBus.getDefault().post(RxBusBean("GetPhonePermission"))
            findViewById<ImageView>(R.id.DialogPermission_PerIcon02)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.DialogPermission_PerGet02)?.visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.DialogPermission_PerIcon02)?.visibility = View.GONE
            findViewById<TextView>(R.id.DialogPermission_PerGet02)?.visibility = View.VISIBLE
        }
        val per = CheckPermissionUtil.checkPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (per) {
            findViewById<ImageView>(R.id.DialogPermission_PerIcon04)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.DialogPermission_PerGet04)?.visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.DialogPermission_PerIcon04)?.visibility = View.GONE
            findViewById<TextView>(R.id.DialogPermission_PerGet04)?.visibility = View.VISIBLE
        }
        if (AndroidQ.canBackgroundStart(applicationContext)) {
            findViewById<ImageView>(R.id.DialogPermission_PerIcon03)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.DialogPermission_PerGet03)?.visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.DialogPermission_PerIcon03)?.visibility = View.GONE
            findViewById<TextView>(R.id.DialogPermission_PerGet03)?.visibility = View.VISIBLE
        }
    }

    /**
     * 检查应用使用情况权限
     */
    private fun checkUsagePermission(): Boolean {
        try {
            // Below API 19 the op is not checked and access counts as granted; any exception
            // returns false, so the row shows the prompt.
            return if (Build.VERSION.SDK_INT >= 19) {
                val appOps = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                val mode = appOps.checkOpNoThrow(
                        AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), packageName)
                // Only MODE_ALLOWED counts as granted, so MODE_DEFAULT or MODE_IGNORED both give
                // false.
                mode == AppOpsManager.MODE_ALLOWED
            } else {
                true
            }
        } catch (e: Exception) {
            return false
        }
    }

    private fun requestDrawOverLays(): Boolean {
        // Overlay access is checked at runtime only from API 23; earlier versions always report
        // true.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(applicationContext)
        } else true
    }
}
