/*
 * Shows a bottom-sheet dialog where the user picks one week of a month and reports the choice to a
 * listener. initData places mCalendar on the given time (or now when it is 0), writes the
 * year-month title and builds the week rows; the arrow buttons move mCalendar by one month and
 * rebuild the rows. Clicking a row stores its index in mCheckData and rebinds the list, so the
 * adapter highlights that row. OK sends the row index, year and 1-based month of the shown month
 * to the listener, then dismisses.
 */
package com.syradex.fragment.tool

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.bean.WeekCheckData
import com.syradex.util.appUtil.CalendarUtil
import java.util.Calendar
import java.util.Date

class SelectStatisTimeDialogFragment : BaseDialogFragment {

    /**
     * Index of the selected row in mWeekList. Row 0 is the weekday header, so week rows start at
     * 1. It stays as a row index when the shown month changes, limited to the new month's last row.
     */
    var mCheckData = 0;//选中那几周

    /**
     * Receives the result on OK; when it is null, OK still dismisses but reports nothing.
     */
    private var mListen: ShowDismissListen? = null

    constructor()

    /**
     * The listener and time are held in fields, not in arguments. A fragment the system rebuilds
     * through the no-arg constructor has a null mListen and mCheckTime 0, and onCreate closes it.
     */
    constructor(data: Long, listen: ShowDismissListen) : this() {
        mCheckTime = data
        mListen = listen
    }

    companion object {
        /**
         * The Bundle stays empty because the time and listener go into fields through the
         * two-argument constructor.
         */
        fun newInstance(
            data:Long,
            listen: ShowDismissListen
        ): SelectStatisTimeDialogFragment {
            val args = Bundle()
            val fragment = SelectStatisTimeDialogFragment(data, listen)
            fragment.arguments = args
            return fragment
        }
    }

    interface ShowDismissListen {
        fun onDismiss()
        /**
         * data is the chosen row index (week rows start at 1), and month is 1-based.
         */
        fun setOnCheck(data: Int,year:Int,month:Int)
    }

    override fun onStart() {
        super.onStart()
        // Sits the dialog at the bottom at full width, with the PopupAnimation enter and exit
        // style; the transparent background leaves only the layout's own drawing visible.
        val window: Window?
        val params: WindowManager.LayoutParams?
        window = dialog?.window
        params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        //设置窗口进入退出动画
        params?.windowAnimations = R.style.PopupAnimation
        window?.attributes = params
        window?.setBackgroundDrawable(ColorDrawable(0x00000000))
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_select_time_fragment
    }

    private var mLeftIcon: ImageView? = null
    private var mRightIcon: ImageView? = null
    private var mTimeTxt: TextView? = null
    private var mWeekRv: RecyclerView? = null
    /**
     * Backing list shared with mWeekAdapter; renderWeekData clears and refills this same instance,
     * so the adapter never needs a new list.
     */
    private val mWeekList = ArrayList<WeekCheckData>()
    private var mWeekAdapter: BaseQuickAdapter<WeekCheckData, BaseViewHolder>? = null

    private var mOkTxt: TextView? = null

