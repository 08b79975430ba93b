/*
 * Shows a full-screen, bottom-anchored dialog that lists app categories as ViewPager tabs and lets
 * the user move the apps held in SortAppActivity.mSelectApp into a chosen category. getSortData
 * builds the category list on a background coroutine, then on the main thread builds one
 * SortAppShowFragment page and one custom tab per category. The move button opens
 * SelectSortDialogFragment, whose callback rewrites the stored category map, saves it as JSON and
 * sets mIsChangeData. RxBus events keep the button colour and the tabs in step with other screens,
 * and doHide tells OnResultDataListen whether any move happened.
 */
package com.syradex.fragment.home

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.syradex.ConfigConsts
import com.syradex.MyApplication
import com.syradex.R
import com.syradex.activity.time.SortAppActivity
import com.syradex.adapter.NoCachePagerStateAdapter
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.bean.RxBusBean
import com.syradex.bean.appUse.SortBigTypeInfoData
import com.syradex.dao.ApiDaoImp
import com.syradex.dao.ISortAppType
import com.syradex.fragment.sort.SortAppShowFragment
import com.syradex.fragment.tool.EditSortDialogFragment
import com.syradex.fragment.tool.GoLoginDialogFragment
import com.syradex.fragment.tool.GoPayDialogFragment
import com.syradex.fragment.tool.PlusExperienceDialogFragment
import com.syradex.fragment.tool.SelectSortDialogFragment
import com.syradex.greendao.dao.SortBigTypeInfoDaoUtil
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.appUtil.SaveFileUtil
import com.syradex.util.appUtil.ToastUtils
import com.syradex.view.GradientBgLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

