/*
 * A bottom dialog lets the user pick a start and an end date on three wheels (year, month, day)
 * and hands the range to a ShowDismissListen as millisecond timestamps. initData fills and
 * positions the wheels bound by initView, and initListen wires the taps. mFlag chooses which end
 * the wheels edit: tapping a layout sets it and renderTime loads that timestamp into the wheels,
 * while each wheel change goes through render2Time back into mStartTime or mEndTime. The OK button
 * checks the range before calling the listener and dismissing.
 */
package com.syradex.fragment.tool

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.aigestudio.wheelpicker.WheelPicker
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.ToastUtils
import java.lang.reflect.Field
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class SelectConsumptionTimeDialogFragment:BaseDialogFragment {

    companion object{
        /**
         * The Bundle stays empty and the listener goes in through the constructor, so the listener
         * is not part of the saved arguments.
         */
        fun newInstance(listen:ShowDismissListen): SelectConsumptionTimeDialogFragment {
            val args: Bundle? = Bundle()
            val fragment: SelectConsumptionTimeDialogFragment = SelectConsumptionTimeDialogFragment(listen)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null when the no-argument constructor is used; then OK still dismisses but reports nothing.
     */
    private var mListen:SelectConsumptionTimeDialogFragment.ShowDismissListen? = null
    private var mPwd01:WheelPicker? = null
    private var mPwd02:WheelPicker? = null
    private var mPwd03:WheelPicker? = null
    private var mStartLayout:ConstraintLayout? = null
    private var mEndLayout:ConstraintLayout? = null
    private var mStartHint:TextView? = null
    private var mEndHint:TextView? = null
    private var mStartTimeTxt:TextView? = null
    private var mEndTimeTxt:TextView? = null
    private var mOk:TextView? = null

    // 开始时间戳
    private var mStartTime:Long = 0L

    // 结束时间戳
    private var mEndTime:Long = 0L

    //0:起始 1:结束
    private var mFlag:Int = 0

    /**
     * The date now shown on the wheels; monthCheck is 1 to 12, one more than Calendar.MONTH.
     */
    private var yearCheck:Int = 0
    private var monthCheck = 0
    private var dayCheck = 0

    /**
     * Wheel contents; datasDay is rebuilt after each year or month change so it always holds 1 up
     * to the length of the chosen month.
     */
    private val datasYear: MutableList<Int> = ArrayList()
    private val datasMonth: MutableList<Int> = ArrayList()
    private val datasDay: MutableList<Int> = ArrayList()

    /**
     * The no-argument constructor lets the framework recreate the fragment. In that case mListen
     * stays null, so onCreate closes it.
     */
    constructor(){}
    constructor(listen:SelectConsumptionTimeDialogFragment.ShowDismissListen){
        this.mListen = listen
    }

    /**
     * Pins the window to the bottom at full width with the popup animation and a transparent
     * background; each step is skipped if there is no dialog or window yet.
     */
    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        var window:Window? = null
        if(dialog != null)
            window = dialog.window
        var params:WindowManager.LayoutParams? = null
        if(window != null) {
            params = window.attributes
        }

        if(params != null)
            params.gravity = Gravity.BOTTOM
        if(params != null)
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
        if(params != null)
            params.windowAnimations = R.style.PopupAnimation
        if(window != null)
            window.attributes = params
        if(window != null)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun initView() {
        mPwd01 = mRootView?.findViewById(R.id.SelectConsumption_Pwd01)
        mPwd02 = mRootView?.findViewById(R.id.SelectConsumption_Pwd02)
        mPwd03 = mRootView?.findViewById(R.id.SelectConsumption_Pwd03)
        mStartLayout = mRootView?.findViewById(R.id.SelectConsumption_StartLayout)
        mEndLayout = mRootView?.findViewById(R.id.SelectConsumption_EndLayout)
        mStartHint = mRootView?.findViewById(R.id.SelectConsumption_StartHint)
        mEndHint = mRootView?.findViewById(R.id.SelectConsumption_EndHint)
        mStartTimeTxt = mRootView?.findViewById(R.id.SelectConsumption_StartTime)
        mEndTimeTxt = mRootView?.findViewById(R.id.SelectConsumption_EndTime)
        mOk = mRootView?.findViewById(R.id.SelectConsumption_Ok)
    }

    override fun initData() {
        mEndTime = DateUtil.getTodayMust()
        // The start is local midnight today moved back one month; Calendar.add clamps the day, so
        // the 31st of a month after a 30-day month becomes the 30th.
        val c = Calendar.getInstance()
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        c.add(Calendar.MONTH, -1)
        mStartTime = c.timeInMillis

        // The wheels start on today's date. For year Y the year list runs Y-20 to Y (21 entries),
        // and the day list matches the current month.
        val time = Calendar.getInstance()
        yearCheck = time[Calendar.YEAR]
        monthCheck = time[Calendar.MONTH] + 1
        dayCheck = time[Calendar.DATE]
        //当月天数
        val day = DateUtil.getMonthLastDayCount(yearCheck,monthCheck)
        var i = yearCheck - 20
        while(i <= yearCheck){
            datasYear.add(i)
            i++
        }
        i = 1
        while(i <= 12){
            datasMonth.add(i)
            i++
        }
        i = 1
        while(i <= day){
            datasDay.add(i)
            i++
        }

        mPwd01?.setData(datasYear)
        mPwd02?.setData(datasMonth)
        mPwd03?.setData(datasDay)
        // The last year entry is the current year; month and day positions are value minus 1
        // because both lists start at 1.
        mPwd01?.setSelectedItemPosition(datasYear.size -1,false)
        mPwd02?.setSelectedItemPosition(monthCheck -1, false)
        mPwd03?.setSelectedItemPosition(dayCheck -1, false)
        mStartTimeTxt?.text = DateUtil.getDate2String(Date(mStartTime),1)
        mEndTimeTxt?.text = DateUtil.getDate2String(Date(mEndTime),1)
    }

    override fun initListen() {
        /** 起始时间选择 **/
        mStartLayout?.setOnClickListener{
            mStartLayout?.setBackgroundResource(R.drawable.shape_border_consum_start)
            mStartHint?.setTextColor(Color.parseColor("#CC000000"))
            mStartTimeTxt?.setTextColor(Color.parseColor("#000000"))

            mEndLayout?.setBackgroundResource(R.drawable.shape_border_consum_end)
            mEndHint?.setTextColor(Color.parseColor("#989EA6"))
            mEndTimeTxt?.setTextColor(Color.parseColor("#CC000000"))
            mFlag = 0
            renderTime()
        }

        // Mirror of the start handler: highlights the end box, sets mFlag to 1 and moves the
        // wheels to the stored end date.
        mEndLayout?.setOnClickListener {
            mStartLayout?.setBackgroundResource(R.drawable.shape_border_consum_end)
            mStartHint?.setTextColor(Color.parseColor("#989EA6"))
            mStartTimeTxt?.setTextColor(Color.parseColor("#CC000000"))

            mEndLayout?.setBackgroundResource(R.drawable.shape_border_consum_start)
            mEndHint?.setTextColor(Color.parseColor("#CC000000"))
            mEndTimeTxt?.setTextColor(Color.parseColor("#000000"))
            mFlag = 1
            renderTime()
        }

        // A new year can change February's length, so the day list is rebuilt and dayCheck
        // clamped; for example day 29 becomes 28 in a year whose February has 28 days.
        mPwd01?.setOnItemSelectedListener { picker, data, position ->
            if(data is Int)
                yearCheck = data
            datasDay.clear()
            val day = DateUtil.getMonthLastDayCount(yearCheck,monthCheck)
            if(dayCheck > day) dayCheck = day
            var i = 1
            while(i <= day){
                datasDay.add(i)
                i++
            }
            mPwd03?.setData(datasDay)
            render2Time()
        }

        // Same rebuild as for the year wheel, since months differ in length; the 31st becomes the
        // 30th when a 30-day month is chosen.
        mPwd02?.setOnItemSelectedListener { picker, data, position ->
            if(data is Int)
                monthCheck = data
            datasDay.clear()
            val day = DateUtil.getMonthLastDayCount(yearCheck,monthCheck)
            if(dayCheck > day) dayCheck = day
            var i = 1
            while(i <= day){
                datasDay.add(i)
                i++
            }
            mPwd03?.setData(datasDay)
            render2Time()
        }

        mPwd03?.setOnItemSelectedListener { picker, data, position ->
            if(data is Int)
                dayCheck = data
            render2Time()
        }

        mOk?.setOnClickListener {
            // Ignores a tap that BaseTimeClick counts as too fast, so the listener is not called
            // twice.
            if(BaseTimeClick.isFastClick()){
                return@setOnClickListener
            }
            val end = mEndTime
            val start = mStartTime
            if(end <= start){
                ToastUtils.showShort( context?.applicationContext,"结束时间必须大于开始时间")
                return@setOnClickListener
            }
            // 31 days is 2,678,400,000 ms, kept in Long by the 1000L factor. Because the end is
            // one second before the next midnight, a start on day 1 and an end on day 31 gives 30
            // days 23:59:59 and passes, while an end on day 32 exceeds the limit and is refused.
            if(end - start > 31 * 24 * 3600 * 1000L){
                ToastUtils.showShort( context?.applicationContext,"自定义时间跨度不能大于31天")
                return@setOnClickListener
            }
            mListen?.setOnCheck(start,end)
            onDoDismiss()
        }
    }

    private fun render2Time(){
        // Builds a zero-padded year-month-day string such as 2-digit month and day, parses it with
        // format 1 and stores the result on the side chosen by mFlag.
        val year = yearCheck
        val month = String.format("%02d", monthCheck)
        val day = String.format("%02d", dayCheck)
        val timeStr = "$year-$month-$day"
        val time = DateUtil.getString2Timer(timeStr, 1)
        if(mFlag == 1){
            // Adds 86,400,000 ms minus 1,000 ms; if the parse returns midnight, the end becomes
            // 23:59:59 of the chosen day, so the whole day is included.
            mEndTime = time + 24 * 3600 * 1000 -1 * 1000
            mEndTimeTxt?.text = timeStr
        } else {
            mStartTime = time
            mStartTimeTxt?.text = timeStr
        }
    }

    private fun renderTime(){
        // Loads the stored start or end timestamp into the check fields so that later wheel
        // changes continue from it.
        val time = Calendar.getInstance()
        if(mFlag == 1) {
            time.time = Date(mEndTime)
        } else {
            time.time = Date(mStartTime)
        }
        yearCheck = time[Calendar.YEAR]
        monthCheck = time[Calendar.MONTH] + 1
        dayCheck = time[Calendar.DATE]

        // Finds the year's index in the list; if the year is not there, the last entry, the
        // current year, is used.
        var iY = datasYear.size -1
        var i = 0
        for (item:Int in datasYear){
            if(yearCheck == item){
                iY = i
                break
            }
            i++
        }

        // The day list is rebuilt for the loaded month before the day position is set, so that
        // position exists on the wheel.
        datasDay.clear()
        var j = 1
        val day = DateUtil.getMonthLastDayCount(yearCheck,monthCheck)
        while(j <= day){
            datasDay.add(j)
            j++
        }
        mPwd03?.setData(datasDay)
        mPwd01?.setSelectedItemPosition(iY,false)
        mPwd02?.setSelectedItemPosition(monthCheck -1, false)
        mPwd03?.setSelectedItemPosition(dayCheck -1, false)
    }

    fun show(manager: FragmentManager?) {
        // Uses reflection to set DialogFragment's private mDismissed to false and mShownByMe to
        // true, the flags its own show sets. If this fails the error is printed and the fragment
        // is still added.
        try {
            val c: Class<*> = Class.forName("androidx.fragment.app.DialogFragment")
            var field: Field = c.getDeclaredField("mDismissed")
            field.isAccessible = true
            field.set(this, false)
            field = c.getDeclaredField("mShownByMe")
            field.isAccessible = true
            field.set(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Adds the fragment with commitAllowingStateLoss, so showing after state is saved does not
        // throw; a null manager shows nothing.
        val ft = manager?.beginTransaction()
        ft?.add(this, "SelectConsumptionTimeDialogFragment")
        ft?.commitAllowingStateLoss() }
    override fun setLayoutId(): Int {
        return R.layout.dialog_select_consum_time_fragment
    }

    /**
     * Dismisses without throwing if the host state has already been saved.
     */
    fun onDoDismiss() {
        dismissAllowingStateLoss()
    }

    /**
     * setOnCheck receives the start at midnight and the end at the chosen end time, both in
     * milliseconds, after the checks in the OK handler pass.
     */
    interface ShowDismissListen{
        //回调
        fun setOnCheck(startTime:Long,endTime:Long)
        fun onDismiss()
    }
}
