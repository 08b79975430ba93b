/*
 * Renders a second 2x2 memorial widget variant with a title, a date and a day count, where the
 * date view also gets a faint background tint taken from the text colour. setPagerData stores the
 * WidgetInfoData and applies a picture or colour background plus text colours, with the unit label
 * drawn at a reduced alpha. setUpdateTime and setPreviewData read that stored data to fill the
 * text, and onDestroy clears it. Views are looked up once in init from the root view given by
 * IWidgetLogic, and all later access goes through ?. so absent views are skipped.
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
import com.syradex.view.GradientBgTextView
import com.syradex.view.diy.AdaptiveHeightStringView
import com.syradex.widget.view.IWidgetLogic
import com.makeramen.roundedimageview.RoundedImageView
import java.util.Date

class Memorial_2x2_02_WidgetView(context: Context) : IWidgetLogic(context) {

    /**
     * Prefix for this class's log lines.
     */
    private val TAG = this::class.java.name

    private var mBgLayout: GradientBgLayout? = null
    private var mBgImgView: RoundedImageView? = null
    /**
     * A GradientBgTextView, so the date can carry its own background colour besides its text
     * colour.
     */
    private var mTime: GradientBgTextView? = null
    private var mTitle: TextView? = null
    private var mDays: AdaptiveHeightStringView? = null
    private var mUnit: TextView? = null

    /**
     * Data from the last setPagerData call, read by both update methods; null until then and after
     * onDestroy.
     */
    private var mData: WidgetInfoData? = null

    override fun renderLayoutId(): Int {
        // Layout resource whose ids init looks up.
        return R.layout.view_widget_memorial_2x2_02
    }

    override fun setPreText(): String {
        // Constant label returned to the base class, independent of the data.
        return "熬夜备考"
    }

    /**
     * Executes after the IWidgetLogic constructor, so a null mRootView leaves every view field
     * null.
     */
    init {
        mBgLayout = mRootView?.findViewById(R.id.Memorial2x2Widget02_Layout)
        mBgImgView = mRootView?.findViewById(R.id.Memorial2x2Widget02_BgImg)
        mTime = mRootView?.findViewById(R.id.Memorial2x2Widget02_Time)
        mTitle = mRootView?.findViewById(R.id.Memorial2x2Widget02_Title)
        mDays = mRootView?.findViewById(R.id.Memorial2x2Widget02_Day)
        mUnit = mRootView?.findViewById(R.id.Memorial2x2Widget02_Unit)

        // Only the date view loads the asset font.
        mTime?.typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto.ttf")
    }

    /**
     * 桌面小卡片初始加载数据操作
     */
    override fun setPagerData(data: WidgetInfoData?) {
        // Exceptions such as a bad colour string in Color.parseColor are logged, and the views
        // keep whatever had been applied before the throw.
        try {
            // Assigned before parsing, so the update methods still see the data if parsing fails.
            mData = data
            if (data != null) {
                //背景
                if (data.bgState == 1) {
                    // bgState 1 is picture mode; the layout colour becomes transparent.
                    mBgLayout?.setBGColor(Color.TRANSPARENT)
                    // A non-empty bgStr is a stored file path; an empty one falls back to a
                    // bundled drawable picked by style, sort and size type.
                    if (!TextUtils.isEmpty(data.bgStr)) {
                        val bitmap = FileUtils.getInstance(mContext.applicationContext)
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
                    // alphaCount 40 gives 60.0 / 100.0 at scale 2, so the picture is drawn at
                    // alpha 0.6.
                    mBgImgView?.alpha =
                        MathUtil.div((100 - data.alphaCount).toDouble(), 100.0, 2).toFloat()
                } else {
                    // Clears any picture from an earlier picture-mode call before the colour is
                    // applied.
                    mBgImgView?.setImageBitmap(null)
                    if (!TextUtils.isEmpty(data.colorStr)) {
                        // The parsed string joins "#", the alpha text for 100 - alphaCount and the
                        // six-digit colorStr.
                        val alphaStr = ColorUtil.alphaColor(100 - data.alphaCount)
                        val color = "#" + alphaStr + data.colorStr
                        mBgLayout?.setBGColor(Color.parseColor(color))
                    } else {
                        val alphaStr = ColorUtil.alphaColor(100 - data.alphaCount)
                        // Without a chosen colour, black is used with the same transparency.
                        val color = "#" + alphaStr + "000000"
                        mBgLayout?.setBGColor(Color.parseColor(color))
                    }
                }

                //文字颜色
                if (!TextUtils.isEmpty(data.txtStr)) {
                    // The date background reuses the text colour but with the alpha text for 10,
                    // so it is a faint tint of the chosen text colour.
                    val alphaStr1 = ColorUtil.alphaColor(10)
                    val txtColor1 = "#" + alphaStr1 + data.txtStr
                    mTime?.setBGColor(Color.parseColor(txtColor1))
                    mTime?.setTextColor(Color.parseColor("#" + data.txtStr))

                    mTitle?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mDays?.setTextColor(Color.parseColor("#" + data.txtStr))

                    // The unit label uses the alpha text for 60 with the text colour, so it is
                    // less opaque than the day count.
                    val alphaStr = ColorUtil.alphaColor(60)
                    val color = "#" + alphaStr + data.txtStr
                    mUnit?.setTextColor(Color.parseColor(color))
                }

            }
        } catch (e: java.lang.Exception) {
            ALog.e("$TAG 加载数据异常: $e")
        }
    }

    /**
     * Refreshes title, date and day count from mData and then notifies mListen if it is set.
     */
    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        mData?.let {
            mTitle?.text = it.title ?: ""
            // planTime in epoch milliseconds, formatted with DateUtil format code 6.
            mTime?.text = DateUtil.getDate2String(Date(it.planTime), 6)
            // Only a planTime at or before now is measured; a future one shows 0 days.
            if (it.planTime <= System.currentTimeMillis()) {
                val dayNum = DateUtil.getTimeDistance(Date(), Date(it.planTime)).toString()
                mDays?.setText(dayNum)
            } else {
                mDays?.setText(0.toString())
            }
        }
        // Runs whether or not mData is set.
        mListen?.onResult("")
    }

    /**
     * Preview variant: planTime 0 shows a fixed sample date and count, and mListen is not
     * notified.
     */
    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mData?.let {
            mTitle?.text = it.title ?: ""
            mTime?.text = DateUtil.getDate2String(Date(it.planTime), 6)
            if (it.planTime == 0L) {
                // Overwrites the formatted date set above.
                mTime?.text = "2021.04.03"
                mDays?.setText(234.toString())
            } else if (it.planTime <= System.currentTimeMillis()) {
                val dayNum = DateUtil.getTimeDistance(Date(), Date(it.planTime)).toString()
                mDays?.setText(dayNum)
            } else {
                mDays?.setText(0.toString())
            }
        }
    }

    /**
     * After this, both update methods find no data and change nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        mData = null
    }
}
