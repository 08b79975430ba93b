package com.syradex.fragment.main

import android.util.Log
import android.widget.TextView
import com.syradex.R
import com.syradex.util.appUtil.DateUtil
import com.syradex.view.chart.RingChartView

/**
 * Fills the ring statistics block: allTotalTime as two-digit hours and minutes (5 becomes 05),
 * bigProgressList into the ring chart, then renderShowBigSort. Any exception is logged and the
 * remaining steps are skipped.
 */
fun MineFragment.renderRingStat() {
    try {
        view?.findViewById<TextView>(R.id.FocusStat_RingHour)?.text =
            String.format("%02d", DateUtil.getSFormatH(allTotalTime))
        view?.findViewById<TextView>(R.id.FocusStat_RingMinute)?.text=
            String.format("%02d", DateUtil.getSFormatM(allTotalTime))
        view?.findViewById<RingChartView>(R.id.FocusStat_RingChart)?.setData(bigProgressList)
        renderShowBigSort()
    }catch (e:Exception){
        Log.e("MineFragment", "renderRingStat failed", e)
    }
}
