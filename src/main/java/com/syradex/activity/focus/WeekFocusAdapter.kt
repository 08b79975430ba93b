/*
 * Binds one AntiInfoData per row of the week list: the weekday from belongTime, the begin to end
 * time range, the used time as formatted by the activity, and a progress bar. The bar's length is
 * the item's whole-number share of the activity's mMustUseTime. The percentage is worked out
 * during binding. The width is set later, inside a post on the full-length bar, because it needs
 * that bar's measured width.
 */
package com.syradex.activity.focus

import android.graphics.Typeface
import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.R
import com.syradex.bean.anti.AntiInfoData
import com.syradex.util.appUtil.DateUtil

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Date

class WeekFocusAdapter(private val activity: FocusStaticsActivity,
                       list: ArrayList<AntiInfoData>) :
    BaseQuickAdapter<AntiInfoData, BaseViewHolder>
        (R.layout.item_week_focus_list, list) {

    override fun convert(helper: BaseViewHolder, item: AntiInfoData) {
        val numberTv = helper.getView<TextView>(R.id.FocusItem_Number)
        val nameTv = helper.getView<TextView>(R.id.FocusItem_Name)
        if (numberTv != null) {
            numberTv.typeface = Typeface
                .createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf")
        }
        if (nameTv != null) {
            nameTv.typeface = Typeface
                .createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf")
        }
        helper.setText(
            R.id.FocusItem_Day, DateUtil.getWeekTypeStr(Date(item.belongTime), 0)
        )
            .setText(
                R.id.FocusItem_Name,
                DateUtil.getDate2String(Date(item.beginTime), 9) + "-"
                        + DateUtil.getDate2String(Date(item.endTime), 9)
            )
        // numberTv is used here without the null check that is done above.
        numberTv.text = activity.getSFormatM(item.alreadyTime).toString()

        var per = 0
        val progress = helper.getView<TextView>(R.id.FocusItem_Progress)
        val maxProgress = helper.getView<ProgressBar>(R.id.FocusItem_MaxProgress)
        if (activity.mMustUseTime != 0L) {
            // Whole-number percentage of the goal. For example, alreadyTime 30 with mMustUseTime
            // 120 gives 3000 / 120 = 25. Any time above the goal gives a value over 100.
            val result = item.alreadyTime *100 / activity.mMustUseTime
            per = DecimalFormat("#").format(result.toDouble())
                .toInt()
            // A nonzero goal with a tiny share, such as 1 of 200 (which rounds down to 0), still
            // shows a 1% bar. A goal of 0 skips this block, so per stays 0.
            if (per == 0) {
                per = 1
            }
        }
        // Width depends on the measured bar, so apply it after layout
        maxProgress.post {
            val params = progress.layoutParams
            // For example, per 25 on a bar measured at 400 px gives a width of 100 px.
            params.width = per * maxProgress.width / 100
            progress.layoutParams = params
        }
    }
}
