/*
 * Shows the installed apps that belong to one app category and lets the user tick apps while
 * editing categories. When the lazy load fires, getData reads the stored category map from
 * ApiDaoImp in a coroutine, filters ConfigConsts.mAppList against it and swaps the result into
 * mDataList, which the adapter renders. The first tap on an item turns on editing mode and posts
 * "EditSortAppBegin" over RxBus, so subscribers (this fragment included) redraw their selection
 * marks. Ticked apps live in the shared SortAppActivity.mSelectApp set, and an "EditSortChange"
 * event leaves editing mode and reloads the list.
 */
package com.syradex.fragment.sort

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.activity.time.SortAppActivity
import com.syradex.base.LazyBaseFragment
import com.syradex.bean.RxBusBean
import com.syradex.bean.SortApp.SortPkgInfoData
import com.syradex.bean.appUse.SortAppInfo
import com.syradex.bean.appUse.SortBigTypeInfoData
import com.syradex.dao.ApiDaoImp
import com.syradex.dao.ISortAppType
import com.syradex.util.AppUseInfoUtil.GuideAppSizeUtils
import com.syradex.util.RxJavaUtils.RxBus
import com.makeramen.roundedimageview.RoundedImageView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SortAppShowFragment : LazyBaseFragment {
    var mDataAdapter: BaseQuickAdapter<SortAppInfo, BaseViewHolder>? = null
    /**
     * The category this page lists. It stays null when the no-argument constructor is used, and
     * getData then falls back to type id 1.
     */
    private var mSortData: SortBigTypeInfoData? = null
    /**
     * When true, convert shows a selection mark on apps found in SortAppActivity.mSelectApp; when
     * false, every mark is hidden.
     */
    var mIsEditing = false
    private val mDataList = ArrayList<SortAppInfo>()
    /**
     * Holds the running load so that a newer getData call or onDestroy can cancel it before its
     * result reaches mDataList.
     */
    private var mLoadJob: Job? = null
    constructor() {

    }
    constructor(data: SortBigTypeInfoData) {
        mSortData = data
    }


    override fun initData() {

    }


    override fun initView() {
        mDataAdapter = object :
            BaseQuickAdapter<SortAppInfo, BaseViewHolder>(
                R.layout.item_sort_list_view,
                mDataList
            ) {
            // The selection mark shows only when editing is on and the shared set holds this item.
            // A null set hides the mark just as non-editing mode does.
            override fun convert(holder: BaseViewHolder, item: SortAppInfo) {
                holder.getView<RoundedImageView>(R.id.ItemSort_Icon)
                    .setImageDrawable(GuideAppSizeUtils.getAppBitmap(context, item.appPackage))
                holder.setText(R.id.ItemSort_Name, item.appName)
                if (mIsEditing) {
                    val selectAppInfo: HashSet<SortAppInfo>? =
                        SortAppActivity.mSelectApp
                    if (selectAppInfo != null) {
                        holder.setGone(R.id.ItemSort_Select, !selectAppInfo.contains(item))
                    } else {
                        holder.setGone(R.id.ItemSort_Select, true)
                    }
                } else {
                    holder.setGone(R.id.ItemSort_Select, true)
                }
            }
        }
        // The adapter is attached only if the fragment's view already exists, because findViewById
        // is reached through the nullable view.
        view?.findViewById<RecyclerView>(R.id.SortShowFragment_Rv)?.adapter =
            mDataAdapter
    }

    override fun setLayoutID(): Int {
        return R.layout.fragment_sort_show_view
    }

    /**
     * Loading is deferred to the lazy hook, so the list stays empty until this runs.
     */
    override fun lazyData() {
        super.lazyData()
        getData()
    }

    override fun initListen() {
        RxBus.getDefault().doSubscribeMain(
            this@SortAppShowFragment, RxBusBean::class.java
        ) { sortAppBean ->
            if (sortAppBean != null) {
                // "EditSortAppBegin" only repaints the rows to show selection marks.
                // "EditSortChange" also turns editing off and reloads, because the category map
                // has changed.
                if (sortAppBean.flag == "EditSortAppBegin") {
                    mDataAdapter?.notifyDataSetChanged()
                } else if (sortAppBean.flag == "EditSortChange") {
                    mIsEditing = false
                    getData()
                }
            }
        }

        // Tapping while not editing enters editing mode and broadcasts it, then toggles the tapped
        // app in the shared set. When that set is null, nothing is recorded, but the rows still
        // repaint.
        mDataAdapter?.setOnItemClickListener { adapter, view, position ->
            mDataList[position]?.let { data ->
                if (!mIsEditing) {
                    mIsEditing = true;
                    RxBus.getDefault().post(RxBusBean("EditSortAppBegin"))
                }
                val selectAppInfo: HashSet<SortAppInfo>? =
                    SortAppActivity.mSelectApp
                if (selectAppInfo != null && selectAppInfo.contains(data)) {
                    selectAppInfo.remove(data)
                } else {
                    selectAppInfo?.add(data)
                }
                mDataAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        RxBus.getDefault().unDisposable(this@SortAppShowFragment)
        mLoadJob?.cancel()
        super.onDestroy()
    }

    /**
     * Cancels any earlier load first, so only the newest result is copied into mDataList.
     */
    private fun getData() {
        mLoadJob?.cancel()
        val ctx = context
        mLoadJob = GlobalScope.launch {
            val mSortAppAllInfo: SortPkgInfoData? = ApiDaoImp.judgeAppSort(ctx)
            //重置包名缓存
            if (ConfigConsts.mAppList == null || ConfigConsts.mAppList.size == 0) {
                ApiDaoImp.updateLocalApp()
            }
            val newList = ArrayList<SortAppInfo>()
            // For the "other" category, an app is listed only if no category in the map names its
            // package. For example, with 1 mapped to [a], 2 mapped to [b] and installed apps a, b
            // and c, only c is shown.
            if (mSortData != null && mSortData?.typeId == ISortAppType.Flag.sortOther) {
                mSortAppAllInfo?.map?.let { map ->
                    for (mApp in ConfigConsts.mAppList) {
                        var isExistSort = false
                        for (mList in map.entries) {
                            if (mList.value?.contains(mApp.packageName) == true) {
                                isExistSort = true
                            }
                        }
                        if (!isExistSort) {
                            newList.add(
                                SortAppInfo(
                                    mApp.appName,
                                    mApp.packageName
                                )
                            )
                        }
                    }
                }

            } else {
                // For any other category, installed apps are kept in mAppList order when their
                // package appears in this category's list. If the map has no entry for the id, the
                // list is empty.
                mSortAppAllInfo?.map?.let { data ->
                    data[mSortData?.typeId ?: 1]?.let { sortAppList ->
                        for (mApp in ConfigConsts.mAppList) {
                            if (sortAppList.contains(mApp.packageName)) {
                                newList.add(
                                    SortAppInfo(
                                        mApp.appName,
                                        mApp.packageName
                                    )
                                )
                            }
                        }
                    }
                }
            }
            // The shared list and the adapter are updated on the main thread, because the
            // filtering above ran off it.
            withContext(Dispatchers.Main) {
                mDataList.clear()
                mDataList.addAll(newList)
                mDataAdapter?.notifyDataSetChanged()
            }
        }
    }
}