    override fun initView() {
        mLeftIcon = mRootView?.findViewById(R.id.SelectTimeDialog_Left)
        mRightIcon = mRootView?.findViewById(R.id.SelectTimeDialog_Right)
        mTimeTxt = mRootView?.findViewById(R.id.SelectTimeDialog_TimeTxt)
        mWeekRv = mRootView?.findViewById(R.id.SelectTimeDialog_ContentWeek)
        mOkTxt = mRootView?.findViewById(R.id.SelectTimeDialog_OkTxt)
        mWeekAdapter =
            object :
                BaseQuickAdapter<WeekCheckData, BaseViewHolder>(R.layout.item_week_show_view, mWeekList) {
                override fun convert(holder: BaseViewHolder, item: WeekCheckData) {
                    // The header row's list values are never shown; it always gets the fixed
                    // Monday-to-Sunday labels.
                    if (item.isTop) {
                        holder.setText(R.id.WeekItem_Txt01, "一")
                        holder.setText(R.id.WeekItem_Txt02, "二")
                        holder.setText(R.id.WeekItem_Txt03, "三")
                        holder.setText(R.id.WeekItem_Txt04, "四")
                        holder.setText(R.id.WeekItem_Txt05, "五")
                        holder.setText(R.id.WeekItem_Txt06, "六")
                        holder.setText(R.id.WeekItem_Txt07, "日")
                    } else {
                        // A 0 marks a cell outside the month, shown blank.
                        holder.setText(
                            R.id.WeekItem_Txt01,
                            if (item.list[0] == 0) "" else item.list[0].toString()
                        )
                        holder.setText(
                            R.id.WeekItem_Txt02,
                            if (item.list[1] == 0) "" else item.list[1].toString()
                        )
                        holder.setText(
                            R.id.WeekItem_Txt03,
                            if (item.list[2] == 0) "" else item.list[2].toString()
                        )
                        holder.setText(
                            R.id.WeekItem_Txt04,
                            if (item.list[3] == 0) "" else item.list[3].toString()
                        )
                        holder.setText(
                            R.id.WeekItem_Txt05,
                            if (item.list[4] == 0) "" else item.list[4].toString()
                        )
                        holder.setText(
                            R.id.WeekItem_Txt06,
                            if (item.list[5] == 0) "" else item.list[5].toString()
                        )
                        holder.setText(
                            R.id.WeekItem_Txt07,
                            if (item.list[6] == 0) "" else item.list[6].toString()
                        )
                    }

                    // Rows are recycled, so both branches set the background and all seven colors;
                    // otherwise a reused row could keep an old highlight.
                    val mRl = holder.getView<ConstraintLayout>(R.id.WeekItem_Parent)
                    if (mCheckData == holder.adapterPosition) {
                        mRl.setBackgroundResource(R.drawable.shape_check_layout)
                        holder.setTextColor(R.id.WeekItem_Txt01, Color.WHITE)
                        holder.setTextColor(R.id.WeekItem_Txt02, Color.WHITE)
                        holder.setTextColor(R.id.WeekItem_Txt03, Color.WHITE)
                        holder.setTextColor(R.id.WeekItem_Txt04, Color.WHITE)
                        holder.setTextColor(R.id.WeekItem_Txt05, Color.WHITE)
                        holder.setTextColor(R.id.WeekItem_Txt06, Color.WHITE)
                        holder.setTextColor(R.id.WeekItem_Txt07, Color.WHITE)
                    } else {
                        mRl.setBackgroundResource(0)
                        holder.setTextColor(R.id.WeekItem_Txt01, Color.BLACK)
                        holder.setTextColor(R.id.WeekItem_Txt02, Color.BLACK)
                        holder.setTextColor(R.id.WeekItem_Txt03, Color.BLACK)
                        holder.setTextColor(R.id.WeekItem_Txt04, Color.BLACK)
                        holder.setTextColor(R.id.WeekItem_Txt05, Color.BLACK)
                        holder.setTextColor(R.id.WeekItem_Txt06, Color.BLACK)
                        holder.setTextColor(R.id.WeekItem_Txt07, Color.BLACK)
                    }
                }
            }
        mWeekRv?.adapter = mWeekAdapter
    }

    private var mCheckMonth = 0
    private var mCheckYear = 0

    /**
     * Holds the shown month and is shared by initData, the arrow clicks, OK and renderWeekData; it
     * keeps the day of month from mCheckTime, so add(MONTH) clamps it, e.g. Jan 31 plus one month
     * gives Feb 28 or 29.
     */
    private var mCalendar: Calendar? = null
    override fun initData() {
        mCalendar = Calendar.getInstance()
        // Set before any week field is read, so WEEK_OF_MONTH below counts weeks starting on
        // Monday.
        mCalendar!!.firstDayOfWeek = Calendar.MONDAY
        if (mCheckTime != 0L) {
            mCalendar!!.time = Date(mCheckTime)
        }
        // MONTH is 0-based, so March 2024 reads as 2024年3月.
        mTimeTxt?.text = (mCalendar?.get(Calendar.YEAR)
            .toString() + "年" + ((mCalendar?.get(Calendar.MONTH) ?: 0) + 1) + "月")
        if (mCheckData == 0) {
            // Week-of-month is used directly as a row index, since row 0 is the header and week 1
            // is row 1; an earlier selection is kept.
            mCheckData = mCalendar?.get(Calendar.WEEK_OF_MONTH) ?: 1
        }
        renderWeekData()
    }

