/*
 * Shows the saved records of the disable type in a list, one row per app with its icon and name.
 * `initView` adds 12dp row spacing, builds an adapter over `mData` and sets an empty view.
 * `lazyData` starts a background query whose result replaces the contents of `mData` on the main
 * thread, followed by a full refresh. The adapter and the loader share the same `mData` list
 * object, so the rows only change through that list. If the adapter is still null when loading
 * finishes, the refresh is skipped but `mData` is still filled.
 */
package com.syradex.fragment.anti_app

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.R
import com.syradex.base.LazyBaseFragment
import com.syradex.bean.AntiAddictionData
import com.syradex.dao.IAntiAppType
import com.syradex.greendao.dao.AntiAddictionDataDaoUtil
import com.syradex.util.AppUseInfoUtil.GuideAppSizeUtils
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.imageLoader.ImageLoader
import com.syradex.view.recycleView.SpacesItemDecoration
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AntiDisableAppFragment : LazyBaseFragment() {

    override fun setLayoutID(): Int {
        return R.layout.fragment_anti_disable_app
    }

    override fun initView() {
        view?.findViewById<RecyclerView>(R.id.FragmentAntiDisable_Rv)?.apply {
            // The 12dp value is converted to pixels for the current screen density before it is
            // handed to the decoration.
            addItemDecoration(SpacesItemDecoration(DisplayUtil.dip2px(this@AntiDisableAppFragment.context, 12f).toInt(), 0))
        }.also {
            // `also` runs on the nullable result of `?.apply`, so the adapter is built even when
            // the RecyclerView is not found.
            mAdapter = object :BaseQuickAdapter<AntiAddictionData, BaseViewHolder>(
                R.layout.item_anti_app_disable_view, mData
            ) {
                override fun convert(holder: BaseViewHolder, item: AntiAddictionData) {
                    // Prefers the icon of the installed package and falls back to loading
                    // `appIconPath` through `ImageLoader` when none is returned.
                    val bitmap = GuideAppSizeUtils.getAppBitmap(context, item.appPkg)
                    val bt = holder.getView<RoundedImageView>(R.id.ItemAntiDisableApp_Icon)
                    holder.setText(R.id.ItemAntiDisableApp_Name, item.appName)
                    if (bitmap == null) {
                        ImageLoader.getInstance(context, true).setImages(bt, item.appIconPath)
                    } else {
                        bt.setImageDrawable(bitmap)
                    }
                }
            }
        }
        // The RecyclerView is passed as the parent only for layout params, with attach set to
        // false; the empty view shows while `mData` has no rows.
        mAdapter?.setEmptyView(LayoutInflater.from(context).inflate(R.layout.view_empty_anti_app, view?.findViewById<RecyclerView>(R.id.FragmentAntiDisable_Rv), false))
        view?.findViewById<RecyclerView>(R.id.FragmentAntiDisable_Rv)?.adapter = mAdapter
    }

    override fun initData() {
    }

    override fun initListen() {
    }

    var mAdapter: BaseQuickAdapter<AntiAddictionData, BaseViewHolder> ? = null
    private val mData: MutableList<AntiAddictionData> = arrayListOf()
    /**
     * Selects which stored records this list queries.
     */
    private val typeId = IAntiAppType.Flag.antiDisableApp

    override fun lazyData() {
        super.lazyData()
        getData()
    }

    private fun getDateError(){
        GlobalScope.launch {
            // `GlobalScope.launch` runs on `Dispatchers.Default`, so the DAO query stays off the
            // main thread.
            val list = AntiAddictionDataDaoUtil.instance(context?.applicationContext).queryOrderByTypeIdBuilder(typeId)

            // `mData` is only changed on the main thread, because the adapter reads it during
            // layout.
            withContext(Dispatchers.Main){
                mData.clear()
                list.let {
                    // A null or empty result leaves `mData` cleared, so the empty view is shown
                    // instead of stale rows.
                    if (!it.isNullOrEmpty()) {
                        mData.addAll(it)
                    }
                }
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun getData(){
        getDateError()
    }
}
