/*
 * Shows a countdown widget that spreads the days left until planTime across three single-digit
 * views, with a 距离· title and a unit label. setPagerData stores the WidgetInfoData that the time
 * callbacks read, and it styles the background as either an image with an opacity or a solid
 * colour with an alpha prefix. setUpdateTime recomputes the digits on each tick and then notifies
 * mListen. setPreviewData shows a fixed sample when no planTime is set. Counts above 999 are shown
 * as 999, and targets already passed show 000.
 */
package com.ralvato.widgetshow.widget.view.countDown

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import com.syradex.R
import com.syradex.bean.widget.WidgetInfoData
import com.syradex.dao.WidgetOSBgIconData
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.ColorUtil
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.FileUtils
import com.syradex.util.appUtil.MathUtil
import com.syradex.view.GradientBgLayout
import com.syradex.view.diy.AdaptiveStringView
import com.syradex.widget.view.IWidgetLogic
import com.makeramen.roundedimageview.RoundedImageView

import java.util.Date

/**
 * 倒计时组件，按三位数字分别显示距离目标日期的天数
 */
class CountDown_14_WidgetView(context: Context) : IWidgetLogic(context) {

    private val TAG = this::class.java.name
    private var mData: WidgetInfoData? = null

    private var mBgLayout: GradientBgLayout? = null
    private var mDay01Time: AdaptiveStringView? = null
    private var mDay02Time: AdaptiveStringView? = null
    private var mDay03Time: AdaptiveStringView? = null
    private var mTitle: TextView? = null
    private var mDayUnit: TextView? = null
    private var mBgImgView: RoundedImageView? = null


    /**
     * These lookups need mRootView to already hold the inflated layout; a missing id leaves its
     * field null, and the later safe calls skip that view.
     */
    init {

        mBgLayout = mRootView?.findViewById(R.id.WidgetCountDown14_BgLayout)
        mDay01Time = mRootView?.findViewById(R.id.WidgetCountDown14_Day01)
        mDay02Time = mRootView?.findViewById(R.id.WidgetCountDown14_Day02)
        mDay03Time = mRootView?.findViewById(R.id.WidgetCountDown14_Day03)
        mTitle = mRootView?.findViewById(R.id.WidgetCountDown14_Title)
        mDayUnit = mRootView?.findViewById(R.id.WidgetCountDown14_DayUnit)
        mBgImgView = mRootView?.findViewById(R.id.WidgetCountDown14_BgImg)

    }


    override fun setPagerData(data: WidgetInfoData?) {
        // Any exception, such as Color.parseColor rejecting a malformed colour string, is only
        // logged, so styling applied before the failure stays in place.
        try {
            mData = data
            if (data != null) {
                // bgState 1 selects an image background and clears the layout colour to 0; any
                // other value clears the image bitmap and selects colour mode.
                if (data.bgState == 1) {
                    //背景图片类型
                    mBgLayout?.setBGColor(0)
                    if (!data.bgStr.isNullOrEmpty()) {
                        val inputBytes = FileUtils.getInstance(mContext.applicationContext).readBootPathBitmap(data.bgStr)
                        mBgImgView?.setImageBitmap(inputBytes)
                    }else{
                        mBgImgView?.setImageResource(
                            WidgetOSBgIconData.getOSBgIcon(
                                data.styleType,
                                data.sortType,
                                data.sizeType
                            )
                        )
                    }
                    // Opacity is the inverse of alphaCount as a percentage: alphaCount 30 gives 70
                    // divided by 100 at scale 2, about 0.7.
                    mBgImgView?.alpha = MathUtil.div(100 - data.alphaCount.toDouble(), 100.0, 2).toFloat()
                } else {
                    //背景颜色类型
                    mBgImgView?.setImageBitmap(null)
                    if (!data.colorStr.isNullOrEmpty()) {
                        // The colour string is "#" followed by ColorUtil.alphaColor's output for
                        // the opacity percentage, then the six-digit colorStr; EBF0F7 below is
                        // used when no colour is set.
                        mBgLayout?.setBGColor((Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + data.colorStr)))
                    } else {
                        mBgLayout?.setBGColor((Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + "EBF0F7")))
                    }
                }
                // Only the title and the unit take txtStr; the three digit views keep the colour
                // they were given elsewhere.
                if (!data.txtStr.isNullOrEmpty()){
                    mTitle?.setTextColor(Color.parseColor("#"+data.txtStr))
                    mDayUnit?.setTextColor(Color.parseColor("#"+data.txtStr))
                }
            }
        } catch (ex: java.lang.Exception) {
            ALog.e(TAG + " 加载数据异常: " + ex)
        }

    }

    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        mData?.apply {
            mTitle?.text = "距离·${this.title?:""}"
            // Only a future planTime is measured; a target now or in the past shows 000 instead of
            // negative digits.
            if (planTime > System.currentTimeMillis()) {
                val dayDt = DateUtil.getTimeDistance(Date(planTime), Date())
                // Three views hold at most 999 days, so any larger count is shown as 999 instead
                // of dropping its leading digits.
                if (dayDt > 999) {
                    mDay01Time?.text ="9"
                    mDay02Time?.text ="9"
                    mDay03Time?.text ="9"
                } else {
                    // The count splits into hundreds, tens and units: 347 gives 347 / 100 = 3, 347
                    // % 100 / 10 = 4 and 347 % 10 = 7. A count of 5 gives 0, 0, 5.
                    mDay01Time?.text = (dayDt / 100).toString()
                    mDay02Time?.text = (dayDt %100 / 10).toString()
                    mDay03Time?.text = (dayDt % 10).toString()
                }
            } else {
                mDay01Time?.text = "0"
                mDay02Time?.text = "0"
                mDay03Time?.text = "0"
            }
        }

        // The listener is notified on every tick, even when mData is null and no digits changed.
        mListen?.onResult("")
    }

    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mData?.apply {
            mTitle?.text = "距离·${this.title?:""}"
            // A planTime of 0 means no target is set yet, so the preview shows the sample digits
            // 3, 3, 4.
            if (planTime == 0L) {
                mDay01Time?.text = "3"
                mDay02Time?.text = "3"
                mDay03Time?.text = "4"
            } else {
                if (planTime > System.currentTimeMillis()) {
                    val dayDt = DateUtil.getTimeDistance(Date(planTime), Date())
                    if (dayDt > 999) {
                        mDay01Time?.text ="9"
                        mDay02Time?.text ="9"
                        mDay03Time?.text ="9"
                    } else {
                        mDay01Time?.text = (dayDt / 100).toString()
                        mDay02Time?.text = (dayDt %100 / 10).toString()
                        mDay03Time?.text = (dayDt % 10).toString()
                    }
                } else {
                    mDay01Time?.text = "0"
                    mDay02Time?.text = "0"
                    mDay03Time?.text = "0"
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the data makes later update or preview calls leave the digits unchanged.
        mData = null
    }
    override fun renderLayoutId(): Int {
        return R.layout.view_widget_countdown_14
    }

    override fun setPreText(): String {
        return "学校放假"
    }
}
