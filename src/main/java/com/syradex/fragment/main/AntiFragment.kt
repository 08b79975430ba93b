/*
 * Shows a two-page screen whose pages are AntiShowFragment and FocusMoreStatisticsFragment in a
 * NoScrollViewPager. Two tab views switch pages, and renderRadioBtn recolours the tabs whenever a
 * page is selected. An RxBus subscription handles two events. "FocusSuccess" stores the focus type
 * and opens an end-of-focus dialog chosen from the stored focus record. "EditFocusShow" swaps the
 * tab group for the edit label. mAntiType is shared by the event handler, both dialog listeners
 * and the saved state; onCreate reattaches those listeners to dialogs restored by tag.
 */
package com.syradex.fragment.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.syradex.MyApplication
import com.syradex.R
import com.syradex.activity.focus.DoFocusActivity
import com.syradex.adapter.MyPagerAdapter
import com.syradex.base.LazyBaseFragment
import com.syradex.bean.RxBusBean
import com.syradex.bean.anti.AntiInfoData
import com.syradex.fragment.anti.AntiShowFragment
import com.syradex.fragment.anti.FocusMoreStatisticsFragment
import com.syradex.fragment.focus.FocusCancelDialogFragment
import com.syradex.fragment.focus.FocusSuccessDialogFragment
import com.syradex.greendao.dao.AntiInfoDaoUtil
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.MusicsPlayer
import com.syradex.view.NoScrollViewPager
import com.syradex.view.focusFloat.AppFocusFloatView
import com.umeng.socialize.UMShareAPI

class AntiFragment : LazyBaseFragment() {


    /**
     * Built over mFragmentList, so a list index is a page index: 0 is AntiShowFragment and 1 is
     * FocusMoreStatisticsFragment, matching the tab clicks and renderRadioBtn.
     */
    private var mPageAdapter: MyPagerAdapter? = null
    private val mFragmentList = mutableListOf<Fragment>()

    /**
     * Holds the intType of the last "FocusSuccess" event. The dialog callbacks branch on it: 1
     * shows the floating focus view, and other values open DoFocusActivity, except that the cancel
     * dialog does nothing for 2. It is kept across recreation under "AntiType".
     */
    private var mAntiType = 0

    override fun initView() {
        // The spacer is sized to the status bar height, or 0 when get_this() is null. The params
        // are assigned back so the new height takes effect.
        val mSpace = view?.findViewById<Space>(R.id.FragmentAnti_Space)
        val layoutParam = mSpace?.layoutParams
        layoutParam?.apply {
            this.height = get_this()?.getStatusBarHeight() ?: 0
        }
        view?.findViewById<Space>(R.id.FragmentAnti_Space)?.layoutParams = layoutParam

        // Clearing first keeps a repeated initView from adding duplicate pages.
        mFragmentList.clear()
        mFragmentList.add(AntiShowFragment())
        mFragmentList.add(FocusMoreStatisticsFragment())
        mPageAdapter = MyPagerAdapter(childFragmentManager, mFragmentList)
        view?.findViewById<NoScrollViewPager>(R.id.FragmentAnti_ViewPager)?.adapter = mPageAdapter
    }


    override fun initListen() {
        // The subscription is bound to this fragment and is released by unDisposable in onDestroy.
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java) { event ->
            event?.let {
                when (it.flag) {
                    "FocusSuccess" -> {
                        mAntiType = it.intType
                        showSuccessDialog(it.intType)
                    }
                    "EditFocusShow" -> {
                        // INVISIBLE rather than GONE keeps the group's space, so the edit label
                        // replaces the tabs without shifting the layout.
                        if (it.isBooleanType) {
                            view?.findViewById<Group>(R.id.FragmentAnti_Group)?.visibility =
                                View.INVISIBLE
                            view?.findViewById<TextView>(R.id.FragmentAnti_EditTxt)?.visibility =
                                View.VISIBLE
                        } else {
                            view?.findViewById<Group>(R.id.FragmentAnti_Group)?.visibility =
                                View.VISIBLE
                            view?.findViewById<TextView>(R.id.FragmentAnti_EditTxt)?.visibility =
                                View.INVISIBLE
                        }
                    }
                }
            }
        }

        // Both tab clicks scroll with animation; onPageSelected then recolours the tabs.
        setOnClickListener(view?.findViewById<View>(R.id.FragmentAnti_Tab01)) {
            view?.findViewById<NoScrollViewPager>(R.id.FragmentAnti_ViewPager)?.setCurrentItem(
                0,
                true
            )
        }

        setOnClickListener(view?.findViewById<View>(R.id.FragmentAnti_Tab02)) {
            view?.findViewById<NoScrollViewPager>(R.id.FragmentAnti_ViewPager)?.setCurrentItem(
                1,
                true
            )
        }

