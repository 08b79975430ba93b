/*
 * Shows stored anti-addiction records of the antiWaitApp type as rows of app name and icon.
 * initView binds an adapter to the mData list and sets an empty view. lazyData then calls getData,
 * which reads the records for typeId off the main thread. It swaps the results into mData on the
 * main thread and redraws. If mAdapter is still null when the read finishes, only the notify is
 * skipped, so an adapter created later over mData still shows the rows.
 */
package com.syradex.fragment.anti_app

import android.view.LayoutInflater
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.R
import com.syradex.base.LazyBaseFragment
import com.syradex.bean.AntiAddictionData
import com.syradex.dao.IAntiAppType
import com.syradex.greendao.dao.AntiAddictionDataDaoUtil
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.view.recycleView.SpacesItemDecoration
import com.syradex.util.AppUseInfoUtil.GuideAppSizeUtils
import com.syradex.util.imageLoader.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.android.synthetic.main.fragment_anti_wait_app.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AntiWaitAppFragment : LazyBaseFragment() {
    /**
     * Shared by reference with the adapter, so changes here are what the list displays.
     */
    private val mData = ArrayList<AntiAddictionData>()
    /**
     * Null until initView builds it.
     */
    var mAdapter: BaseQuickAdapter<AntiAddictionData, BaseViewHolder>? = null
    /**
     * Selects which records the query returns.
     */
    private val typeId = IAntiAppType.Flag.Companion.antiWaitApp

    override fun setLayoutID(): Int {
        return R.layout.fragment_anti_wait_app
    }

    override fun lazyData() {
        super.lazyData()
        getData()
    }

    override fun initData() {

    }

    override fun initView() {
        // Adds 12dp of spacing converted to pixels. The safe call leaves the RecyclerView unset up
        // if the view is missing.
        FragmentAntiWait_Rv?.addItemDecoration(
            SpacesItemDecoration(
                DisplayUtil.dip2px(
                    context,
                    12f
                ).toInt(), 0
            )
        )

        mAdapter =
            object : BaseQuickAdapter<AntiAddictionData, BaseViewHolder>(R.layout.item_anti_app_disable_view, mData) {
                override fun convert(holder: BaseViewHolder, item: AntiAddictionData) {
                    // Called for each visible row. The icon comes from the installed package named
                    // by appPkg.
                    val appIcon =
                        GuideAppSizeUtils.getAppBitmap(context, item.appPkg)
                    val image: RoundedImageView = holder.getView(R.id.ItemAntiDisableApp_Icon)
                    holder.setText(R.id.ItemAntiDisableApp_Name, item.appName)
                    // Fall back to the stored icon path when the app's own icon is unavailable
                    if (appIcon == null) {
                        ImageLoader.getInstance(context, true).setImages(image, item.appIconPath)
                    } else {
                        image.setImageDrawable(appIcon)
                    }
                }
            }
        // attachToRoot is false, so the adapter owns where this empty view goes. It appears
        // whenever mData is empty.
        val inflate = LayoutInflater.from(context).inflate(
            R.layout.view_empty_anti_app,
            FragmentAntiWait_Rv, false
        )
        mAdapter?.setEmptyView(inflate)
        FragmentAntiWait_Rv?.adapter = mAdapter

    }

    private fun getData() {
        getDateError()
    }

    override fun initListen() {

    }

    private fun getDateError() {
        // Reads the database in a coroutine outside the main thread, and this coroutine is not
        // bound to the fragment's lifecycle.
        GlobalScope.launch {
            val antiAddictionData = AntiAddictionDataDaoUtil.instance(context?.applicationContext)
                .queryOrderByTypeIdBuilder(typeId)
            // Switch to the main thread because the adapter's list and its notifications change
            // views. Clearing first means a null or empty result shows the empty view, not stale
            // rows.
            withContext(Dispatchers.Main) {
                mData.clear()
                if (antiAddictionData != null && !antiAddictionData.isEmpty()) {
                    mData.addAll(antiAddictionData)
                }
                // Refreshes every row after the list is rebuilt.
                mAdapter?.notifyDataSetChanged()
            }

        }
    }
}
