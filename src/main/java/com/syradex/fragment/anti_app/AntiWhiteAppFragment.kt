/*
 * Shows the apps stored under the white-app type id as a list of rows with an icon and a name. On
 * lazy load, a background coroutine queries the anti-addiction table for typeId. On the main
 * thread it then replaces the contents of mData, the list the adapter was built around, and tells
 * the adapter to redraw. Because mAdapter is null-checked, a result that arrives before initView
 * still fills mData but asks for no redraw. Each row prefers the installed app's own icon and
 * falls back to the stored icon path.
 */
package com.syradex.fragment.anti_app

import android.view.LayoutInflater
import android.view.ViewGroup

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

class AntiWhiteAppFragment : LazyBaseFragment()
{
    /**
     * The adapter holds this same list instance, so it is changed only on the main thread and each
     * change is followed by notifyDataSetChanged.
     */
    private val mData = ArrayList<AntiAddictionData>()
    var mAdapter: BaseQuickAdapter<AntiAddictionData, BaseViewHolder>? = null
    /**
     * Filters the query so that this fragment lists only records of this type.
     */
    private val typeId = IAntiAppType.Flag.antiWhiteApp

    override fun setLayoutID(): Int
    {
        return R.layout.fragment_anti_white_app
    }

    override fun initData()
    {
    }

    override fun initView()
    {
        // Adds 12 dp of spacing between rows, converted to pixels for the device density.
        view?.findViewById<RecyclerView>(R.id.FragmentAntiWhite_Rv)?.addItemDecoration(SpacesItemDecoration(DisplayUtil.dip2px(context, 12f).toInt(), 0))
        mAdapter = object : BaseQuickAdapter<AntiAddictionData, BaseViewHolder>(R.layout.item_anti_app_white_view,mData)
        {
            override fun convert(holder: BaseViewHolder, item: AntiAddictionData)
            {
                // Looked up again on every bind; a null result sends the row to the stored icon
                // path below.
                val appBitmap = GuideAppSizeUtils.getAppBitmap(context, item.appPkg)

                val iconView = holder.getView<RoundedImageView>(R.id.ItemAntiWhiteApp_Icon)
                holder.setText(R.id.ItemAntiWhiteApp_Name,item.appName)
                // Fall back to the stored icon when the app's own icon is not available
                if (appBitmap == null)
                    ImageLoader.getInstance(context, true).setImages(iconView, item.appIconPath)
                else
                    iconView.setImageDrawable(appBitmap)
            }
        }

        val layoutInflater = LayoutInflater.from(context)
        // The view is inflated with the RecyclerView as parent for its layout params but is not
        // attached (false); the adapter shows it while mData is empty.
        val emptyView = layoutInflater.inflate(R.layout.view_empty_anti_app, view?.findViewById<ViewGroup>(R.id.FragmentAntiWhite_Rv), false)
        mAdapter?.setEmptyView(emptyView)

        view?.findViewById<RecyclerView>(R.id.FragmentAntiWhite_Rv)?.adapter = mAdapter
    }

    override fun initListen()
    {
    }

    override fun lazyData()
    {
        super.lazyData()
        getData()
    }

    private fun getData()
    {
        getDateError()
    }

    private fun getDateError()
    {
        GlobalScope.launch {

            // Runs in the background coroutine and passes null to the DAO when the fragment has no
            // context.
            val dataList =
                AntiAddictionDataDaoUtil.instance(context?.applicationContext)
                    .queryOrderByTypeIdBuilder(typeId)

            // The adapter's list and its notifications have to change on the main thread, so only
            // the query runs in the background coroutine. The list is cleared first, so a null or
            // empty result leaves it empty and the empty view shows.
            withContext(Dispatchers.Main)
            {
                mData.clear()
                dataList?.let {
                    if (it.isNotEmpty())
                        mData.addAll(it)
                }
                mAdapter?.notifyDataSetChanged()
            }
        }
    }
}
