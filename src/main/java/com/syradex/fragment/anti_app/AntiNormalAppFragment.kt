/*
 * Lists the stored anti-addiction records whose type is antiNormalApp, showing each as an app name
 * and icon. initView creates an adapter over this fragment's own mData list and attaches it with
 * an empty-state view. lazyData starts getData, which queries records by typeId on a background
 * coroutine, refills mData on the main thread and then notifies the adapter. The adapter and the
 * fragment hold the same list instance, so refilling mData is how new rows reach the screen.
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
import kotlinx.android.synthetic.main.fragment_anti_normal_app.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AntiNormalAppFragment : LazyBaseFragment() {
    /**
     * The adapter holds this same instance, and each load replaces its whole contents.
     */
    private val mData = ArrayList<AntiAddictionData>()
    /**
     * Stays null until initView runs, so every later use goes through a safe call.
     */
    var mAdapter: BaseQuickAdapter<AntiAddictionData, BaseViewHolder>? = null
    /**
     * The query key, so this fragment lists only records of this type.
     */
    private val typeId = IAntiAppType.Flag.Companion.antiNormalApp

    override fun setLayoutID(): Int {
        return R.layout.fragment_anti_normal_app
    }

    override fun lazyData() {
        super.lazyData()
        getData()
    }

    override fun initData() {

    }

    override fun initView() {
        // Converts 12dp to pixels for the current display density. If the synthetic view lookup
        // returns null, the safe calls skip both the decoration and attaching the adapter.
        FragmentAntiNormal_Rv?.addItemDecoration(
            SpacesItemDecoration(
                DisplayUtil.dip2px(
                    context,
                    12f
                ).toInt(), 0
            )
        )

        mAdapter =
            object : BaseQuickAdapter<AntiAddictionData, BaseViewHolder>(R.layout.item_anti_app_white_view, mData) {
                override fun convert(holder: BaseViewHolder, item: AntiAddictionData) {
                    // Runs for each bound row and looks up the installed app's icon by its package
                    // name.
                    val appIcon =
                        GuideAppSizeUtils.getAppBitmap(context, item.appPkg)
                    val image: RoundedImageView = holder.getView(R.id.ItemAntiWhiteApp_Icon)
                    holder.setText(R.id.ItemAntiWhiteApp_Name, item.appName)
                    // Fall back to the stored icon path when the app's own icon is unavailable
                    if (appIcon == null) {
                        ImageLoader.getInstance(context, true).setImages(image, item.appIconPath)
                    } else {
                        image.setImageDrawable(appIcon)
                    }
                }
            }
        // Inflates against the RecyclerView to get its layout params but does not attach, because
        // the adapter shows this view itself when mData is empty.
        val inflate = LayoutInflater.from(context).inflate(
            R.layout.view_empty_anti_app,
            FragmentAntiNormal_Rv, false
        )
        mAdapter?.setEmptyView(inflate)
        FragmentAntiNormal_Rv?.adapter = mAdapter

    }

    private fun getData() {
        getDateError()
    }

    override fun initListen() {

    }

    private fun getDateError() {
        // The query runs on GlobalScope's default dispatcher, off the main thread, and is not
        // cancelled with the fragment.
        GlobalScope.launch {
            val antiAddictionData = AntiAddictionDataDaoUtil.instance(context?.applicationContext)
                .queryOrderByTypeIdBuilder(typeId)
            // The adapter's list is changed and the adapter notified on the main thread. It is
            // cleared first, so a null or empty query result leaves the list empty and the empty
            // view shows.
            withContext(Dispatchers.Main) {
                mData.clear()
                if (antiAddictionData != null && !antiAddictionData.isEmpty()) {
                    mData.addAll(antiAddictionData)
                }
                // Refreshes the whole list because its contents were replaced, not edited.
                mAdapter?.notifyDataSetChanged()
            }

        }
    }
}