import java.lang.reflect.Field

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SortDialogFragment : BaseDialogFragment {

    private var mTabLayout: TabLayout? = null
    private var mViewPager: ViewPager? = null
    private var mCloseTxt: ImageView? = null
    private var mEditSortBtn: TextView? = null
    /**
     * One SortAppShowFragment page per entry of mDataList, in the same order, so page index and
     * tab index match.
     */
    private val mFragmentList = ArrayList<Fragment>()
    private var mPagerAdapter: NoCachePagerStateAdapter? = null
    private val mSortArray = arrayOf("未分类", "学习", "社交", "娱乐", "游戏", "生活", "系统")

    /**
     * Category list behind the tabs, in tab order; getSortData replaces its contents on the main
     * thread.
     */
    private val mDataList = ArrayList<SortBigTypeInfoData>()

    private var mOkBtn: GradientBgLayout? = null

    private var mListen: OnResultDataListen? = null

    constructor() : super()
    constructor(listen: OnResultDataListen?) : this() {
        mListen = listen
    }

    /**
     * Set to true only after a move is saved; doHide reads it to choose between onBegin and
     * onCancel.
     */
    internal var mIsChangeData = false

    companion object {
        fun newInstance(listen: OnResultDataListen?): SortDialogFragment {
            val args = Bundle()
            // The listener goes through the constructor, not the Bundle. A fragment rebuilt by the
            // system through the no-arg constructor has a null mListen, so onCreate closes
            // it.
            val fragment = SortDialogFragment(listen)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Sizes the window in onStart, when the dialog's window exists, so the layout params take
     * effect for this showing; when there is no window, params stays null and nothing is applied.
     */
    override fun onStart() {
        super.onStart()

        val window = dialog?.window
        var params: WindowManager.LayoutParams? = null
        if (window != null) {
            params = window.attributes
        }
        // Bottom gravity with match-parent width and height fills the screen, and the transparent
        // background lets the layout draw its own backdrop; windowAnimations applies the
        // PopupAnimation style.
        params?.gravity = Gravity.BOTTOM
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT //这里-1是matchParent
        params?.windowAnimations = R.style.PopupAnimation
        window?.attributes = params
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    }

    override fun initView() {
        mCloseTxt = mRootView?.findViewById(R.id.SortDo_Close)
        mEditSortBtn = mRootView?.findViewById(R.id.SortDo_EditSort)
        mOkBtn = mRootView?.findViewById(R.id.SortDo_Move)
        mViewPager = mRootView?.findViewById(R.id.SortDo_ViewPager)
        mTabLayout = mRootView?.findViewById(R.id.SortDo_TabLayout)
    }

    override fun initData() {
        getSortData()
    }

    /**
     * Reports before delegating to the base hide, so the listener hears onBegin if at least one
     * move succeeded while open, and onCancel otherwise.
     */
    override fun doHide() {
        if (mIsChangeData) {
            mListen?.onBegin()
        } else {
            mListen?.onCancel()
        }

        super.doHide()
    }

    /**
     * Fast taps are dropped through BaseTimeClick.isFastClick, so a double tap on close or move
     * runs the action once.
     */
    override fun initListen() {
        mCloseTxt?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            doHide()
        }

        // The subscription is keyed to this fragment and released in onDestroy. "EditSortAppBegin"
        // turns the move button to its active colour; "UpdateSort" re-posts "EditSortChange" for
        // other listeners and reloads the tabs.
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java) { bean ->
            if (bean != null) {
                if (bean.flag.equals("EditSortAppBegin")) {
                    mOkBtn?.setBGColor(Color.parseColor("#26D4D0"))
                }
                if (bean.flag.equals("UpdateSort")) {
                    RxBus.getDefault().post(RxBusBean("EditSortChange"))
                    getSortData()
                }
            }
        }

        // Both EditSortDialogFragment callbacks are empty here; the dialog is shown on the child
        // fragment manager so it belongs to this dialog.
        mEditSortBtn?.setOnClickListener {
            val dialog = EditSortDialogFragment.newInstance(object :
                EditSortDialogFragment.SelectSortListen {
                override fun onMoveSort(type: Int) {
                }

                override fun onCancel() {
                }

            })

            dialog.show(childFragmentManager)
        }

        mOkBtn?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }

            // An empty selection shows a toast and stops before the category picker opens.
            if (SortAppActivity.mSelectApp != null && SortAppActivity.mSelectApp!!.size == 0) {
                ToastUtils.showShort(context?.applicationContext, "请选择需要移动的应用")
                return@setOnClickListener
            }

            val dialog = SelectSortDialogFragment.newInstance(object :
                SelectSortDialogFragment.SelectSortListen {
                override fun onMoveSort(type: Int) {
                    // Runs the file work on GlobalScope off the main thread; UI changes come back
                    // through withContext(Dispatchers.Main).
                    GlobalScope.launch {
                        var data = ApiDaoImp.judgeAppSort(context?.applicationContext) ?: return@launch

                        if (data != null) {
                            var isInside = false
                            // The map goes from category type to a mutable list of package names,
                            // and the whole data object is later serialised with Gson.
                            val map = data.map
                            if (map != null) {

                                // 先把选中的应用从原来的分类中移除
                                for (item in SortAppActivity.mSelectApp) {
                                    // Each selected package is removed from the first category
                                    // list that holds it; the break leaves only the inner loop, so
                                    // every selected app is still handled.
                                    for ((_, secondItem) in map) {
                                        if (secondItem.contains(item.appPackage)) {
                                            secondItem.remove(item.appPackage)
                                            break
                                        }
                                    }
                                }

                                // When type is 0, apps are only removed from their old lists and
                                // added nowhere.
                                if (type != 0) {
                                    // Example: an app stored under 3 and moved to type 5 was
                                    // removed from 3's list above and is appended here to the list
                                    // under key 5; isInside then skips creating a new entry.
                                    for ((firstItem, secondItem) in map) {
                                        if (firstItem != null) {
                                            if (firstItem == type) {
                                                for (item in SortAppActivity.mSelectApp) {
                                                    secondItem.add(item.appPackage)
                                                }
                                                isInside = true
                                                break
                                            }
                                        }
                                    }

                                    // 目标分类不存在时新建
                                    if (!isInside) {
                                        // With no key equal to type, a new list of the selected
                                        // packages is put under that type.
                                        val mutableListOf =
                                            mutableListOf<String>()

                                        for (item in SortAppActivity.mSelectApp) {
                                            mutableListOf.add(item.appPackage)
                                        }

                                        map[type] = mutableListOf

                                    }
                                }

                            }

                        }

                        // The full map is written back as JSON, replacing the saved category
                        // assignment.
                        val json = Gson().toJson(data)

                        SaveFileUtil.saveSortAppJson(MyApplication.getMContext(), json)

                        // The shared selection is emptied after saving, so the next move starts
                        // with no apps chosen.
                        SortAppActivity.mSelectApp!!.clear()
                        // On the main thread: confirms success, posts "EditSortChange", returns
                        // the button to its idle colour and sets mIsChangeData for doHide.
                        withContext(Dispatchers.Main) {
                            ToastUtils.showShort(context?.applicationContext, "分类成功")
                            RxBus.getDefault().post(RxBusBean("EditSortChange"))

                            mOkBtn?.setBGColor(Color.parseColor("#660FD7DE"))

                            mIsChangeData = true
                        }

                    }
                }

                override fun onCancel() {
                }

            })

            dialog.show(childFragmentManager)
        }

    }

    /**
     * Releases the RxBus subscription made in initListen before the fragment is destroyed.
     */
    override fun onDestroy() {
        RxBus.getDefault().unDisposable(this)
        super.onDestroy()
    }

    /**
     * Does nothing if the fragment is already added; otherwise shows it only when it is neither
     * visible nor being removed, which guards against adding the same instance twice.
     */
    fun showDialog(manager: FragmentManager?) {
        if (this.isAdded) {
            return
        } else {
            if (!isVisible && !isRemoving) {
                show(manager)
            }
        }
    }

    private fun judgeCanUse() {
        if (ConfigConsts.mUserInfo == null) {
            val goLogin = GoLoginDialogFragment.newInstance(object :
                GoLoginDialogFragment.ShowDismissListen {
                override fun onLoginSuccess() {
                    if (ConfigConsts.mUserInfo?.vip_level != 1) {
                        gotoPay()
                    }
                }

                override fun onDismiss() {
                }

            })
            goLogin.show(fragmentManager)
        } else {
            gotoPay()
        }
    }


    private fun gotoPay() {
        fragmentManager?.let {
            val dialog = GoPayDialogFragment.newInstance(object :
                GoPayDialogFragment.ShowDismissListen {
                override fun paySuccess() {
                    val dialogFragment =
                        PlusExperienceDialogFragment.newInstance(0, object :
                            PlusExperienceDialogFragment.ShowDismissListen {
                            override fun onDismiss() {
                            }

                        })
                    dialogFragment.show(it)
                }
            })
            dialog.show(it, "GoPayDialogFragment")
        }
    }


    /**
     * Shows the dialog without DialogFragment.show: the fragment is added under the tag
     * "SortDialogFragment" with commitAllowingStateLoss, so a commit after state is saved does not
     * throw.
     */
    fun show(manager: FragmentManager?) {
        try {
            // 反射设置当前 DialogFragment 实例的 mDismissed / mShownByMe 字段
            val dismissed: Boolean?
            val shownByMe: Boolean?
            val claz = Class.forName("androidx.fragment.app.DialogFragment")
            // Reflection sets the private DialogFragment flags to "not dismissed" and "shown by
            // this fragment"; if a field lookup fails, the exception is printed and the dialog is
            // not added.
            var declaredField: Field = claz.getDeclaredField("mDismissed")
            declaredField.isAccessible = true
            dismissed = false
            declaredField.set(this, dismissed)
            declaredField = claz.getDeclaredField("mShownByMe")
            declaredField.isAccessible = true
            shownByMe = true
            declaredField.set(this, shownByMe)

            val transaction = manager?.beginTransaction()
            transaction?.add(this, "SortDialogFragment")
            transaction?.commitAllowingStateLoss()
            // 立即执行事务, 让对话框马上显示
            manager?.executePendingTransactions()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Returns silently when the fragment is not attached to a manager; otherwise dismisses
     * allowing state loss, matching the commit used in show.
     */
    override fun dismiss() {
        if (fragmentManager == null) {
            return
        }
        super.dismissAllowingStateLoss()
    }

    /**
     * Reads stored categories on a background coroutine and rebuilds tabs and pages on the main
     * thread.
     */
    private fun getSortData() {
        GlobalScope.launch {

            // This local list shadows the field so the background work never touches the list the
            // UI reads; it is copied into the field on the main thread.
            val mDataList = ArrayList<SortBigTypeInfoData>()


            val list = SortBigTypeInfoDaoUtil.instance(context).queryAllOrder()
            if (list != null) {
                mDataList.addAll(list)
            }

            // Six built-in categories are always appended after the stored ones, with sortPosition
            // 6 down to 1.
            mDataList.add(
                SortBigTypeInfoData(
                    ISortAppType.Flag.sortOffice,
                    "学习",
                    0,
                    6
                )
            )


            mDataList.add(
                SortBigTypeInfoData(
                    ISortAppType.Flag.sortSocial,
                    "社交",
                    0,
                    5
                )
            )
            mDataList.add(
                SortBigTypeInfoData(
                    ISortAppType.Flag.sortVideo,
                    "娱乐",
                    0,
                    4
                )
            )
            mDataList.add(
                SortBigTypeInfoData(
                    ISortAppType.Flag.sortPlay,
                    "游戏",
                    0,
                    3
                )
            )
            mDataList.add(
                SortBigTypeInfoData(
                    ISortAppType.Flag.sortLife,
                    "生活",
                    0,
                    2
                )
            )
            mDataList.add(
                SortBigTypeInfoData(
                    ISortAppType.Flag.sortSystem,
                    "系统",
                    0,
                    1
                )
            )

            // Descending order by sortPosition: a stored category with position 7 comes before the
            // built-in one at 6, which comes before the one at 5. The sort is stable, so a stored
            // entry tied with a built-in keeps its place ahead of it.
            mDataList.sortByDescending { it.sortPosition }

            // The uncategorised entry is inserted after sorting, so it is always the first tab
            // whatever its sortPosition.
            mDataList.add(
                0, SortBigTypeInfoData(
                    ISortAppType.Flag.sortOther,
                    "未分类",
                    0,
                    0
                )
            )


            withContext(Dispatchers.Main) {
                // Skips all view work if the fragment was detached while the query ran.
                if (!isAdded) {
                    return@withContext
                }
                this@SortDialogFragment.mDataList.clear()
                this@SortDialogFragment.mDataList.addAll(mDataList)

                mFragmentList.clear()
                for (item in mDataList) {
                    val fragment = SortAppShowFragment(item)
                    mFragmentList.add(fragment)
                }

                // A new adapter on the child fragment manager replaces the old pages each reload;
                // the offscreen limit equal to the page count keeps every category page alive.
                mPagerAdapter = NoCachePagerStateAdapter(childFragmentManager, mFragmentList)
                mViewPager?.adapter = mPagerAdapter
                mViewPager?.offscreenPageLimit = mFragmentList.size

                mTabLayout?.let {
                    for (item in mDataList) {
                        it.addTab(it.newTab())
                    }
                }
                // setupWithViewPager rebuilds the tabs from the adapter, one per page, so custom
                // views are attached afterwards by index.
                mTabLayout?.setupWithViewPager(mViewPager)
                // item counts from 1, so getTabAt(item - 1) gives the tab at the same index as
                // data; for example, the third category sets its title on tab 2.
                var item = 0
                for (data in mDataList) {
                    item += 1
                    val customView =
                        View.inflate(context?.applicationContext, R.layout.item_sort_tab_layout_view, null)
                    val titleView = customView?.findViewById<TextView>(R.id.ShopTabLayout_Title)
                    titleView?.text = data.typeName
                    mTabLayout?.getTabAt(item - 1)?.customView = customView
                }

                // Selects the first page, the uncategorised one, without a scroll animation after
                // each reload.
                mViewPager?.setCurrentItem(0, false)
            }

        }

    }


    override fun setLayoutId(): Int {
        return R.layout.view_dialog_sort_do
    }

    /**
     * Gets onBegin when a move was saved before hiding, and onCancel when none was.
     */
    interface OnResultDataListen {
        fun onCancel()
        fun onBegin()
    }


}
