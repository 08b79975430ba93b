/*
 * Shows a title and a day count on a widget whose background is either an image or a solid color.
 * setPagerData stores the WidgetInfoData and applies the background, its transparency and the text
 * color. setUpdateTime and setPreviewData later read that stored data to fill the title and day
 * count, so they write nothing until setPagerData has been given non-null data. onDestroy drops
 * the stored data.
 */
package com.syradex.widget.view.memorial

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
import com.syradex.view.diy.AdaptiveHeightStringView
import com.syradex.widget.view.IWidgetLogic
import com.makeramen.roundedimageview.RoundedImageView
import java.util.Date

class Memorial_2x2_32_WidgetView(context: Context) : IWidgetLogic(context) {

    private val TAG = javaClass.name

    private var mData: WidgetInfoData? = null

    /**
     * Views are looked up once from mRootView when the object is built; if mRootView is null,
     * every view stays null and each ?. call below does nothing.
     */
    private var mBgLayout: GradientBgLayout? = mRootView?.findViewById<GradientBgLayout>(R.id.Memorial2x2Widget32_Layout)
    private var mBgImgView: RoundedImageView? = mRootView?.findViewById<RoundedImageView>(R.id.Memorial2x2Widget32_BgImg)
    private var mTitle: TextView? = mRootView?.findViewById<TextView>(R.id.Memorial2x2Widget32_Title)
    private var mDays: AdaptiveHeightStringView? =
        mRootView?.findViewById<AdaptiveHeightStringView>(R.id.Memorial2x2Widget32_Day)
    private var mDayUnit: TextView? = mRootView?.findViewById<TextView>(R.id.Memorial2x2Widget32_DayUnit)

    init {
        mTitle?.typeface = Typeface.createFromAsset(context.assets, "fonts/ZhenyanGBRegular.ttf")
        mDayUnit?.typeface = Typeface.createFromAsset(context.assets, "fonts/ZhenyanGBRegular.ttf")
    }

    override fun setPagerData(data: WidgetInfoData?) {
        try {
            // The data is stored before the null check, so passing null also clears what earlier
            // calls stored.
            mData = data
            if (null != data) {
                // With bgState 1 the background is an image, and the layout color is set
                // transparent so the image alone supplies it.
                if (data.bgState == 1) {
                    mBgLayout?.setBGColor(Color.TRANSPARENT)
                    if (!TextUtils.isEmpty(data.bgStr)) {
                        val bitmap: Bitmap? =
                            FileUtils.getInstance(mContext.applicationContext).readBootPathBitmap(data.bgStr)
                        mBgImgView?.setImageBitmap(bitmap)
                    } else {
                        // With no stored image path, a bundled drawable is chosen from the style,
                        // sort and size strings.
                        mBgImgView?.let {
                            val styleType: String = data.styleType
                            val sortType: String = data.sortType
                            val sizeType: String = data.sizeType
                            mBgImgView?.setImageResource(
                                WidgetOSBgIconData.getOSBgIcon(
                                    styleType,
                                    sortType,
                                    sizeType
                                )
                            )
                        }
                    }
                    // alphaCount acts as a transparency percent: 30 gives (100 - 30) / 100 = 0.7
                    // opacity for the image.
                    mBgImgView?.alpha = MathUtil.div((100 - data.alphaCount).toDouble(), 100.toDouble(), 2).toFloat()
                } else {
                    // In color mode any earlier image is removed first. The color string puts
                    // ColorUtil.alphaColor(100 - alphaCount) ahead of the six RGB digits, and
                    // white FFFFFF is used when colorStr is empty.
                    mBgImgView?.setImageBitmap(null)
                    if (!TextUtils.isEmpty(data.colorStr)) {
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + data.colorStr))
                    } else {
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + "FFFFFF"))
                    }
                }

                /**
                 * 更换字体色值
                 */
                if (!TextUtils.isEmpty(data.txtStr)) {
                    // txtStr is stored without its leading #. A malformed value makes
                    // Color.parseColor throw before any text color is set, so all three keep their
                    // old colors, while the background already applied stays.
                    mTitle?.setTextColor(Color.parseColor("#${data.txtStr}"))
                    mDays?.setTextColor(Color.parseColor("#${data.txtStr}"))
                    mDayUnit?.setTextColor(Color.parseColor("#${data.txtStr}"))
                }
            }
        } catch (e: Exception) {
            ALog.e("$TAG 加载数据异常: $e")
        }
    }


    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {

        if (null != mData) {
            mTitle?.text = mData!!.title ?: ""
            // A day count is computed only once planTime is at or before now; a future planTime
            // shows 0.
            if (mData!!.planTime <= System.currentTimeMillis()) {
                val calculateDays: Int = DateUtil.getTimeDistance(
                    Date(), Date(
                        mData!!.planTime
                    )
                )
                mDays?.setText(calculateDays.toString())
            } else {
                mDays?.setText("0")
            }
        }

        // The listener is called on every update, even when no data is stored.
        mListen?.onResult("")
    }

    override fun setPreviewData(hour: Int, minute: Int, second: Int) {

        if (null != mData) {
            mTitle?.text = mData!!.title ?: ""
            // In preview, a planTime of 0 shows the fixed sample 323 instead of a computed count;
            // unlike setUpdateTime, no listener is called.
            if (0L == mData!!.planTime) {
                mDays?.setText("323")
            } else if ((mData!!.planTime <= System.currentTimeMillis())) {
                val allDays: Int = DateUtil.getTimeDistance(Date(), Date(mData?.planTime!!))
                mDays?.setText(allDays.toString())
            } else {
                mDays?.setText("0")
            }
        }
    }

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_memorial_2x2_32
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, both time methods leave the title and day views unchanged.
        if (null != mData) {
            mData = null
        }
    }

    override fun setPreText(): String = "暑假已经过了"
}
