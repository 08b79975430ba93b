/*
 * Renders a habit widget. setPagerData stores the widget record and looks up its show-data row. It
 * then applies either a background image or a background color, each with transparency, and tints
 * the text and digit boxes. setUpdateTime writes the title, the streak count split over up to
 * three digit views, the icon and the clock-in state, then calls mListen. setPreviewData fills
 * only the title and icon. Both read mShowData, so they show nothing until setPagerData has run,
 * and onDestroy clears it again.
 */
package com.ralvato.widgetshow.widget.view.habit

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
import com.syradex.view.diy.CountDownBgTextView
import com.syradex.widget.view.IWidgetLogic
import com.makeramen.roundedimageview.RoundedImageView

class Habit_07_WidgetView(context: Context) : IWidgetLogic(context) {

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_habit_07
    }

    private val TAG = this.javaClass.name
    private var mData: WidgetInfoData? = null
    private var mShowData: WidgetDataShowData? = null


    private var mBgLayout: GradientBgLayout? = null
    private var mTitle: TextView? = null
    private var mClockIn: CountDownBgTextView? = null
    private var mClockTxt: TextView? = null
    private var mBottomHint: TextView? = null
    private var mHabitIcon: ImageView? = null
    private var mDay01Time: CountDownBgTextView? = null
    private var mDay02Time: CountDownBgTextView? = null
    private var mDay03Time: CountDownBgTextView? = null
    private var mBgImgView: RoundedImageView? = null
    private var mClockInDefaultText: CharSequence? = null
    private var mClockTxtDefaultText: CharSequence? = null

    init {
        mBgLayout = mRootView?.findViewById(R.id.HabitWidget07_Layout)
        mTitle = mRootView?.findViewById(R.id.HabitWidget07_Title)
        mClockIn = mRootView?.findViewById(R.id.HabitWidget07_ClockIn)
        mClockTxt = mRootView?.findViewById(R.id.HabitWidget07_ClockTxt)
        mBottomHint = mRootView?.findViewById(R.id.HabitWidget07_LeftHint)
        mHabitIcon = mRootView?.findViewById(R.id.HabitWidget07_Icon)
        mDay01Time = mRootView?.findViewById(R.id.HabitWidget07_Day01)
        mDay02Time = mRootView?.findViewById(R.id.HabitWidget07_Day02)
        mDay03Time = mRootView?.findViewById(R.id.HabitWidget07_Day03)
        mBgImgView = mRootView?.findViewById(R.id.HabitWidget07_BgImg)
        // The layout's own text for the two clock-in views is saved here, so setUpdateTime can put
        // it back when the habit has not been clocked in today.
        mClockInDefaultText = mClockIn?.text
        mClockTxtDefaultText = mClockTxt?.text

        // All three digit views get the typeface loaded from the same asset path.
        mDay01Time?.setTypeface(Typeface.createFromAsset(context.assets, "fonts/Roboto.ttf"))
        mDay02Time?.setTypeface(Typeface.createFromAsset(context.assets, "fonts/Roboto.ttf"))
        mDay03Time?.setTypeface(Typeface.createFromAsset(context.assets, "fonts/Roboto.ttf"))
    }

    override fun setPagerData(data: WidgetInfoData?) {
        // Any exception, for example Color.parseColor rejecting a malformed colorStr or txtStr, is
        // logged and skips the rest of the styling. Views keep whatever was applied before the
        // failure.
        try {
            mData = data

            // A null data or null dataId falls back to id 0L for the lookup.
            mShowData = WidgetDataShowDaoUtil.instance(mContext).queryOrderById(mData?.dataId ?: 0L)
            data?.run {
                // bgState 1 selects an image background, so the layout color is made transparent
                // to let the image show through.
                if (bgState == 1) {
                    mBgLayout?.setBGColor(Color.TRANSPARENT)

                    if (!TextUtils.isEmpty(bgStr)) {
                        val bmp = FileUtils.getInstance(mContext.applicationContext).readBootPathBitmap(bgStr)
                        mBgImgView?.setImageBitmap(bmp)
                    } else {
                        mBgImgView?.setImageResource(
                            WidgetOSBgIconData.getOSBgIcon(data.styleType, data.sortType, data.sizeType))
                    }
                    // alphaCount acts as a transparency percentage. For example, alphaCount 30
                    // gives (100 - 30) / 100 = 0.7 image alpha.
                    mBgImgView?.alpha = MathUtil.div(100.0 - alphaCount, 100.00, 2).toFloat()
                } else {
                    // The image is cleared so that an earlier image background does not stay
                    // visible over the color.
                    mBgImgView?.setImageBitmap(null)
                    if (!TextUtils.isEmpty(colorStr)) {
                        // The string is "#" plus an alpha prefix for opacity 100 - alphaCount,
                        // plus colorStr. Color.parseColor accepts only #RRGGBB or #AARRGGBB, so
                        // colorStr must be the bare RGB hex.
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - alphaCount) + colorStr))
                    } else {
                        // With no custom color, a fixed fallback hex is used with the same opacity
                        // rule.
                        mBgLayout?.setBGColor(
                            Color.parseColor("#" + ColorUtil.alphaColor(100 - alphaCount) + "EEFAF9"))
                    }
                }

                // When txtStr is empty, text and box colors stay as the layout or earlier calls
                // left them.
                if (!TextUtils.isEmpty(txtStr)) {
                    mTitle?.setTextColor(Color.parseColor("#" + txtStr))
                    mBottomHint?.setTextColor(Color.parseColor("#" + txtStr))
                    mClockTxt?.setTextColor(Color.parseColor("#" + txtStr))

                    // Each digit box receives three shades of txtStr, at opacities 10, 20 and 60.
                    // The clock-in box below uses 5, 40 and 60.
                    mDay01Time?.setBGColor(
                        Color.parseColor("#" + ColorUtil.alphaColor(10) + txtStr)
                        , Color.parseColor("#" + ColorUtil.alphaColor(20) + txtStr)
                        , Color.parseColor("#" + ColorUtil.alphaColor(60) + txtStr))
                    mDay02Time?.setBGColor(
                        Color.parseColor("#" + ColorUtil.alphaColor(10) + txtStr)
                        , Color.parseColor("#" + ColorUtil.alphaColor(20) + txtStr)
                        , Color.parseColor("#" + ColorUtil.alphaColor(60) + txtStr))

                    mDay03Time?.setBGColor(
                        Color.parseColor("#" + ColorUtil.alphaColor(10) + txtStr)
                        , Color.parseColor("#" + ColorUtil.alphaColor(20) + txtStr)
                        , Color.parseColor("#" + ColorUtil.alphaColor(60) + txtStr))
                    mClockIn?.setBGColor(
                        Color.parseColor("#" + ColorUtil.alphaColor(5) + txtStr)
                        , Color.parseColor("#" + ColorUtil.alphaColor(40) + txtStr)
                        , Color.parseColor("#" + ColorUtil.alphaColor(60) + txtStr))
                    //文字颜色
                    mDay01Time?.setTextColor(Color.parseColor("#" + txtStr))
                    mDay02Time?.setTextColor(Color.parseColor("#" + txtStr))
                    mDay03Time?.setTextColor(Color.parseColor("#" + txtStr))
                    mClockIn?.setTextColor(Color.parseColor("#" + txtStr))
                }
            }

        } catch (e: Exception) {
            ALog.e("$TAG 加载数据异常: $e")
        }
    }

    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        mShowData?.run {
            mTitle?.text = title ?: ""
            // continuedDays is split into decimal digits, most significant first. For example, 123
            // shows 1, 2, 3; 45 shows 4, 5 with the third view hidden; 7 shows only 7. Counts of
            // 1000 or more put several digits in the first view: 1234 shows "12", "3", "4".
            if (continuedDays >= 100) {
                mDay01Time?.text = (continuedDays / 100).toString()
                mDay02Time?.visibility = View.VISIBLE
                mDay02Time?.text = ((continuedDays % 100) / 10).toString()
                mDay03Time?.visibility = View.VISIBLE
                mDay03Time?.text = (continuedDays % 10).toString()
            } else if (continuedDays >= 10) {
                mDay01Time?.text = (continuedDays / 10).toString()
                mDay02Time?.visibility = View.VISIBLE
                mDay02Time?.text = (continuedDays % 10).toString()
                // INVISIBLE rather than GONE keeps the hidden digit's space, so the remaining
                // digits do not shift.
                mDay03Time?.visibility = View.INVISIBLE
            } else {
                mDay02Time?.visibility = View.INVISIBLE
                mDay03Time?.visibility = View.INVISIBLE
                mDay01Time?.text = (continuedDays % 10).toString()
            }
            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(iconType))
            // The habit counts as clocked in when the last clock time is at or after
            // DateUtil.getTodayZero(). Otherwise the clock-in views go back to their layout text.
            if (lastClockTime >= DateUtil.getTodayZero()) {
                mClockIn?.text = "√"
                mClockTxt?.text = "已打卡"
            } else {
                mClockIn?.text = mClockInDefaultText
                mClockTxt?.text = mClockTxtDefaultText
            }
        }
        // mListen is called with an empty string even when mShowData is null.
        mListen?.onResult("")
    }

    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        // Preview leaves the digit and clock-in views unchanged.
        mShowData?.run {
            mTitle?.text = title ?: ""
            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(iconType))
        }
    }

    override fun setPreText(): String {
        // Returns the same fixed string regardless of the widget data.
        return "看书"
    }

    override fun onDestroy() {
        super.onDestroy()

        // After this, setUpdateTime only calls the listener, and setPreviewData does nothing,
        // until setPagerData runs again.
        mData = null
        mShowData = null
    }

}
