/*
 * Shows the sort categories in a dialog and reports the chosen category's typeId to a
 * SelectSortListen. initData loads the stored categories on the IO dispatcher and appends seven
 * fixed ones. It then sorts the whole list by sortPosition, largest first, and refreshes the
 * adapter, which reads the same mList instance. Tapping an item calls onMoveSort and dismisses the
 * dialog, while the cancel button and the Back key call onCancel and dismiss it. show sets
 * DialogFragment's internal shown flags by reflection, then adds the fragment in a transaction
 * that tolerates state loss.
 */
package com.syradex.fragment.tool

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.bean.appUse.SortBigTypeInfoData
import com.syradex.dao.ISortAppType
import com.syradex.dao.ISortLabelIconData
import com.syradex.greendao.dao.SortBigTypeInfoDaoUtil
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.view.GradientBgTextView
import com.syradex.view.recycleView.SpacesGridItem04Decoration

import java.lang.reflect.Field
import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectSortDialogFragment : BaseDialogFragment {
    /**
     * Each path that calls one of these callbacks dismisses the dialog right after the call.
     */
    interface SelectSortListen {
        /**
         * 切换了类型
         */
        fun onMoveSort(type: Int)

        /**
         * 取消
         */
        fun onCancel()
    }

    /**
     * This is null when the fragment is built through the no-argument constructor; every call site
     * uses ?. so the events are then dropped.
     */
    private var mListen: SelectSortListen? = null
    /**
     * The adapter holds this same list, so getSortData mutates it in place and then calls
     * notifyDataSetChanged instead of handing over a new list.
     */
    private val mList = ArrayList<SortBigTypeInfoData>()
    var mAdapter: BaseQuickAdapter<SortBigTypeInfoData, BaseViewHolder>? = null

    /**
     * The fragment framework needs this no-argument constructor to recreate the fragment; it
     * leaves mListen null.
     */
    constructor() {
    }

    constructor(listen: SelectSortListen) {
        mListen = listen
    }


    override fun initListen() {

    }


    /**
     * This runs on every start, so the window settings are applied again each time. It anchors the
     * dialog to the bottom, fills the width and uses PopupAnimation. ColorDrawable(0) is fully
     * transparent, so only the layout's own background shows.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val wl = window?.attributes

        if (wl != null) {
            wl.gravity = Gravity.BOTTOM
        }

        if (wl != null) {
            wl.width = WindowManager.LayoutParams.MATCH_PARENT
        }


        wl?.windowAnimations = R.style.PopupAnimation

        window?.attributes = wl
        window?.setBackgroundDrawable(ColorDrawable(0))
    }


    override fun setLayoutId(): Int {
        // Dialog.requestWindowFeature only works before the dialog gets its content, so this call
        // depends on setLayoutId running before that happens.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return R.layout.dialog_select_sort_fragment
    }

    override fun initView() {
        val rv: RecyclerView? = mRootView?.findViewById(R.id.SelectSort_Rv)
        val cancelBtn: GradientBgTextView? = mRootView?.findViewById(R.id.SelectSort_CancelBtn)


        // The 16dp and 8dp spacings are converted to pixels through DisplayUtil before they go to
        // the decoration.
        rv?.addItemDecoration(SpacesGridItem04Decoration(DisplayUtil.dip2px(16f), DisplayUtil.dip2px(8f), 2))

        mAdapter = object : BaseQuickAdapter<SortBigTypeInfoData, BaseViewHolder>(
            R.layout.item_select_sort_view,
            mList
        ) {
            protected override fun convert(helper: BaseViewHolder, item: SortBigTypeInfoData) {
                helper
                    .setText(R.id.ItemSelectSort_Title, item.typeName)
                    .setImageResource(R.id.ItemSelectSort_Icon, ISortLabelIconData.getIcon(item.typeIcon))
            }
        }

        rv?.adapter = mAdapter

        // position can index mList directly because the adapter was built on that same list.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (BaseTimeClick.isFastClick()) {
                return@setOnItemClickListener
            }
            val info: SortBigTypeInfoData = mList[position]

            mListen?.onMoveSort(
                info.typeId
            )
            dismiss()
        }

        cancelBtn?.setOnClickListener {
            mListen?.onCancel()
            dismiss()
        }

        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                // Only the ACTION_DOWN of Back is handled and consumed. The matching ACTION_UP and
                // all other keys return false and get the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    mListen?.onCancel()
                    dismiss()
                    return true
                }
                return false
            }
        })
    }

    override fun initData() {
        getSortData()
    }

    private fun getSortData() {
        // Queries the stored rows off the main thread, then fills mList and tells the adapter on
        // the main thread that the data changed.
        GlobalScope.launch(Dispatchers.Main) {
            // A null result from queryAllOrder counts as no stored rows, so only the fixed entries
            // remain.
            val list: List<SortBigTypeInfoData>? = withContext(Dispatchers.IO) {
                SortBigTypeInfoDaoUtil.instance(context).queryAllOrder()
            }
            mList.clear()
            if (list != null) {
                mList.addAll(list)
            }

            // The seven fixed categories are appended after the stored rows on every load,
            // whatever the query returned.
            mList.add(
                SortBigTypeInfoData(
                    ISortAppType.Flag.sortOffice,
                    "学习",
                    1,
                    6
                )
            )

            mList.add(
                SortBigTypeInfoData(
                    ISortAppType.Flag.sortSocial,
                    "社交",
                    2,
                    5
                )
            )

            mList.add(
                SortBigTypeInfoData(
                    ISortAppType.Flag.sortVideo,
                    "娱乐",
                    3,
                    4
                )
            )

            mList.add(
                SortBigTypeInfoData(
                    ISortAppType.Flag.sortPlay,
                    "游戏",
                    4,
                    3
                )
            )

            mList.add(
                SortBigTypeInfoData(
                    ISortAppType.Flag.sortLife,
                    "生活",
                    5,
                    2
                )
            )

            mList.add(
                SortBigTypeInfoData(
                    ISortAppType.Flag.sortSystem,
                    "系统",
                    0,
                    1
                )
            )

            mList.add(
                SortBigTypeInfoData(
                    ISortAppType.Flag.sortOther,
                    "未分类",
                    21,
                    0
                )
            )

            // Sorts by sortPosition in descending order, so an item with 6 comes before one with
            // 5. Collections.sort is stable, so items with equal sortPosition keep their insertion
            // order, with stored rows ahead of fixed ones.
            if (mList.size > 1) {
                Collections.sort<SortBigTypeInfoData>(mList, Comparator< SortBigTypeInfoData > { o1, o2 -> o2.sortPosition.compareTo(o1.sortPosition) })
            }

            withContext(Dispatchers.Main) {
                mAdapter?.notifyDataSetChanged()
            }
        }

    }
    /************************************** 数据  结束 ********************************************/


    companion object {
        /**
         * The listener is held only by the constructor and is not put into the bundle. After the
         * fragment is recreated, mListen is null, so onCreate closes it.
         */
        fun newInstance(listen: SelectSortListen): SelectSortDialogFragment {
            val bundle = Bundle()
            // The Bundle stays empty; the listener reaches the fragment only through the
            // constructor.
            val fragment: SelectSortDialogFragment = SelectSortDialogFragment(listen)
            fragment.arguments = bundle
            return fragment
        }
    }

    fun show(manager: FragmentManager?) {
        // This sets the private DialogFragment fields mDismissed to false and mShownByMe to true
        // before adding the fragment by hand. If the reflection fails, the stack trace is printed
        // and the fragment is still added.
        try {
            val clz = Class.forName("androidx.fragment.app.DialogFragment")
            val dialogFragment: Any? = this
            val dismissed: Field = clz.getDeclaredField("mDismissed")
            dismissed.setAccessible(true)
            dismissed.set(dialogFragment, false)
            val shownByMe = clz.getDeclaredField("mShownByMe")
            shownByMe.setAccessible(true)
            shownByMe.set(dialogFragment, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // commitAllowingStateLoss lets the add go through after the host has saved its state
        // instead of throwing. A null manager means no transaction and nothing is shown.
        val ft: FragmentTransaction? = manager?.beginTransaction()
        ft?.add(this, "SelectSortDialogFragment")
        ft?.commitAllowingStateLoss()
    }

}
