/*
 * Renders a countdown widget showing a title and the number of days left until a stored target
 * time. The init block binds views from the root view and gives the title and hint an asset font.
 * setPagerData stores the WidgetInfoData and applies background and text colors. setUpdateTime and
 * setPreviewData then write the title and day count from that stored data, so setPagerData must
 * run first. setUpdateTime also notifies mListen with an empty string, even when no data is
 * stored.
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
 * @Description 倒计时 距离期末x天
 */
class CountDown_30_WidgetView(context: Context) : IWidgetLogic(context) {

    /**
     * Fully qualified runtime class name, used only as the prefix of the error log in
     * setPagerData.
     */
    private val TAG = this.javaClass.name

    /**
     * Last value given to setPagerData, possibly null; both update methods read only this field
     * and do nothing while it is null.
     */
    private var mData: WidgetInfoData? = null


    private var mBgLayout: GradientBgLayout?
    private var mDayTime: AdaptiveHeightStringView?
    private var mTitle: TextView?
    private var mHint: TextView?
    private var mBgImgView: RoundedImageView?

    init {
        // Each lookup yields null when the root view is null or lacks the id, and every later use
        // is a safe call, so a missing view is skipped rather than crashing.
        mBgLayout = getMRootView()?.findViewById(R.id.WidgetCountDown30_BgLayout)
        mDayTime = getMRootView()?.findViewById(R.id.WidgetCountDown30_Day)
        mTitle = getMRootView()?.findViewById(R.id.WidgetCountDown30_Title)
        mHint = getMRootView()?.findViewById(R.id.WidgetCountDown30_Hint)
        mBgImgView = getMRootView()?.findViewById(R.id.WidgetCountDown30_BgImg)
        // Only the title and hint get this font, not the day count; createFromAsset throws if the
        // asset cannot be read.
        mTitle?.typeface = Typeface.createFromAsset(context.assets, "fonts/ZhenyanGBRegular.ttf")
        mHint?.typeface = Typeface.createFromAsset(context.assets, "fonts/ZhenyanGBRegular.ttf")
    }

    /**
     * Layout resource whose views carry the WidgetCountDown30_* ids bound in init.
     */
    override fun renderLayoutId(): Int = R.layout.view_widget_countdown_30


    /**
     * 设置控件的数据信息
     */
    override fun setPagerData(data: WidgetInfoData?) {
        // Any exception, such as a null styleType, sortType or sizeType hitting !!, or a malformed
        // string rejected by Color.parseColor, is logged and swallowed, and whatever steps already
        // ran stay applied.
        try {
            mData = data

            // A bgState of 1 selects image mode, where the layout color is set to 0 and bgStr is
            // read as a bitmap path, falling back to a built-in icon; any other value clears the
            // image and uses a solid color.
            mData?.let {
                //背景处理
                if (it.bgState == 1) {
                    //图片
                    mBgLayout?.setBGColor(0)
                    if (!TextUtils.isEmpty(it.bgStr)) {
                        var bitmap =
                            FileUtils.getInstance(mContext.applicationContext).readBootPathBitmap(it.bgStr)
                        mBgImgView?.setImageBitmap(bitmap)
                    } else {
                        mBgImgView?.setImageResource(WidgetOSBgIconData.getOSBgIcon(it.styleType!!, it.sortType!!, it.sizeType!!))
                    }
                    // alphaCount is a transparency percentage: (100 - alphaCount) / 100, so
                    // alphaCount 30 gives alpha 0.7.
                    mBgImgView?.alpha = MathUtil.div(100 - it.alphaCount, 100.0, 2).toFloat()

                } else {
                    //纯色
                    mBgImgView?.setImageBitmap(null)
                    if (!TextUtils.isEmpty(it.colorStr)) {
                        // ColorUtil.alphaColor turns the same opacity percentage into a prefix for
                        // colorStr; Color.parseColor accepts only #RRGGBB or #AARRGGBB, so the
                        // combined digits must match one of those.
                        mBgLayout?.setBGColor(Color.parseColor("#${ColorUtil.alphaColor(100 - it.alphaCount)}${it.colorStr}"))
                    } else {
                        // With no colorStr the background falls back to white at the same opacity.
                        mBgLayout?.setBGColor(Color.parseColor("#${ColorUtil.alphaColor(100 - it.alphaCount)}FFFFFF"))
                    }
                }


                //文字颜色处理
                if (!TextUtils.isEmpty(it.txtStr)) {
                    // The single txtStr color is applied to title, day count and hint alike; when
                    // txtStr is empty all three keep their current colors.
                    mTitle?.setTextColor(Color.parseColor("#${it.txtStr}"))
                    mDayTime?.setTextColor(Color.parseColor("#${it.txtStr}"))
                    mHint?.setTextColor(Color.parseColor("#${it.txtStr}"))
                }
            }
        } catch (e: Exception) {
            ALog.e("$TAG 加载数据异常: $e")
        }
    }

    /**
     * 更新数据（页面滚动）
     */
    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        //显示内容
        mData?.let {
            // A null title shows as empty text.
            mTitle?.text = it.title ?: ""
            // planTime is compared as epoch milliseconds against now; a target at or before now
            // shows "0" without calling DateUtil.
            if (it.planTime > System.currentTimeMillis()) {
                var day = DateUtil.getTimeDistance(
                    Date((it.planTime)),
                    Date()
                )
                mDayTime?.text = "$day"
            } else {
                mDayTime?.text = "0"
            }
        }

        //回调分发数据
        mListen?.onResult("")
    }

    /**
     * 更新数据（预览）
     */
    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mData?.let {
            mTitle?.text = it.title ?: ""
            // In setUpdateTime a planTime of 0 falls into the past branch and shows "0", whereas
            // here it shows the fixed "34"; this method also never calls mListen.
            if (it.planTime == 0L) {
                //未设置时间时显示默认天数
                mDayTime?.text = "34"
            } else {
                if (it.planTime > System.currentTimeMillis()) {
                    var day = DateUtil.getTimeDistance(
                        Date((it.planTime)),
                        Date()
                    )
                    mDayTime?.text = "$day"
                } else {
                    mDayTime?.text = "0"
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing mData after the base cleanup turns later update calls into no-ops.
        mData = null
    }

    /**
     * 预览（编辑 固定假数据）
     */
    override fun setPreText(): String = "距离期末考试"
}
