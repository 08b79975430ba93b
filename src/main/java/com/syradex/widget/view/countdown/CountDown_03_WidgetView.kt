/*
 * Renders one countdown widget style. The constructor finds the background layout, background
 * image and three text views in the inflated root and gives each the same asset font. setPagerData
 * then stores a WidgetInfoData and applies background image, background color and text colors from
 * it. setUpdateTime and setPreviewData read that stored data to fill the title and the
 * remaining-time text, so setPagerData must run first, and after onDestroy they change nothing.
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
import com.syradex.widget.view.IWidgetLogic
import com.makeramen.roundedimageview.RoundedImageView

import java.util.Date

/**
 * 倒计时 03
 * */
class CountDown_03_WidgetView(context: Context) : IWidgetLogic(context) {
    private val TAG = this.javaClass.name

    private var mBgLayout: GradientBgLayout? = null
    private var mDayTime: TextView? = null
    private var mTitle: TextView? = null
    private var mHint: TextView? = null
    private var mBgImgView: RoundedImageView? = null

    /**
     * Holds the last value passed to setPagerData; both time methods read title and planTime from
     * it, and a null here makes them skip all text updates.
     */
    private var mData: WidgetInfoData? = null

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_countdown_03
    }

    /**
     * mRootView comes from IWidgetLogic; if it is null, every view field stays null and each later
     * ?. call on them is skipped.
     */
    init {
        mBgLayout = mRootView?.findViewById(R.id.WidgetCountDown03_BgLayout)
        mDayTime = mRootView?.findViewById(R.id.WidgetCountDown03_Day)
        mTitle = mRootView?.findViewById(R.id.WidgetCountDown03_Title)
        mHint = mRootView?.findViewById(R.id.WidgetCountDown03_Hint)
        mBgImgView = mRootView?.findViewById(R.id.WidgetCountDown03_BgImg)

        // createFromAsset throws if the font asset is missing, and this block has no try, so
        // construction itself would fail.
        mTitle?.typeface = Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf")
        mHint?.typeface = Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf")
        mDayTime?.typeface = Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf")
    }

    override fun setPagerData(data: WidgetInfoData?) {
        // Any exception, such as Color.parseColor rejecting a malformed string, is logged below
        // and stops the styling at that point, so earlier views keep new values and later ones
        // keep old ones.
        try {
            mData = data
            mData?.let {
                //背景相关
                if (it.bgState == 1) {
                    if (!TextUtils.isEmpty(it.bgStr)) {
                        //读取本地图片
                        val rootBitmap = FileUtils.getInstance(mContext.applicationContext)
                            .readBootPathBitmap(it.bgStr)
                        mBgImgView?.setImageBitmap(rootBitmap)
                    } else {
                        //自带背景图
                        mBgImgView?.setImageResource(
                            WidgetOSBgIconData.getOSBgIcon(
                                it.styleType,
                                it.sortType,
                                it.sizeType
                            )
                        )
                    }
                    // alphaCount acts as a transparency percentage: 30 gives (100 - 30) / 100 =
                    // 0.7 view alpha, and 0 keeps the image fully opaque.
                    mBgImgView?.alpha = MathUtil.div((100 - it.alphaCount).toDouble(), 100.0, 2)
                        .toFloat()
                    // The string is '#' + ColorUtil.alphaColor(100 - alphaCount) + colorStr, so
                    // colorStr must make it parseable by Color.parseColor; the fixed hex is used
                    // when colorStr is empty.
                    if (!TextUtils.isEmpty(it.colorStr)) {
                        mBgLayout?.setBGColor(
                            Color.parseColor(
                                "#" + ColorUtil.alphaColor(100 - it.alphaCount) + it.colorStr
                            )
                        )
                    } else {
                        //没背景颜色时使用默认颜色
                        mBgLayout?.setBGColor(
                            Color.parseColor(
                                "#" + ColorUtil.alphaColor(100 - it.alphaCount) + "CDE8E4"
                            )
                        )
                    }
                } else {
                    // Clearing the bitmap keeps a reused view from showing an earlier image; the
                    // color rules below match the image branch.
                    mBgImgView?.setImageBitmap(null)
                    if (!TextUtils.isEmpty(it.colorStr)) {
                        mBgLayout?.setBGColor(
                            Color.parseColor(
                                "#" + ColorUtil.alphaColor(100 - it.alphaCount) + it.colorStr
                            )
                        )
                    } else {
                        mBgLayout?.setBGColor(
                            Color.parseColor(
                                "#" + ColorUtil.alphaColor(100 - it.alphaCount) + "CDE8E4"
                            )
                        )
                    }
                }
                //文字颜色
                if (!TextUtils.isEmpty(it.txtStr)) {
                    // Text colors change only when txtStr is non-empty; the hint alone gets the
                    // ColorUtil.alphaColor(80) prefix ahead of the same hex.
                    mDayTime?.setTextColor(Color.parseColor("#" + it.txtStr))
                    mTitle?.setTextColor(Color.parseColor("#" + it.txtStr))
                    mHint?.setTextColor(
                        Color.parseColor(
                            "#" + ColorUtil.alphaColor(80) + it.txtStr
                        )
                    )
                }

            }

        } catch (e: Exception) {
            ALog.e("$TAG 加载数据异常: $e")
        }
    }

    /**
     * The clock arguments are unused; mListen is notified with an empty string even when mData is
     * null.
     */
    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        mData?.let {
            mTitle?.text = it.title ?: ""
            // Only a future planTime is measured with DateUtil.getTimeDistance(plan, now); a
            // target at or before now shows 0 without calling it.
            if (it.planTime > System.currentTimeMillis()) {
                //计算时间
                val mTimeDistance = DateUtil.getTimeDistance(
                    Date(
                        it.planTime
                    ), Date()
                )
                mDayTime?.text = mTimeDistance.toString()
            } else {
                mDayTime?.text = "0"
            }

        }
        mListen?.onResult("")
    }

    /**
     * Same text rules as setUpdateTime but mListen is not notified, and a planTime of 0 shows a
     * fixed sample number.
     */
    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mData?.let {
            mTitle?.text = it.title ?: ""
            if (it.planTime == 0L) {
                mDayTime?.text = "124"
            } else {
                if (it.planTime > System.currentTimeMillis()) {
                    //计算时间
                    val mTimeDistance = DateUtil.getTimeDistance(
                        Date(
                            it.planTime
                        ), Date()
                    )
                    mDayTime?.text = mTimeDistance.toString()
                } else {
                    mDayTime?.text = "0"
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mData = null
    }

    override fun setPreText(): String {
        return "2021考研还剩"
    }
}
