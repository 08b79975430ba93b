/*
 * Binds the widget style choices as preview images, looked up by style, sort and size type. It
 * borders each item whose styleType equals the activity's current mData.styleType.
 */
package com.syradex.activity.widget

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.R
import com.syradex.bean.widget.WidgetInfoData
import com.syradex.dao.WidgetPreBgIconData
import com.syradex.view.GradientBgTextView

class WidgetTypeAdapter(private val activity: EditWidgetActivity, listData: ArrayList<WidgetInfoData>) : BaseQuickAdapter<WidgetInfoData, BaseViewHolder>(R.layout.item_select_type_view, listData) {
    override fun convert(holder: BaseViewHolder, item: WidgetInfoData) {
        val border = holder.getView<GradientBgTextView>(R.id.ItemSelectType_Border);
        holder.setImageResource(R.id.ItemSelectType_Data, WidgetPreBgIconData.getPreBgIcon(item.styleType,item.sortType,item.sizeType))
        // Only styleType is compared, so items that share a style but differ in sort or size are
        // all bordered together.
        if (activity.mData?.styleType==item.styleType){
            border.visibility=View.VISIBLE
        }else{
            border.visibility=View.INVISIBLE
        }

    }
}
