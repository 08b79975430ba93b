/*
 * Renders a countdown card. The constructor binds child views of mRootView and gives three text
 * views an asset font. setPagerData stores the WidgetInfoData and styles the background and text
 * colors. setUpdateTime and setPreviewData later read that stored data to fill in the title and
 * the day count. setPagerData must therefore run first: until it does, and again after onDestroy
 * clears the data, both update methods leave the views as they are.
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
 * 倒数日-预览
 *
 */
class CountDown_32_WidgetView(context: Context) : IWidgetLogic(context) {

    private val TAG = this.javaClass.name
    private var mBgLayout : GradientBgLayout? = null
    private var mDayTime : AdaptiveHeightStringView? = null
    private var mTitle : TextView? = null
    private var mHint : TextView? = null
    private var mDayUnit : TextView? = null
    private var mBgImgView : RoundedImageView? = null
    /**
     * Written by setPagerData and read by both update methods; it is null before the first
     * setPagerData call and after onDestroy.
     */
    private var mData : WidgetInfoData? = null

    init {
        // mRootView is nullable, so if it is null, or an id is not found, the field stays null and
        // every later safe call on that view is skipped without an error.
        mBgLayout = mRootView?.findViewById(R.id.WidgetCountDown32_BgLayout)
        mDayTime = mRootView?.findViewById(R.id.WidgetCountDown32_Day)
        mTitle = mRootView?.findViewById(R.id.WidgetCountDown32_Title)
        mHint = mRootView?.findViewById(R.id.WidgetCountDown32_Hint)
        mDayUnit = mRootView?.findViewById(R.id.WidgetCountDown32_DayUnit)
        mBgImgView = mRootView?.findViewById(R.id.WidgetCountDown32_BgImg)


        // createFromAsset runs inside init, so a font that cannot be loaded makes construction
        // fail; mDayTime is not given this typeface.
        var typeface : Typeface = Typeface.createFromAsset(context.assets, "fonts/sucaijishikk.ttf")
        mTitle?.typeface = typeface
        mHint?.typeface = typeface
        mDayUnit?.typeface = typeface

    }


    override fun renderLayoutId(): Int {
        return R.layout.view_widget_countdown_32

    }

    override fun setPreText(): String {
        return "考研上岸"
    }

    /**
     * 根据数据 改变控件切换显示
     * @param data WidgetInfoData?
     */
    override fun setPagerData(data: WidgetInfoData?) {
        try {
            // The data is stored before styling, so the update methods can use it even if styling
            // throws part way; with null data the current look is kept.
            mData = data
            mData?.let {

                // bgState 1 selects an image background: the layout color is cleared so only the
                // image shows, a non-empty bgStr is loaded as a bitmap, and otherwise a bundled
                // drawable is chosen from styleType, sortType and sizeType.
                if(it.bgState ==1 ){
                    mBgLayout?.setBGColor(Color.TRANSPARENT)
                    if (!TextUtils.isEmpty(it.bgStr)) {
                        var rotioBit = FileUtils.getInstance(mContext.applicationContext)
                                .readBootPathBitmap(it.bgStr)
                        mBgImgView?.setImageBitmap(rotioBit)
                    } else {
                        mBgImgView?.setImageResource(WidgetOSBgIconData.getOSBgIcon(it.styleType, it.sortType, it.sizeType))
                    }
                    // Opacity is (100 - alphaCount) / 100 rounded to two decimals, e.g. alphaCount
                    // 30 gives 0.7 and alphaCount 0 gives 1.0.
                    mBgImgView?.alpha = MathUtil.div((100 - it.alphaCount).toDouble() , 100.0 , 2).toFloat()
                }else {
                    // Any other bgState uses a solid color. The image is cleared and the color is
                    // built as "#" + alphaColor(100 - alphaCount) + colorStr, with FFFFFF when
                    // colorStr is empty; a malformed result makes Color.parseColor throw into the
                    // catch below.
                    mBgImgView?.setImageBitmap(null)
                    if (!TextUtils.isEmpty(it.colorStr)) {
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - it.alphaCount) + it.colorStr))
                    } else {
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - it.alphaCount) + "FFFFFF"))
                    }
                }

                // Text colors change only when txtStr is set, otherwise earlier colors remain; no
                // alpha prefix is added to txtStr here.
                if (!TextUtils.isEmpty(it.txtStr)){
                    mTitle?.setTextColor(Color.parseColor("#" + it.txtStr))
                    mDayTime?.setTextColor(Color.parseColor("#" + it.txtStr))
                    mHint?.setTextColor(Color.parseColor("#" + it.txtStr))
                    mDayUnit?.setTextColor(Color.parseColor("#" + it.txtStr))
                }
            }

        } catch (e: Exception) {
            // Failures are only logged, so any styling applied before the failure stays in place.
            ALog.e("$TAG 加载数据异常: $e")
        }

    }

    /**
     * 通知 view 更新数据  用来展示 实时的数据
     * @param hour Int
     * @param minute Int
     * @param second Int
     */
    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        mData?.run {
            mTitle?.text = title ?: ""
            // The day count is computed only for a future planTime; a planTime at or before now
            // shows 0 without calling getTimeDistance.
            if (planTime > System.currentTimeMillis()){
                var days = DateUtil.getTimeDistance(Date(planTime) , Date())
                mDayTime?.text = days.toString()
            }else{
                mDayTime?.text = "0"
            }

        }

        // The listener is notified on every call, even when mData is null and nothing was drawn.
        mListen?.onResult("")
    }


    /**
     * 通知 view 更新数据  用来展示 预览的数据
     *
     * @param hour Int
     * @param minute Int
     * @param second Int
     */
    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mData?.run {
            mTitle?.text = title ?: ""
            // In preview, a planTime of 0 shows a fixed placeholder count instead of the 0 a past
            // time would give.
            if (planTime == 0L){
                mDayTime?.text = "34"
            }else if (planTime > System.currentTimeMillis()){
                var days = DateUtil.getTimeDistance(Date(planTime) , Date())
                mDayTime?.text = days.toString()
            }else{
                mDayTime?.text = "0"
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, setUpdateTime only notifies the listener, and setPreviewData does nothing.
        mData = null
    }


}
