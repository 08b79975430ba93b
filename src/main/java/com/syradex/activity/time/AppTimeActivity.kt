/*
 * Hosts a two-page ViewPager of today and week usage-time fragments and gates the screen on
 * usage-access permission. initData builds the pages, jumps to the "ToPos" extra, and when usage
 * access or the stored consent flag is missing, shows a hint bar and possibly a one-time consent
 * dialog. Agreeing stores consent and then either opens the system usage-access screen or posts
 * "GetPhonePermission" on RxBus. Declining records the refusal and closes the activity. The flag
 * mIsNoPermission is shared by initData, onResume and onActivityResult and decides whether
 * resuming posts that event again. renderRadioBtn keeps the two tab labels in step with the page
 * shown by taps and swipes.
 */
package com.syradex.activity.time

import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.syradex.MyApplication
import com.syradex.R
import com.syradex.activity.setting.PermissionSettingSimpleActivity
import com.syradex.adapter.MyPagerAdapter
import com.syradex.base.BaseActivity
import com.syradex.bean.RxBusBean
import com.syradex.fragment.time.TodayTimeFragment
import com.syradex.fragment.time.WeekTimeFragment
import com.syradex.fragment.tool.AskPermissionDialogFragment
import com.syradex.util.PermissionUtils.CheckPermissionUtil
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import kotlinx.android.synthetic.main.activity_app_time.*

private const val PressionC_CODE = 1001
class AppTimeActivity : BaseActivity() {

    private var mPageAdapter: MyPagerAdapter? = null
    /**
     * Pages in order: index 0 is today and index 1 is week, which are the positions renderRadioBtn
     * handles.
     */
    private val mFragmentList = ArrayList<Fragment>()

    /**
     * Starts true and is cleared only by a permitted initData or a granted onActivityResult. While
     * it is true, every onResume posts "GetPhonePermission" again.
     */
    private var mIsNoPermission = true

    override fun setContentViewID(): Int {
        return R.layout.activity_app_time
    }

    /**
     * 是否全面屏
     */
    override fun InitFullScreen(): Boolean = true

    override fun initView() {
        // Sizes the spacer to the status bar height, because the activity is drawn full screen
        // beneath the status bar.
        val params = AppTime_Space?.layoutParams
        params?.height = getStatusBarHeight()
        AppTime_Space?.layoutParams = params
    }

    override fun initData() {
        // Defaults to 0, the today page. A value other than 0 or 1 still reaches setCurrentItem,
        // but renderRadioBtn then changes no tab styling.
        val toPos = intent.getIntExtra("ToPos", 0)
        mFragmentList?.clear()
        mFragmentList.add(TodayTimeFragment())
        mFragmentList.add(WeekTimeFragment())
        mPageAdapter = MyPagerAdapter(supportFragmentManager, mFragmentList)
        AppTime_ViewPager?.adapter = mPageAdapter
        AppTime_ViewPager?.setCurrentItem(toPos, false)
        renderRadioBtn(toPos)
        // Counts as lacking permission when either the system check fails or "PermissionReadWhite"
        // has not been stored as true. For example, system access that was granted without
        // recorded consent still shows the hint.
        if (!CheckPermissionUtil.checkUsagePermission(MyApplication.getMContext())
            || !PreferenceManager.getInstance(applicationContext).getBoolean("PermissionReadWhite", false)
        ) {
            //无权限
            if (!PreferenceManager.getInstance(applicationContext).getBoolean("isAskReadInfoPermiss", false)
                && !PreferenceManager.getInstance(applicationContext).getBoolean("isNoAgreeAlreadyFlag", false)) {
                // The dialog appears only while neither "isAskReadInfoPermiss" nor
                // "isNoAgreeAlreadyFlag" is set. Both listeners set the first flag, so this path
                // shows the dialog at most once.
                AskPermissionDialogFragment.newInstance(2, object : AskPermissionDialogFragment.ShowDismissListen {
                    override fun onAgree() {
                        PreferenceManager.getInstance(applicationContext)
                            ?.putBoolean("isAskReadInfoPermiss", true)
                            ?.putBoolean("PermissionReadWhite", true)
                            ?.apply()
                        // The result comes back to onActivityResult with PressionC_CODE, which
                        // checks access again there.
                        if (!CheckPermissionUtil.checkUsagePermission(MyApplication.getMContext())) { //没有权限
                            val intent = Intent("android.settings.USAGE_ACCESS_SETTINGS")
                            startActivityForResult(intent, PressionC_CODE)
                        } else {
                            RxBus.getDefault().post(RxBusBean("GetPhonePermission"))
                        }

                    }

                    override fun onCancel() {
                        // Declining stores the ask flag and a count of 1, then closes this screen.
                        PreferenceManager.getInstance(applicationContext)
                            ?.putBoolean("isAskReadInfoPermiss", true)
                            ?.putInt("PermissionCountWhite", 1)
                            ?.apply()
                        finish()
                    }

                }).show(supportFragmentManager)
            }
            AppTime_HintLayout?.visibility = View.VISIBLE
        } else {
            AppTime_HintLayout?.visibility = View.GONE
            mIsNoPermission = false
        }
    }

