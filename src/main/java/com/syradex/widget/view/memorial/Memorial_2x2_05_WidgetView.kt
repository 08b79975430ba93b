/*
 * Draws a 2x2 memorial widget with a background image and/or tinted colour, a title and a count
 * derived from the stored plan time; icons are tinted rather than recoloured as text. setPagerData
 * stores the WidgetInfoData and applies colours, and setUpdateTime and setPreviewData later read
 * that stored data, so they change no views until it has run. onDestroy clears the data, which
 * makes later ticks skip all view work.
 */
package com.syradex.widget.view.memorial

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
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

class Memorial_2x2_05_WidgetView(context: Context) : IWidgetLogic(context) {

    private var mData: WidgetInfoData? = null

    private val TAG = this.javaClass.name

    private var mBgLayout: GradientBgLayout? = null
    private var mBgImgView: RoundedImageView? = null
    private var mTimeHint: ImageView? = null
    private var mTitle: TextView? = null
    private var mDays: AdaptiveHeightStringView? = null
    private var mUnit: ImageView? = null

    /**
     * Lookups use mRootView?., so a null root leaves every view field null and later calls on them
     * do nothing.
     */
    init {
        mBgLayout = mRootView?.findViewById(R.id.Memorial2x2Widget05_Layout)
        mBgImgView = mRootView?.findViewById(R.id.Memorial2x2Widget05_BgImg)
        mTimeHint = mRootView?.findViewById(R.id.Memorial2x2Widget05_Hint)
        mTitle = mRootView?.findViewById(R.id.Memorial2x2Widget05_Title)
        mDays = mRootView?.findViewById(R.id.Memorial2x2Widget05_Day)
        mUnit = mRootView?.findViewById(R.id.Memorial2x2Widget05_Unit)
    }

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_memorial_2x2_05
    }

    override fun setPagerData(data: WidgetInfoData?) {
        // Color.parseColor throws on a malformed colorStr or txtStr; the exception is logged here
        // and earlier view changes stay applied.
        try {
            mData = data
            mData?.also {
                // Unlike the other branch, bgState 1 keeps both the image and the alpha-tinted
                // layout colour, so the two are drawn together.
                if (it.bgState == 1) {
                    //背景图
                    if (!TextUtils.isEmpty(it.bgStr)) {
                        val bitmap =
                            FileUtils.getInstance(mContext.applicationContext)
                                .readBootPathBitmap(it.bgStr)
                        mBgImgView?.setImageBitmap(bitmap)
                    } else {
                        mBgImgView?.setImageResource(
                            WidgetOSBgIconData.getOSBgIcon(
                                it.styleType,
                                it.sortType,
                                it.sizeType
                            )
                        )
                    }
                    // Opacity is the complement of alphaCount out of 100, e.g. alphaCount 40 gives
                    // 60 / 100 = 0.6.
                    mBgImgView?.alpha = MathUtil.div((100 - it.alphaCount).toDouble(), 100.0, 2).toFloat()

                    if (!TextUtils.isEmpty(it.colorStr)) {
                        // The ColorUtil.alphaColor prefix is placed before the six-digit colour;
                        // with no colorStr the fixed FFFFFF is used.
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - it.alphaCount) + it.colorStr));
                    } else {
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - it.alphaCount) + "FFFFFF"));
                    }
                } else {
                    // Clearing the bitmap leaves only the solid layout colour.
                    mBgImgView?.setImageBitmap(null)
                    if (!TextUtils.isEmpty(it.colorStr)) {
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - it.alphaCount) + it.colorStr));
                    } else {
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - it.alphaCount) + "FFFFFF"));
                    }
                }

                // The hint and unit are ImageViews, so a colour filter tints them to match the
                // text; with no txtStr every view keeps its earlier colour.
                if (!TextUtils.isEmpty(it.txtStr)) {
                    mTimeHint?.setColorFilter(Color.parseColor("#" + it.txtStr))
                    mTitle?.setTextColor(Color.parseColor("#" + it.txtStr))
                    mDays?.setTextColor(Color.parseColor("#" + it.txtStr))
                    mUnit?.setColorFilter(Color.parseColor("#" + it.txtStr))
                }
            }
        } catch (e: Exception) {
            ALog.e("$TAG 加载数据异常: $e")
        }
    }

    override fun setPreText(): String {
        return "夏天开始了"
    }

    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {

        mData?.also {
            mTitle?.text = it.title ?: ""
            // A past plan time shows the DateUtil distance to now, and a future one shows 0. The
            // listener below is notified even when mData is null.
            if (it.planTime <= System.currentTimeMillis()) {
                val time = DateUtil.getTimeDistance(Date(), Date(it.planTime))
                mDays?.setText(time.toString())
            } else {
                mDays?.setText("0")
            }
        }

        mListen?.onResult("")
    }

    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mData?.also {
            mTitle?.text = it.title ?: ""
            // A zero planTime means no date was chosen, so a fixed sample count is shown instead.
            if (it.planTime == 0L) {
                mDays?.setText("32")
            } else {
                if (it.planTime <= System.currentTimeMillis()) {
                    val time = DateUtil.getTimeDistance(Date(), Date(it.planTime))
                    mDays?.setText(time.toString())
                } else {
                    mDays?.setText("0")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mData = null
    }

}
