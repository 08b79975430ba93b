/*
 * Drives a countdown widget view. The constructor binds its views, setPagerData stores a
 * WidgetInfoData and styles them, and setUpdateTime or setPreviewData fill in the title, the
 * formatted target date and the remaining day count. setPagerData must run first, because the
 * other two methods read the data it stores and skip all view updates while that data is null.
 * Styling picks either an image background or a solid alpha-prefixed color based on bgState.
 * onDestroy drops the stored data.
 */
package com.ralvato.widgetshow.widget.view.countDown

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
import com.syradex.view.diy.CountDown15ModifyView
import com.syradex.widget.view.IWidgetLogic
import com.makeramen.roundedimageview.RoundedImageView
import java.util.Date

class CountDown_15_WidgetView : IWidgetLogic {

    private val TAG = this.javaClass.name

    /**
     * Holds the last data passed to setPagerData; the update and preview methods read title and
     * planTime from it.
     */
    private var mData: WidgetInfoData ? = null

    /**
     * Kotlin runs the property initializers below, which set each view field to null, before this
     * body, so the lookups made here are not overwritten even though the fields are declared
     * later.
     */
    constructor(context: Context) : super(context){

        mBgLayout = getMRootView()?.findViewById(R.id.WidgetCountDown15_BgLayout)
        mDayTime = getMRootView()?.findViewById(R.id.WidgetCountDown15_Day)
        mTitle = getMRootView()?.findViewById(R.id.WidgetCountDown15_Title)
        mDayUnit = getMRootView()?.findViewById(R.id.WidgetCountDown15_DayUnit)
        mTime = getMRootView()?.findViewById(R.id.WidgetCountDown15_Time)
        mBgImgView = getMRootView()?.findViewById(R.id.WidgetCountDown15_BgImg)


    }

    private var mBgLayout: GradientBgLayout? = null
    private var mDayTime: AdaptiveHeightStringView? = null
    private var mTitle : TextView? = null
    private var mDayUnit: TextView? = null
    private var mTime: CountDown15ModifyView ? = null
    private var mBgImgView: RoundedImageView? = null

    override fun setPagerData(data:  WidgetInfoData?) {
        try {
            mData = data

            if (data != null) {
                // A bgState of 1 selects the image background: the layout color becomes
                // transparent and the image view shows either the file at bgStr or a drawable
                // picked by style, sort and size type.
                if (data.bgState == 1) {

                    mBgLayout?.setBGColor(Color.TRANSPARENT)
                    if (!TextUtils.isEmpty(data.bgStr)) {
                        val bitmap =
                            FileUtils.getInstance(mContext.applicationContext).readBootPathBitmap(data.bgStr)

                        mBgImgView?.setImageBitmap(bitmap)
                    } else {

                        mBgImgView?.setImageResource(
                            WidgetOSBgIconData.getOSBgIcon(
                                data.styleType, data.sortType,
                                data.sizeType
                            )
                        )
                    }

                    // alphaCount is subtracted from 100 and passed to MathUtil.div with 100.0 and
                    // 2; for alphaCount 30 the numerator is 70.
                    mBgImgView?.alpha =
                        MathUtil.div((100 - data.alphaCount), 100.0, 2).toFloat()
                } else {

                    // Any other bgState clears the image, so only the layout color shows.
                    mBgImgView?.setImageBitmap(null)

                    if (!TextUtils.isEmpty(data.colorStr)) {

                        // Color.parseColor accepts only #RRGGBB or #AARRGGBB, so the alphaColor
                        // prefix plus colorStr must form one of these, or it throws and the catch
                        // below logs it.
                        mBgLayout?.setBGColor(
                            Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + data.colorStr)
                        )
                    } else {

                        // With no colorStr, the fixed hex EBF0F7 is used with the same alpha
                        // prefix.
                        mBgLayout?.setBGColor(
                            Color.parseColor("#" + ColorUtil.alphaColor(100 - data.alphaCount) + "EBF0F7")
                        )
                    }
                }

                // Text color changes only when txtStr is set; otherwise the three labels keep
                // their current color, and mTime is not recolored here.
                if (!TextUtils.isEmpty(data.txtStr)) {

                    mTitle?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mDayTime?.setTextColor(Color.parseColor("#" + data.txtStr))
                    mDayUnit?.setTextColor(Color.parseColor("#" + data.txtStr))
                }
            }
        }  catch (e: Exception) {
            // Any failure, such as a bad color string or an unreadable file, is logged, and the
            // steps already done stay applied.
            ALog.e("$TAG 加载数据异常: $e")
        }
    }

    override fun renderLayoutId(): Int {

        return R.layout.view_widget_countdown_15
    }

    /**
     * The time arguments are unused; the day count comes from planTime, in milliseconds, compared
     * with the current clock.
     */
    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        mData?.let {
            mTitle?.text = it.title ?: ""
            mTime?.text = DateUtil.getDate2String(Date(it.planTime), 6)

            // A planTime at or before now shows 0 rather than a distance.
            if (it.planTime > System.currentTimeMillis()) {
                val day = DateUtil.getTimeDistance(Date(it.planTime), Date())
                mDayTime?.text = "$day"
            } else {
                mDayTime?.text = "0"
            }
        }
        // The listener is notified even when mData is null and nothing was updated.
        mListen?.onResult("")
    }

    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mData?.let {
            mTitle?.text = it.title ?: ""
            mTime?.text = DateUtil.getDate2String(Date(it.planTime), 6)

            // A planTime of 0 swaps in a fixed sample day count and date text, replacing the date
            // set just above; this test must come before the future check, because 0 lies in the
            // past and would otherwise show 0.
            if (it.planTime == 0L) {
                mDayTime?.text = "34"
                mTime?.text = "2021.04.03"
            } else if (it.planTime > System.currentTimeMillis()) {
                val day = DateUtil.getTimeDistance(Date(it.planTime), Date())
                mDayTime?.text = "$day"
            } else {
                mDayTime?.text = "0"
            }
        }
    }

    override fun setPreText(): String {

        return "二十岁生日"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing mData makes later update and preview calls skip their view changes.
        mData = null
    }
}
