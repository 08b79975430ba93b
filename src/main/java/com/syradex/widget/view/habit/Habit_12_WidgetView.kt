/*
 * Drives a habit widget view with a title, habit icon, day count and a done-today clock icon. The
 * constructor binds the child views of view_widget_habit_12 and applies a font asset to three text
 * views. setPagerData saves the widget settings, loads the display record by dataId and styles the
 * background and text colours. setUpdateTime and setPreviewData later copy the record's fields
 * into the views. Both depend on mShowData, which only setPagerData fills and onDestroy clears.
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

class Habit_12_WidgetView(context: Context) : IWidgetLogic(context) {

    private val TAG = javaClass.name

    private var mData: WidgetInfoData? = null
    /**
     * Record loaded in setPagerData. While it is null, the two update methods change nothing.
     */
    private var mShowData: WidgetDataShowData? = null

    private var mBgLayout: GradientBgLayout? = null
    private var mTitle: TextView? = null

    private var mHabitIcon: ImageView? = null

    private var mClockIcon: ImageView? = null

    private var mDayTime: TextView? = null
    private var mDayUnit: TextView? = null

    private var mBgImgView: RoundedImageView? = null

    /**
     * Each lookup goes through the base class's mRootView with a safe call, so a missing view
     * leaves its field null rather than failing.
     */
    init {
        mBgLayout = mRootView?.findViewById(R.id.HabitWidget12_Layout)
        mTitle = mRootView?.findViewById(R.id.HabitWidget12_Title)

        mHabitIcon = mRootView?.findViewById(R.id.HabitWidget12_Default)

        mClockIcon = mRootView?.findViewById(R.id.HabitWidget12_ClockIcon)

        mDayTime = mRootView?.findViewById(R.id.HabitWidget12_Day)
        mDayUnit = mRootView?.findViewById(R.id.HabitWidget12_DayUnit)

        mBgImgView = mRootView?.findViewById(R.id.HabitWidget12_BgImg)

        mTitle?.typeface = Typeface.createFromAsset(context.assets!!,
                "fonts/Muyao-Softbrush-2.ttf")
        mDayTime?.typeface = Typeface.createFromAsset(context.assets!!,
                "fonts/Muyao-Softbrush-2.ttf")
        mDayUnit?.typeface = Typeface.createFromAsset(context.assets!!,
                "fonts/Muyao-Softbrush-2.ttf")
    }

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_habit_12
    }

    override fun setPreText(): String {
        return "不要喝奶茶了"
    }

    override fun setPagerData(data: WidgetInfoData?) {
        try {
            mData = data
            // Runs before the null check on data, so a null data or dataId still queries id 0L and
            // overwrites the previous record.
            mShowData = WidgetDataShowDaoUtil.instance(mContext).queryOrderById(mData?.dataId ?: 0L)
            data?.apply {
                // The value 1 means image mode. The layout colour is set to 0, which is
                // transparent, so a colour left by a previous colour-mode call does not hide the
                // image.
                if (data.bgState == 1) {
                    //图片模式
                    mBgLayout?.setBGColor(0)
                    // A custom bgStr path is loaded through FileUtils. An empty one uses the
                    // preset background for this style, sort and size type.
                    if (!TextUtils.isEmpty(data.bgStr)) {
                        val bitmap = FileUtils.getInstance(mContext.applicationContext)
                                .readBootPathBitmap(data.bgStr)
                        mBgImgView?.setImageBitmap(bitmap)
                    } else {
                        mBgImgView?.setImageResource(
                                WidgetOSBgIconData.getOSBgIcon(data.styleType,
                                        data.sortType, data.sizeType))
                    }
                    // Transparency is applied as view alpha. For example, if div divides to two
                    // places, alphaCount 0 gives 1.0 (opaque) and 100 gives 0.0.
                    mBgImgView?.alpha = MathUtil.div(100 - data.alphaCount, 100.00, 2).toFloat()
                } else {
                    //颜色
                    mBgImgView?.setImageBitmap(null)
                    // In colour mode the image is cleared and the alpha is built into the colour
                    // string, "#" + ColorUtil.alphaColor(100 - alphaCount) + the RRGGBB value. An
                    // empty colorStr defaults to FFFFFF.
                    if (!TextUtils.isEmpty(data.colorStr)) {
                        mBgLayout?.setBGColor(
                                Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + data.colorStr))
                    } else {
                        mBgLayout?.setBGColor(
                                Color.parseColor(
                                        "#" + ColorUtil.alphaColor(100 - data.alphaCount) + "FFFFFF"))
                    }
                }

                // A bad txtStr makes Color.parseColor throw. The catch below then skips all three
                // text colours.
                if (!TextUtils.isEmpty(data.txtStr)) {
                    mTitle?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mDayTime?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mDayUnit?.setTextColor(Color.parseColor("#" + data.txtStr))
                }

            }
        } catch (e: Exception) {
            // Errors from the query or from colour parsing are only logged. Styling stops at the
            // failing step.
            ALog.e(TAG + " 加载数据异常: $e")
        }
    }

    /**
     * The hour, minute and second arguments are ignored. mListen is told an empty result on every
     * call, whether or not a record exists.
     */
    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        mShowData?.apply {
            mTitle?.text = title ?: ""
            mDayTime?.text = "" + days
            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(iconType))

            // The clock counts as done when lastClockTime is at or after DateUtil.getTodayZero(),
            // so a check-in made today selects the done drawable and an older one selects the
            // not-done drawable.
            if (lastClockTime >= DateUtil.getTodayZero()) {
                //已完成
                mClockIcon?.setImageResource(R.drawable.ic_widget_target_12_sel)
            } else {
                //未完成
                mClockIcon?.setImageResource(R.drawable.ic_widget_target_12_nosel)
            }
        }
        mListen?.onResult("")
    }


    /**
     * The preview fills only the title and icon. Days and clock state stay unchanged, and mListen
     * is not called.
     */
    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mShowData?.apply {
            mTitle?.text = title ?: ""

            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(iconType))
        }
    }

    /**
     * Clears both records after the base cleanup, so any update that follows leaves the views
     * untouched.
     */
    override fun onDestroy() {
        super.onDestroy()
        mData = null
        mShowData = null
    }

}