    override fun initListen() {
        setOnClickListener(AppTime_Close) {
            finish()
        }
        setOnClickListener(AppTime_TodayRadio) {
            AppTime_ViewPager?.setCurrentItem(0,false)
            renderRadioBtn(0)
        }
        setOnClickListener(AppTime_WeekRadio) {
            AppTime_ViewPager?.setCurrentItem(1, false)
            renderRadioBtn(1)
        }
        // Opens the permission settings screen. onResume checks access again when the user comes
        // back.
        setOnClickListener(AppTime_HintLayout) {
            startActivity(Intent(applicationContext, PermissionSettingSimpleActivity::class.java))
        }
        AppTime_ViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Swipes pass through here, so the tab styling follows the visible page and not just
            // taps.
            override fun onPageSelected(position: Int) {
                renderRadioBtn(position)
            }

        })
    }
    /**
     * 渲染radioBtn
     */
    private fun renderRadioBtn(pos: Int) {
        // Only positions 0 and 1 have a branch, so any other position leaves both tabs as they
        // were. The selected tab gets the first colour and shows its check mark.
        when(pos) {
            0 -> {
                AppTime_TodayRadio?.setTextColor(Color.parseColor("#7D4F39"))
                AppTime_WeekRadio?.setTextColor(Color.parseColor("#337D4F39"))
                AppTime_TodayRadioCheck?.visibility = View.VISIBLE
                AppTime_WeekRadioCheck?.visibility = View.GONE
            }
            1 -> {
                AppTime_TodayRadio?.setTextColor(Color.parseColor("#337D4F39"))
                AppTime_WeekRadio?.setTextColor(Color.parseColor("#7D4F39"))
                AppTime_TodayRadioCheck?.visibility = View.GONE
                AppTime_WeekRadioCheck?.visibility = View.VISIBLE
            }
        }

    }

    override fun onResume() {
        super.onResume()
        if (mIsNoPermission) {
            RxBus.getDefault().post(RxBusBean("GetPhonePermission"))
        }
        // Only the system check is used here, unlike initData, which also needs the stored consent
        // flag. So the hint can hide on resume even when consent was never recorded.
        if (CheckPermissionUtil.checkUsagePermission(MyApplication.getMContext())) {
            AppTime_HintLayout?.visibility = View.GONE
        } else {
            AppTime_HintLayout?.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            PressionC_CODE -> {
                // resultCode is ignored; the system check alone decides whether access was
                // granted.
                if (CheckPermissionUtil.checkUsagePermission(MyApplication.getMContext())) {
                    mIsNoPermission = false
                    AppTime_HintLayout?.visibility = View.GONE
                    RxBus.getDefault().post(RxBusBean("GetPhonePermission"))
                } else {
                    AppTime_HintLayout?.visibility = View.VISIBLE
                }
            }
        }
    }






}
