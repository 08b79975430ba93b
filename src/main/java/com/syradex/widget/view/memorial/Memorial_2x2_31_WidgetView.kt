/*
 * Renders a 2x2 memorial widget with a title, a formatted plan date and a day count measured from
 * that date, over either a background image or a tinted solid color. The constructor binds the
 * views and gives three text views a font from the app assets. setPagerData runs first: it keeps
 * the WidgetInfoData in mData and applies background and text styling. setUpdateTime and
 * setPreviewData read mData to fill the title, date and day count, and do nothing to the texts
 * once onDestroy has cleared mData.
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
 * Memorial_2x2_31 2x2界面
 */
class Memorial_2x2_31_WidgetView(context: Context) : IWidgetLogic(context) {

    /**
     * Class name used as the prefix of the error log in setPagerData.
     */
    private val TAG = javaClass.name

    private var mBgLayout: GradientBgLayout? = null

    //背景图片
    private var mBgImgView: RoundedImageView? = null

    private var mTitle: TextView? = null

    private var mDays: AdaptiveHeightStringView? = null

    private var mTime: TextView? = null

    private var mDayUnit: TextView? = null

    /**
     * Shared between setPagerData, which writes it, and the two fill methods, which read it; null
     * before data arrives and after onDestroy.
     */
    private var mData: WidgetInfoData? = null

    /**
     * Lookups go through mRootView, so a view missing from the layout stays null and every later
     * safe call on it is skipped.
     */
    init {
        mBgLayout = mRootView?.findViewById(R.id.Memorial2x2Widget31_Layout)
        mBgImgView = mRootView?.findViewById(R.id.Memorial2x2Widget31_BgImg)
        mTitle = mRootView?.findViewById(R.id.Memorial2x2Widget31_Title)
        mDays = mRootView?.findViewById(R.id.Memorial2x2Widget31_Day)
        mTime = mRootView?.findViewById(R.id.Memorial2x2Widget31_Time)
        mDayUnit = mRootView?.findViewById(R.id.Memorial2x2Widget31_DayUnit)

        // The day-count view is left out and keeps its own font.
        mTitle?.typeface = Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf")
        mTime?.typeface = Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf")
        mDayUnit?.typeface = Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf")
    }

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_memorial_2x2_31
    }

    override fun setPagerData(data: WidgetInfoData?) {
        try {
            mData = data
            if (data != null) {
                // bgState 1 means image mode with a transparent layout color; any other value uses
                // a solid color and no image.
                if (data.bgState == 1) {
                    mBgLayout?.setBGColor(Color.TRANSPARENT)
                    if (!TextUtils.isEmpty(data.bgStr)) {
                        // 读取自定义背景图片
                        val bitmap = FileUtils.getInstance(mContext.applicationContext)
                            .readBootPathBitmap(data.bgStr)
                        mBgImgView?.setImageBitmap(bitmap)
                    } else {
                        // Without a custom image path, a built-in drawable is picked from the
                        // style, sort and size types.
                        mBgImgView?.setImageResource(
                            WidgetOSBgIconData.getOSBgIcon(
                                data.styleType, data.sortType, data.sizeType
                            )
                        )
                    }
                    // The image alpha is derived from 100 minus alphaCount divided by 100.0 at
                    // scale 2; for example, alphaCount 0 uses 100 / 100.0 and alphaCount 40 uses
                    // 60 / 100.0.
                    mBgImgView?.alpha = (MathUtil.div((100 - data.alphaCount), 100.0, 2)).toFloat()
                } else {
                    // Removing the bitmap keeps an earlier custom image from showing through the
                    // solid color.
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
                        // With colorStr empty, the fallback is white with the same alpha prefix.
                        mBgLayout?.setBGColor(
                            Color.parseColor(
                                "#" + ColorUtil.alphaColor(
                                    (100 - data.alphaCount)
                                ) + "FFFFFF"
                            )
                        )
                    }
                }
                // An empty txtStr keeps the current text colors. A malformed one makes
                // Color.parseColor throw after the background has already been styled.
                if (!TextUtils.isEmpty(data.txtStr)) {
                    mTitle?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mDays?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mTime?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mDayUnit?.setTextColor(Color.parseColor("#" + data.txtStr))
                }
            }
        } catch (e: Exception) {
            // Exceptions are only logged, so partial styling from before the throw remains.
            ALog.e("$TAG 加载数据异常: $e")
        }
    }

    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        if (null != mData) {
            mTitle?.setText(mData?.title ?: "")
            // The date is written before the future check, so it shows even when the count is
            // forced to 0.
            mTime?.setText(DateUtil.getDate2String(Date(mData!!.planTime), 6))
            if (mData!!.planTime > System.currentTimeMillis()) {
                mDays?.setText("0")
            } else {
                val timeDistance = DateUtil.getTimeDistance(Date(), Date(mData!!.planTime))
                mDays?.setText(timeDistance.toString())
            }
        }
        // The listener fires on every call, including when mData is null.
        mListen?.onResult("")
    }

    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        if (mData == null) return
        mTitle?.setText(mData?.title ?: "")
        // The formatted date is written first and then overwritten with a fixed sample date when
        // planTime is 0, along with a fixed sample count.
        mTime?.setText(DateUtil.getDate2String(Date(mData!!.planTime), 6))
        if (mData!!.planTime == 0L) {
            mTime?.setText("2019.01.02")
            mDays?.setText("234")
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
        return "学会化妆了"
    }
}
