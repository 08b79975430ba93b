/*
 * Drives a 2x2 day-count widget layout. The constructor binds child views from mRootView and gives
 * three of them a brush font. setPagerData stores a WidgetInfoData and paints the background and
 * text colours from it. setUpdateTime and setPreviewData then fill in the title and day count from
 * that stored data, so setPagerData has to run first.
 */
package com.syradex.widget.view.memorial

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

//倒数日 2x2-07 小部件
class Memorial_2x2_07_WidgetView : IWidgetLogic {
    /**
     * Last value passed to setPagerData and read by both text methods; onDestroy sets it back to
     * null, after which those methods leave the views alone.
     */
    private var mData: WidgetInfoData? = null
    /**
     * Prefix for the error that setPagerData logs.
     */
    private val TAG = javaClass.name
    private var mBgLayout: GradientBgLayout? = null
    private var mBgImgView: RoundedImageView? = null
    private var mTimeHint: TextView? = null
    private var mTitle: TextView? = null
    private var mDays: AdaptiveHeightStringView? = null
    private var mUnit: TextView? = null

    constructor(context: Context) : super(context) {

        // mRootView comes from the base class; if it or an id is absent, the field stays null and
        // each later ?. use of it is skipped.
        mBgLayout = mRootView?.findViewById<GradientBgLayout>(R.id.Memorial2x2Widget07_Layout)
        mBgImgView = mRootView?.findViewById<RoundedImageView>(R.id.Memorial2x2Widget07_BgImg)
        mTimeHint = mRootView?.findViewById<TextView>(R.id.Memorial2x2Widget07_Hint)
        mTitle = mRootView?.findViewById<TextView>(R.id.Memorial2x2Widget07_Title)
        mDays = mRootView?.findViewById<AdaptiveHeightStringView>(R.id.Memorial2x2Widget07_Day)
        mUnit = mRootView?.findViewById<TextView>(R.id.Memorial2x2Widget07_Unit)

        // The same asset font is loaded once per view; the day count keeps its layout font.
        mTimeHint?.typeface = Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf")
        mTitle?.typeface = Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf")
        mUnit?.typeface = Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf")

    }

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_memorial_2x2_07
    }

    override fun setPagerData(data: WidgetInfoData?) {
        try {
            mData = data
            if (data != null) {
                // bgState 1 means image background: the gradient fill is set to 0 so only the
                // image shows, and a file path in bgStr wins over the built-in icon chosen by
                // styleType, sortType and sizeType.
                if (data.bgState == 1) {//使用背景图片
                    mBgLayout?.setBGColor(0)//背景设置透明
                    if (!TextUtils.isEmpty(data.bgStr)) {
                        val bitmap = FileUtils.getInstance(mContext!!.applicationContext)
                            .readBootPathBitmap(data.bgStr)
                        mBgImgView?.setImageBitmap(bitmap)
                    } else {
                        mBgImgView?.setImageResource(
                            WidgetOSBgIconData.getOSBgIcon(
                                data.styleType,
                                data.sortType,
                                data.sizeType
                            )
                        )
                    }
                    // alphaCount acts as a transparency percent: alphaCount 30 passes 70 and 100.0
                    // to MathUtil.div, whose result becomes the image opacity.
                    mBgImgView?.alpha = MathUtil.div(100 - data.alphaCount, 100.0, 2).toFloat()
                } else {
                    // Clearing the image lets the colour fill show; the string is "#", then the
                    // ColorUtil.alphaColor(100 - alphaCount) prefix, then colorStr or FFFFFF.
                    mBgImgView?.setImageBitmap(null)
                    if (!TextUtils.isEmpty(data.colorStr)) {
                        mBgLayout?.setBGColor(
                            Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + data.colorStr)
                        )
                    } else {//默认值
                        mBgLayout?.setBGColor(
                            Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + "FFFFFF")
                        )
                    }
                }
                // Only the hint gets the alphaColor(60) prefix; title, day count and unit parse
                // txtStr with no alpha part.
                if (!TextUtils.isEmpty(data.txtStr)) {
                    mTimeHint?.setTextColor(Color.parseColor("#" + ColorUtil.alphaColor(60) + data.txtStr))
                    mTitle?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mDays?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mUnit?.setTextColor(Color.parseColor("#" + data.txtStr))
                }
            }
        } catch (e: Exception) {
            // A colour string parseColor cannot read, or a null mContext, lands here; views
            // already changed keep their new state, and the text colours are skipped.
            ALog.e("$TAG 加载数据异常: $e")
        }
    }

    /**
     * The time arguments are unused: a planTime at or before now is measured from the current Date
     * by DateUtil.getTimeDistance, and a future one shows 0.
     */
    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        if (mData != null) {
            mTitle?.text = mData!!.title ?: "" //title
            if (mData!!.planTime <= System.currentTimeMillis()) {//任务终点时间在现在时间以前
                val days = DateUtil.getTimeDistance(
                    Date(),
                    Date(mData!!.planTime)
                )
                mDays?.text = days.toString()
            } else {
                mDays?.text = "0"
            }
        }
        // This runs even when mData is null, so the listener hears back after every update call.
        mListen?.onResult("")
    }

    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        if (mData != null) {
            mTitle?.text = mData!!.title ?: "" //title
            // This check must come before the past-time branch, since 0 is also at or before now
            // and would otherwise be measured from the epoch; 18 is the sample shown instead.
            if (mData!!.planTime == 0L) {
                mDays?.text = "18"
            } else if (mData!!.planTime <= System.currentTimeMillis()) {//任务终点时间在现在时间以前
                val days = DateUtil.getTimeDistance(
                    Date(),
                    Date(mData!!.planTime)
                )
                mDays?.text = days.toString()
            } else {
                mDays?.text = "0"
            }
        }
    }

    override fun setPreText(): String? {
        return "暑假已经过去"
    }

    /**
     * After this call, setUpdateTime only notifies the listener until setPagerData runs again.
     */
    override fun onDestroy() {
        super.onDestroy()
        mData = null
    }


}
