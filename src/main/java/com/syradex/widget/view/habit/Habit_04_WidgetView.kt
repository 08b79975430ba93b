/*
 * Renders another habit widget style with the same call order as the other views: setPagerData
 * loads the settings and the habit record, then setUpdateTime fills the content from mShowData.
 * Here the clock-in control is an image that switches between two drawables instead of changing
 * its text. In image mode the background layout also keeps a tinted colour together with the
 * picture. Text colours from txtStr reach the title, day count, unit and hint, but not the
 * clock-in image.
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
import com.syradex.widget.view.IWidgetLogic
import com.makeramen.roundedimageview.RoundedImageView

/**
 * HabitWidget_Style_04
 */
class Habit_04_WidgetView(context: Context)
            :IWidgetLogic(context){

    private val TAG : String = this.javaClass.name

    private var mData: WidgetInfoData? = null
    private var mShowData: WidgetDataShowData? = null

    /**
     * These lookups run against mRootView at construction. A missing id leaves its field null, and
     * updates to that view are then silently skipped.
     */
    private var mBgLayout: GradientBgLayout? = mRootView?.findViewById(R.id.HabitWidget04_Layout)

    private var mTitle: TextView? = mRootView?.findViewById(R.id.HabitWidget04_Title)

    private var mClockIn: ImageView? = mRootView?.findViewById(R.id.HabitWidget04_ClockIn)

    private var mBottomHint: TextView? = mRootView?.findViewById(R.id.HabitWidget04_LeftHint)

    private var mHabitIcon: ImageView? = mRootView?.findViewById(R.id.HabitWidget04_Default)

    private var mDayTime: TextView? = mRootView?.findViewById(R.id.HabitWidget04_Day)

    private var mDayUnit: TextView? = mRootView?.findViewById(R.id.HabitWidget04_DayUnit)

    private var mBgImgView : RoundedImageView? = mRootView?.findViewById(R.id.HabitWidget04_BgImg)

    /**
     * A separate Typeface is created from the same asset for each of the four text views.
     */
    init {
        mTitle?.typeface = Typeface.createFromAsset(context.assets,"fonts/Roboto.ttf")
        mBottomHint?.typeface = Typeface.createFromAsset(context.assets,"fonts/Roboto.ttf")
        mDayTime?.typeface = Typeface.createFromAsset(context.assets,"fonts/Roboto.ttf")
        mDayUnit?.typeface = Typeface.createFromAsset(context.assets,"fonts/Roboto.ttf")
    }

    override fun setPagerData(data: WidgetInfoData?) {
        try {
            mData = data

            // A null data object or null dataId falls back to a lookup with id 0L.
            mShowData = WidgetDataShowDaoUtil.instance(mContext).queryOrderById(mData?.dataId ?: 0L)

            if (data != null) {
                // bgState 1: image background
                if (data.bgState == 1) {
                    if (!TextUtils.isEmpty(data.bgStr)){
                        var bitmap = FileUtils.getInstance(mContext.applicationContext).readBootPathBitmap(data.bgStr)
                        mBgImgView?.setImageBitmap(bitmap)
                    }else {
                        mBgImgView?.setImageResource(WidgetOSBgIconData.getOSBgIcon(data.styleType,data.sortType,data.sizeType))
                    }
                    // The opacity is derived as (100 − alphaCount) / 100; for example, alphaCount
                    // 0 keeps the image fully opaque at 1.0.
                    mBgImgView?.alpha = MathUtil.div( 100 - data.alphaCount,100.0,2).toFloat()
                    // In image mode the layout colour is still set with the same alpha, so the
                    // tint and the picture are combined rather than the layout being cleared.
                    if (!TextUtils.isEmpty(data.colorStr)) {
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + data.colorStr))
                    } else {
                        // With no colour chosen, the fixed default hex is used under the computed
                        // alpha prefix.
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + "A0F0C7"))
                    }
                }else{
                    // Colour mode clears any image left from an earlier image-mode call.
                    mBgImgView?.setImageBitmap(null)
                    if (!TextUtils.isEmpty(data.colorStr)) {
                        // colorStr is joined after "#" and the alpha prefix, so it must hold hex
                        // digits only. A bad value throws, the catch logs it, and the text colours
                        // below are then never applied.
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + data.colorStr))
                    } else {
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + "A0F0C7"))
                    }
                }

                if (!TextUtils.isEmpty(data.txtStr)) {
                    mTitle?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mDayTime?.setTextColor(Color.parseColor("#" + data.txtStr))
                    // The unit and hint use the text colour at a fixed 80 alpha, while the title
                    // and day count use it as given.
                    mDayUnit?.setTextColor(Color.parseColor("#" + ColorUtil.alphaColor(80) + data.txtStr))
                    mBottomHint?.setTextColor(Color.parseColor("#" + ColorUtil.alphaColor(80) + data.txtStr))
                }
            }
        } catch (e: Exception) {
            ALog.e(TAG + " 加载数据异常: "+e)
        }
    }

    /**
     * The hour, minute and second arguments are ignored.
     */
    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        mShowData?.let { it ->
            mTitle?.text = it.title ?: ""
            mDayTime?.text = it.days.toString()
            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(it.iconType))
            // A last clock time at or after DateUtil's start-of-today value selects the first
            // drawable, and any earlier time selects the second.
            if (it.lastClockTime >= DateUtil.getTodayZero()) {
                mClockIn?.setImageResource(R.drawable.ic_widget_target_03_sel)
            }else{
                mClockIn?.setImageResource(R.drawable.ic_widget_target_03_sel1)
            }
        }
        // The listener fires even when mShowData is null, for example after onDestroy or a failed
        // load.
        mListen?.onResult("")
    }

    /**
     * The preview sets only the title and icon; the day count and clock-in image are left
     * unchanged.
     */
    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mShowData?.let { it ->
            mTitle?.text = it.title ?: ""
            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(it.iconType))
        }
    }

    /**
     * After this, setUpdateTime and setPreviewData find no record and change no views until
     * setPagerData runs again.
     */
    override fun onDestroy() {
        super.onDestroy()
        mData = null
        mShowData = null
    }

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_habit_04
    }

    override fun setPreText(): String {
        return "记得写日记"
    }
}
