/*
 * Drives a second countdown widget view that shows a formatted target date and a unit label beside
 * the remaining-time figure. The constructor binds seven views and gives five text views the same
 * asset font. setPagerData stores the settings and applies the background image, the tinted
 * background and one shared text color. setUpdateTime and setPreviewData then fill in the title,
 * the target date and the figure from the stored mData. Nothing is filled before setPagerData
 * receives non-null data or after onDestroy clears it. Color parse failures inside setPagerData
 * are caught and logged, not thrown.
 */
package com.syradex.widget.view.countdown

import android.content.Context
import android.graphics.Bitmap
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

class CountDown_02_WidgetView : IWidgetLogic {

    private val TAG = this.javaClass.name
    /**
     * Settings last passed to setPagerData. The fill methods read them, and onDestroy sets them
     * back to null.
     */
    private var mData: WidgetInfoData? = null
    private var mBgLayout: GradientBgLayout? = null
    private var mDayTime: TextView? = null
    private var mDayUnit: TextView? = null
    private var mTime: TextView? = null
    private var mTitle: TextView? = null
    private var mHint: TextView? = null
    private var mBgImgView: RoundedImageView? = null

    /**
     * default 初始化
     */
    constructor(context: Context) : super(context) {
        // The lookups depend on mRootView from the base class. If it is null, every field stays
        // null and all later styling and text calls become no-ops.
        mBgLayout = mRootView?.findViewById(R.id.WidgetCountDown02_BgLayout)
        mDayTime = mRootView?.findViewById(R.id.WidgetCountDown02_Day)
        mDayUnit = mRootView?.findViewById(R.id.WidgetCountDown02_DayUnit)
        mTime = mRootView?.findViewById(R.id.WidgetCountDown02_Time)
        mTitle = mRootView?.findViewById(R.id.WidgetCountDown02_Title)
        mHint = mRootView?.findViewById(R.id.WidgetCountDown02_Hint)
        mBgImgView = mRootView?.findViewById(R.id.WidgetCountDown02_BgImg)
        // Each call loads the font from assets again, and a missing asset makes construction
        // throw.
        mTitle?.setTypeface(
            Typeface.createFromAsset(
                context.assets,
                "fonts/Muyao-Softbrush-2.ttf"
            )
        )
        mTime?.setTypeface(
            Typeface.createFromAsset(
                context.assets,
                "fonts/Muyao-Softbrush-2.ttf"
            )
        )
        mHint?.setTypeface(
            Typeface.createFromAsset(
                context.assets,
                "fonts/Muyao-Softbrush-2.ttf"
            )
        )
        mDayTime?.setTypeface(
            Typeface.createFromAsset(
                context.assets,
                "fonts/Muyao-Softbrush-2.ttf"
            )
        )
        mDayUnit?.setTypeface(
            Typeface.createFromAsset(
                context.assets,
                "fonts/Muyao-Softbrush-2.ttf"
            )
        )
    }

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_countdown_02
    }

    override fun setPreText(): String {
        return "国庆去蹦极"
    }

    override fun setPagerData(data: WidgetInfoData?) {
        try {
            mData = data
            if (data != null) {
                // bgState 1 layers an image under the tinted color. Other values clear the image
                // and set color only.
                if (data.bgState == 1) {
                    // A stored path in bgStr is read as a bitmap. A null result leaves the image
                    // view blank.
                    if (!TextUtils.isEmpty(data.bgStr)) {
                        val bitmap: Bitmap? =
                            FileUtils.getInstance(mContext.applicationContext).readBootPathBitmap(
                                data.bgStr
                            )
                        mBgImgView?.setImageBitmap(bitmap)
                    } else {
                        // Without a stored path, a bundled drawable is chosen from the style, sort
                        // and size types.
                        mBgImgView?.setImageResource(
                            WidgetOSBgIconData.getOSBgIcon(
                                data.styleType,
                                data.sortType,
                                data.sizeType
                            )
                        )
                    }
                    // The call receives 100 - alphaCount and 100.0, so for example alphaCount 40
                    // passes 60 over 100 and a higher alphaCount gives a more transparent image.
                    mBgImgView?.setAlpha(
                        MathUtil.div(100 - data.alphaCount, 100.0, 2)
                            .toFloat()
                    )
                    // The alpha prefix plus six hex digits must form the #AARRGGBB shape that
                    // Color.parseColor accepts. Anything else throws into the catch below.
                    if (!TextUtils.isEmpty(data.colorStr)) mBgLayout?.setBGColor(
                        Color.parseColor(
                            "#" + ColorUtil.alphaColor(100 - data.alphaCount)
                                    + data.colorStr
                        )
                    ) else mBgLayout?.setBGColor(
                        Color.parseColor(
                            "#" + ColorUtil.alphaColor(100 - data.alphaCount)
                                    +"CDE8E4"
                        )
                    )

                } else {
                    // Clearing the bitmap drops any picture kept from an earlier call that had
                    // bgState 1.
                    mBgImgView?.setImageBitmap(null)
                    if (!TextUtils.isEmpty(data.colorStr)) mBgLayout?.setBGColor(
                        Color.parseColor(
                            "#" + ColorUtil.alphaColor(100 - data.alphaCount) + data.colorStr
                        )
                    ) else mBgLayout?.setBGColor(
                        Color.parseColor(
                            "#" + ColorUtil.alphaColor(100 - data.alphaCount)
                                    +"CDE8E4"
                        )
                    )
                }
                // All five text views take the same color here, with no separate alpha for the
                // hint. An empty txtStr leaves their colors unchanged.
                if (!TextUtils.isEmpty(data.txtStr)) {
                    mDayTime?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mTitle?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mTime?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mHint?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mDayUnit?.setTextColor(Color.parseColor("#" + data.txtStr))
                }
            }
        } catch (e: java.lang.Exception) {
            // A bad color string stops the remaining styling steps, but views already changed keep
            // their new values.
            ALog.e("$TAG 加载数据异常: $e")
        }
    }

    /**
     * The time arguments are unused. The target date and the figure both come from planTime, read
     * as epoch milliseconds.
     */
    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        // The target date is formatted with DateUtil style 6 on every update, whether it lies
        // before or after the current time.
        mData?.let { data ->
            mTitle?.text = data.title ?: ""
            // 目标时间
            mTime?.text = DateUtil.getDate2String(Date(data.planTime), 6)
            // 终止时间
            if (data.planTime > System.currentTimeMillis()) {
                // Only targets later than the current time reach here, and the result's toString
                // is displayed unchanged.
                val timeDistance = DateUtil.getTimeDistance(Date(data.planTime), Date())
                mDayTime?.text = timeDistance.toString()
            } else {
                // A target at or before the current time shows 0, never a negative value.
                mDayTime?.text = "0"
            }
        }
        // The listener fires on every call, including when mData is null.
        mListen?.onResult("")
    }

    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mData?.let { data ->
            mTitle?.text = data.title ?: ""
            // 目标时间
            mTime?.text = DateUtil.getDate2String(Date(data.planTime), 6)
            // 终止时间
            if (data.planTime == 0L) {// 预览情况下
                // With planTime 0, the date formatted just above is replaced, so both the figure
                // and the date show fixed sample text.
                mDayTime?.text = "14"
                mTime?.text = "2021.10.01"
            } else if (data.planTime > System.currentTimeMillis()) {
                val timeDistance = DateUtil.getTimeDistance(Date(data.planTime), Date())
                mDayTime?.text = timeDistance.toString()
            } else {
                mDayTime?.text = "0"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // With the settings cleared, later fill calls draw nothing.
        mData = null
    }
}
