/*
 * Renders a habit card with a day count and a clock-in marker from a WidgetInfoData and its
 * matching WidgetDataShowData record. setPagerData must run first: it loads the record by dataId
 * and styles the background and text, and with bgState 1 the image replaces the color tint instead
 * of sitting under it. setUpdateTime then fills title, days and icon, and picks the clock-in image
 * by comparing the record's last clock time with DateUtil.getTodayZero(). onDestroy drops both
 * references.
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
import com.syradex.view.diy.AdaptiveHeightStringView
import com.syradex.widget.view.IWidgetLogic
import com.makeramen.roundedimageview.RoundedImageView

class Habit_10_WidgetView(context: Context) : IWidgetLogic(context) {

    private var mData: WidgetInfoData? = null

    private var mShowData: WidgetDataShowData? = null

    private val TAG = Habit_10_WidgetView::class.java.name

    private var mBgLayout: GradientBgLayout? = null

    private var mTitle: TextView? = null

    private var mBottomHint: TextView? = null

    private var mHabitIcon: ImageView? = null

    private var mClockIcon: ImageView? = null

    private var mDayTime: AdaptiveHeightStringView? = null

    private var mDayUnit: AdaptiveHeightStringView? = null

    private var mBgImgView: RoundedImageView? = null

    /**
     * The lookups use safe calls on mRootView, so a null root leaves every view field null and all
     * later updates do nothing.
     */
    init {
        mBgLayout = mRootView?.findViewById(R.id.HabitWidget10_Layout)
        mTitle = mRootView?.findViewById(R.id.HabitWidget10_Title)
        mBottomHint = mRootView?.findViewById(R.id.HabitWidget10_LeftHint)
        mHabitIcon = mRootView?.findViewById(R.id.HabitWidget10_Default)
        mClockIcon = mRootView?.findViewById(R.id.HabitWidget10_ClockIcon)
        mDayTime = mRootView?.findViewById(R.id.HabitWidget10_Day)
        mDayUnit = mRootView?.findViewById(R.id.HabitWidget10_DayUnit)
        mBgImgView = mRootView?.findViewById(R.id.HabitWidget10_BgImg)
        // The custom font is applied to the title only, before any data arrives.
        mTitle?.typeface = Typeface.createFromAsset(context.assets, "fonts/ZhenyanGBRegular.ttf")
    }

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_habit_10
    }

    override fun setPreText(): String {
        return "每天学习2小时"
    }

    override fun setPagerData(data: WidgetInfoData?) {
        try {
            this.mData = data

            // A null data or dataId queries id 0, and a null result still overwrites the earlier
            // record.
            this.mShowData = WidgetDataShowDaoUtil.instance(this.mContext).queryOrderById(this.mData?.dataId?:0)

            data?.let {
                if (it.bgState == 1) {
                    // A transparent layout means colorStr is ignored for image backgrounds; only
                    // the image and its alpha show.
                    mBgLayout?.setBGColor(Color.TRANSPARENT)
                    if (!TextUtils.isEmpty(it.bgStr)) {
                        val bitmapDrawable = FileUtils.getInstance(mContext.applicationContext)
                            .readBootPathBitmap(it.bgStr)
                        mBgImgView?.setImageBitmap(bitmapDrawable)
                    } else {
                        mBgImgView?.setImageResource(
                            WidgetOSBgIconData.getOSBgIcon(
                                it.styleType,
                                it.sortType,
                                it.sizeType
                            )
                        )
                    }

                    // alphaCount 20 gives dis 80, which div scales against 100.0 to set the image
                    // alpha; higher alphaCount makes the image fainter.
                    val dis = 100 - it.alphaCount

                    mBgImgView?.alpha = MathUtil.div(dis.toDouble(), 100.0, 2).toFloat()

                } else {
                    // The old bitmap is cleared so a previous image background does not remain
                    // under the tint.
                    mBgImgView?.setImageBitmap(null)
                    if (!TextUtils.isEmpty(it.colorStr)) {
                        // The alpha prefix plus colorStr must be a string Color.parseColor
                        // accepts, or it throws and the catch skips the text colors; without
                        // colorStr the tint is white.
                        mBgLayout?.setBGColor(Color.parseColor("#${ColorUtil.alphaColor(100 - it.alphaCount)}${it.colorStr}"))
                    } else {
                        mBgLayout?.setBGColor(Color.parseColor("#${ColorUtil.alphaColor(100 - it.alphaCount)}FFFFFF"))
                    }
                }

                // When txtStr is set, one color goes to the texts, the hint and the clock icon,
                // whose color filter tints whatever image setUpdateTime later picks.
                if (!TextUtils.isEmpty(it.txtStr)) {
                    mTitle?.setTextColor(Color.parseColor("#${it.txtStr}"))
                    mDayTime?.setTextColor(Color.parseColor("#${it.txtStr}"))
                    mDayUnit?.setTextColor(Color.parseColor("#${it.txtStr}"))
                    mBottomHint?.setTextColor(Color.parseColor("#${it.txtStr}"))
                    mClockIcon?.setColorFilter(Color.parseColor("#${it.txtStr}"))
                }
            }
        } catch (e: Exception) {
            // Failures such as a bad color string or a failed bitmap read are only logged, leaving
            // styling partly applied.
            ALog.e("${this.TAG} 加载数据异常: $e")
        }

    }

    override fun setUpdateTime(
        hour: Int,
        minute: Int,
        second: Int
    ) {
        // The time arguments are unused; nothing is filled unless setPagerData loaded a record.
        this.mShowData?.let {
            mTitle?.text = it.title?:""
            mDayTime?.text = it.days.toString()
            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(it.iconType))

            // If lastClockTime is at or after the value getTodayZero returns, for example a
            // clock-in earlier today, the selected image is shown; an earlier time shows the
            // unselected one.
            if (it.lastClockTime >= DateUtil.getTodayZero()) {
                mClockIcon?.setImageResource(R.drawable.ic_widget_target_10_sel)
            } else {
                mClockIcon?.setImageResource(R.drawable.ic_widget_target_10_nosel)
            }
        }

        // The listener is called with an empty string whether or not a record was present.
        mListen?.onResult("")
    }

    override fun setPreviewData(
        hour: Int,
        minute: Int,
        second: Int
    ) {
        // Preview sets only the title and icon; the day count, clock-in image and listener are
        // left alone.
        this.mShowData?.let {
            mTitle?.text = it.title?:""
            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(it.iconType))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing both fields makes later update and preview calls leave the views untouched.
        mData = null
        mShowData = null
    }


}
