/*
 * Renders a 2x2 memorial widget showing a title, a target date and a day count over either an
 * image or a solid-color background. Views are looked up once at construction and given custom
 * fonts. setPagerData stores the WidgetInfoData and applies background and text colors, and
 * setUpdateTime or setPreviewData later read that stored data to fill in the text. setPagerData
 * must run before the two text methods, since they change nothing while the stored data is null,
 * and onDestroy clears it again.
 */
package com.ralvato.widgetshow.widget.view.memorial_2x2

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

class Memorial_2x2_06_WidgetView(context: Context) : IWidgetLogic(context) {
    private val TAG = this.javaClass.name
    override fun renderLayoutId(): Int {
        return R.layout.view_widget_memorial_2x2_06
    }

    private var mData: WidgetInfoData? = null

    /**
     * Each lookup runs as a property initializer after the IWidgetLogic constructor, so it sees
     * whatever mRootView that constructor set; if that is null, every view here stays null and
     * each later ?. call does nothing.
     */
    private var mBgLayout: GradientBgLayout? = mRootView?.findViewById(R.id.Memorial2x2Widget06_Layout)
    private var mBgImgView: RoundedImageView? = mRootView?.findViewById(R.id.Memorial2x2Widget06_BgImg)
    private var mTimeHint: TextView? = mRootView?.findViewById(R.id.Memorial2x2Widget06_Hint)
    private var mTime: TextView? = mRootView?.findViewById(R.id.Memorial2x2Widget06_Time)
    private var mTitle: TextView? = mRootView?.findViewById(R.id.Memorial2x2Widget06_Title)
    private var mDays: AdaptiveHeightStringView? = mRootView?.findViewById(R.id.Memorial2x2Widget06_Day)
    private var mUnit: TextView? = mRootView?.findViewById(R.id.Memorial2x2Widget06_Unit)


    override fun setPreText(): String {
        return "学会化妆了"
    }

    /**
     * Declared after the view properties, so it runs once they are assigned; mDays keeps its
     * layout font while the other four text views get an asset typeface.
     */
    init {
        mTimeHint?.setTypeface(Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf"))
        mTime?.setTypeface(Typeface.createFromAsset(context.assets, "fonts/CaveatBrush-Regular.ttf"))
        mTitle?.setTypeface(Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf"))
        mUnit?.setTypeface(Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf"))
    }

    override fun setPagerData(data: WidgetInfoData?) {
        try {
            // Stored before the null check, so passing null also clears the data the update
            // methods read.
            mData = data
            if (data == null) return
            if (data?.bgState == 1) {
                // 图片
                mBgLayout?.setBGColor(0x00000000)
                if (!TextUtils.isEmpty(data?.bgStr)) {
                    val defaultBitmap = FileUtils.getInstance(mContext.applicationContext)
                            .readBootPathBitmap(data?.bgStr)
                    mBgImgView?.setImageBitmap(defaultBitmap)
                } else {
                    //读取默认背景
                    mBgImgView?.setImageResource(WidgetOSBgIconData.getOSBgIcon(data.styleType, data.sortType, data.sizeType))

                }
                mBgImgView?.let {
                    // alphaCount acts as a transparency percentage: for alphaCount 30, alpha is 70
                    // and the view alpha is 70 / 100 = 0.70, rounded to two decimals by
                    // MathUtil.div.
                    val alpha = (100 - data.alphaCount)
                    mBgImgView?.alpha = MathUtil.div(alpha.toDouble(), 100.0, 2).toFloat()
                }
            } else {
                // Clears any image left from an earlier image-mode call so the color shows.
                mBgImgView?.setImageBitmap(null)
                if (!TextUtils.isEmpty(data?.colorStr)) {
                    // The string is '#' plus ColorUtil.alphaColor(100 - alphaCount) plus colorStr,
                    // with FFFFFF as the fallback below; a malformed result makes Color.parseColor
                    // throw, and the catch logs it and skips the text colors.
                    mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + data?.colorStr))
                } else {
                    mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + "FFFFFF"))
                }

            }

            //字体颜色
            if (!TextUtils.isEmpty(data?.txtStr)) {
                mTimeHint?.setTextColor(Color.parseColor("#" + data?.txtStr))
                mTime?.setTextColor(Color.parseColor("#" + data?.txtStr))
                mTitle?.setTextColor(Color.parseColor("#" + data?.txtStr))
                mDays?.setTextColor(Color.parseColor("#" + data?.txtStr))
                mUnit?.setTextColor(Color.parseColor("#" + data?.txtStr))
            }
        } catch (e: Exception) {
            ALog.e("$TAG 加载数据异常: $e")
        }
    }

    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        //计算天数
        mData?.let {
            mTitle?.text = it.title ?: ""
            mTime?.text = DateUtil.getDate2String(Date(it.planTime), 6)
            // Only a plan time at or before now gets a count from DateUtil.getTimeDistance; a
            // future date shows 0.
            if (it.planTime <= System.currentTimeMillis()) {
                val cJDay = DateUtil.getTimeDistance(Date(), Date(it.planTime))
                mDays?.text = cJDay.toString()
            } else {
                mDays?.text = "0"
            }
        }
        // The listener is notified after every update, even when no data is stored.
        mListen?.onResult("")
    }

    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        //计算天数
        mData?.let {
            mTitle?.text = it.title ?: ""
            mTime?.text = DateUtil.getDate2String(Date(it.planTime), 6)
            // A planTime of 0 marks no date chosen, so sample values replace the date just written
            // for the preview.
            if (it.planTime == 0L) {
                mTime?.text = "2019.01.02"
                mDays?.text = "234"
            } else if (it.planTime <= System.currentTimeMillis()) {
                val cJDay = DateUtil.getTimeDistance(Date(), Date(it.planTime))
                mDays?.text = cJDay.toString()
            } else {
                mDays?.text = "0"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the data makes later update calls leave the views unchanged.
        mData = null
    }
}
