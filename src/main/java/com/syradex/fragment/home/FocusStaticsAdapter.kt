/*
 * Binds each AntiInfoData row of the weekly focus list. A row shows a day label, a begin-end time
 * range, the duration as formatted by the owning fragment, and a bar sized by that duration's
 * share of fragment.mMustUseTime. Both getSFormatM and mMustUseTime are read from the fragment at
 * bind time, so a changed target only shows once rows are rebound.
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

class FocusStaticsAdapter(val fragment:FocusStaticsDialogFragment, data: ArrayList<AntiInfoData>) :BaseQuickAdapter<AntiInfoData, BaseViewHolder>(R.layout.item_week_focus_list,data){

    override fun convert(helper: BaseViewHolder, item: AntiInfoData) {
        val tvNum=helper.getView<TextView>(R.id.FocusItem_Number)
        val tvTime=helper.getView<TextView>(R.id.FocusItem_Name)

        // The font asset is loaded again for both texts on every bind.
        tvNum?.typeface=Typeface.createFromAsset(context?.assets,"fonts/Rubik-Medium.ttf")
        tvTime?.typeface=Typeface.createFromAsset(context?.assets,"fonts/Rubik-Medium.ttf")


        // The day label comes from belongTime using getWeekTypeStr mode 0. The range joins
        // beginTime and endTime, each formatted with getDate2String mode 9.
        helper.setText(R.id.FocusItem_Day, DateUtil.getWeekTypeStr(Date(item.belongTime),0))
            .setText(R.id.FocusItem_Name, DateUtil.getDate2String(Date(item.beginTime),9)+"-"+DateUtil.getDate2String(Date(item.endTime),9))
        tvNum.setText(fragment.getSFormatM(item.alreadyTime).toString())

        val tvProgress=helper.getView<TextView>(R.id.FocusItem_Progress)
        val progressBar2=helper.getView<ProgressBar>(R.id.FocusItem_MaxProgress)
        var timePer=0
        if (fragment.mMustUseTime!=0L){
            // Integer division. Example: alreadyTime 1500 and mMustUseTime 6000 give 150000 / 6000
            // = 25, which DecimalFormat "#" writes as "25". A zero target skips this block, so
            // timePer stays 0.
            val percent=(item.alreadyTime*100)/fragment.mMustUseTime
            var df =DecimalFormat("#")
            df.format(percent.toDouble()).let {
                timePer=it.toInt()
                // A nonzero target with a result of 0 is raised to 1, so a short duration still
                // draws a sliver.
                if (timePer==0)timePer=1
            }
        }

        // post waits until the bar has been laid out, so its width is known. Example: 25 percent
        // of a 400 px bar sets the fill to 100 px.
        progressBar2.post {
            val lp=tvProgress.layoutParams
            lp.width=timePer*progressBar2.width/100
            tvProgress.layoutParams=lp
        }

    }

}
