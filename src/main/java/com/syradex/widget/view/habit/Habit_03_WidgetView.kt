/*
 * Renders one style of habit widget. setPagerData stores the widget settings, loads the matching
 * habit record, and applies either a background image or a tinted colour, plus text colours.
 * setUpdateTime then fills the title, day count, icon and a clock-in label from that record.
 * Because the record is kept in mShowData, setPagerData must run before setUpdateTime or
 * setPreviewData can show anything. onDestroy clears both stored objects.
 */
package com.syradex.widget.view.habit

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
import com.syradex.view.GradientBgTextView
import com.syradex.widget.view.IWidgetLogic
import com.makeramen.roundedimageview.RoundedImageView

/**
 * HabitWidget_Style_03
 */
class Habit_03_WidgetView(context: Context)
            :IWidgetLogic(context){

    private val TAG : String = this.javaClass.name
    private var mData: WidgetInfoData? = null
    private var mShowData: WidgetDataShowData? = null

    /**
     * Every view field below is looked up in mRootView when the object is built, so each stays
     * null if the inflated layout lacks that id; the safe calls then turn every later update into
     * a no-op.
     */
    private var mBgLayout: GradientBgLayout? = mRootView?.findViewById(R.id.HabitWidget03_Layout)

    private var mTitle: TextView? = mRootView?.findViewById(R.id.HabitWidget03_Title)

    private var mClockIn: GradientBgTextView? = mRootView?.findViewById(R.id.HabitWidget03_ClockIn)

    private var mBottomHint: TextView? = mRootView?.findViewById(R.id.HabitWidget03_LeftHint)

    private var mHabitIcon: ImageView? = mRootView?.findViewById(R.id.HabitWidget03_Default)

    private var mDayTime: TextView? = mRootView?.findViewById(R.id.HabitWidget03_Day)

    private var mDayUnit: TextView? = mRootView?.findViewById(R.id.HabitWidget03_DayUnit)

    private var mBgImgView : RoundedImageView? = mRootView?.findViewById(R.id.HabitWidget03_BgImg)

    /**
     * The asset font is set only on the day count; the other texts keep the layout's typeface.
     */
    init {
        mDayTime?.typeface = Typeface.createFromAsset(context.assets,"fonts/Roboto.ttf")
    }

    override fun setPagerData(data: WidgetInfoData?) {
        try {
            mData = data

            // With no data, or no dataId, the lookup is made with 0L rather than skipped.
            mShowData = WidgetDataShowDaoUtil.instance(mContext).queryOrderById(mData?.dataId ?: 0L)

            if (data != null) {
                // bgState 1: image background
                if (data.bgState == 1) {
                    // The layout colour is cleared so the image behind it shows through.
                    mBgLayout?.setBGColor(Color.TRANSPARENT)
                    if (!TextUtils.isEmpty(data.bgStr)){
                        var bitmap = FileUtils.getInstance(mContext.applicationContext).readBootPathBitmap(data.bgStr)
                        mBgImgView?.setImageBitmap(bitmap)
                    }else {
                        mBgImgView?.setImageResource(WidgetOSBgIconData.getOSBgIcon(data.styleType,data.sortType,data.sizeType))
                    }
                    // The image opacity comes from 100 minus alphaCount over 100; for example,
                    // alphaCount 30 gives 0.7.
                    mBgImgView?.alpha = MathUtil.div( 100 - data.alphaCount,100.0,2).toFloat()

                }else{
                    mBgImgView?.setImageBitmap(null)
                    if (!TextUtils.isEmpty(data.colorStr)) {
                        // The colour string is "#", then the alpha prefix from ColorUtil, then
                        // colorStr, so colorStr must be plain hex digits without '#'. A malformed
                        // value throws and lands in the catch, which skips the text colours too.
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + data.colorStr))
                    } else {
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + "F7FBFC"))
                    }
                }

                if (!TextUtils.isEmpty(data.txtStr)) {
                    mTitle?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mDayTime?.setTextColor(Color.parseColor("#" + data.txtStr))
                    // The day unit and hint get the same text colour at a fixed 80 alpha, so they
                    // read as fainter than the title.
                    mDayUnit?.setTextColor(Color.parseColor("#" + ColorUtil.alphaColor(80) + data.txtStr))
                    mBottomHint?.setTextColor(Color.parseColor("#" + ColorUtil.alphaColor(80) + data.txtStr))
                    mClockIn?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mClockIn?.setStrokeColor(Color.parseColor("#" + data.txtStr))
                }
            }
        } catch (e: Exception) {
            // Any failure while loading is only logged. Steps already applied stay, and mShowData
            // may still have been set.
            ALog.e(TAG + " 加载数据异常: "+e)
        }
    }

    /**
     * The time arguments are not used. The content comes only from the record loaded by
     * setPagerData.
     */
    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        mShowData?.let { it ->
            mTitle?.text = it.title ?: ""
            mDayTime?.text = it.days.toString()
            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(it.iconType))
            // The record counts as clocked in when its last clock time is at or after the value
            // DateUtil gives for today's start.
            if (it.lastClockTime >= DateUtil.getTodayZero()) {
                mClockIn?.text = "今日已完成"
            }else{
                mClockIn?.text = "立即打卡"
            }
        }
        // The listener is notified even when no record was loaded.
        mListen?.onResult("")
    }

    /**
     * The preview fills only the title and icon, leaving the day count and the clock-in label as
     * the layout defines them.
     */
    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mShowData?.let { it ->
            mTitle?.text = it.title ?: ""
            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(it.iconType))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mData = null
        mShowData = null
    }

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_habit_03
    }

    override fun setPreText(): String {
        return "每日铲屎"
    }
}
