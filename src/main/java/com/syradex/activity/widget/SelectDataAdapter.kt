/*
 * Binds the data entries a widget can show. Each row is either an add tile or an icon-and-title
 * tile, and the row whose l_id equals the activity's mData.dataId gets a border.
 */
package com.syradex.activity.widget

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.R
import com.syradex.bean.widget.WidgetDataShowData
import com.syradex.dao.WidgetIconData
import com.makeramen.roundedimageview.RoundedImageView

class WidgetDataAdapter(private val activity: EditWidgetActivity, listData: ArrayList<WidgetDataShowData>) : BaseQuickAdapter<WidgetDataShowData, BaseViewHolder>(R.layout.item_select_data_view, listData) {
    override fun convert(holder: BaseViewHolder, item: WidgetDataShowData) {
        val border = holder.getView<RoundedImageView>(R.id.ItemSelectData_Border02);
        // Add tiles show only the add view and never get a border.
        if (item.isAdd){
            holder.setGone(R.id.ItemSelectData_Img,true)
                .setGone(R.id.ItemSelectData_Name,true)
                .setGone(R.id.ItemSelectData_Add,false)
            border.visibility=View.INVISIBLE
        }else{
            // Every view's visibility is set in both branches, because a reused holder may still
            // carry the other branch's state. The icon comes from WidgetIconData, looked up by
            // iconType.
            holder.setGone(R.id.ItemSelectData_Img,false)
                .setGone(R.id.ItemSelectData_Name,false)
                .setGone(R.id.ItemSelectData_Add,true)
                .setImageResource(R.id.ItemSelectData_Img,WidgetIconData.getWidgetIcon(item.iconType))
                .setText(R.id.ItemSelectData_Name,item.title)
            // When mData is null the left side is null, so only a null l_id could match.
            if (activity.mData?.dataId==item.l_id){
                border.visibility=View.VISIBLE
            }else{
                border.visibility=View.INVISIBLE
            }
        }
    }
}
