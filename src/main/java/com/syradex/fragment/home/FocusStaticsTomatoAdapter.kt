/*
 * Binds AntiInfoData rows for the tomato focus dialog, using the same row layout as the weekly
 * list. Each row gets a day label, a begin-end range, the duration formatted by
 * FocusStaticsTomatoDialogFragment, and a progress fill whose width is the row's share of the
 * fragment's mMustUseTime. The fragment values are read at bind time, so a changed target needs a
 * rebind to show.
 */
package com.syradex.fragment.home

import android.graphics.Typeface
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.R
import com.syradex.bean.anti.AntiInfoData
import com.syradex.util.appUtil.DateUtil
import java.text.DecimalFormat
import java.util.Date

class FocusStaticsTomatoAdapter(val fragment:FocusStaticsTomatoDialogFragment, data: ArrayList<AntiInfoData>) :
    BaseQuickAdapter<AntiInfoData, BaseViewHolder>(R.layout.item_week_focus_list,data){

    override fun convert(helper: BaseViewHolder, item: AntiInfoData) {
        val tvNum=helper.getView<TextView>(R.id.FocusItem_Number)
        val tvTime=helper.getView<TextView>(R.id.FocusItem_Name)

        // Both texts get the font loaded from assets on each bind.
        tvNum?.typeface=Typeface.createFromAsset(context?.assets,"fonts/Rubik-Medium.ttf")
        tvTime?.typeface=Typeface.createFromAsset(context?.assets,"fonts/Rubik-Medium.ttf")

        // The day label uses getWeekTypeStr mode 0 on belongTime. The range joins beginTime and
        // endTime, each formatted with getDate2String mode 9.
        helper.setText(R.id.FocusItem_Day, DateUtil.getWeekTypeStr(Date(item.belongTime),0))
            .setText(R.id.FocusItem_Name, DateUtil.getDate2String(Date(item.beginTime),9)+"-"+DateUtil.getDate2String(
                Date(item.endTime),9))
        tvNum.setText(fragment.getSFormatM(item.alreadyTime).toString())

        val tvProgress=helper.getView<TextView>(R.id.FocusItem_Progress)
        val progressBar2=helper.getView<ProgressBar>(R.id.FocusItem_MaxProgress)
        var timePer=0
        if (fragment.mMustUseTime!=0L){
            // Integer division truncates. Example: alreadyTime 720 and target 2400 give 72000 /
            // 2400 = 30. With alreadyTime 10 and target 3600 the result is 1000 / 3600 = 0, and
            // the next step raises that to 1. A zero target leaves timePer at 0.
            val percent=(item.alreadyTime*100)/fragment.mMustUseTime
            var df = DecimalFormat("#")
            df.format(percent.toDouble()).let {
                timePer=it.toInt()
                // Raising 0 to 1 keeps a small nonzero duration visible as a thin fill.
                if (timePer==0)timePer=1
            }
        }

        // Runs after layout, when the bar's width is known. Example: 30 percent of a 300 px bar
        // gives a 90 px fill.
        progressBar2.post {
            val lp=tvProgress.layoutParams
            lp.width=timePer*progressBar2.width/100
            tvProgress.layoutParams=lp
        }

    }

}
