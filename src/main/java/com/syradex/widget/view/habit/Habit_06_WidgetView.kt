/*
 * Binds a second habit widget layout to saved settings and habit data, using the same call order
 * as Habit_05_WidgetView. setPagerData caches the settings and the WidgetDataShowData record found
 * by dataId, and paints the background and text colours. setUpdateTime and setPreviewData then
 * fill the views from that record. This view uses a different font asset and also paints the
 * background colour in image mode. It shows its check-in marker by visibility instead of swapping
 * drawables. onDestroy clears both cached objects.
 */
package com.syradex.widget.view.habit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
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

class Habit_06_WidgetView(context: Context) : IWidgetLogic(context) {
    private val TAG = javaClass.name
    private var mBgLayout: GradientBgLayout? = null
    private var mTitle: TextView? = null
    private var mClockIn: ImageView? = null
    private var mBottomHint: TextView? = null
    private var mHabitIcon: ImageView? = null
    private var mDayTime: TextView? = null
    private var mDayUnit: TextView? = null
    private var mBgImgView: RoundedImageView? = null
    private var mData: WidgetInfoData? = null
    /**
     * Loaded in setPagerData and read by both refresh methods; while it is null, they change no
     * views.
     */
    private var mShowData: WidgetDataShowData? = null

    /**
     * A null root view or a missing id leaves that field null instead of failing.
     */
    init {
        mBgLayout =
            getMRootView()?.findViewById(R.id.HabitWidget06_Layout)
        mTitle =
            getMRootView()?.findViewById(R.id.HabitWidget06_Title)
        mClockIn =
            getMRootView()?.findViewById(R.id.HabitWidget06_ClockIn)
        mBottomHint =
            getMRootView()?.findViewById(R.id.HabitWidget06_LeftHint)
        mHabitIcon =
            getMRootView()?.findViewById(R.id.HabitWidget06_Default)
        mDayTime =
            getMRootView()?.findViewById(R.id.HabitWidget06_Day)
        mDayUnit =
            getMRootView()?.findViewById(R.id.HabitWidget06_DayUnit)
        mBgImgView =
            getMRootView()?.findViewById(R.id.HabitWidget06_BgImg)

        // Each text view gets its own Typeface built from the same asset.
        mTitle?.typeface = Typeface.createFromAsset(context.assets, "fonts/YouSheBiao.ttf")
        mBottomHint?.typeface = Typeface.createFromAsset(context.assets, "fonts/YouSheBiao.ttf")
        mDayTime?.typeface = Typeface.createFromAsset(context.assets, "fonts/YouSheBiao.ttf")
        mDayUnit?.typeface = Typeface.createFromAsset(context.assets, "fonts/YouSheBiao.ttf")
    }

    override fun setPagerData(data: WidgetInfoData?) {
        // Failures, such as a colour string Color.parseColor cannot parse, are caught and logged;
        // views already changed in this call keep their new values.
        try {
            mData = data
            // The record is queried again on every call; a null data falls back to id 0.
            mShowData = WidgetDataShowDaoUtil.instance(getMContext()).queryOrderById(mData?.dataId?:0)
            data?.run {
                // In image mode the image is set and its opacity derived from 100 - alphaCount,
                // and the layout colour is also set from colorStr with the same alpha instead of
                // being cleared.
                if (bgState == 1) {
                    //自定义背景
                    if (!TextUtils.isEmpty(bgStr)) {
                        mBgImgView?.setImageBitmap(
                            FileUtils.getInstance(getMContext().applicationContext)
                                .readBootPathBitmap(bgStr)
                        )
                    } else {
                        // When no custom image path is saved, the built-in image depends on style,
                        // sort and size type.
                        mBgImgView?.setImageResource(WidgetOSBgIconData.getOSBgIcon(styleType,sortType,sizeType))
                    }
                    // For alphaCount 40 the division receives 60.0 over 100.0, with 2 as the last
                    // argument.
                    mBgImgView?.alpha =
                        MathUtil.div((100 - alphaCount).toDouble(), 100.0, 2).toFloat()
                    if (!TextUtils.isEmpty(colorStr)) {
                        mBgLayout?.setBGColor(Color.parseColor("#${ColorUtil.alphaColor(100 - alphaCount)}$colorStr"))
                    } else {
                        mBgLayout?.setBGColor(Color.parseColor("#${ColorUtil.alphaColor(100 - alphaCount)}FFFFFF"))
                    }
                } else {
                    // The bitmap is cleared so an image left from an earlier image-mode call does
                    // not hide the colour.
                    mBgImgView?.setImageBitmap(null)
                    // The string is '#' + alphaColor(100 - alphaCount) + colorStr, so colorStr
                    // must be bare hex RGB; an empty value falls back to FFFFFF.
                    if (!TextUtils.isEmpty(colorStr)) {
                        mBgLayout?.setBGColor(Color.parseColor("#${ColorUtil.alphaColor(100 - alphaCount)}$colorStr"))
                    } else {
                        mBgLayout?.setBGColor(Color.parseColor("#${ColorUtil.alphaColor(100 - alphaCount)}FFFFFF"))
                    }
                }

                //设置文字颜色
                if (!TextUtils.isEmpty(txtStr)) {
                    // Title and day count take txtStr at full opacity, and the unit and hint take
                    // it with the alphaColor(80) prefix; an empty txtStr leaves all four colours
                    // unchanged.
                    mTitle?.setTextColor(Color.parseColor("#$txtStr"))
                    mDayTime?.setTextColor(Color.parseColor("#$txtStr"))
                    mDayUnit?.setTextColor(Color.parseColor("#${ColorUtil.alphaColor(80)}$txtStr"))
                    mBottomHint?.setTextColor(Color.parseColor("#${ColorUtil.alphaColor(80)}$txtStr"))
                }
            }
        } catch (ex: Exception) {
            ALog.e("$TAG 加载数据异常: $ex")
        }

    }

    @SuppressLint("SetTextI18n")
    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        mShowData?.run {
            mTitle?.text = title ?: ""
            mDayTime?.text = days.toString()
            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(iconType))

            // The marker is visible only when lastClockTime is not below DateUtil.getTodayZero();
            // GONE also removes its space from the layout.
            if (lastClockTime >= DateUtil.getTodayZero()) {
                mClockIn?.visibility = View.VISIBLE
            } else {
                mClockIn?.visibility = View.GONE
            }
        }
        // Called every time, whether or not a record was loaded.
        getMListen()?.onResult("")
    }

    /**
     * Only the title and icon are filled here; the day count and marker visibility keep their
     * current state.
     */
    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mShowData?.run {
            mTitle?.text = title ?: ""
            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(iconType))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, refresh calls return without touching any view until setPagerData runs
        // again.
        mData = null
        mShowData = null
    }

    override fun renderLayoutId() = R.layout.view_widget_habit_06

    override fun setPreText() = "早读1小时"

}
