/*
 * Renders a habit card from a WidgetInfoData and its matching WidgetDataShowData record.
 * setPagerData must run first: it stores the settings, loads the record by dataId and applies
 * background image, tint, alpha and text colors. setUpdateTime and setPreviewData then copy title,
 * day count and icon from that record into the views, and onDestroy drops both references.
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
import com.syradex.util.appUtil.FileUtils
import com.syradex.util.appUtil.MathUtil
import com.syradex.view.GradientBgLayout
import com.syradex.widget.view.IWidgetLogic
import com.makeramen.roundedimageview.RoundedImageView

class Habit_09_WidgetView(context: Context) : IWidgetLogic(context) {

    private var mData: WidgetInfoData? = null

    private var mShowData: WidgetDataShowData? = null

    private val TAG = Habit_09_WidgetView::class.java.name

    private var mBgLayout: GradientBgLayout? = null

    private var mTitle: TextView? = null

    private var mBottomHint: TextView? = null

    private var mHabitIcon: ImageView? = null

    private var mDayTime: TextView? = null

    private var mBgImgView: RoundedImageView? = null

    /**
     * Every lookup uses a safe call on mRootView, so if it is null all view fields stay null and
     * later updates change nothing.
     */
    init {
        mBgLayout = mRootView?.findViewById(R.id.HabitWidget09_Layout)
        mTitle = mRootView?.findViewById(R.id.HabitWidget09_Title)
        mBottomHint = mRootView?.findViewById(R.id.HabitWidget09_LeftHint)
        mHabitIcon = mRootView?.findViewById(R.id.HabitWidget09_Default)
        mDayTime = mRootView?.findViewById(R.id.HabitWidget09_Day)
        mBgImgView = mRootView?.findViewById(R.id.HabitWidget09_BgImg)
        mDayTime?.typeface = Typeface.createFromAsset(context.assets, "fonts/PTSerif.ttf")
    }

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_habit_09
    }

    override fun setPreText(): String {
        return "早起看书"
    }

    override fun setPagerData(data: WidgetInfoData?) {
        try {
            this.mData = data

            // A null data or dataId falls back to id 0; the result replaces any earlier record
            // even when it is null.
            this.mShowData = WidgetDataShowDaoUtil.instance(this.mContext).queryOrderById(this.mData?.dataId?:0)

            data?.let {
                // With bgState 1 an image sits behind the tinted layout: a saved file path wins,
                // otherwise a built-in resource picked by style, sort and size type.
                if (it.bgState == 1) {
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

                    // Higher alphaCount means more transparency: alphaCount 30 gives dis 70, which
                    // div scales against 100.0 for the image alpha, and the same 70 feeds
                    // alphaColor for the tint.
                    val dis = 100 - it.alphaCount

                    mBgImgView?.alpha = MathUtil.div(dis.toDouble(), 100.0, 2).toFloat()

                    if (!TextUtils.isEmpty(it.colorStr)) {
                        // The alpha prefix plus colorStr must be a string Color.parseColor
                        // accepts, or it throws and the catch skips the text colors; without
                        // colorStr the tint is white.
                        mBgLayout?.setBGColor(Color.parseColor("#${ColorUtil.alphaColor(100 - it.alphaCount)}${it.colorStr}"))
                    } else {
                        mBgLayout?.setBGColor(Color.parseColor("#${ColorUtil.alphaColor(100 - it.alphaCount)}FFFFFF"))
                    }
                } else {
                    // Clearing the bitmap stops an image from an earlier bgState 1 call showing
                    // through.
                    mBgImgView?.setImageBitmap(null)
                    if (!TextUtils.isEmpty(it.colorStr)) {
                        mBgLayout?.setBGColor(Color.parseColor("#${ColorUtil.alphaColor(100 - it.alphaCount)}${it.colorStr}"))
                    } else {
                        mBgLayout?.setBGColor(Color.parseColor("#${ColorUtil.alphaColor(100 - it.alphaCount)}FFFFFF"))
                    }
                }

                // Text colors change only when txtStr is set; otherwise the views keep their
                // current colors.
                if (!TextUtils.isEmpty(it.txtStr)) {
                    mTitle?.setTextColor(Color.parseColor("#${it.txtStr}"))
                    mDayTime?.setTextColor(Color.parseColor("#${it.txtStr}"))
                    // The hint uses the same color at the fixed alphaColor(80) level.
                    mBottomHint?.setTextColor(Color.parseColor("#${ColorUtil.alphaColor(80)}${it.txtStr}"))
                }
            }
        } catch (e: Exception) {
            // Any failure, such as a bad color string, is only logged, so styling may stop
            // partway.
            ALog.e("${this.TAG} 加载数据异常: $e")
        }
    }

    override fun setUpdateTime(
        hour: Int,
        minute: Int,
        second: Int
    ) {
        // The time arguments are ignored; the views show only the record loaded in setPagerData,
        // and stay as they are if it is null.
        this.mShowData?.let {
            mTitle?.text = it.title?:""
            mDayTime?.text = it.days.toString()
            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(it.iconType))
        }

        // The listener is called with an empty string whether or not any view was filled.
        mListen?.onResult("")
    }

    override fun setPreviewData(
        hour: Int,
        minute: Int,
        second: Int
    ) {
        // Unlike setUpdateTime, the day count is not set and the listener is not called.
        this.mShowData?.let {
            mTitle?.text = it.title?:""
            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(it.iconType))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After these are cleared, later update and preview calls leave the views untouched.
        mData = null
        mShowData = null
    }


}
