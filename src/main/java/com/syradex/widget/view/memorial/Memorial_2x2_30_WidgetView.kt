/*
 * Renders a 2x2 memorial widget that shows a title and a day count measured from a stored plan
 * time, drawn over either a background image or a tinted solid color. The constructor binds the
 * child views and gives three text views a font from the app assets. setPagerData must run first:
 * it keeps the WidgetInfoData in mData and styles background and text. setUpdateTime and
 * setPreviewData then read mData to fill the title and day count. After onDestroy clears mData,
 * both fill methods leave the texts unchanged.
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
 * Memorial_2x2_30 2x2界面
 */
class Memorial_2x2_30_WidgetView(context: Context) : IWidgetLogic(context) {

    /**
     * Class name used as the prefix of the error log in setPagerData.
     */
    private val TAG = javaClass.name

    private var mBgLayout: GradientBgLayout? = null

    //背景图片
    private var mBgImgView: RoundedImageView? = null

    private var mTimeHint: TextView? = null

    private var mTitle: TextView? = null

    private var mDays: AdaptiveHeightStringView? = null

    private var mDayUnit: TextView? = null

    /**
     * Set by setPagerData and read by both fill methods; null before the first data arrives and
     * after onDestroy.
     */
    private var mData: WidgetInfoData? = null

    /**
     * Every lookup goes through mRootView, so a view missing from the layout stays null and each
     * later safe call on it is skipped.
     */
    init {
        mBgLayout = mRootView?.findViewById(R.id.Memorial2x2Widget30_Layout)
        mBgImgView = mRootView?.findViewById(R.id.Memorial2x2Widget30_BgImg)
        mTimeHint = mRootView?.findViewById(R.id.Memorial2x2Widget30_Hint)
        mTitle = mRootView?.findViewById(R.id.Memorial2x2Widget30_Title)
        mDays = mRootView?.findViewById(R.id.Memorial2x2Widget30_Day)
        mDayUnit = mRootView?.findViewById(R.id.Memorial2x2Widget30_DayUnit)

        // mDays gets no custom font here.
        mTitle?.typeface = Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf")
        mDayUnit?.typeface = Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf")
        mTimeHint?.typeface = Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf")
    }

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_memorial_2x2_30
    }

    override fun setPagerData(data: WidgetInfoData?) {
        try {
            mData = data
            if (data != null) {
                // bgState 1 selects image mode, and the layout color is made transparent so only
                // the image shows; any other value selects solid-color mode.
                if (data.bgState == 1) {
                    mBgLayout?.setBGColor(Color.TRANSPARENT)
                    if (!TextUtils.isEmpty(data.bgStr)) {
                        // 读取自定义背景图片
                        val bitmap = FileUtils.getInstance(mContext.applicationContext)
                            .readBootPathBitmap(data.bgStr)
                        mBgImgView?.setImageBitmap(bitmap)
                    } else {
                        // With no custom image path, a built-in drawable is chosen from the style,
                        // sort and size types.
                        mBgImgView?.setImageResource(
                            WidgetOSBgIconData.getOSBgIcon(
                                data.styleType, data.sortType, data.sizeType
                            )
                        )
                    }
                    // alphaCount acts as a transparency percentage: with alphaCount 30, the image
                    // alpha comes from dividing 70 by 100.0 at scale 2, so a higher count gives a
                    // fainter image.
                    mBgImgView?.alpha = (MathUtil.div((100 - data.alphaCount), 100.0, 2)).toFloat()
                } else {
                    // Clearing the bitmap stops an image from an earlier image-mode call from
                    // showing under the solid color.
                    mBgImgView?.setImageBitmap(null)
                    if (!TextUtils.isEmpty(data.colorStr)) {
                        mBgLayout?.setBGColor(
                            Color.parseColor(
                                "#" + ColorUtil.alphaColor(
                                    (100 - data.alphaCount)
                                ) + data.colorStr
                            )
                        )
                    } else {
                        // With no colorStr, the fallback color is white, still behind the same
                        // alpha prefix.
                        mBgLayout?.setBGColor(
                            Color.parseColor(
                                "#" + ColorUtil.alphaColor(
                                    (100 - data.alphaCount)
                                ) + "FFFFFF"
                            )
                        )
                    }
                }
                // Text colors stay as they are when txtStr is empty. A malformed value makes
                // Color.parseColor throw, after the background has already been applied.
                if (!TextUtils.isEmpty(data.txtStr)) {
                    mTimeHint?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mTitle?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mDays?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mDayUnit?.setTextColor(Color.parseColor("#" + data.txtStr))
                }
            }
        } catch (e: Exception) {
            // A failure is only logged, so any styling applied before the throw stays in place.
            ALog.e("$TAG 加载数据异常: $e")
        }
    }

    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        if (null != mData) {
            mTitle?.setText(mData?.title ?: "")
            // A plan time still in the future shows 0 days instead of the result of
            // getTimeDistance.
            if (mData!!.planTime > System.currentTimeMillis()) {
                mDays?.setText("0")
            } else {
                val timeDistance = DateUtil.getTimeDistance(Date(), Date(mData!!.planTime))
                mDays?.setText(timeDistance.toString())
            }
        }
        // The listener is called even when mData is null and nothing was filled.
        mListen?.onResult("")
    }

    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        if (mData == null) return
        mTitle?.setText(mData?.title ?: "")
        // A planTime of 0 gets a fixed sample count in the preview instead of a computed one.
        if (mData!!.planTime == 0L) {
            mDays?.setText("235")
        } else if (mData!!.planTime > System.currentTimeMillis()) {
            mDays?.setText("0")
        } else {
            val timeDistance = DateUtil.getTimeDistance(Date(), Date(mData!!.planTime))
            mDays?.setText(timeDistance.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mData = null
    }

    /**
     * Returns a constant string that does not depend on mData.
     */
    override fun setPreText(): String {
        return "努力奋斗"
    }

}
