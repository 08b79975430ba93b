/*
 * Drives one habit widget view: the constructor finds the child views and saves the clock-in
 * view's default text and colors, setPagerData stores the widget settings, loads the matching show
 * data and applies background and text colors, and setUpdateTime then fills in the title, the
 * streak digits, the icon and the clock-in state. setUpdateTime and setPreviewData do nothing to
 * the views until setPagerData has loaded mShowData, so setPagerData must run first. onDestroy
 * drops both data references.
 */
package com.ralvato.widgetshow.widget.view.habit

import android.content.Context
import android.content.res.ColorStateList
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
import com.syradex.view.GradientBgTextView
import com.syradex.view.diy.TiltBgTextView
import com.syradex.widget.view.IWidgetLogic
import com.makeramen.roundedimageview.RoundedImageView

class Habit_08_WidgetView : IWidgetLogic {

    private val TAG = javaClass.name

    private var mBgLayout : GradientBgLayout? = null
    private var mTitle : TextView? = null
    private var mClockIn : GradientBgTextView? = null
    private var mBottomHint : TextView? = null
    private var mHabitIcon : ImageView? = null

    private var mDay01Time : TiltBgTextView? = null
    private var mDay02Time : TiltBgTextView? = null
    private var mDay03Time : TiltBgTextView? = null

    private var mBgImgView: RoundedImageView? = null

    private var mClockInText: CharSequence? = null
    private var mClockInColors: ColorStateList? = null

    private var mData: WidgetInfoData? = null

    private var mShowData: WidgetDataShowData? = null

    constructor(context: Context) : super(context){
        mBgLayout = mRootView?.findViewById(R.id.HabitWidget08_Layout)
        mTitle = mRootView?.findViewById(R.id.HabitWidget08_Title)
        mClockIn = mRootView?.findViewById(R.id.HabitWidget08_ClockIn)
        mBottomHint = mRootView?.findViewById(R.id.HabitWidget08_LeftHint)
        mHabitIcon = mRootView?.findViewById(R.id.HabitWidget08_Icon)

        mDay01Time = mRootView?.findViewById(R.id.HabitWidget08_Day01)
        mDay02Time = mRootView?.findViewById(R.id.HabitWidget08_Day02)
        mDay03Time = mRootView?.findViewById(R.id.HabitWidget08_Day03)

        mBgImgView = mRootView?.findViewById(R.id.HabitWidget08_BgImg)

        // Saves the layout's own clock-in text and colors, so setUpdateTime can restore them on a
        // day with no clock-in and no custom text color.
        mClockInText = mClockIn?.text
        mClockInColors = mClockIn?.textColors

        // The title uses a font loaded from the app assets; the constructor is the only place it
        // is set.
        mTitle?.typeface = Typeface.createFromAsset(context.assets, "fonts/YouSheBiao.ttf")
    }

