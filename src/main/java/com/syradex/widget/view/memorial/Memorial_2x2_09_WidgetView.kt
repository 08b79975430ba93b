/*
 * Drives one 2x2 memorial-day widget layout. setPagerData stores the WidgetInfoData and applies
 * the background image, its opacity, the base color and the text color. setPreviewData and
 * setUpdateTime then read the stored data to fill in the title and a day count. Both time methods
 * do nothing until setPagerData has stored non-null data, and again after onDestroy clears it.
 * Their hour, minute and second arguments are never read; the count comes only from comparing
 * planTime with the current clock.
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

/**
 * @Description 纪念日 2x2 组件样式09
 */
class Memorial_2x2_09_WidgetView(context: Context) : IWidgetLogic(context) {

    private val TAG = javaClass.name

    private var mBgLayout: GradientBgLayout? = null
    private var mBgImgView: RoundedImageView? = null
    private var mTimeHint: TextView? = null
    private var mTitle: TextView? = null
    private var mDays: AdaptiveHeightStringView? = null
    private var mUnit: TextView? = null

    private var mData: WidgetInfoData? = null


    /**
     * Runs after the base class constructor, so mRootView is already whatever IWidgetLogic set it
     * to. If mRootView is null, every view field stays null and every later ?. call on them does
     * nothing.
     */
    init {
        mBgLayout = mRootView?.findViewById(R.id.Memorial2x2Widget09_Layout)
        mBgImgView = mRootView?.findViewById(R.id.Memorial2x2Widget09_BgImg)
        mTimeHint = mRootView?.findViewById(R.id.Memorial2x2Widget09_Hint)
        mTitle = mRootView?.findViewById(R.id.Memorial2x2Widget09_Title)
        mDays = mRootView?.findViewById(R.id.Memorial2x2Widget09_Day)
        mUnit = mRootView?.findViewById(R.id.Memorial2x2Widget09_Unit)
        // Only the hint, title and unit get the Roboto asset font; the day count view keeps its
        // own typeface.
        mTimeHint?.typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto.ttf")
        mTitle?.typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto.ttf")
        mUnit?.typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto.ttf")
    }

    override fun setPagerData(data: WidgetInfoData?) {
        /* 异常捕获 */
        try {
            // Stored even when null, so a null call also turns the preview and update methods into
            // no-ops.
            mData = data
            data?.let {
                //设置壁纸
                if (it.bgState == 1) {
                    //设置背景
                    if (!TextUtils.isEmpty(data.bgStr)) {
                        val img = FileUtils.getInstance(mContext.applicationContext).readBootPathBitmap(data.bgStr)
                        mBgImgView?.setImageBitmap(img)
                    } else {
                        // With no custom image path, a built-in drawable is picked from styleType,
                        // sortType and sizeType. The image opacity below then comes from
                        // alphaCount: for example, alphaCount 30 passes 70 and 100.0 to
                        // MathUtil.div.
                        mBgImgView?.setImageResource(
                                WidgetOSBgIconData.getOSBgIcon(data.styleType, data.sortType, data.sizeType)
                        )
                    }
                    //设置透明度
                    mBgImgView?.alpha =
                            MathUtil.div(100 - data.alphaCount, 100.0, 2).toFloat()
                    //设置底色
                    if (!TextUtils.isEmpty(data.colorStr)) {
                        // Color.parseColor accepts only #RRGGBB or #AARRGGBB, so the alphaColor
                        // prefix plus colorStr must form one of those. Any other text throws
                        // IllegalArgumentException, which the catch below logs, and the text color
                        // step is skipped.
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + data.colorStr))
                    } else {
                        // An empty colorStr falls back to white, with the same alpha prefix taken
                        // from 100 - alphaCount.
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + "FFFFFF"))
                    }
                } else {
                    // With no wallpaper the image is cleared, so only the base color shows.
                    mBgImgView?.setImageBitmap(null)
                    //设置底色
                    if (!TextUtils.isEmpty(data.colorStr)) {
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + data.colorStr))
                    } else {
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + "FFFFFF"))
                    }
                }
                //设置文字颜色
                if (!TextUtils.isEmpty(data.txtStr)) {
                    // Text colors change only when txtStr is non-empty; otherwise each view keeps
                    // its previous color. All four views get the same value, with no alpha prefix
                    // added.
                    mTimeHint?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mTitle?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mDays?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mUnit?.setTextColor(Color.parseColor("#" + data.txtStr))
                }
            }
        } catch (e: Exception) {
            ALog.e("$TAG 加载数据异常: $e")
        }
        // Sits outside the try, so the listener is told on every call, including after a caught
        // exception or with null data.
        mListen?.onResult("")
    }

    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mData?.let {
            mTitle?.text = it.title ?: ""
            // In preview, a planTime of 0 shows the fixed text 215 instead of a computed count.
            if (it.planTime == 0L) {
                mDays?.setText("215")
            } else {
                // planTime is compared with System.currentTimeMillis, so it is in epoch
                // milliseconds. A date still in the future shows 0; only past or present dates go
                // to DateUtil.getTimeDistance, with the current Date passed first.
                if (it.planTime <= System.currentTimeMillis()) {
                    val n = DateUtil.getTimeDistance(Date(), Date(it.planTime))
                    mDays?.setText(n.toString())
                } else {
                    mDays?.setText("0")
                }
            }
        }
    }

    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        mData?.let {
            mTitle?.text = it.title ?: ""
            // Unlike preview, planTime 0 gets no special case here: it is not after the current
            // time, so it reaches getTimeDistance.
            if (it.planTime <= System.currentTimeMillis()) {
                val n = DateUtil.getTimeDistance(Date(), Date(it.planTime))
                mDays?.setText(n.toString())
            } else {
                mDays?.setText("0")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared after the base teardown, so later preview or update calls find no data and leave
        // the views unchanged.
        mData = null
    }

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_memorial_2x2_09
    }

    /* 设置预设文字 */
    override fun setPreText(): String {
        return "拿到驾驶证"
    }

}
