/*
 * Drives a habit widget view that shows a habit's title, icon, day count and clock-in state.
 * setPagerData stores the WidgetInfoData, loads the matching WidgetDataShowData record by dataId
 * through WidgetDataShowDaoUtil, and applies the background and text colors. setUpdateTime then
 * fills the labels and the clock-in icon from that record, while setPreviewData sets only the
 * title and icon. Both read the record cached by setPagerData, so that call must come first, and
 * onDestroy clears both stored fields.
 */
package com.ralvato.widgetshow.widget.view.habit

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.syradex.R
import com.syradex.bean.widget.WidgetDataShowData
import com.syradex.bean.widget.WidgetInfoData
import com.syradex.dao.WidgetIconData
import com.syradex.dao.WidgetOSBgIconData
import com.syradex.greendao.dao.WidgetDataShowDaoUtil
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.ColorUtil
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.FileUtils
import com.syradex.util.appUtil.MathUtil
import com.syradex.view.GradientBgLayout
import com.syradex.widget.view.IWidgetLogic
import com.makeramen.roundedimageview.RoundedImageView

class Habit_01_WidgetView : IWidgetLogic {

    private val TAG = this.javaClass.name

    private var mData: WidgetInfoData ? = null

    /**
     * Holds the habit record looked up in setPagerData; it supplies title, days, iconType and
     * lastClockTime to the display methods.
     */
    private var mShowData: WidgetDataShowData ? = null

    /**
     * As with the fields below, whose null initializers run before this body, the lookups here
     * persist. The asset typeface is applied once, and only to the day count label.
     */
    constructor(context: Context) : super(context){

        mBgLayout = getMRootView()?.findViewById(R.id.HabitWidget01_Layout)
        mTitle = getMRootView()?.findViewById(R.id.HabitWidget01_Title)
        mClockIn = getMRootView()?.findViewById(R.id.HabitWidget01_ClockIn)
        mBottomHint = getMRootView()?.findViewById(R.id.HabitWidget01_LeftHint)
        mHabitIcon = getMRootView()?.findViewById(R.id.HabitWidget01_Default)
        mDayTime = getMRootView()?.findViewById(R.id.HabitWidget01_Day)
        mDayUnit = getMRootView()?.findViewById(R.id.HabitWidget01_DayUnit)
        mBgImgView = getMRootView()?.findViewById(R.id.HabitWidget01_BgImg)

        mDayTime?.typeface = Typeface.createFromAsset(context.getAssets(),  "fonts/Roboto.ttf"); //设置字体
    }

    private var mBgLayout: GradientBgLayout? = null
    private var mTitle: TextView? = null
    private var mClockIn: ImageView? = null
    private var mBottomHint: TextView? = null
    private var mHabitIcon: ImageView? = null
    private var mDayTime: TextView? = null
    private var mDayUnit: TextView? = null
    private var mBgImgView: RoundedImageView? = null

    override fun setPagerData(data: WidgetInfoData?) {
        try {
            mData = data

            // The lookup runs before the null check on data, using 0L as the id when data or its
            // dataId is null.
            mShowData = WidgetDataShowDaoUtil.instance(mContext).queryOrderById(mData?.dataId ?: 0L)

            if (data != null) {
                // Background handling follows the same bgState choice between image and color,
                // with DE8B83 as the fallback hex when colorStr is empty.
                if (data.bgState == 1) {

                    mBgLayout?.setBGColor(Color.TRANSPARENT)
                    if (!TextUtils.isEmpty(data.bgStr)) {
                        val bitmap =
                            FileUtils.getInstance(mContext.applicationContext).readBootPathBitmap(data.bgStr)

                        mBgImgView?.setImageBitmap(bitmap)
                    } else {

                        mBgImgView?.setImageResource(WidgetOSBgIconData.getOSBgIcon(data.styleType, data.sortType,
                            data.sizeType))
                    }

                    mBgImgView?.alpha =
                        MathUtil.div((100 - data.alphaCount), 100.0, 2).toFloat()
                } else {

                    mBgImgView?.setImageBitmap(null)

                    if (!TextUtils.isEmpty(data.colorStr)) {

                        mBgLayout?.setBGColor(
                            Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + data.colorStr)
                        )
                    } else {

                        mBgLayout?.setBGColor(
                            Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + "DE8B83")
                        )
                    }
                }

                if (!TextUtils.isEmpty(data.txtStr)) {

                    mTitle?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mDayTime?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mDayUnit?.setTextColor(Color.parseColor("#" + data.txtStr))
                    // The hint gets the text color with a fixed alphaColor(60) prefix instead of
                    // the data's alphaCount.
                    mBottomHint?.setTextColor(Color.parseColor("#" + ColorUtil.alphaColor(60) + data.txtStr))

                    // With no record, lastClockTime falls back to 0L and counts as earlier than
                    // getTodayZero(), so the icon gets tinted; the tint is applied or cleared only
                    // when txtStr is set.
                    if ((mShowData?.lastClockTime ?: 0L) < DateUtil.getTodayZero()) {

                        mClockIn?.setColorFilter(Color.parseColor("#" + data.txtStr))
                    } else {
                        mClockIn?.clearColorFilter()
                    }
                }
            }
        }  catch (e: Exception) {
            // Failures, including a bad color string or a failed lookup, are logged, and the steps
            // already done stay applied.
            ALog.e("$TAG 加载数据异常: $e")
        }
    }

    override fun renderLayoutId(): Int {

        return R.layout.view_widget_habit_01
    }

    /**
     * The parameters are unused; every value comes from mShowData, so nothing changes here when
     * setPagerData found no record.
     */
    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        mShowData?.let {

            mTitle?.text = it.title ?: ""
            mDayTime?.text = it.days.toString()
            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(it.iconType))

            // The same getTodayZero() test as in setPagerData chooses the icon: clock_in_01 at or
            // after the mark, clock_out_02 before it, and the latter is the case that setPagerData
            // tints.
            if (it.lastClockTime >= DateUtil.getTodayZero()) {
                mClockIn?.setImageResource(R.drawable.ic_habit_clock_in_01)
            } else {
                mClockIn?.setImageResource(R.drawable.ic_habit_clock_out_02)
            }
        }

        // The listener is notified even when no record was loaded.
        mListen?.onResult("")
    }

    /**
     * Preview sets only the title and icon; the day count and clock-in icon keep whatever the
     * layout or an earlier update left.
     */
    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mShowData?.let {

            mTitle?.text = it.title ?: ""
            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(it.iconType))
        }
    }

    override fun setPreText(): String {

        return "每天开心"
    }

    /**
     * Clearing both fields makes later update and preview calls skip their view changes.
     */
    override fun onDestroy() {
        super.onDestroy()
        mData = null
        mShowData = null
    }
}