        //监听当前页的变化情况
        view?.findViewById<NoScrollViewPager>(R.id.FragmentAnti_ViewPager)
            ?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // This is the only caller of renderRadioBtn, so tab colours follow the selected
                // page rather than the click itself.
                override fun onPageSelected(position: Int) {
                    renderRadioBtn(position)
                }
            })

        // Posts "EditFocusShow" with true; when the handler above receives it, it hides the tabs
        // and shows the edit label.
        setOnClickListener(view?.findViewById<View>(R.id.FragmentAnti_Edit)) {
            RxBusBean("EditFocusShow").apply {
                booleanType = true
            }.let {
                RxBus.getDefault().post(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the status bar font is reset to dark after other screens change
        // it.
        get_this()?.setDarkFont(true)
    }

    override fun setLayoutID(): Int = R.layout.fragment_anti

    //设置TAB的颜色变化
    private fun renderRadioBtn(pos: Int) {
        context?.let {
            when (pos) {
                0 -> {
                    view?.findViewById<View>(R.id.FragmentAnti_BgView)?.visibility = View.GONE
                    view?.findViewById<ImageView>(R.id.FragmentAnti_Edit)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.FragmentAnti_Tab01)?.setTextColor(
                        ContextCompat.getColor(
                            it.applicationContext, R.color.BlackB1_16
                        )
                    )
                    view?.findViewById<TextView>(R.id.FragmentAnti_Tab02)?.setTextColor(
                        ContextCompat.getColor(
                            it.applicationContext, R.color.BlackB3_98
                        )
                    )
                }

                1 -> {
                    view?.findViewById<View>(R.id.FragmentAnti_BgView)?.visibility = View.VISIBLE
                    view?.findViewById<ImageView>(R.id.FragmentAnti_Edit)?.visibility = View.GONE
                    view?.findViewById<TextView>(R.id.FragmentAnti_Tab01)?.setTextColor(
                        ContextCompat.getColor(
                            it.applicationContext, R.color.BlackB3_98
                        )
                    )
                    view?.findViewById<TextView>(R.id.FragmentAnti_Tab02)?.setTextColor(
                        ContextCompat.getColor(
                            it.applicationContext, R.color.BlackB1_16
                        )
                    )
                }
                else -> {}
            }
        }
    }


    override fun initData() {}

    //显示专注结束弹窗（成功或取消）
    private fun showSuccessDialog(type: Int) {
        // The sound plays before the state check, so it plays even when no dialog follows.
        MusicsPlayer.getInstance(context?.applicationContext).play(2)
        val doID =
            PreferenceManager.getInstance(context?.applicationContext).getLong("FocusDoingID", 0L)
        val data: AntiInfoData? =
            AntiInfoDaoUtil.instance(context?.applicationContext).queryOrderById(doID)
        // A record with state 0 ends the method with no dialog.
        if (data != null && data.state == 0) {
            return
        }
        // 已专注时长达到 5 分钟视为成功
        if ((data?.alreadyTime ?: 0L) >= 300000L) {
            FocusSuccessDialogFragment.newInstance(type, data, mFocusSuccessListen)
                .show(fragmentManager)
        } else {
            FocusCancelDialogFragment.newInstance(type, data, mFocusCancelListen)
                .show(fragmentManager)
        }
    }

    //专注取消弹窗的回调
    private val mFocusCancelListen = object : FocusCancelDialogFragment.ShowDismissListen {
        override fun onOk() {
            if (mAntiType == 2) {
            } else if (mAntiType == 1) {
                AppFocusFloatView.newInstance(MyApplication.getMContext()).show()
            } else {
                get_this()?.startActivity(DoFocusActivity::class.java)
            }
        }

        override fun onCancel() {
            focusEndDo()
        }

    }

    //专注成功回调接口
    private val mFocusSuccessListen = object : FocusSuccessDialogFragment.ShowDismissListen {
        override fun onOk() {
            if (mAntiType == 1) {
                AppFocusFloatView.newInstance(MyApplication.getMContext()).show()
            } else {
                get_this()?.startActivity(DoFocusActivity::class.java)
            }
        }

        override fun onCancel() {
            focusEndDo()
        }

    }

    //专注结束操作
    private fun focusEndDo() {
        // Other subscribers receive "FocusEnd"; this fragment's own handler ignores that flag.
        RxBus.getDefault().post(RxBusBean("FocusEnd"))
    }

    //保存 fragment 的状态
    override fun onSaveInstanceState(outState: Bundle) {
        // mAntiType is written before super so it is kept with the rest of the fragment state.
        outState.apply {
            this.putInt("AntiType", mAntiType)
        }
        super.onSaveInstanceState(outState)
    }

    //再次设置监听
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on recreation, because the listener objects are not restored with the
        // dialogs. Each dialog is looked up by its tag; a dialog that is not showing yields null
        // and is skipped. Any exception, such as a failed cast, is swallowed, which leaves the
        // remaining listeners unset.
        savedInstanceState?.let {
            try {
                mAntiType = it.getInt("AntiType")
                val temp1 = fragmentManager?.findFragmentByTag("FocusCancelDialogFragment")
                (temp1 as FocusCancelDialogFragment?)?.setShowDismissListen(mFocusCancelListen)
                val temp2 = fragmentManager?.findFragmentByTag("FocusSuccessDialogFragment")
                (temp2 as FocusSuccessDialogFragment?)?.setShowDismissListen(mFocusSuccessListen)
            } catch (e: Exception) {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on to UMShareAPI so share flows started from this fragment get their
        // callbacks.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // The RxBus subscriptions are released before super so no event reaches a destroyed
        // fragment.
        RxBus.getDefault().unDisposable(this)
        super.onDestroy()
    }

}
