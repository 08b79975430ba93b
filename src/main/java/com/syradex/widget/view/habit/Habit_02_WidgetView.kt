/*
 * Renders a habit check-in card. setPagerData stores the WidgetInfoData, looks up its
 * WidgetDataShowData record by dataId through WidgetDataShowDaoUtil, and applies the background
 * and text colors. setUpdateTime then fills in the title, day count, habit icon and check-in image
 * from that record, while setPreviewData fills in only the title and the icon. Styling comes from
 * mData but the content comes from mShowData, so setPagerData must run first; while mShowData is
 * null, both update methods draw nothing.
 */
package com.syradex.widget.view.habit

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.syradex.R
import com.syradex.bean.widget.WidgetDataShowData
import com.syradex.bean.widget.WidgetInfoData
import com.syradex.dao.WidgetIconData
import com.syradex.dao.WidgetOSBgIconData
import com.syradex.greendao.dao.WidgetDataShowDaoUtil
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.ColorUtil
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.FileUtils
import com.syradex.util.appUtil.MathUtil
import com.syradex.view.GradientBgLayout
import com.syradex.widget.view.IWidgetLogic
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 习惯tracker -预览
 *
 */
class Habit_02_WidgetView(context: Context) : IWidgetLogic(context) {

    private val TAG = this.javaClass.name
    private var mBgLayout : GradientBgLayout? = null
    private var mTitle : TextView? = null

    private var mClockIn : ImageView? = null
    private var mBottomHint : TextView? = null
    private var mHabitIcon : ImageView?= null
    private var mDayTime : TextView? = null
    private var mDayUnit : TextView? = null
    private var mBgImgView : RoundedImageView? = null
    //当前卡片的 显示数据
    private var mData : WidgetInfoData? = null
    //当前数据的详细显示内容
    private var mShowData : WidgetDataShowData?= null

    init {
        // As in the countdown view, a null mRootView or a missing id leaves the field null, and
        // its later updates are skipped.
        mBgLayout = mRootView?.findViewById(R.id.HabitWidget02_Layout)
        mTitle = mRootView?.findViewById(R.id.HabitWidget02_Title)
        mClockIn = mRootView?.findViewById(R.id.HabitWidget02_ClockIn)
        mBottomHint = mRootView?.findViewById(R.id.HabitWidget02_LeftHint)
        mHabitIcon = mRootView?.findViewById(R.id.HabitWidget02_Default)
        mDayTime = mRootView?.findViewById(R.id.HabitWidget02_Day)
        mDayUnit = mRootView?.findViewById(R.id.HabitWidget02_DayUnit)
        mBgImgView = mRootView?.findViewById(R.id.HabitWidget02_BgImg)

        // Four text views get this font, mDayTime among them; the two ImageViews are unaffected.
        var typeface : Typeface = Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf")
        mTitle?.typeface = typeface
        mBottomHint?.typeface = typeface
        mDayTime?.typeface = typeface
        mDayUnit?.typeface = typeface

    }


    override fun renderLayoutId(): Int {
        return R.layout.view_widget_habit_02
    }

    override fun setPreText(): String {
        return """每天学习
2小时"""
    }

    /**
     * 根据数据 改变控件切换显示
     * @param data WidgetInfoData?
     */
    override fun setPagerData(data: WidgetInfoData?) {
        try {
            mData = data
            // The lookup runs before data is checked for null, so null data queries id 0L. It runs
            // inside the try, so a database failure skips all the styling below.
            mShowData = WidgetDataShowDaoUtil.instance(mContext).queryOrderById(mData?.dataId ?: 0L)


            data?.let {
                // The background logic matches the countdown view: bgState 1 clears the layout
                // color and shows either the bgStr bitmap or a bundled drawable.
                if(it.bgState ==1 ){
                    mBgLayout?.setBGColor(Color.TRANSPARENT)
                    if (!TextUtils.isEmpty(it.bgStr)) {
                        var rotioBit = FileUtils.getInstance(mContext.applicationContext)
                                .readBootPathBitmap(it.bgStr)
                        mBgImgView?.setImageBitmap(rotioBit)
                    } else {
                        mBgImgView?.setImageResource(WidgetOSBgIconData.getOSBgIcon(it.styleType, it.sortType, it.sizeType))
                    }
                    // For example, alphaCount 45 gives an image alpha of 0.55.
                    mBgImgView?.alpha = MathUtil.div((100 - it.alphaCount).toDouble() , 100.0 , 2).toFloat()
                }else {
                    // The solid-color branch builds "#" + alphaColor(100 - alphaCount) + colorStr,
                    // falling back to FFFFFF; a malformed string throws into the catch.
                    mBgImgView?.setImageBitmap(null)
                    if (!TextUtils.isEmpty(it.colorStr)) {
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - it.alphaCount) + it.colorStr))
                    } else {
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - it.alphaCount) + "FFFFFF"))
                    }
                }

                // The title and day count use txtStr as it is, while the unit and bottom hint are
                // prefixed with alphaColor(80), so their alpha comes from that helper rather than
                // from txtStr.
                if (!TextUtils.isEmpty(it.txtStr)){
                    mTitle?.setTextColor(Color.parseColor("#" + it.txtStr))
                    mDayTime?.setTextColor(Color.parseColor("#" + it.txtStr))
                    mDayUnit?.setTextColor(Color.parseColor("#" + ColorUtil.alphaColor(80) + it.txtStr))
                    mBottomHint?.setTextColor(Color.parseColor("#" + ColorUtil.alphaColor(80) + it.txtStr))
                }
            }

        } catch (e: Exception) {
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
        // Only mShowData is read here; mData affects styling alone.
        mShowData?.run{
            mTitle?.text = title ?: ""
            // The day count is taken as stored in the record, not computed from dates.
            mDayTime?.text = days.toString()
            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(iconType))
            // The check-in counts as today when lastClockTime is at or after getTodayZero(), which
            // shows the select drawable; any earlier time shows select2.
            if (lastClockTime >= DateUtil.getTodayZero()){
                mClockIn?.setImageResource(R.drawable.ic_widget_target_02_select)
            }else{
                mClockIn?.setImageResource(R.drawable.ic_widget_target_02_select2)
            }
        }
        // This is called every time, even when mShowData is null and nothing was updated.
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
        // Preview leaves the day count and check-in image as the layout or an earlier call set
        // them.
        mShowData?.run {
            mTitle?.text = title ?: ""
            mHabitIcon?.setImageResource(WidgetIconData.getWidgetIcon(iconType))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mData = null
        // Both references are cleared, so later updates draw nothing.
        mShowData = null
    }


}
