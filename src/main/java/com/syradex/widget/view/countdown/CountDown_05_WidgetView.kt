/*
 * Shows a day count toward a target time held in a WidgetInfoData, over a configurable background
 * and text colour. setPagerData stores the data in mData and applies background and colours.
 * setUpdateTime and setPreviewData then read mData to fill the title, target date and day count,
 * so they leave the views untouched until setPagerData has received non-null data. onDestroy
 * clears mData, after which both fill methods again change nothing.
 */
package com.syradex.widget.view.countdown

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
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
 * 魅力截止日组件布局逻辑
 */
class CountDown_05_WidgetView(context: Context) : IWidgetLogic(context) {
    /**
     * Last data passed to setPagerData, possibly null; shared by both fill methods and cleared in
     * onDestroy.
     */
    private var mData: WidgetInfoData? = null
    private val TAG = javaClass.name
    private var mBgLayout: GradientBgLayout? = null
    private var mDayTime: AdaptiveHeightStringView? = null
    private var mTitle: TextView? = null
    private var mHint: TextView? = null
    private var mTime: TextView? = null
    private var mBgImgView: RoundedImageView? = null

    /**
     * If mRootView is null, every view field stays null and all later ?. calls on them are
     * skipped.
     */
    init {
        mBgLayout = mRootView?.findViewById(R.id.WidgetCountDown05_BgLayout)
        mDayTime = mRootView?.findViewById(R.id.WidgetCountDown05_Day)
        mTitle = mRootView?.findViewById(R.id.WidgetCountDown05_Title)
        mHint = mRootView?.findViewById(R.id.WidgetCountDown05_Hint)
        mTime = mRootView?.findViewById(R.id.WidgetCountDown05_Time)
        mBgImgView = mRootView?.findViewById(R.id.WidgetCountDown05_BgImg)
        mTitle?.apply {
            typeface = Typeface.createFromAsset(context.assets, "fonts/MaoKenTangYuan.ttf")
        }
        mHint?.apply {
            typeface = Typeface.createFromAsset(context.assets, "fonts/MaoKenTangYuan.ttf")
        }
        mTime?.apply {
            typeface = Typeface.createFromAsset(context.assets, "fonts/MaoKenTangYuan.ttf")
        }
    }

    /**
     * Any exception, such as Color.parseColor rejecting a malformed colour string, is logged and
     * ends the method. The styling steps after the failing one are not applied, while mData is
     * already stored.
     */
    override fun setPagerData(data: WidgetInfoData?) {
        try {
            mData = data
            data?.let {
                // With bgState 1 the layout colour is transparent, and the image view shows either
                // the bitmap at bgStr or an icon picked by style, sort and size type. Its alpha is
                // MathUtil.div of 100 - alphaCount by 100.0, so alphaCount 30 passes 70 and 100.0.
                if (it.bgState == 1) { //OS背景组件
                    mBgLayout?.setBGColor(Color.TRANSPARENT)
                    if (!TextUtils.isEmpty(it.bgStr)) {
                        val imagePath = data.bgStr
                        val bitmap = FileUtils.getInstance(mContext.applicationContext).readBootPathBitmap(imagePath)
                        mBgImgView?.setImageBitmap(bitmap)
                    } else {
                        mBgImgView?.setImageResource(WidgetOSBgIconData.getOSBgIcon(it.styleType, it.sortType, it.sizeType))
                    }
                    //图片透明度
                    mBgImgView?.alpha = MathUtil.div(100 - it.alphaCount, 100.0, 2).toFloat()
                } else {
                    // Clearing the bitmap stops an image left from an earlier bgState 1 call from
                    // covering the colour background.
                    mBgImgView?.setImageBitmap(null)
                    if (!TextUtils.isEmpty(it.colorStr)) {
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + it.colorStr))
                    } else {
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + "FFFFFF"))
                    }
                }
                if (!TextUtils.isEmpty(it.txtStr)) {
                    mDayTime?.setTextColor(Color.parseColor("#" + it.txtStr))
                    mTitle?.setTextColor(Color.parseColor("#" + it.txtStr))
                    // Hint and target-date text use the same colour as the day count, with
                    // alphaColor(80) prefixed.
                    mHint?.setTextColor(Color.parseColor("#" + ColorUtil.alphaColor(80) + it.txtStr))
                    mTime?.setTextColor(Color.parseColor("#" + ColorUtil.alphaColor(80) + it.txtStr))
                }
            }
        } catch (e: java.lang.Exception) {
            ALog.e(TAG + " 加载数据异常: " + e)
        }
    }

    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        mData?.let {
            mTitle?.text = it.title ?: ""
            mTime?.text = "目标日：${DateUtil.getDate2String(Date(it.planTime), 6)}"
            // Only a planTime later than now gets a computed distance; a time at or before now
            // shows 0.
            if(it.planTime>System.currentTimeMillis()){
                val timeDistance = DateUtil.getTimeDistance(Date(it.planTime), Date())
                mDayTime?.setText(timeDistance.toString())
            }else{
                mDayTime?.setText("0")
            }
        }
        // This call sits outside the let, so the listener is notified even when mData is null.
        mListen?.onResult("")
    }

    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mData?.let {
            mTitle?.text = it.title ?: ""
            mTime?.text = "目标日：${DateUtil.getDate2String(Date(it.planTime), 6)}"
            // A planTime of 0 gets fixed sample values, which overwrite the date text just built
            // from Date(0).
            if(it.planTime==0L){
                mDayTime?.setText("161")
                mTime?.text = "目标日：2021.12.25"
            }else if(it.planTime>System.currentTimeMillis()){
                val timeDistance = DateUtil.getTimeDistance(Date(it.planTime), Date())
                mDayTime?.setText(timeDistance.toString())
            }else{
                mDayTime?.setText("0")
            }

        }
    }

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_countdown_05
    }

    /**
     * Clearing mData after the base cleanup turns later fill calls into no-ops for the views.
     */
    override fun onDestroy() {
        super.onDestroy()
        mData = null
    }

    override fun setPreText(): String {
        return "距离圣诞节"
    }
}
