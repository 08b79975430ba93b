/*
 * Drives a 2x2 day-count widget layout. The constructor binds child views from mRootView and loads
 * a font for each text view. setPagerData stores a WidgetInfoData, paints background and text
 * colours from it, and then notifies mListen. setUpdateTime and setPreviewData later fill the
 * title and day count from the stored data and do nothing while it is null. onDestroy clears that
 * data.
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
import com.syradex.widget.view.IWidgetLogic
import com.makeramen.roundedimageview.RoundedImageView
import java.util.Date

//倒数日 2x2-08 小部件
class Memorial_2x2_08_WidgetView : IWidgetLogic {
    /**
     * Last value given to setPagerData and read by both text methods; onDestroy sets it back to
     * null.
     */
    private var mData: WidgetInfoData? = null
    /**
     * Prefix for the error that setPagerData logs.
     */
    private val TAG = javaClass.name
    private var mBgLayout: GradientBgLayout? = null
    private var mBgImgView: RoundedImageView? = null
    private var mTimeHint: TextView? = null
    private var mTitle: TextView? = null
    /**
     * The day count is a plain TextView here and gets its own font below.
     */
    private var mDays: TextView? = null
    private var mUnit: TextView? = null

    constructor(context: Context) : super(context) {
        // If mRootView or an id is absent, the field stays null and every later ?. use of it is
        // skipped.
        mBgLayout = mRootView?.findViewById<GradientBgLayout>(R.id.Memorial2x2Widget08_Layout)
        mBgImgView = mRootView?.findViewById<RoundedImageView>(R.id.Memorial2x2Widget08_BgImg)
        mTimeHint = mRootView?.findViewById<TextView>(R.id.Memorial2x2Widget08_Hint)
        mTitle = mRootView?.findViewById<TextView>(R.id.Memorial2x2Widget08_Title)
        mDays = mRootView?.findViewById<TextView>(R.id.Memorial2x2Widget08_Day)
        mUnit = mRootView?.findViewById<TextView>(R.id.Memorial2x2Widget08_Unit)

        // The hint and unit share a brush font, while the title and day count each get a different
        // asset font.
        mTimeHint?.typeface = Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf")
        mTitle?.typeface = Typeface.createFromAsset(context.assets, "fonts/YouSheBiao.ttf")
        mUnit?.typeface = Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf")
        mDays?.typeface = Typeface.createFromAsset(context.assets, "fonts/PermanentMarker.ttf")
    }

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_memorial_2x2_08
    }

    override fun setPagerData(data: WidgetInfoData?) {
        try {
            mData = data
            if (data != null) {
                // With bgState 1 the image is set and the gradient layout is still given a colour,
                // so that colour sits behind the image and both use 100 - alphaCount.
                if (data.bgState == 1) {
                    if (!TextUtils.isEmpty(data.bgStr)) {
                        val bitmap = FileUtils.getInstance(mContext!!.applicationContext)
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
                    // alphaCount acts as a transparency percent: alphaCount 30 passes 70 and 100.0
                    // to MathUtil.div, whose result is the image opacity.
                    mBgImgView?.alpha = MathUtil.div(100 - data.alphaCount, 100.0, 2).toFloat()

                    // The fill is "#", then the ColorUtil.alphaColor(100 - alphaCount) prefix,
                    // then colorStr, or CDE8E4 when colorStr is empty.
                    if (!TextUtils.isEmpty(data.colorStr)) {
                        mBgLayout?.setBGColor(
                            Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + data.colorStr)
                        )
                    } else {
                        mBgLayout?.setBGColor(
                            Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + "CDE8E4")
                        )
                    }
                } else {
                    // In the colour-only branch the image is cleared and the fill is built the
                    // same way, with CDE8E4 as the default.
                    mBgImgView?.setImageBitmap(null)
                    if (!TextUtils.isEmpty(data.colorStr)) {
                        mBgLayout?.setBGColor(
                            Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + data.colorStr)
                        )
                    } else {
                        mBgLayout?.setBGColor(
                            Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + "CDE8E4")
                        )
                    }
                }
                // All four views take txtStr with no alpha part, so the hint matches the other
                // text.
                if (!TextUtils.isEmpty(data.txtStr)) {
                    mTimeHint?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mTitle?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mDays?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mUnit?.setTextColor(Color.parseColor("#" + data.txtStr))
                }
            }
        } catch (e: Exception) {
            // A colour string parseColor cannot read, or a null mContext, ends here; views already
            // changed keep their state, and the text colours are skipped.
            ALog.e("$TAG 加载数据异常: $e")
        }
        // Because this call sits outside the try, the listener hears back once per setPagerData
        // call, even after a logged failure or with null data.
        mListen?.onResult("")
    }




    /**
     * The time arguments are unused: a planTime at or before now is measured from the current Date
     * by DateUtil.getTimeDistance, and a future one shows 0; no listener call is made here.
     */
    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        if (mData != null) {
            mTitle?.text = mData!!.title ?: "" //title
            if (mData!!.planTime <= System.currentTimeMillis()) {//任务终点时间在现在时间以前
                val days = DateUtil.getTimeDistance(
                    Date(),
                    Date(mData!!.planTime)
                )
                mDays?.text = days.toString()
            } else {
                mDays?.text = "0"
            }
        }
    }


    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        if (mData != null) {
            mTitle?.text = mData!!.title ?: "" //title
            // This check comes before the past-time branch, because 0 is also at or before now;
            // 124 is the sample count shown for it.
            if (mData!!.planTime == 0L) {
                mDays?.text = "124"
            } else if (mData!!.planTime <= System.currentTimeMillis()) {//任务终点时间在现在时间以前
                val days = DateUtil.getTimeDistance(
                    Date(),
                    Date(mData!!.planTime)
                )
                mDays?.text = days.toString()
            } else {
                mDays?.text = "0"
            }
        }
    }

    /**
     * Fixed preset text, returned whatever mData holds.
     */
    override fun setPreText(): String? {
        return "开始复习冲刺"
    }

    /**
     * After this call, both text methods leave the views unchanged until setPagerData runs again.
     */
    override fun onDestroy() {
        super.onDestroy()
        mData = null
    }


}
