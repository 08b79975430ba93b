/*
 * Shows a full-screen, bottom-anchored dialog that lists sort categories in a grid and lets the
 * user delete, edit or add them. getSortData fills the shared mList from the DAO, appends six
 * fixed built-in entries, orders them and refreshes the adapter, which is bound to that same list.
 * It runs on initData and again after each successful add or edit. A delete removes the DAO row,
 * clears that type's entry in the stored app-sort map, rewrites the JSON file, posts "UpdateSort"
 * on RxBus and drops the item from the list. Every close path calls the listener's onCancel before
 * dismissing.
 */
package com.syradex.fragment.tool

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.MyApplication
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.bean.RxBusBean
import com.syradex.bean.appUse.SortBigTypeInfoData
import com.syradex.dao.ApiDaoImp
import com.syradex.dao.ISortAppType
import com.syradex.dao.ISortLabelIconData
import com.syradex.greendao.dao.SortBigTypeInfoDaoUtil
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.appUtil.SaveFileUtil
import com.syradex.view.GradientBgTextView
import com.syradex.view.recycleView.SpacesGridItem04Decoration
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The lint suppression covers the extra constructor that takes a listener; the class keeps its
 * no-arg primary constructor as well.
 */
@SuppressLint("ValidFragment")
class EditSortDialogFragment() : BaseDialogFragment() {
    private var mParentLayout: ConstraintLayout? = null
    private var mRv: RecyclerView? = null
    /**
     * The adapter is built on this exact list, so every change to it must be followed by a notify
     * call on the main thread.
     */
    private val mList = ArrayList<SortBigTypeInfoData>()
    private var mCloseBtn: ImageView? = null
    private var mOkBtn: GradientBgTextView? = null
    private var mListen: SelectSortListen? = null
    private var mAddNewSortBtn: ConstraintLayout? = null
    private var mAdapter: BaseQuickAdapter<SortBigTypeInfoData, BaseViewHolder>? = null

