/*
 * Shows a day count toward the target time in a WidgetInfoData, with a title and a hint over a
 * configurable background. setPagerData must run first: it stores mData and applies the background
 * and text colours. setUpdateTime and setPreviewData write text only while mData is non-null, and
 * neither shows a date line.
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
class CountDown_06_WidgetView(context: Context) : IWidgetLogic(context) {
    private val TAG = javaClass.name
    /**
     * Written by setPagerData, read by both fill methods and cleared by onDestroy.
     */
    private var mData: WidgetInfoData? = null

    private var mBgLayout: GradientBgLayout? = null
    private var mDayTime: AdaptiveHeightStringView? = null
    private var mTitle: TextView? = null
    private var mHint: TextView? = null
    private var mBgImgView: RoundedImageView? = null

    /**
     * A null mRootView leaves all view fields null, so every later update touches nothing.
     */
    init {
        mBgLayout = mRootView?.findViewById(R.id.WidgetCountDown06_BgLayout)
        mDayTime = mRootView?.findViewById(R.id.WidgetCountDown06_Day)
        mTitle = mRootView?.findViewById(R.id.WidgetCountDown06_Title)
        mHint = mRootView?.findViewById(R.id.WidgetCountDown06_Hint)
        mBgImgView = mRootView?.findViewById(R.id.WidgetCountDown06_BgImg)
        mHint?.apply {
            typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto.ttf")
        }
    }

    /**
     * An exception, such as an invalid colour string in Color.parseColor, is logged, and any later
     * styling in this call is skipped.
     */
    override fun setPagerData(data: WidgetInfoData?) {
        try {
            mData = data
            data?.let {
                // bgState 1 shows an image over a transparent layout: the file at bgStr, or else
                // an icon chosen by style, sort and size type. Any other value uses a solid
                // colour.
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
                    // Removes any image left from an earlier bgState 1 call so the colour shows.
                    mBgImgView?.setImageBitmap(null)
                    if (!TextUtils.isEmpty(it.colorStr)) {
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + it.colorStr))
                    } else {
                        // When colorStr is empty, white is the fallback, and alphaCount still sets
                        // the alpha prefix.
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + "FFFFFF"))
                    }
                }
                // When txtStr is empty, the text colours stay as they were.
                if (!TextUtils.isEmpty(it.txtStr)) {
                    mDayTime?.setTextColor(Color.parseColor("#" + it.txtStr))
                    mTitle?.setTextColor(Color.parseColor("#" + it.txtStr))
                    // The hint takes the same colour with alphaColor(60) prefixed, while the day
                    // count and title use it without a prefix.
                    mHint?.setTextColor(Color.parseColor("#" + ColorUtil.alphaColor(60) + it.txtStr))
                }
            }
        } catch (e: java.lang.Exception) {
            ALog.e(TAG + " 加载数据异常: " + e)
        }
    }

    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        mData?.let {
            mTitle?.text = it.title ?: ""
            // A target at or before now shows 0 instead of a computed distance.
            if(it.planTime>System.currentTimeMillis()){
                val timeDistance = DateUtil.getTimeDistance(Date(it.planTime), Date())
                mDayTime?.setText(timeDistance.toString())
            }else{
                mDayTime?.setText("0")
            }
        }
        // This call runs outside the let, so the listener fires even when mData is null.
        mListen?.onResult("")
    }

    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mData?.let {
            mTitle?.text = it.title ?: ""
            // A planTime of 0 gets the fixed sample count instead of a distance from Date(0).
            if(it.planTime==0L){
                mDayTime?.setText("215")
            }else if(it.planTime>System.currentTimeMillis()){
                val timeDistance = DateUtil.getTimeDistance(Date(it.planTime), Date())
                mDayTime?.setText(timeDistance.toString())
            }else{
                mDayTime?.setText("0")
            }

        }
    }

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_countdown_06
    }

    /**
     * After this, both fill methods leave the views unchanged until setPagerData runs again.
     */
    override fun onDestroy() {
        super.onDestroy()
        mData = null
    }

    override fun setPreText(): String {
        return "2021考研"
    }
}
