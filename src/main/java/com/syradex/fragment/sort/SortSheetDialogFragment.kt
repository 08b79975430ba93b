/*
 * Shows a bottom sheet dialog with a tab strip over a pager, where each tab is titled from one
 * entry of mSortArray. initView binds the views, attaches the adapter and gives each tab a custom
 * title view, while initListener forwards page changes to onPageChange and wires the close button.
 * onStart sizes the sheet to the real screen height minus a 50dp margin. Once the view is posted,
 * it reads the ViewPagerBottomSheetBehavior to set the peek height and a callback that dismisses
 * the sheet when it is hidden. Back presses, the close button and the hidden state all end in
 * dismissAllowingStateLoss.
 */
package com.syradex.fragment.sort

import android.content.Context
import android.content.DialogInterface
import android.graphics.Point
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.syradex.R
import com.syradex.adapter.MyPagerAdapter
import com.syradex.base.BaseTimeClick
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.view.sheet.BottomSheetUtil
import com.syradex.view.sheet.rv.ViewPagerBottomSheetBehavior
import com.syradex.view.sheet.rv.ViewPagerBottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

class SortSheetDialogFragment(listen: OnDataListen? = null) : ViewPagerBottomSheetDialogFragment() {

    interface OnDataListen {
        fun paySuccess()
    }

    companion object {
        fun newInstance(listen: OnDataListen?): SortSheetDialogFragment {
            return SortSheetDialogFragment(listen)
        }
    }

    /**
     * Set from the constructor argument in init, so it can be null when the dialog is created
     * without a listener.
     */
    private var mListen: OnDataListen? = null
    private val mFragmentList = ArrayList<Fragment>()
    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager
    private var mPagerAdapter: MyPagerAdapter?=null
    private lateinit var mClose: ImageView

    /**
     * Tab titles in display order: tab i shows entry i, so this array has seven tabs.
     */
    private val mSortArray = arrayOf(
        "未分类",
        "学习",
        "社交",
        "娱乐",
        "游戏",
        "生活",
        "系统",
    )

    init {
        mListen = listen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.decorView?.systemUiVisibility = 4610

        // Only the back key's ACTION_DOWN is consumed, so the dismissal runs once per press;
        // returning true also stops the dialog's default cancel handling for that event.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(arg0: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    dismissDialog()
                    return true
                }
                return false
            }
        })

        dialog?.window?.decorView?.setOnSystemUiVisibilityChangeListener {
            // The listener reacts only when the fullscreen flag has been cleared, for example
            // after the system bars reappear. It then hides the navigation bar again through
            // ImmersionBar, and any exception from that setup is silently ignored.
            if (it and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                try {
                    var highItem =
                        ImmersionBar.with(this)
                            .transparentBar()
                            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                    highItem = highItem.keyboardEnable(true)
                    highItem.setOnKeyboardListener { isPopup, keyboardHeight -> }
                    highItem.init()
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun initView() {

        mTabLayout = mRootView.findViewById(R.id.WidgetShop_TabLayout)
        mViewPager = mRootView.findViewById(R.id.WidgetShop_ViewPager)
        mClose=mRootView.findViewById(R.id.WidgetShop_Close)
        mFragmentList.clear()
        // The adapter shares the list instance it is given, so the list must be cleared before it
        // is attached rather than after.
        mPagerAdapter = MyPagerAdapter(childFragmentManager,mFragmentList)
        mViewPager.adapter = mPagerAdapter
        mViewPager.offscreenPageLimit = mFragmentList.size

        for (j in mSortArray) {
            mTabLayout.addTab(mTabLayout.newTab())
        }
        // Binding the TabLayout to the pager lets tab selection and page swipes follow each other.
        mTabLayout.setupWithViewPager(mViewPager)


        var index=0
        for (name in mSortArray) {
            val tabContent = View.inflate(context, R.layout.item_sort_tab_layout_view, null)
            val tabName = if (tabContent == null) {
                null
            } else {
                tabContent.findViewById<TextView>(R.id.ShopTabLayout_Title)
            }
            tabName?.text = name
            // getTabAt returns null when no tab exists at this index, and the safe call then skips
            // setting the custom view instead of throwing.
            mTabLayout.getTabAt(index)?.customView = tabContent
            index++
        }
        // Passing false jumps straight to the first page without a scroll animation.
        mViewPager.setCurrentItem(0, false)
    }

    override fun initData() {

    }

    override fun initListener() {
        //页面更改监听
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                onPageChange(mViewPager)
            }
        })

        mClose.setOnClickListener {
            // BaseTimeClick.isFastClick filters repeated taps so the dismissal is not triggered
            // twice in quick succession.
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            dismissDialog()
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_sheet_sort_view
    }


    private var mBottomSheetBehavior: ViewPagerBottomSheetBehavior<View>? = null

    override fun onStart() {
        super.onStart()
        // Without a context the height falls back to the fixed value 1920.
        val windowHeight: Int = if (context != null) {
            getScreenHeight(requireContext())
        } else {
            1920
        }
        var frameLayout =
            if (dialog == null) null else dialog!!.findViewById<View>(R.id.design_bottom_sheet)
        val layoutParams = if (frameLayout == null) null else frameLayout.layoutParams
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The sheet height is the real screen height minus dip2px(50f). For example, on a
        // 2340-pixel screen where dip2px returns 150, the height is 2190.
        layoutParams?.height = windowHeight - DisplayUtil.dip2px(50f)
        if (dialog?.window != null) {
            val windowParams = dialog?.window?.attributes!!
            windowParams.windowAnimations = R.style.PopupAnimation
            if (dialog?.window != null) {
                dialog?.window?.attributes = windowParams
            }
        }

        val rootView = view
        // This work is posted so that it runs after the view is attached to its parent, whose
        // CoordinatorLayout params carry the behavior being read.
        rootView?.post {
            val parent = rootView.parent as View
            val params = parent.layoutParams as CoordinatorLayout.LayoutParams
            mBottomSheetBehavior =
                params.behavior as ViewPagerBottomSheetBehavior<View>?
            if (mBottomSheetBehavior != null) {
                mBottomSheetBehavior!!.setBottomSheetCallback(mBottomSheetBehaviorCallback)
            }
            if (mBottomSheetBehavior != null) {
                // The peek height matches the layout height set above, so the sheet opens fully
                // expanded rather than partly peeked.
                mBottomSheetBehavior!!.setPeekHeight(windowHeight - DisplayUtil.dip2px(50f))
            }
            // BottomSheetUtil.setupViewPager is called only here, after the behavior has been
            // fetched.
            BottomSheetUtil.setupViewPager(mViewPager)
        }

        dialog?.setOnCancelListener { dialog ->
        }
    }

    private val mBottomSheetBehaviorCallback =
        object : ViewPagerBottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // 5: sheet hidden
                if (newState == 5) {
                    dismissDialog()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }

    override fun dismiss() {
        // dismissAllowingStateLoss avoids the exception a normal dismiss throws after the host has
        // saved its state, at the cost of that state change not being recorded.
        super.dismissAllowingStateLoss()
    }

    private fun dismissDialog() {
        dismiss()
    }

    /**
     * getRealSize reports the full display, including the areas taken by the system bars, so the
     * returned height is larger than the usable window height whenever bars are shown.
     */
    fun getScreenHeight(context: Context): Int {
        val point = Point()
        val systemService = context.getSystemService(Context.WINDOW_SERVICE)
        val windowManager = systemService as WindowManager
        windowManager.defaultDisplay.getRealSize(point)
        return point.y
    }
}