    private var mIsFirstCheckWeek: Boolean = true
    override fun initListen() {
        mOkTxt?.setOnClickListener {
            mCalendar?.let {
                // The year and month are taken from the calendar at click time, so they always
                // match the shown month and replace what a row click stored.
                mCheckYear = it.get(Calendar.YEAR)
                mCheckMonth = it.get(Calendar.MONTH) + 1
            }
            mListen?.setOnCheck(mCheckData, mCheckYear, mCheckMonth)
            dismissAllowingStateLoss()
        }

        mLeftIcon?.setOnClickListener {
            // A click that BaseTimeClick.isFastClick rejects is dropped, so mCalendar does not
            // move twice.
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            mCalendar?.add(Calendar.MONTH, -1)
            mTimeTxt?.text = (mCalendar?.get(Calendar.YEAR)
                .toString() + "年" + ((mCalendar?.get(Calendar.MONTH) ?: 0) + 1) + "月")
            renderWeekData()
            mIsFirstCheckWeek = false
        }
        mRightIcon?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            mCalendar?.add(Calendar.MONTH, +1)
            mTimeTxt?.text = (mCalendar?.get(Calendar.YEAR)
                .toString() + "年" + ((mCalendar?.get(Calendar.MONTH) ?: 0) + 1) + "月")
            renderWeekData()
            mIsFirstCheckWeek = false
        }
        mWeekAdapter?.setOnItemClickListener { adapter, view, position ->
            if (BaseTimeClick.isFastClick()) {
                return@setOnItemClickListener
            }
            // row 0 is the weekday header
            if (position == 0) return@setOnItemClickListener
            // Only the index is stored; the highlight follows from convert comparing it with each
            // row position after the full rebind.
            mCheckData = position
            mWeekAdapter?.notifyDataSetChanged()

            mCheckYear = mCalendar?.get(Calendar.YEAR) ?: 0
            mCheckMonth = (mCalendar?.get(Calendar.MONTH) ?: 0) + 1
        }
    }

    fun show(manager: FragmentManager?) {
        try {
            // Sets through reflection the two private DialogFragment flags that
            // DialogFragment.show normally sets, then adds the fragment itself with
            // commitAllowingStateLoss so no exception is thrown after state is saved. If the
            // lookup throws, the trace is printed and the transaction still runs; a null manager
            // adds nothing.
            val clazz = Class.forName("androidx.fragment.app.DialogFragment")
            val mdismissed = clazz.getDeclaredField("mDismissed")
            mdismissed.setAccessible(true)
            mdismissed.set(this, false)
            val mshownByMe = clazz.getDeclaredField("mShownByMe")
            mshownByMe.setAccessible(true)
            mshownByMe.set(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft: FragmentTransaction? = manager?.beginTransaction()
        ft?.add(this, "SelectStatisTimeDialogFragment")
        ft?.commitAllowingStateLoss()
    }

    /**
     * Dismisses without failing when state has already been saved.
     */
    fun onDoDismiss() {
        dismissAllowingStateLoss()
    }


    /**
     * Rebuilds mWeekList for mCalendar's month: a header row, a first week padded with StartValue
     * leading zeros, then one row per 7 days with trailing zeros. Example: StartValue 3 and 30
     * days give [0,0,0,1,2,3,4], then rows starting at 5, 12, 19 and 26, the last being
     * [26..30,0,0]; with the header that is six rows, 0 to 5.
     */
    private fun renderWeekData() {
        val year = CalendarUtil.getYear(mCalendar)
        val month = CalendarUtil.getMonth(mCalendar)
        // Used as the count of cells before day 1 in the first week.
        val StartValue = CalendarUtil.getMonthViewStartDiff(year, month, 1)
        val monthDayCount = CalendarUtil.getMonthDaysCount(year, month)

        mWeekList.clear()
        mWeekList.add(
            WeekCheckData(
                arrayListOf(
                    -1, -2, -3, -4, -5, -6, -7
                )
                , true
            )
        )

        val cacheArray = ArrayList<Int>()
        // The range 1..StartValue is empty when StartValue is 0, so the first row then starts with
        // day 1.
        for (i in 1..StartValue) {
            cacheArray.add(0)
        }
        val end = 7 - StartValue
        for (i in 1..end) {
            cacheArray.add(i)
        }
        mWeekList.add(WeekCheckData(cacheArray, false))

        // Each i is the Monday of the next row; days past monthDayCount become 0.
        for (i in end + 1..monthDayCount step 7) {
            val cacheArray2 = ArrayList<Int>()
            for (x in i..i + 6) {
                if (x > monthDayCount) {
                    cacheArray2.add(0)
                } else {
                    cacheArray2.add(x)
                }
            }
            mWeekList.add(WeekCheckData(cacheArray2, false))
        }
        // The row index survives month changes, so it is lowered to the last row when the new
        // month has fewer, e.g. row 6 becomes 5 in a five-week month.
        mCheckData = mCheckData.coerceAtMost(mWeekList.size - 1)
        mWeekAdapter?.notifyDataSetChanged()
    }
    /**
     * 0 means no time was passed, and initData then keeps the current time.
     */
    private var mCheckTime: Long = 0

}
