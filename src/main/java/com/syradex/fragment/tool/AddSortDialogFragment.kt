/*
 * Shows a full-screen, bottom-anchored dialog for creating or editing a sort category, with a grid
 * of 21 icon indexes, a live icon preview, a name field and confirm or cancel controls. mCheckIcon
 * is the shared selection: it is seeded from mData in initData, changed by grid taps, drawn by the
 * adapter and written into the saved record. On confirm, the trimmed name is checked, the record
 * is updated or inserted through SortBigTypeInfoDaoUtil in a background coroutine, and then
 * mListen.onSuccess runs on the main thread before dismissal. Every cancel path calls onCancel and
 * dismisses. initListen and getSortData use mAdapter, so initView must build it first.
 */
package com.syradex.fragment.tool

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.bean.appUse.SortBigTypeInfoData
import com.syradex.dao.ISortLabelIconData
import com.syradex.greendao.dao.SortBigTypeInfoDaoUtil
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.appUtil.ToastUtils
import com.syradex.util.appUtil.ToolUtil
import com.syradex.view.GradientBgTextView
import com.syradex.view.recycleView.SpacesGridItem06Decoration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddSortDialogFragment() : BaseDialogFragment() {

    private var mParentLayout: ConstraintLayout? = null
    private var mTitle: TextView? = null
    private var mRv: RecyclerView? = null
    private var mIconPre: ImageView? = null
    private var mNameTxt: EditText? = null
    private var mClearIcon: ImageView? = null
    private var mCloseBtn: ImageView? = null
    private var mOkBtn: GradientBgTextView? = null

    /**
     * Index of the chosen icon, starting at 0. The adapter shows the check mark on the cell whose
     * value equals it, and confirm writes it into typeIcon.
     */
    var mCheckIcon = 0

    private var mAdapter: BaseQuickAdapter<Int, BaseViewHolder>? = null

    /**
     * The adapter is given this same list instance, so getSortData refills it in place rather than
     * swapping it.
     */
    private var mList: ArrayList<Int> = ArrayList()

    /**
     * When true, confirm updates mData; when false, it builds and inserts a new record.
     */
    var mIsEdit = false

    var mData: SortBigTypeInfoData? = null

    var mListen: SelectSortListen? = null

    /**
     * The empty primary constructor is still needed because the framework recreates fragments
     * through it. The argument bundle from newInstance is empty, so a recreated dialog has a null
     * mData and mListen, and onCreate closes it.
     */
    constructor(isEdit: Boolean, data: SortBigTypeInfoData?, listen: SelectSortListen) : this() {
        mData = data
        mIsEdit = isEdit
        mListen = listen
    }

    override fun setLayoutId(): Int {
        // Android accepts window features only before the content view is added, so the title bar
        // is dropped here.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return R.layout.dialog_add_sort_fragment
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val param = window?.attributes
        param?.gravity = Gravity.BOTTOM // 设置在底部显示
        param?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Filling the screen means taps outside the card land on mParentLayout, which cancels the
        // dialog.
        param?.height = ViewGroup.LayoutParams.MATCH_PARENT
        param?.windowAnimations = R.style.PopupAnimation
        window?.attributes = param
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //要为弹出框窗口设置一个背景
    }

    override fun initView() {
        mParentLayout = mRootView?.findViewById(R.id.AddSort_ParentLayout)
        mTitle = mRootView?.findViewById(R.id.AddSort_Title)
        mRv = mRootView?.findViewById(R.id.AddSort_Rv)
        mIconPre = mRootView?.findViewById(R.id.AddSort_IconPre)
        mNameTxt = mRootView?.findViewById(R.id.AddSort_NameTxt)
        mClearIcon = mRootView?.findViewById(R.id.AddSort_ClearIcon)
        mCloseBtn = mRootView?.findViewById(R.id.AddSort_Close)
        mOkBtn = mRootView?.findViewById(R.id.AddSort_OkBtn)

        mRv?.addItemDecoration(
            SpacesGridItem06Decoration(
                DisplayUtil.dip2px(6f),
                DisplayUtil.dip2px(6f),
                5
            )
        )
        mAdapter = object :
            BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_add_sort_view, mList) {
            override fun convert(holder: BaseViewHolder, item: Int) {
                // The check mark is derived from mCheckIcon on every bind, so a tap must call
                // notifyDataSetChanged to move it off the old cell.
                holder.setVisible(R.id.ItemAddSort_Check, mCheckIcon == item)
                    .setImageResource(R.id.ItemAddSort_Icon, ISortLabelIconData.getIcon(item))
            }
        }
        mRv?.adapter = mAdapter
    }

    override fun initData() {
        if (mIsEdit) {
            mTitle?.text = "编辑分类"
        } else {
            mTitle?.text = "新建分类"
        }

        if (mData != null) {
            // In edit mode the stored icon and name are preselected; with a null mData the preview
            // shows icon 0 and the field stays empty.
            mCheckIcon = mData!!.typeIcon
            mNameTxt?.setText(mData!!.typeName)
        }
        mIconPre?.setImageResource(ISortLabelIconData.getIcon(mCheckIcon))

        getSortData()
    }

    override fun initListen() {
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            mCheckIcon = mList!![position]
            mIconPre?.setImageResource(ISortLabelIconData.getIcon(mCheckIcon))
            mAdapter?.notifyDataSetChanged()
        }

        mClearIcon?.setOnClickListener {
            mNameTxt?.setText("")
        }

        mParentLayout?.setOnClickListener {
            ToolUtil.hide_keyboard_from(context, mNameTxt)
            mListen?.onCancel()
            dismiss()
        }

        mCloseBtn?.setOnClickListener {
            ToolUtil.hide_keyboard_from(context, mNameTxt)
            mListen?.onCancel()
            dismiss()
        }

        mOkBtn?.setOnClickListener {
            // Trimming comes before both checks, so "  ab  " becomes "ab" and passes. length
            // counts UTF-16 units, so six Chinese characters pass and a seventh is rejected.
            val name = mNameTxt?.text?.trim().toString()
            if (name.isEmpty()) {
                ToastUtils.showShort(context, "分类名称不能为空")
                return@setOnClickListener
            }
            if (name.length > 6) {
                ToastUtils.showShort(context, "分类名称最多6个字")
                return@setOnClickListener
            }

            // The button is disabled before launching, so a second tap cannot start another insert
            // or update while the first is running.
            mOkBtn?.isEnabled = false
            GlobalScope.launch {
                if (mIsEdit) {
                    mData?.typeName = name
                    mData?.typeIcon = mCheckIcon
                    // Edit mode changes the caller's mData object in place before updating, so the
                    // caller's reference already holds the new name and icon.
                    SortBigTypeInfoDaoUtil.instance(context).updateOrder(mData)
                } else {
                    // New ids come from a counter kept in preferences. With nothing stored, the
                    // default of 10 gives the first custom category id 11, and the next one gets
                    // 12.
                    val id = PreferenceManager.getInstance(context)
                        .getInt("AddSortFlag", 10) + 1
                    mData =
                        SortBigTypeInfoData().apply {
                            typeId = id
                            typeName = name
                            typeIcon = mCheckIcon
                            isSystemType = 1
                            // The creation time in milliseconds is used as the position, so later
                            // categories get larger values.
                            sortPosition = System.currentTimeMillis()
                        }
                    // commit writes the new counter before the insert runs.
                    PreferenceManager.getInstance(context).putInt("AddSortFlag", id)?.commit()
                    SortBigTypeInfoDaoUtil.instance(context).insertBean(mData)
                }
                // Hiding the keyboard, the callback and dismiss all touch the UI, so they run back
                // on the main thread.
                withContext(Dispatchers.Main) {
                    ToolUtil.hide_keyboard_from(context, mNameTxt)
                    mListen?.onSuccess()
                    dismiss()
                }
            }
        }

        //监听返回事件
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(
                arg0: DialogInterface,
                keyCode: Int,
                event: KeyEvent
            ): Boolean {
                // Handling only ACTION_DOWN keeps the matching ACTION_UP from firing onCancel a
                // second time. Returning true stops the default back handling from also dismissing
                // the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    //表示按返回键
                    mListen?.onCancel()
                    dismiss()
                    return true //拦截事件传递,从而屏蔽back键。
                }
                return false
            }
        })
    }

    //以允许状态丢失的方式添加弹窗
    fun show(manager: FragmentManager?) {
        // Reflection sets DialogFragment's private mDismissed to false and mShownByMe to true, the
        // flags its own show sets, so the fragment behaves as if shown normally. If the fields are
        // not found, the exception is printed and the transaction still runs.
        try {
            val c = Class.forName("androidx.fragment.app.DialogFragment")
            var field = c.getDeclaredField("mDismissed")
            field.isAccessible = true
            field[this] = false
            field = c.getDeclaredField("mShownByMe")
            field.isAccessible = true
            field[this] = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft = manager?.beginTransaction()
        ft?.add(this, "SelectSortDialogFragment")
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, where a plain commit would throw.
        ft?.commitAllowingStateLoss()
    }

    /**
     * 获取分类
     */
    private fun getSortData() {
        GlobalScope.launch(Dispatchers.Main) {
            // The list is cleared first, so calling this again does not duplicate entries.
            mList.clear()
            // 0..20 is inclusive, giving 21 icon indexes.
            for (i in 0..20) {
                mList.add(i)
            }
            withContext(Dispatchers.Main) {
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    companion object {
        fun newInstance(
            isEdit: Boolean,
            data: SortBigTypeInfoData?,
            listen: SelectSortListen
        ): AddSortDialogFragment {
            val args = Bundle()
            // The flag, record and listener are passed through the constructor, and the arguments
            // bundle stays empty.
            val fragment = AddSortDialogFragment(isEdit, data, listen)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * onSuccess follows a save. onCancel follows the close button, a tap outside the card or the
     * back key.
     */
    interface SelectSortListen {
        fun onSuccess()
        fun onCancel()
    }
}
