package com.syradex.fragment.main

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.R
import com.syradex.bean.SortConsumeData
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.FormatUtil

/**
 * Binds each SortConsumeData to an item_big_sort_view row: an icon tinted from the fragment's
 * mColorRes, the name, the progress as a percentage and the time as hours and minutes.
 */
class StatisticsFragmentBigSortAdapter(
    private val fragment: StatisticsFragment, list: ArrayList<SortConsumeData>
) : BaseQuickAdapter<SortConsumeData, BaseViewHolder>(R.layout.item_big_sort_view, list) {
    override fun convert(helper: BaseViewHolder, item: SortConsumeData) {
        // Colours repeat every six rows: position 7 uses mColorRes[7 % 6], which is mColorRes[1].
        // Each entry must be a string Color.parseColor accepts.
        helper.getView<ImageView>(R.id.ItemBigSort_Icon)
            ?.setColorFilter(Color.parseColor(fragment.mColorRes[helper.adapterPosition % 6]))
        helper.setText(R.id.ItemBigSort_Name, item.name)
            .setText(R.id.ItemBigSort_Pro, "${FormatUtil.getFormatZero(item.progress)}%")
            .setText(
                R.id.ItemBigSort_Time,
                "${DateUtil.getSFormatH(item.time)} h ${DateUtil.getSFormatM(item.time)} m"
            )
    }
}
