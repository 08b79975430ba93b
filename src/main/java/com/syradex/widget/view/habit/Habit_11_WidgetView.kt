/*
 * Drives a habit widget view. The constructor looks up the child views of the layout named by
 * renderLayoutId and gives four text views a font loaded from the app's assets. setPagerData
 * stores the widget settings, loads the matching display record from the database and styles the
 * background and text colours. setUpdateTime and setPreviewData then write that record's title,
 * day count, icon and today's done state into the views. mShowData is set only by setPagerData, so
 * the other two calls show nothing from the record until it has run, and onDestroy clears both
 * records.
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

class Habit_11_WidgetView(context: Context) : IWidgetLogic(context) {

    private val TAG = javaClass.name

    private var mData: WidgetInfoData? = null
    /**
     * Display record looked up by id in setPagerData. It is null before that call and after
     * onDestroy, and then the update methods leave the views untouched.
     */
    private var mShowData: WidgetDataShowData? = null

    private var mBgLayout: GradientBgLayout? = null

    private var mTitle: TextView? = null
    private var mBottomHint: TextView? = null

    private var mHabitIcon: ImageView? = null

    private var mClockIcon: ImageView? = null

    private var mDayTime: TextView? = null
    private var mDayUnit: TextView? = null

    private var mBgImgView: RoundedImageView? = null

    /**
     * mRootView comes from the base class and every lookup is null-safe. An id the layout lacks
     * leaves its field null, and later calls on that field do nothing.
     */
    init {
        mBgLayout = mRootView?.findViewById(R.id.HabitWidget11_Layout)
        mTitle = mRootView?.findViewById(R.id.HabitWidget11_Title)
        mBottomHint = mRootView?.findViewById(R.id.HabitWidget11_LeftHint)

        mHabitIcon = mRootView?.findViewById(R.id.HabitWidget11_Default)

        mClockIcon = mRootView?.findViewById(R.id.HabitWidget11_ClockIcon)

        mDayTime = mRootView?.findViewById(R.id.HabitWidget11_Day)
        mDayUnit = mRootView?.findViewById(R.id.HabitWidget11_DayUnit)

        mBgImgView = mRootView?.findViewById(R.id.HabitWidget11_BgImg)

        mTitle?.typeface = Typeface.createFromAsset(context.assets!!,
                "fonts/Muyao-Softbrush-2.ttf")
        mBottomHint?.typeface = Typeface.createFromAsset(context.assets!!,
                "fonts/Muyao-Softbrush-2.ttf")
        mDayTime?.typeface = Typeface.createFromAsset(context.assets!!,
                "fonts/Muyao-Softbrush-2.ttf")
        mDayUnit?.typeface = Typeface.createFromAsset(context.assets!!,
                "fonts/Muyao-Softbrush-2.ttf")
    }

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_habit_11
    }

    override fun setPreText(): String {
        return "早起早睡吃早饭"
    }

    override fun setPagerData(data: WidgetInfoData?) {
        try {
            mData = data
            // A null data or null dataId queries id 0L. The record is fetched before data is
            // checked, so each call replaces it.
            mShowData = WidgetDataShowDaoUtil.instance(mContext).queryOrderById(mData?.dataId ?: 0L)
            data?.apply {
                // bgState 1 selects image mode; any other value falls to the colour branch.
                // Setting the layout colour to 0, which is fully transparent, stops a colour from
                // an earlier call covering the image.
                if (data.bgState == 1) {
                    //图片模式
                    mBgLayout?.setBGColor(0)
                    // A non-empty bgStr is read as a bitmap through FileUtils. An empty one falls
                    // back to the built-in background chosen by style, sort and size type.
                    if (!TextUtils.isEmpty(data.bgStr)) {
                        val bitmap = FileUtils.getInstance(mContext.applicationContext)
                                .readBootPathBitmap(data.bgStr)
                        mBgImgView?.setImageBitmap(bitmap)
                    } else {
                        mBgImgView?.setImageResource(
                                WidgetOSBgIconData.getOSBgIcon(data.styleType,
                                        data.sortType, data.sizeType))
                    }
                    // Opacity goes on the image view. For example, if div divides to two places,
                    // alphaCount 30 gives 70 / 100 = 0.7.
                    mBgImgView?.alpha = MathUtil.div(100 - data.alphaCount, 100.00, 2).toFloat()
                } else {
                    //颜色
                    mBgImgView?.setImageBitmap(null)
                    // The image was cleared above so the layout colour shows. The string is "#",
                    // then ColorUtil.alphaColor(100 - alphaCount), then six hex digits, which is
                    // the AARRGGBB form Color.parseColor reads. An empty colorStr falls back to
                    // white.
                    if (!TextUtils.isEmpty(data.colorStr)) {
                        mBgLayout?.setBGColor(
                                Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + data.colorStr))
                    } else {
                        mBgLayout?.setBGColor(
                                Color.parseColor(
                                        "#" + ColorUtil.alphaColor(100 - data.alphaCount) + "FFFFFF"))
                    }
                }

                // txtStr is a hex colour without "#". If it is malformed, parseColor throws
                // IllegalArgumentException, which the catch below handles, and then no text colour
                // or clock tint is applied.
                if (!TextUtils.isEmpty(data.txtStr)) {
                    mTitle?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mDayTime?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mDayUnit?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mBottomHint?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mClockIcon?.setColorFilter(Color.parseColor("#" + data.txtStr))
                }

            }
        } catch (e: Exception) {
            // Any failure, from the query or from a colour parse, ends the method here with only a
            // log entry. Views keep whatever was set before the exception.
            ALog.e(TAG + " 加载数据异常: $e")
        }
    }

    /**
     * The time arguments are not read. After the views are filled, mListen is notified with an
     * empty string, and this happens even when mShowData is null.
     */
    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        mShowData?.apply {
            mTitle?.text = title ?: ""
            mDayTime?.text = "" + days
            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(iconType))

            // The clock shows done when lastClockTime is not before DateUtil.getTodayZero(). For
            // example, a check-in earlier today shows the done drawable, and one from yesterday
            // shows the not-done drawable.
            if (lastClockTime >= DateUtil.getTodayZero()) {
                //已完成
                mClockIcon?.setImageResource(R.drawable.ic_widget_target_11_sel)
            } else {
                //未完成
                mClockIcon?.setImageResource(R.drawable.ic_widget_target_11_nosel)
            }
        }
        mListen?.onResult("")
    }


    /**
     * Only the title and habit icon are set here. The day count and clock state keep what the
     * layout or an earlier update left, and no listener is notified.
     */
    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mShowData?.apply {
            mTitle?.text = title ?: ""

            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(iconType))
        }
    }

    /**
     * After the base class's cleanup, both records are dropped, so later update calls leave the
     * views as they are.
     */
    override fun onDestroy() {
        super.onDestroy()
        mData = null
        mShowData = null
    }

}
