/*
 * Renders a countdown widget style with count, unit, title and hint labels over a background
 * layout and image. The constructor binds these views and sets their fonts, and setPagerData
 * stores a WidgetInfoData and styles the background and text colors from it. setUpdateTime and
 * setPreviewData then fill the title and count from the stored data, so setPagerData must be
 * called first. onDestroy clears the data, after which further ticks leave the labels unchanged.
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
 * 倒计时 04
 * */
class CountDown_04_WidgetView(context: Context) : IWidgetLogic(context) {
    private val TAG = this.javaClass.name

    private var mBgLayout: GradientBgLayout? = null
    private var mDayTime: TextView? = null
    /**
     * Unit label beside the count; this class only sets its font and color, never its text.
     */
    private var mDayUnit:TextView? = null
    private var mTitle: TextView? = null
    private var mHint: TextView? = null
    private var mBgImgView: RoundedImageView? = null


    private var mData: WidgetInfoData? = null

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_countdown_04
    }

    /**
     * If mRootView from IWidgetLogic is null, every view stays null and all later ?. calls on them
     * do nothing.
     */
    init {
        mBgLayout = mRootView?.findViewById(R.id.WidgetCountDown04_BgLayout)
        mDayTime = mRootView?.findViewById(R.id.WidgetCountDown04_Day)
        mDayUnit = mRootView?.findViewById(R.id.WidgetCountDown04_DayUnit)
        mTitle = mRootView?.findViewById(R.id.WidgetCountDown04_Title)
        mHint = mRootView?.findViewById(R.id.WidgetCountDown04_Hint)
        mBgImgView = mRootView?.findViewById(R.id.WidgetCountDown04_BgImg)

        mTitle?.typeface = Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf")
        mHint?.typeface = Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf")
        // The count uses its own font asset, unlike the other three labels; a missing asset makes
        // createFromAsset throw during construction.
        mDayTime?.typeface = Typeface.createFromAsset(context.assets, "fonts/CaveatBrush-Regular.ttf")
        mDayUnit?.typeface = Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf")

    }

    override fun setPagerData(data: WidgetInfoData?) {
        // An exception such as a Color.parseColor failure on a bad hex string is logged below and
        // leaves the remaining views unstyled.
        try {
            mData = data
            mData?.let {
                //背景相关
                if (it.bgState == 1) {
                    //背景 透明
                    mBgLayout?.setBGColor(Color.TRANSPARENT)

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
                    // alphaCount works as a transparency percentage: 40 gives (100 - 40) / 100 =
                    // 0.6 image alpha.
                    mBgImgView?.alpha = MathUtil.div((100 - it.alphaCount).toDouble(), 100.0, 2)
                        .toFloat()
                } else {
                    // Without an image, the bitmap is cleared and the layout color carries the
                    // background as '#' + ColorUtil.alphaColor(100 - alphaCount) + colorStr, with
                    // the fixed hex as fallback for an empty colorStr.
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
                    // Applied only when txtStr is non-empty; all four labels get the same plain
                    // '#' + txtStr color with no alpha prefix.
                    mDayTime?.setTextColor(Color.parseColor("#" + it.txtStr))
                    mTitle?.setTextColor(Color.parseColor("#" + it.txtStr))
                    mHint?.setTextColor(
                        Color.parseColor(
                            "#" + it.txtStr
                        )
                    )
                    mDayUnit?.setTextColor(Color.parseColor("#" +it.txtStr))
                }

            }

        } catch (e: Exception) {
            ALog.e("$TAG 加载数据异常: $e")
        }
    }

    /**
     * The clock arguments are unused, and mListen gets an empty string even when no data is
     * stored.
     */
    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        mData?.let {
            mTitle?.text = it.title ?: ""
            // Only a target still in the future is measured with DateUtil.getTimeDistance(plan,
            // now); one at or before now shows 0.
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
     * Same rules as setUpdateTime without notifying mListen; a planTime of 0 shows a fixed sample
     * count instead.
     */
    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mData?.let {
            mTitle?.text = it.title ?: ""
            if (it.planTime == 0L) {
                mDayTime?.text = "134"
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

    /**
     * Dropping mData makes later setUpdateTime and setPreviewData calls leave the labels
     * untouched.
     */
    override fun onDestroy() {
        super.onDestroy()
        mData = null
    }

    override fun setPreText(): String {
        return "21岁生日🎂"
    }
}