    companion object {
        /**
         * The arguments Bundle stays empty; the listener goes only through the constructor, so it
         * is not part of the saved arguments.
         */
        fun newInstance(listen: SelectSortListen): EditSortDialogFragment {
            val args = Bundle()
            val fragment = EditSortDialogFragment(listen)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * onCancel is what every close path in this dialog reports, including the OK button.
     */
    interface SelectSortListen {
        fun onCancel()
        fun onMoveSort(type: Int)
    }

    /**
     * Only this constructor sets the listener. A fragment recreated by the system comes through
     * the no-arg constructor, so mListen is null then, and onCreate closes it. Every call on it
     * uses ?. all the same.
     */
    constructor(
        listen: SelectSortListen
    ) : this() {
        mListen = listen
    }

    /**
     * The window exists by onStart, so its attributes can be changed here. MATCH_PARENT in both
     * directions lets the root layout cover the screen, so a tap outside the content lands on
     * mParentLayout.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        params?.windowAnimations = R.style.PopupAnimation
        window?.attributes = params
        // With a transparent background, only the layout's own drawing shows, with no default
        // dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun setLayoutId(): Int {
        // Android applies this only if it runs before the dialog's content is set; ?. skips it
        // when there is no dialog yet.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return R.layout.dialog_edit_sort_fragment
    }

    override fun initView() {
        mParentLayout = mRootView?.findViewById(R.id.EditSort_ParentLayout)
        mRv = mRootView?.findViewById(R.id.EditSort_Rv)
        mAddNewSortBtn = mRootView?.findViewById(R.id.EditSort_AddNewSort)
        mCloseBtn = mRootView?.findViewById(R.id.EditSort_Close)
        mOkBtn = mRootView?.findViewById(R.id.EditSort_OkBtn)
        mRv?.addItemDecoration(
            SpacesGridItem04Decoration(
                DisplayUtil.dip2px(16F),
                DisplayUtil.dip2px(8F),
                2
            )
        )
        // mAdapter is created here and used in initListen, so initView must run first or ?. skips
        // the item click listener silently.
        mAdapter = object : BaseQuickAdapter<SortBigTypeInfoData, BaseViewHolder>(
            R.layout.item_select_sort_view, mList
        ) {
            override fun convert(holder: BaseViewHolder, item: SortBigTypeInfoData) {
                val goIcon = holder.getView<ImageView>(R.id.ItemSelectSort_GoIcon)
                // The image and visibility are set on every bind because recycled holders keep the
                // state of their previous item.
                goIcon.setImageResource(R.drawable.ic_basic_delete)
                if (item.isSystemType == 1) {
                    goIcon.visibility = View.VISIBLE
                } else {
                    goIcon.visibility = View.GONE
                }

                holder.setText(R.id.ItemSelectSort_Title, item.typeName)
                    .setImageResource(
                        R.id.ItemSelectSort_Icon,
                        ISortLabelIconData.getIcon(item.typeIcon)
                    )

                // The listener is set again on each bind so it captures the item currently bound.
                goIcon?.setOnClickListener {
                    AskDialogFragment.Instance("删除提醒", "删除后该分类信息不可恢复，是否继续？")
                        .setOnAskDialogListen(
                            object : AskDialogFragment.AskDialogListener {
                                override fun onOk() {
                                    // GlobalScope.launch with no dispatcher runs on
                                    // Dispatchers.Default, which keeps the DAO and file writes off
                                    // the main thread.
                                    GlobalScope.launch {
                                        SortBigTypeInfoDaoUtil.instance(context).deleteOrder(item)
                                        var allSort =
                                            ApiDaoImp.judgeAppSort(context?.applicationContext)
                                        // Only the first entry whose key equals item.typeId has
                                        // its list cleared; the key itself stays in the map.
                                        if (allSort != null && allSort?.map != null) {
                                            for ((k, v) in allSort?.map!!.entries) {
                                                if (k == item.typeId) {
                                                    v.clear()
                                                    break
                                                }
                                            }
                                        }

                                        // The whole map is written back to the file, not just the
                                        // cleared entry.
                                        var json = Gson().toJson(allSort)
                                        SaveFileUtil.saveSortAppJson(MyApplication.getMContext(), json)
                                        // mList and the adapter belong to the UI, so the removal
                                        // and refresh run on the main thread after the storage
                                        // work.
                                        withContext(Dispatchers.Main) {
                                            RxBus.getDefault()
                                                .post(RxBusBean("UpdateSort"))
                                            mList.remove(item)
                                            notifyDataSetChanged()
                                        }
                                    }
                                }

                                override fun onCancel() {

                                }

                            }
                        ).show(childFragmentManager)
                }
            }
        }
        // The adapter is attached here, after the item decoration has been added.
        mRv?.adapter = mAdapter
    }

    override fun initData() {
        getSortData()
    }

    override fun initListen() {
        // Clicks on items whose isSystemType is 0 do nothing. Other items open
        // AddSortDialogFragment with true and the item, and a success posts "UpdateSort" and
        // reloads the list.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = mList.get(position)
            if (item.isSystemType == 0) {
                return@setOnItemClickListener
            }

            AddSortDialogFragment.newInstance(true, item, object : AddSortDialogFragment.SelectSortListen {
                override fun onSuccess() {
                    RxBus.getDefault().post(RxBusBean("UpdateSort"))
                    getSortData()
                }

                override fun onCancel() {

                }
            })
                .show(childFragmentManager)
        }

        mAddNewSortBtn?.setOnClickListener {
            // Here the dialog opens with false and no item; the success path matches item editing.
            AddSortDialogFragment.newInstance(false, null, object : AddSortDialogFragment.SelectSortListen {
                override fun onSuccess() {
                    RxBus.getDefault().post(RxBusBean("UpdateSort"))
                    getSortData()
                }

                override fun onCancel() {

                }
            })
                .show(childFragmentManager)
        }
        // A tap on the full-screen root acts as the outside tap and closes the dialog.
        mParentLayout?.setOnClickListener {
            mListen?.onCancel()
            dismiss()
        }
        mCloseBtn?.setOnClickListener {
            mListen?.onCancel()
            dismiss()
        }
        mOkBtn?.setOnClickListener {
            mListen?.onCancel()
            dismiss()
        }
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {

            override fun onKey(arg0: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                // This acts only on ACTION_DOWN, so one press fires once. It returns true to
                // consume the back key, so the dialog's default cancel does not run as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    mListen?.onCancel()
                    dismiss()
                    return true
                }
                return false
            }
        })
    }

    /**
     * 显示弹出框
     */
    fun show(manager: FragmentManager?) {
        try {
            // These DialogFragment fields are set through reflection so the fragment's own state
            // matches a normal show. If the reflection fails, the error is printed and the
            // transaction is still committed.
            val dialogFragmentClass = Class.forName("androidx.fragment.app.DialogFragment")
            val mDismissedField = dialogFragmentClass.getDeclaredField("mDismissed")
            mDismissedField.isAccessible = true
            mDismissedField.set(this, false)
            val mShownByMeField = dialogFragmentClass.getDeclaredField("mShownByMe")
            mShownByMeField.isAccessible = true
            mShownByMeField[this] = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft = manager?.beginTransaction()
        ft?.add(this, "SelectSortDialogFragment")
        // commitAllowingStateLoss does not throw when the host has already saved its state, but
        // the add can then be lost on restore.
        ft?.commitAllowingStateLoss()
    }

    private fun getSortData() {
        // Each call rebuilds the whole list. For example, three stored rows give nine entries:
        // three from the DAO and six built-ins.
        GlobalScope.launch(Dispatchers.Main) {
            var data = withContext(Dispatchers.IO) { SortBigTypeInfoDaoUtil.instance(context).queryAllOrder() }
            // Clearing first keeps repeated calls, such as those after each add or edit, from
            // stacking duplicate built-ins.
            mList.clear()
            if (data != null) {
                mList.addAll(data)
            }

            // The built-in categories are added only to the in-memory list each time; this method
            // never writes them to the DAO.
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
                    0, 1
                )
            )

            if (mList.size > 1) {
                // sortByDescending is stable, so entries with the same sortPosition keep their
                // insertion order, with DAO rows ahead of built-ins.
                mList.sortByDescending { it.sortPosition }
            }

            withContext(Dispatchers.Main){
                // The whole list was replaced, so a full refresh is used instead of item-level
                // notifications.
                mAdapter?.notifyDataSetChanged()
            }
        }
    }
}