    override fun setPagerData(data: WidgetInfoData?) {
        try {
            mData = data
            // Loads the display record for this widget; a null data or dataId looks up id 0.
            mShowData = WidgetDataShowDaoUtil.instance(mContext).queryOrderById(mData?.dataId?: 0L)

            if (null != data) {
                //判断是否设置背景
                if (data.bgState == 1) {
                    //设置了自定义背景，控件背景色不显示
                    mBgLayout?.setBGColor(Color.TRANSPARENT)
                    if (!TextUtils.isEmpty(data.bgStr)) {
                        val bgBm = FileUtils.getInstance(mContext.applicationContext).readBootPathBitmap(data.bgStr)
                        mBgImgView?.setImageBitmap(bgBm)
                    } else {
                        mBgImgView?.setImageResource(WidgetOSBgIconData.getOSBgIcon(data.styleType, data.sortType, data.sizeType))
                    }
                    // alphaCount is a transparency percentage, so opacity is (100 - alphaCount) /
                    // 100 rounded to two places; for example, alphaCount 30 gives an alpha of
                    // 0.70.
                    mBgImgView?.alpha = MathUtil.div((100 - data.alphaCount).toDouble(), 100.0, 2).toFloat()
                } else {
                    mBgImgView?.setImageBitmap(null)
                    if (!data.colorStr.isNullOrEmpty()) {
                        //设置了颜色
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + data.colorStr))
                    } else {
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + "CFDCFF"))
                    }
                }

                // A custom text color also tints the border with a 40 alpha and the digit boxes
                // with a 60 alpha, both from ColorUtil.alphaColor.
                if (!TextUtils.isEmpty(data.txtStr)) {
                    mTitle?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mBottomHint?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mClockIn?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mBgLayout?.setStrokeColor(Color.parseColor("#${ColorUtil.alphaColor(40)}${data.txtStr}"))

                    mDay01Time?.setBgColor(Color.parseColor("#" + ColorUtil.alphaColor(60) + data.txtStr))
                    mDay02Time?.setBgColor(Color.parseColor("#" + ColorUtil.alphaColor(60) + data.txtStr))
                    mDay03Time?.setBgColor(Color.parseColor("#" + ColorUtil.alphaColor(60) + data.txtStr))
                }
            }
        }catch (e: Exception){
            ALog.e("${TAG} 加载数据异常: $e")
        }
    }

    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        //实时界面数据
        mShowData?.apply {
            mTitle?.setText(title?:"")
            // Splits the streak count across up to three digit boxes: 123 shows 1, 2, 3; 45 shows
            // 4 and 5 and hides the third box; 7 shows only 7.
            if (continuedDays >= 100){
                mDay01Time?.setText("${continuedDays / 100}")
                mDay02Time?.setText("${continuedDays % 100 / 10}")
                mDay02Time?.setVisibility(View.VISIBLE)
                mDay03Time?.setVisibility(View.VISIBLE)
                mDay03Time?.setText("${continuedDays % 10}")
            }else if (continuedDays >= 10){
                mDay01Time?.setText("${continuedDays / 10}")
                mDay02Time?.setText("${continuedDays % 10}")
                mDay02Time?.setVisibility(View.VISIBLE)
                mDay03Time?.setVisibility(View.GONE)
            }else{
                // The second box is INVISIBLE, not GONE, so it keeps its space and the single
                // digit stays in place.
                mDay02Time?.setVisibility(View.INVISIBLE)
                mDay03Time?.setVisibility(View.GONE)
                mDay01Time?.setText("${continuedDays % 10}")
            }

            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(iconType))

            // Counts as clocked in when the last clock time is at or after the start of today from
            // DateUtil.getTodayZero.
            if (lastClockTime >= DateUtil.getTodayZero()){
                mClockIn?.setText("已打卡")
                if (!TextUtils.isEmpty(mData?.txtStr)) {
                    // The done state shows the custom text color at a reduced 40 alpha; without a
                    // custom color, a fixed color is used.
                    mClockIn?.setTextColor(Color.parseColor("#"+ColorUtil.alphaColor(40)+(mData?.txtStr?: "518BFF")))
                }else{
                    mClockIn?.setTextColor(Color.parseColor("#66518BFF"))
                }
            }else{
                // When not clocked in, the saved layout text returns, with the custom color or the
                // saved color list.
                mClockIn?.setText(mClockInText)
                if (!TextUtils.isEmpty(mData?.txtStr)) {
                    mClockIn?.setTextColor(Color.parseColor("#" + mData?.txtStr))
                }else{
                    mClockInColors?.let { mClockIn?.setTextColor(it) }
                }
            }
        }

        // The listener is notified after every update, even when mShowData is null and no view
        // changed.
        mListen?.onResult("")
    }

    /**
     * The preview sets only the title and the icon; it leaves the digits and the clock-in state as
     * they are.
     */
    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        //预览界面数据
        mShowData?.apply {
            mTitle?.setText(title?:"")

            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(iconType))
        }
    }

    override fun onDestroy() {
        // Calls the base cleanup first, then clears both references, so later update calls leave
        // the views unchanged.
        super.onDestroy()
        mData = null
        mShowData = null
    }

    //小部件的布局文件
    override fun renderLayoutId(): Int {
        return R.layout.view_widget_habit_08
    }

    //预览小部件的提示文字
    override fun setPreText(): String {
        return "化妆"
    }
}
