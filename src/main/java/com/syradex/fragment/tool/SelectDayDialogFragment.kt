/*
 * Shows a bottom-anchored dialog with three wheel pickers, filled in order with years, months 1–12
 * and the days of the chosen month, and reports the picked date to a listener. initView seeds the
 * selection with today, fills the wheels and wires their listeners. The year and month listeners
 * rebuild the day list and clamp the stored day, so the OK button always reports a day inside the
 * chosen month. show() adds the fragment by a direct transaction, and onStart styles the window
 * once the dialog exists.
 */
package com.syradex.fragment.tool

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.fragment.app.FragmentManager
import com.aigestudio.wheelpicker.WheelPicker
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.DateUtil
import com.syradex.view.GradientBgLayout

class SelectDayDialogFragment : BaseDialogFragment {
    /**
     * 年份范围类型
     */
    private var mType = 0//1表示过去日期，其他表示未来日期

    /**
     * 年 月 日
     */
    private var mItemYear = 0
    private var mItemMonth = 0
    private var mItemDay = 0

    companion object {
        /**
         * The arguments bundle stays empty: the type and the listener live only in fields set by
         * the constructor.
         */
        fun newInstance(type: Int, param: SelectListen): SelectDayDialogFragment {
            val args = Bundle()
            val fragment = SelectDayDialogFragment(type, param)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The framework needs a no-argument constructor to recreate the fragment; it then has mType 0
     * (future years) and no listener, so onCreate closes it.
     */
    constructor()

    constructor(type: Int, listener: SelectListen) {
        mType = type
        mListener = listener
    }

    interface SelectListen {
        fun selectItem(itemYear: Int, itemMonth: Int, itemDay: Int)
    }

    /**
     * The OK handler calls it with a safe call, so with no listener the dialog just dismisses.
     */
    var mListener: SelectListen? = null

    override fun setLayoutId(): Int {
        return R.layout.view_day_time_dialog
    }

    override fun initListen() {

    }

    override fun initData() {

    }

    /**
     * Window attributes are set here because the dialog's window exists only once the dialog has
     * started. The transparent background lets the layout's own background show.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT//这里控制dialog的宽度
        params?.gravity = Gravity.BOTTOM//这里控制dialog的弹出方向
        params?.windowAnimations = R.style.PopupAnimation

        window?.setAttributes(params)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun initView() {
        try {
            val mDayWheelPicker = mRootView?.findViewById<WheelPicker>(R.id.DialogDay_WheelPickerDay)
            val mHourWheelPicker =
                mRootView?.findViewById<WheelPicker>(R.id.DialogDay_WheelPickerHour)
            val mMinuteWheelPicker =
                mRootView?.findViewById<WheelPicker>(R.id.DialogDay_WheelPickerMinute)
            val mOkView = mRootView?.findViewById<GradientBgLayout>(R.id.DialogDay_OK)

            val listYear = ArrayList<Int>()
            val listMonth = ArrayList<Int>()
            val listDay = ArrayList<Int>()

            // mItemYear, mItemMonth and mItemDay hold the live selection. They start at today, so
            // pressing OK without scrolling reports today's date.
            mItemYear = DateUtil.getNowYear()
            mItemMonth = DateUtil.getNowMonth()
            mItemDay = DateUtil.getNowDay()

            // The first day list is built for the current month, to match the month wheel's
            // starting position.
            val monthLastDay = DateUtil.getMonthLastDay(
                mItemYear,
                mItemMonth
            )

            // For example, in 2024 with type 1 the years are 1924..2024, which is 101 entries. Any
            // other type gives 2024..2124.
            if (mType == 1) {
                for (i in mItemYear - 100..mItemYear) {
                    listYear.add(i)
                }
            } else {
                for (i in mItemYear..mItemYear + 100) {
                    listYear.add(i)
                }
            }


            for (i in 1..12) {
                listMonth.add(i)
            }
            for (i in 1..monthLastDay) {
                listDay.add(i)
            }

            mDayWheelPicker?.data = listYear
            mHourWheelPicker?.data = listMonth
            mMinuteWheelPicker?.data = listDay

            // Both branches select the current year, which is the last entry of a past range or
            // the first entry of a future range. This keeps the wheel in step with mItemYear.
            if (mType == 1) {
                mDayWheelPicker?.setSelectedItemPosition(listYear.size - 1, false)
            } else {
                mDayWheelPicker?.setSelectedItemPosition(0, false)
            }
            mHourWheelPicker?.setSelectedItemPosition(mItemMonth - 1, false)
            mMinuteWheelPicker?.setSelectedItemPosition(mItemDay - 1, false)

            // The day list object is reused: it is cleared, refilled and assigned again so the day
            // wheel redraws.
            mDayWheelPicker?.setOnItemSelectedListener { _, data, _ ->
                if (data is Int) {
                    mItemYear = data
                }
                listDay.clear()
                val newMonthLastDay = DateUtil.getMonthLastDay(
                    mItemYear,
                    mItemMonth
                )
                for (i in 1..newMonthLastDay) {
                    listDay.add(i)
                }
                // If DateUtil gives 28 for the new month and day 31 was stored, mItemDay drops to
                // 28.
                if (mItemDay > newMonthLastDay) {
                    mItemDay = newMonthLastDay
                }
                mMinuteWheelPicker?.data = listDay
            }

            // Changing the month rebuilds the days the same way the year listener does.
            mHourWheelPicker?.setOnItemSelectedListener { _, data, _ ->
                if (data is Int) {
                    mItemMonth = data
                }

                listDay.clear()
                val newMonthLastDay = DateUtil.getMonthLastDay(
                    mItemYear,
                    mItemMonth
                )
                for (i in 1..newMonthLastDay) {
                    listDay.add(i)
                }
                if (mItemDay > newMonthLastDay) {
                    mItemDay = newMonthLastDay
                }
                mMinuteWheelPicker?.data = listDay
            }

            mMinuteWheelPicker?.setOnItemSelectedListener { _, data, _ ->
                if (data is Int) {
                    mItemDay = data
                }
            }

            // isFastClick drops rapid repeat taps, so the listener is not called twice.
            mOkView?.setOnClickListener {
                if (BaseTimeClick.isFastClick()) {
                    return@setOnClickListener
                }

                mListener?.selectItem(
                    mItemYear,
                    mItemMonth,
                    mItemDay
                )
                dismiss()
            }
        } catch (e: Exception) {
            ALog.e("异常=$e")
        }
    }

    /**
     * Reflection sets DialogFragment's private mDismissed and mShownByMe flags, as
     * DialogFragment.show would. If this fails, the error is printed and the fragment is still
     * added.
     */
    fun show(manager: FragmentManager?) {
        try {
            val dfClass = Class.forName("androidx.fragment.app.DialogFragment")
            val dismiss = dfClass.getDeclaredField("mDismissed")
            dismiss.isAccessible = true
            dismiss[this] = false
            val shownByMe = dfClass.getDeclaredField("mShownByMe")
            shownByMe.isAccessible = true
            shownByMe[this] = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        manager?.beginTransaction()?.apply {
            add(this@SelectDayDialogFragment, "SelectDayDialogFragment")
            // commitAllowingStateLoss does not throw when the host's state is already saved, but
            // then the add may be lost on recreation.
            commitAllowingStateLoss()
        }
    }

    //区域选择动画从下向上升起效果
    fun slideToUp(view: View) {
        // The view slides in from one full height below its final place to its final place over
        // 400 ms. fillAfter keeps it at the end position.
        val slide = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF,
            0.0f, TranslateAnimation.RELATIVE_TO_SELF,
            0.0f, TranslateAnimation.RELATIVE_TO_SELF,
            +1.0f, TranslateAnimation.RELATIVE_TO_SELF,
            0.0f
        )
        slide.duration = 400
        slide.fillAfter = true
        slide.isFillEnabled = true
        view.startAnimation(slide)
        slide.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
    }
}
