/*
 * Binds a habit widget layout to saved widget settings and habit data. The constructor looks up
 * each child view from the root view supplied by IWidgetLogic and gives the four text views one
 * font asset. setPagerData must run first. It stores the settings, loads the WidgetDataShowData
 * record that matches dataId, and paints the background and text colours. setUpdateTime and
 * setPreviewData then read that cached record to fill the title, day count and icons. onDestroy
 * drops both cached objects, so later refreshes leave the views untouched.
 */
package com.syradex.widget.view.habit

import android.annotation.SuppressLint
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

class Habit_05_WidgetView(context: Context) : IWidgetLogic(context) {
    /**
     * Used only as a prefix for the error log in setPagerData.
     */
    private val TAG = javaClass.name
    private var mBgLayout: GradientBgLayout? = null
    private var mTitle: TextView? = null
    private var mClockIn: ImageView? = null
    private var mBottomHint: TextView? = null
    private var mHabitIcon: ImageView? = null
    private var mDayTime: TextView? = null
    private var mDayUnit: TextView? = null
    private var mBgImgView: RoundedImageView? = null
    private var mBorder: ImageView? = null
    /**
     * Settings from the last setPagerData call, kept so the record query can use their dataId.
     */
    private var mData: WidgetInfoData? = null
    /**
     * Record loaded in setPagerData; it is null before that and after onDestroy, and then the
     * refresh methods skip all view updates.
     */
    private var mShowData: WidgetDataShowData? = null

    /**
     * Every lookup uses a safe call, so a null root view or a missing id leaves that field null,
     * and later updates to it are silently skipped.
     */
    init {
        mBgLayout =
            getMRootView()?.findViewById(R.id.HabitWidget05_Layout)
        mTitle =
            getMRootView()?.findViewById(R.id.HabitWidget05_Title)
        mClockIn =
            getMRootView()?.findViewById(R.id.HabitWidget05_ClockIn)
        mBottomHint =
            getMRootView()?.findViewById(R.id.HabitWidget05_LeftHint)
        mHabitIcon =
            getMRootView()?.findViewById(R.id.HabitWidget05_Default)
        mDayTime =
            getMRootView()?.findViewById(R.id.HabitWidget05_Day)
        mDayUnit =
            getMRootView()?.findViewById(R.id.HabitWidget05_DayUnit)
        mBgImgView =
            getMRootView()?.findViewById(R.id.HabitWidget05_BgImg)
        mBorder = getMRootView()?.findViewById(R.id.HabitWidget05_Border)

        // The same font asset is loaded separately for each of the four text views.
        mTitle?.typeface = Typeface.createFromAsset(context.assets, "fonts/MaoKenTangYuan.ttf")
        mBottomHint?.typeface = Typeface.createFromAsset(context.assets, "fonts/MaoKenTangYuan.ttf")
        mDayTime?.typeface = Typeface.createFromAsset(context.assets, "fonts/MaoKenTangYuan.ttf")
        mDayUnit?.typeface = Typeface.createFromAsset(context.assets, "fonts/MaoKenTangYuan.ttf")
    }

    override fun setPagerData(data: WidgetInfoData?) {
        // Any exception, including an IllegalArgumentException from Color.parseColor on a
        // malformed colour string, ends the method early and is only logged; views set before the
        // failure keep their new values.
        try {
            mData = data
            // A null data queries id 0; the record is reloaded on every call, so new data shows on
            // the next setUpdateTime.
            mShowData = WidgetDataShowDaoUtil.instance(getMContext()).queryOrderById(mData?.dataId?:0)
            data?.run {
                // bgState 1 means an image background: the layout colour is set to 0, which is
                // fully transparent, so only the image shows.
                if (bgState == 1) {
                    mBgLayout?.setBGColor(0)
                    //自定义背景
                    if (!TextUtils.isEmpty(bgStr)) {
                        mBgImgView?.setImageBitmap(
                            FileUtils.getInstance(getMContext().applicationContext)
                                .readBootPathBitmap(bgStr)
                        )
                    } else {
                        // With no saved image path, the built-in background is chosen from style,
                        // sort and size type.
                        mBgImgView?.setImageResource(WidgetOSBgIconData.getOSBgIcon(styleType,sortType,sizeType))
                    }
                    // Image opacity is derived from 100 - alphaCount; for alphaCount 30 the call
                    // receives 70.0 and 100.0, with 2 as the last argument.
                    mBgImgView?.alpha =
                        MathUtil.div((100 - alphaCount).toDouble(), 100.0, 2).toFloat()
                } else {
                    // Clearing the bitmap stops an image left by an earlier image-mode call from
                    // covering the colour background.
                    mBgImgView?.setImageBitmap(null)
                    if (!TextUtils.isEmpty(colorStr)) {
                        // The colour string is built as '#' + the alphaColor prefix for 100 -
                        // alphaCount + colorStr, so colorStr must hold only the RGB hex digits;
                        // with no colour set, FFFFFF is used.
                        mBgLayout?.setBGColor(Color.parseColor("#${ColorUtil.alphaColor(100 - alphaCount)}$colorStr"))
                    } else {
                        mBgLayout?.setBGColor(Color.parseColor("#${ColorUtil.alphaColor(100 - alphaCount)}FFFFFF"))
                    }
                }

                //设置文字颜色
                if (!TextUtils.isEmpty(txtStr)) {
                    // When txtStr is empty, the text colours stay as the layout or a previous call
                    // left them; the unit and hint use the same colour behind an alphaColor(80)
                    // prefix, and the border image is tinted with the full colour.
                    mTitle?.setTextColor(Color.parseColor("#$txtStr"))
                    mDayTime?.setTextColor(Color.parseColor("#$txtStr"))
                    mDayUnit?.setTextColor(Color.parseColor("#${ColorUtil.alphaColor(80)}$txtStr"))
                    mBottomHint?.setTextColor(Color.parseColor("#${ColorUtil.alphaColor(80)}$txtStr"))
                    mBorder?.setColorFilter(Color.parseColor("#${txtStr}"))
                }
            }
        } catch (ex: Exception) {
            ALog.e("$TAG 加载数据异常: $ex")
        }

    }

    @SuppressLint("SetTextI18n")
    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        // Nothing is refreshed until setPagerData has loaded a record.
        mShowData?.run {
            mTitle?.text = title ?: ""
            mDayTime?.text = days.toString()
            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(iconType))
            // The selected drawable is used when lastClockTime is at or after the value
            // DateUtil.getTodayZero() returns, otherwise the other drawable.
            if (lastClockTime >= DateUtil.getTodayZero()) {
                mClockIn?.setImageResource(R.drawable.ic_widget_target_04_sel)
            } else {
                mClockIn?.setImageResource(R.drawable.ic_widget_target_04_sel1)
            }
        }
        // The listener is notified on every call, even when no record was loaded and nothing
        // changed.
        getMListen()?.onResult("")
    }

    /**
     * Preview fills only the title and habit icon; the day count and check-in image are not
     * touched.
     */
    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mShowData?.run {
            mTitle?.text = title ?: ""
            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(iconType))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mData = null
        mShowData = null
    }

    override fun renderLayoutId() = R.layout.view_widget_habit_05

    override fun setPreText() = "学习编程开发"

}
