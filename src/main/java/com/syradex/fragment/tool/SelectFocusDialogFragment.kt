/*
 * Shows a bottom-anchored dialog listing stored focus entries whose flag matches the one passed at
 * construction, with the entry matching mData highlighted. initData loads rows on a background
 * coroutine and hands them to the adapter on the main thread. Tapping a row reports it through
 * ShowDismissListen.onSel, and the add button reports onAdd unless the non-VIP entry limit is
 * reached, in which case it opens the login or payment dialogs. Titles can be renamed through a
 * child EditStringDialogFragment that writes the change back through the DAO. Closes started here
 * go through the overridden dismiss, so onDismiss follows onSel or onAdd.
 */
package com.syradex.fragment.tool

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.ConfigConsts
import com.syradex.MyApplication
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.bean.RxBusBean
import com.syradex.bean.anti.AntiInfoShowData
import com.syradex.greendao.dao.AntiInfoShowDaoUtil
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.view.recycleView.SpacesItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectFocusDialogFragment() : BaseDialogFragment() {
    /**
     * Rows shown in the list and also the adapter's backing list, so adapter positions index
     * straight into it.
     */
    private val mList = arrayListOf<AntiInfoShowData>()
    /**
     * Every stored entry regardless of flag, used only to count against the three-entry limit for
     * non-VIP users.
     */
    private val mAllList = arrayListOf<AntiInfoShowData>()
    /**
     * Passed to queryOrderByFlagBuilder to choose which entries are listed.
     */
    private var mFocusFlag = 0
    /**
     * The row whose l_id matches this gets the selected background.
     */
    var mData: AntiInfoShowData? = null
    private var mListen: ShowDismissListen? = null
    var mAdapter: BaseQuickAdapter<AntiInfoShowData, BaseViewHolder>? = null

    companion object {
        fun newInstance(
            flag: Int,
            data: AntiInfoShowData?,
            listen: ShowDismissListen
        ): SelectFocusDialogFragment {
            val args = Bundle()
            // The arguments Bundle stays empty; all state goes through the constructor fields.
            val fragment = SelectFocusDialogFragment(flag, data, listen)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The Bundle carries none of these values, so an instance built through the framework's no-arg
     * constructor starts with flag 0, null data and no listener, and onCreate closes it.
     */
    constructor(flag: Int, data: AntiInfoShowData?, listen: ShowDismissListen) : this() {
        mFocusFlag = flag
        mData = data
        mListen = listen
    }

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        //设置宽度为屏宽, 靠近屏幕底部。
        val window: Window? = dialog?.getWindow()
        val lp = window?.attributes
        lp?.gravity = Gravity.BOTTOM
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.windowAnimations = R.style.PopupAnimation
        //设置dialog透明度
        window?.attributes = lp
        window?.setBackgroundDrawable(ColorDrawable(0x00000000))
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_select_focus_fragment
    }

    override fun initView() {
        val editView: TextView? = mRootView?.findViewById(R.id.DialogSelFocus_Edit)
        val rvView: RecyclerView? = mRootView?.findViewById(R.id.DialogSelFocus_Rv)
        rvView?.addItemDecoration(
            SpacesItemDecoration(
                DisplayUtil.dip2px(
                    context, 20f
                ).toInt(), 0
            )
        )
        mAdapter = object : BaseQuickAdapter<AntiInfoShowData, BaseViewHolder>(
            R.layout.item_select_focus,
            mList
        ) {
            override fun convert(holder: BaseViewHolder, data: AntiInfoShowData) {
                // Integer division turns planTime into whole minutes, e.g. 150000 gives 2 and
                // shows "2m", while 30000 gives 0 and shows the no-limit label.
                val timeMin = (data.planTime / 60000).toInt()
                holder.setText(R.id.ItemSelFocus_Title, data.title)
                    .setText(R.id.ItemSelFocus_Time, if (timeMin > 0) "${timeMin}m" else "无限制")
                val posView = holder.getViewOrNull<ConstraintLayout>(R.id.ItemSelFocus_Parent)
                val titleView = holder.getViewOrNull<TextView>(R.id.ItemSelFocus_Title)
                // Both branches set a background because holders are reused, so a recycled row
                // would otherwise keep an earlier highlight.
                if (mData?.l_id == data.l_id) {
                    posView?.setBackgroundResource(R.drawable.shape_item_white_sel)
                } else {
                    posView?.setBackgroundResource(R.drawable.shape_item_white_nor)
                }
                // Listeners are rebound on every bind, so they capture this row's data and title
                // view.
                titleView?.setOnClickListener {
                    if (BaseTimeClick.isFastClick()) {
                        return@setOnClickListener
                    }
                    EditStringDialogFragment.newInstance(data.title,
                            object : EditStringDialogFragment.ShowDismissListen {
                                override fun onSel(string: String) {
                                    data.title = string
                                    // Renaming from the title saves and updates the text but posts
                                    // no RxBus event, unlike the edit icon below.
                                    AntiInfoShowDaoUtil.instance(context).updateOrder(data)
                                    titleView?.text = data.title
                                }

                                override fun onDismiss() {
                                }
                            })
                        .show(childFragmentManager)
                }
                holder.getViewOrNull<ImageView>(R.id.ItemSelFocus_EditImg)?.setOnClickListener {
                    if (BaseTimeClick.isFastClick()) {
                        return@setOnClickListener
                    }
                    EditStringDialogFragment.newInstance(data.title,
                            object : EditStringDialogFragment.ShowDismissListen {
                                override fun onSel(string: String) {
                                    data.title = string
                                    AntiInfoShowDaoUtil.instance(context).updateOrder(data)
                                    // Notifies other subscribers that focus data changed after the
                                    // rename is saved.
                                    RxBus.getDefault().post(RxBusBean("ChangeFocusData"))
                                    titleView?.text = data.title
                                }

                                override fun onDismiss() {
                                }
                            })
                        .show(childFragmentManager)
                }
            }
        }
        rvView?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            mListen?.onSel(mList[position])
            dismiss()
        }
        editView?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            // 非会员最多只能添加3个
            if (ConfigConsts.mUserInfo?.vip_level != 1) {
                if (mAllList.size >= 3) {
                    judgeCanUse()
                    return@setOnClickListener
                }
            }
            mListen?.onAdd()
            dismiss()
        }
        // 点击对话框上方区域时关闭
        dialog?.window?.decorView?.setOnTouchListener { v, event ->
            val top: Int = dialog?.window?.decorView?.top ?: 0
            val y: Int = event.y.toInt()
            if (event.action == MotionEvent.ACTION_UP && y < top) {
                dismiss()
            }
            true
        }
    }

    override fun initListen() {
    }

    override fun initData() {
        getData()
    }

    private fun getData() {
        GlobalScope.launch {
            val newList = arrayListOf<AntiInfoShowData>()
            // mAllList is cleared and refilled on the background coroutine, while mList is changed
            // only on the main thread.
            mAllList.clear()
            val allList = AntiInfoShowDaoUtil.instance(MyApplication.getMContext()).queryAllOrder()
            if (allList != null && allList.size != 0) {
                mAllList.addAll(allList)
            }
            val list = AntiInfoShowDaoUtil.instance(MyApplication.getMContext())
                .queryOrderByFlagBuilder(mFocusFlag)
            if (list != null && list.size != 0) {
                newList.addAll(list)
            }
            // Reversing first means entries with equal sortPosition end up in reverse query order,
            // since sortByDescending is stable, e.g. A, B, C all at 0 show as C, B, A.
            newList.reverse()
            if (newList.size > 1) {
                newList.sortByDescending { item -> item.sortPosition }
            }
            withContext(Dispatchers.Main) {
                // Swapped in on the main thread because mList backs the adapter.
                mList.clear()
                mList.addAll(newList)
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Adds the fragment with its own transaction instead of DialogFragment.show, so it first sets
     * the flags that show would normally set; if that reflection fails, the error is printed and
     * the fragment is still added.
     */
    fun show(manager: FragmentManager?) {
        try {
            val clazz = Class.forName("androidx.fragment.app.DialogFragment")
            val mDismissed = clazz.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed[this] = false
            val mShownByMe = clazz.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe[this] = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft = manager?.beginTransaction()
        ft?.add(this, "VipSuccessNewDialogFragment")
        // Allowing state loss means the commit does not throw when called after the host has saved
        // its state.
        ft?.commitAllowingStateLoss()
    }

    override fun dismiss() {
        // The listener is told before the dialog is removed, and dismissAllowingStateLoss avoids
        // the saved-state exception on close.
        mListen?.onDismiss()
        dismissAllowingStateLoss()
    }

    /**
     * With no user info, login comes first and payment follows only if the logged-in user is still
     * not VIP level 1; otherwise payment opens directly.
     */
    private fun judgeCanUse() {
        if (ConfigConsts.mUserInfo == null) {
            GoLoginDialogFragment.newInstance(object : GoLoginDialogFragment.ShowDismissListen {
                override fun onDismiss() {
                }

                override fun onLoginSuccess() {
                    if (ConfigConsts.mUserInfo?.vip_level != 1) {
                        gotoPay()
                    }
                }
            })
                .show(getFragmentManager())
        } else {
            gotoPay()
        }
    }

    private fun gotoPay() {
        val manager: FragmentManager? = getFragmentManager()
        // Without a fragment manager, no payment dialog is shown and nothing happens.
        if (manager != null) {
            GoPayDialogFragment.newInstance(object : GoPayDialogFragment.ShowDismissListen {
                override fun paySuccess() {
                    PlusExperienceDialogFragment.newInstance(0, object : PlusExperienceDialogFragment.ShowDismissListen {
                        override fun onDismiss() {
                        }
                    }).show(manager)
                }
            }).show(manager, "GoPayDialogFragment")
        }
    }

    /**
     * onSel and onAdd are each followed by onDismiss, because both paths call dismiss.
     */
    interface ShowDismissListen {
        fun onDismiss()
        fun onSel(data: AntiInfoShowData?)
        fun onAdd()
    }
}
