/*
 * Drives another 2x2 memorial-day widget layout with the same flow. setPagerData stores the
 * WidgetInfoData and styles the background and text, then setPreviewData and setUpdateTime turn
 * the stored planTime into a day count. Here a wallpaper makes the base layout transparent instead
 * of tinted, and the hint text gets a fixed alpha prefix. The result listener is called from
 * setUpdateTime rather than from setPagerData. Both time methods ignore their hour, minute and
 * second arguments and do nothing while no data is stored.
 */
package com.syradex.widget.view.memorial

import android.content.Context
import android.graphics.Color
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
 * @Description 纪念日 2x2 组件样式10
 */
class Memorial_2x2_10_WidgetView(context: Context) : IWidgetLogic(context) {

    private val TAG = javaClass.name

    private var mBgLayout: GradientBgLayout? = null
    private var mBgImgView: RoundedImageView? = null
    private var mTimeHint: TextView? = null
    private var mTitle: TextView? = null
    private var mDays: AdaptiveHeightStringView? = null
    private var mUnit: TextView? = null

    private var mData: WidgetInfoData? = null


    /**
     * No typeface is set here, so every text view keeps the font from the layout.
     */
    init {
        mBgLayout = mRootView?.findViewById(R.id.Memorial2x2Widget10_Layout)
        mBgImgView = mRootView?.findViewById(R.id.Memorial2x2Widget10_BgImg)
        mTimeHint = mRootView?.findViewById(R.id.Memorial2x2Widget10_Hint)
        mTitle = mRootView?.findViewById(R.id.Memorial2x2Widget10_Title)
        mDays = mRootView?.findViewById(R.id.Memorial2x2Widget10_Day)
        mUnit = mRootView?.findViewById(R.id.Memorial2x2Widget10_Unit)
    }

    override fun setPagerData(data: WidgetInfoData?) {
        /* 异常捕获 */
        try {
            // Saved before any styling, so it stays stored even if a parse below throws.
            mData = data
            data?.let {
                //设置壁纸
                if (it.bgState == 1) {
                    // A color int of 0 is fully transparent, so with a wallpaper only the image
                    // and its alpha show, and colorStr is not used.
                    mBgLayout?.setBGColor(0)
                    //设置背景
                    if (!TextUtils.isEmpty(data.bgStr)) {
                        val img = FileUtils.getInstance(mContext.applicationContext).readBootPathBitmap(data.bgStr)
                        mBgImgView?.setImageBitmap(img)
                    } else {
                        // With no custom path, a built-in drawable is chosen from styleType,
                        // sortType and sizeType; the alpha below comes from 100 - alphaCount
                        // passed to MathUtil.div.
                        mBgImgView?.setImageResource(
                                WidgetOSBgIconData.getOSBgIcon(data.styleType, data.sortType, data.sizeType)
                        )
                    }
                    //设置透明度
                    mBgImgView?.alpha =
                            MathUtil.div(100 - data.alphaCount, 100.0, 2).toFloat()
                } else {
                    // With no wallpaper the image is cleared. The base color comes from colorStr,
                    // or white when it is empty, with an alpha prefix from 100 - alphaCount.
                    mBgImgView?.setImageBitmap(null)
                    //设置底色
                    if (!TextUtils.isEmpty(data.colorStr)) {
                        // Color.parseColor needs #RRGGBB or #AARRGGBB, so a malformed colorStr
                        // throws, and the catch then skips the text color step as well.
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + data.colorStr))
                    } else {
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + "FFFFFF"))
                    }
                }
                //设置文字颜色
                if (!TextUtils.isEmpty(data.txtStr)) {
                    // Only the hint gets ColorUtil.alphaColor(80) in front of txtStr, so that
                    // prefix plus txtStr must form a value parseColor accepts. The other three
                    // views use txtStr alone.
                    mTimeHint?.setTextColor(Color.parseColor("#" + ColorUtil.alphaColor(80) + data.txtStr))
                    mTitle?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mDays?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mUnit?.setTextColor(Color.parseColor("#" + data.txtStr))
                }
            }
        } catch (e: Exception) {
            // Errors are only logged; this method never calls the listener.
            ALog.e("$TAG 加载数据异常: $e")
        }
    }

    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mData?.let {
            mTitle?.text = it.title ?: ""
            // Preview shows the fixed text 215 when planTime is 0; setUpdateTime has no such case.
            if (it.planTime == 0L) {
                mDays?.setText("215")
            } else {
                // A future planTime shows 0. A past or present one goes to
                // DateUtil.getTimeDistance, with the current Date passed first.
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
            if (it.planTime <= System.currentTimeMillis()) {
                val n = DateUtil.getTimeDistance(Date(), Date(it.planTime))
                mDays?.setText(n.toString())
            } else {
                mDays?.setText("0")
            }
        }
        // Called after every update, even when mData is null and nothing was drawn.
        mListen?.onResult("")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so that later time calls skip their let blocks.
        mData = null
    }

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_memorial_2x2_10
    }

    /* 设置预设文字 */
    override fun setPreText(): String {
        return "小猫猫到来"
    }
}
