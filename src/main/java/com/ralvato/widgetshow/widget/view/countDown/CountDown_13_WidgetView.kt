/*
 * Shows a countdown widget with the number of days left until the data's planTime, under a title
 * prefixed with 距离. setPagerData must run first: it stores the WidgetInfoData that setUpdateTime
 * and setPreviewData later read, and it styles the background as either an image with an opacity
 * or a solid colour with an alpha prefix. setUpdateTime recomputes the count on each tick and then
 * notifies mListen. setPreviewData does the same but shows a fixed sample when no planTime is set.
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
import com.syradex.view.diy.AdaptiveHeightStringView
import com.syradex.widget.view.IWidgetLogic
import com.makeramen.roundedimageview.RoundedImageView

import java.util.Date

/**
 * 倒计时组件，显示距离目标日期的天数
 */
class CountDown_13_WidgetView(context: Context) : IWidgetLogic(context) {

    private val TAG = this::class.java.name
    private var mData: WidgetInfoData? = null

    private var mBgLayout: GradientBgLayout? = null
    private var mDayTime: AdaptiveHeightStringView? = null
    private var mTitle: TextView? = null
    private var mHint: TextView? = null
    private var mBgImgView: RoundedImageView? = null


    /**
     * These lookups need mRootView to already hold the inflated layout; an id that is not found
     * leaves its field null, and the later safe calls then skip that view.
     */
    init {

        mBgLayout = mRootView?.findViewById(R.id.WidgetCountDown13_BgLayout)
        mDayTime = mRootView?.findViewById(R.id.WidgetCountDown13_Day)
        mTitle = mRootView?.findViewById(R.id.WidgetCountDown13_Title)
        mHint = mRootView?.findViewById(R.id.WidgetCountDown13_Hint)
        mBgImgView = mRootView?.findViewById(R.id.WidgetCountDown13_BgImg)

    }


    override fun setPagerData(data: WidgetInfoData?) {
        // Any exception, such as Color.parseColor rejecting a malformed colour string, is only
        // logged, so styling applied before the failure stays in place.
        try {
            mData = data
            if (data != null) {
                // bgState 1 selects an image background after clearing the layout colour to 0; any
                // other value selects colour mode.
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
                        // the opacity percentage, then the six-digit colorStr; EBF0F7 below is the
                        // fallback when no colour is set.
                        mBgLayout?.setBGColor((Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + data.colorStr)))
                    } else {
                        mBgLayout?.setBGColor((Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + "EBF0F7")))
                    }
                }
                // txtStr is a hex colour stored without its "#", applied to all three text views.
                if (!data.txtStr.isNullOrEmpty()){
                    mDayTime?.setTextColor(Color.parseColor("#"+data.txtStr))
                    mTitle?.setTextColor(Color.parseColor("#"+data.txtStr))
                    mHint?.setTextColor(Color.parseColor("#"+data.txtStr))
                }
            }
        } catch (ex: java.lang.Exception) {
            ALog.e(TAG + " 加载数据异常: " + ex)
        }

    }

    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        mData?.apply {
            mTitle?.text = "距离 · ${this.title?:""}"
            // Only a future planTime is measured; a target now or in the past shows 0 instead of a
            // negative count.
            if (planTime > System.currentTimeMillis()) {
                val dayDt = DateUtil.getTimeDistance(Date(planTime), Date())
                mDayTime?.text = dayDt.toString()
            } else {
                mDayTime?.text = "0"
            }
        }

        // The listener is notified on every tick, even when mData is null and nothing was updated.
        mListen?.onResult("")
    }

    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mData?.apply {
            mTitle?.text = "距离 · ${this.title?:""}"
            // A planTime of 0 means no target is set yet, so the preview shows the sample count
            // 238.
            if (planTime == 0L) {
                mDayTime?.text = "238"
            } else {
                if (planTime > System.currentTimeMillis()) {
                    val dayDt = DateUtil.getTimeDistance(Date(planTime), Date())
                    mDayTime?.text = dayDt.toString()
                } else {
                    mDayTime?.text = "0"
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the data makes later update or preview calls leave the views unchanged.
        mData = null
    }
    override fun renderLayoutId(): Int {
        return R.layout.view_widget_countdown_13
    }

    override fun setPreText(): String {
        return "学校放假"
    }
}
