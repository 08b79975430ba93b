/*
 * Binds hex colour strings, written without a leading '#', to background swatches for the edit
 * activity, and shows a border only on the swatch that equals the activity's mBgColor.
 */
package com.syradex.activity.widget

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.R
import com.syradex.view.GradientBgTextView

class BgColorAdapter(private val activity: EditWidgetActivity, listData: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_color_view, listData) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val border = holder.getView<GradientBgTextView>(R.id.ItemSelectColor_Border);
        val data = holder.getView<GradientBgTextView>(R.id.ItemSelectColor_Data);
        // The white check is case-sensitive. White gets a fixed gray outline plus an inner stroke
        // instead of its own colour. Color.parseColor throws if an item is not a valid hex colour.
        if (item=="FFFFFF"){
            border.setStrokeColor(ContextCompat.getColor(context, R.color.GrayE0E0E0))
            data.setHaveStroke(true)
                .setBGColor(Color.parseColor("#${item}"))
        }else{
            border.setStrokeColor(Color.parseColor("#${item}"))
            data.setHaveStroke(false)
                .setBGColor(Color.parseColor("#${item}"))
        }
        // Both visibilities are set explicitly because holders are reused. The match is an exact
        // string comparison, so "ffffff" and "FFFFFF" are different colours.
        if (activity.mBgColor!=item){
            border.visibility=View.INVISIBLE
        }else{
            border.visibility=View.VISIBLE
        }
    }
}
