/*
 * Shows two setting pages in a ViewPager, a time page at index 0 and an app page at index 1, with
 * two text tabs above them. Intent extras choose whether to open on the app page and which
 * position to hand to AntiAddictionAppFragment. Tab clicks and page swipes both end in
 * renderRadioBtn, so the highlighted tab follows the visible page.
 */
package com.syradex.activity.anti

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.syradex.R
import com.syradex.adapter.MyPagerAdapter
import com.syradex.base.BaseActivity
import com.syradex.fragment.anti.AntiAddictionAppFragment
import com.syradex.fragment.anti.AntiAddictionTimeFragment
import kotlinx.android.synthetic.main.activity_anti_show.*

class AntiTimeShowActivity : BaseActivity() {

    private var mPageAdapter: MyPagerAdapter? = null
    private val mFragmentList: ArrayList<Fragment> = ArrayList()

    // Index of the page last highlighted by renderRadioBtn.
    private var mPosition: Int = 0
    private var isAppShow: Boolean = false
    private var appShowPos: Int = 0

    // Extra keys that callers put in the Intent to open the app page and pass it a position.
    companion object {
        val IsAppShowFlag = "IsAppShowFlag"
        val AppShowPos = "AppShowPos"
    }

    override fun initView() {
        // Without extras, the pager opens on the time page and the app fragment receives position
        // 0.
        if (intent.extras != null) {
            isAppShow = intent.extras!!.getBoolean(IsAppShowFlag, false)
            appShowPos = intent.extras!!.getInt(AppShowPos, 0)
        }

        // Clearing first keeps exactly two entries, at the indexes 0 and 1 that setCurrentItem and
        // renderRadioBtn rely on.
        mFragmentList.clear()
        mFragmentList.add(AntiAddictionTimeFragment())
        mFragmentList.add(AntiAddictionAppFragment(appShowPos))

        mPageAdapter = MyPagerAdapter(supportFragmentManager, mFragmentList)
        this.AntiShow_ViewPager?.adapter = mPageAdapter
        // With only two pages, a limit of 3 keeps both fragments attached while the user switches
        // between them.
        this.AntiShow_ViewPager?.offscreenPageLimit = 3

        if (isAppShow) {
            // Jumps to the app page without a scroll animation.
            AntiShow_ViewPager?.setCurrentItem(1, false)
        }
    }

    override fun initListen() {

        setOnClickListener(AntiShow_Close) {
            finish()
        }
        // renderRadioBtn is also called directly so the tab colors update even when the pager is
        // already on that page and reports no new selection.
        setOnClickListener(AntiShow_TimeRadio) {
            AntiShow_ViewPager?.setCurrentItem(0, false)
            renderRadioBtn(0)
        }
        setOnClickListener(AntiShow_AppRadio) {
            AntiShow_ViewPager?.setCurrentItem(1, false)
            renderRadioBtn(1)
        }

        AntiShow_ViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // Keeps the tab highlight in step when the user swipes instead of tapping.
            override fun onPageSelected(position: Int) {
                renderRadioBtn(position)
            }
        })
    }

    override fun initData() {
    }
    override fun setContentViewID(): Int {
        return R.layout.activity_anti_show
    }

    override fun setStatusBarColor(): Int {
        return R.color.White
    }

    // The selected tab gets BlackB1_16 and the other gets transparentB40; any pos other than 0 or
    // 1 only updates mPosition.
    private fun renderRadioBtn(pos: Int) {
        mPosition = pos
        when (pos) {
            0 -> {//时间段设置
                AntiShow_TimeRadio?.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.BlackB1_16
                    )
                )
                AntiShow_AppRadio?.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.transparentB40
                    )
                )
            }
            1 -> {//App设置
                AntiShow_TimeRadio?.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.transparentB40
                    )
                )
                AntiShow_AppRadio?.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.BlackB1_16
                    )
                )
            }
        }
    }
}
