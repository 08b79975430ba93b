/*
 * Binds hex colour strings, written without '#', to text-colour swatches, and shows a border only
 * on the swatch equal to the activity's mTxtColor.
 */
package com.syradex.activity.widget

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.R
import com.syradex.view.GradientBgTextView

class TxtColorAdapter(private val activity: EditWidgetActivity, listData: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_color_view, listData) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val border = holder.getView<GradientBgTextView>(R.id.ItemSelectColor_Border);
        val data = holder.getView<GradientBgTextView>(R.id.ItemSelectColor_Data);
        // The white check is case-sensitive. White gets a fixed gray outline and an inner stroke
        // instead of its own colour. Color.parseColor throws on a malformed item.
        if (item=="FFFFFF"){
            border.setStrokeColor(ContextCompat.getColor(context, R.color.GrayE0E0E0))
            data.setHaveStroke(true)
                .setBGColor(Color.parseColor("#${item}"))
        }else{
            border.setStrokeColor(Color.parseColor("#${item}"))
            data.setHaveStroke(false)
                .setBGColor(Color.parseColor("#${item}"))
        }
        // Both visibilities are set explicitly because holders are reused. This is an exact string
        // match against mTxtColor.
        if (activity.mTxtColor!=item){
            border.visibility=View.INVISIBLE
        }else{
            border.visibility=View.VISIBLE
        }

    }
}
