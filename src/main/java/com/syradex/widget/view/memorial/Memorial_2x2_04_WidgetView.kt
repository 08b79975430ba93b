/*
 * Draws a 2x2 memorial widget whose background is either an image or a solid tinted colour, with a
 * title, a formatted date and a count derived from the stored plan time. setPagerData stores the
 * WidgetInfoData and applies colours. setUpdateTime and setPreviewData then read that stored data
 * to fill the text, so they change no views until setPagerData has run. View references are looked
 * up once in init and shared by every method.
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

class Memorial_2x2_04_WidgetView(context: Context) : IWidgetLogic(context) {

    /**
     * Null before the first setPagerData and again after onDestroy; both time methods skip all
     * view work while it is null.
     */
    private var mData: WidgetInfoData? = null

    private val TAG = this.javaClass.name

    private var mBgLayout: GradientBgLayout? = null
    private var mBgImgView: RoundedImageView? = null
    private var mTime: TextView? = null
    private var mTimeHint: TextView? = null
    private var mTitle: TextView? = null
    private var mDays: AdaptiveHeightStringView? = null
    private var mUnit: GradientBgTextView? = null

    /**
     * Every lookup goes through mRootView?., so a null root leaves every field null and all later
     * calls on them do nothing.
     */
    init {
        mBgLayout = mRootView?.findViewById(R.id.Memorial2x2Widget04_Layout)
        mBgImgView = mRootView?.findViewById(R.id.Memorial2x2Widget04_BgImg)
        mTime = mRootView?.findViewById(R.id.Memorial2x2Widget04_Time)
        mTimeHint = mRootView?.findViewById(R.id.Memorial2x2Widget04_Hint)
        mTitle = mRootView?.findViewById(R.id.Memorial2x2Widget04_Title)
        mDays = mRootView?.findViewById(R.id.Memorial2x2Widget04_Day)
        mUnit = mRootView?.findViewById(R.id.Memorial2x2Widget04_Unit)
        mTime?.typeface = Typeface.createFromAsset(context.assets, "fonts/Barlow-Bold.otf")
        mUnit?.typeface = Typeface.createFromAsset(context.assets, "fonts/Barlow-Bold.otf")
    }

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_memorial_2x2_04
    }

    override fun setPagerData(data: WidgetInfoData?) {
        // A malformed colorStr or txtStr makes Color.parseColor throw; the exception is logged
        // here, and views already changed keep their new state.
        try {
            mData = data
            mData?.also {
                // bgState 1 selects the image background and makes the layout transparent so the
                // image shows; any other value clears the image and paints a solid colour.
                if (it.bgState == 1) {
                    mBgLayout?.setBGColor(Color.TRANSPARENT)

                    // A non-empty bgStr is read as a bitmap file; otherwise a built-in drawable is
                    // picked from style, sort and size type.
                    if (!TextUtils.isEmpty(it.bgStr)) {
                        val bitmap =
                            FileUtils.getInstance(mContext.applicationContext)
                                .readBootPathBitmap(it.bgStr)
                        mBgImgView?.setImageBitmap(bitmap)
                    } else {
                        mBgImgView?.setImageResource(
                            WidgetOSBgIconData.getOSBgIcon(
                                it.styleType,
                                it.sortType,
                                it.sizeType
                            )
                        )
                    }
                    // Opacity is the complement of alphaCount out of 100, e.g. alphaCount 30 gives
                    // 70 / 100 = 0.7.
                    mBgImgView?.alpha = MathUtil.div((100 - it.alphaCount).toDouble(), 100.0, 2).toFloat()
                } else {
                    mBgImgView?.setImageBitmap(null)
                    if (!TextUtils.isEmpty(it.colorStr)) {
                        // The ColorUtil.alphaColor prefix goes in front of the six-digit colour
                        // before parsing; without colorStr the fixed F3E2D9 is used.
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - it.alphaCount) + it.colorStr));
                    } else {
                        mBgLayout?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(100 - it.alphaCount) + "F3E2D9"));
                    }
                }

                // Colours change only when txtStr is set, so otherwise views keep earlier colours;
                // the unit background uses the alphaColor(20) prefix for a faint tint.
                if (!TextUtils.isEmpty(it.txtStr)) {
                    mTime?.setTextColor(Color.parseColor("#" + it.txtStr))
                    mTimeHint?.setTextColor(Color.parseColor("#" + it.txtStr))
                    mTitle?.setTextColor(Color.parseColor("#" + it.txtStr))
                    mDays?.setTextColor(Color.parseColor("#" + it.txtStr))
                    mUnit?.setBGColor(Color.parseColor("#" + ColorUtil.alphaColor(20) + it.txtStr))
                    mUnit?.setTextColor(Color.parseColor("#" + it.txtStr))

                }
            }
        } catch (e: Exception) {
            ALog.e("$TAG 加载数据异常: $e")
        }
    }

    override fun setPreText(): String {
        return "在一起"
    }

    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {

        mData?.also {
            mTitle?.text = it.title ?: ""
            mTime?.text = DateUtil.getDate2String(Date(it.planTime), 6)
            // A plan time in the past shows the DateUtil distance to now; a future one shows 0.
            // The listener below fires even when mData is null.
            if (it.planTime <= System.currentTimeMillis()) {
                val time = DateUtil.getTimeDistance(Date(), Date(it.planTime))
                mDays?.setText(time.toString())
            } else {
                mDays?.setText("0")
            }
        }

        mListen?.onResult("")
    }

    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
        mData?.also {
            mTitle?.text = it.title ?: ""
            mTime?.text = DateUtil.getDate2String(Date(it.planTime), 6)
            // Zero means no date was chosen, so sample values overwrite the date set just above
            // and the count.
            if (it.planTime == 0L) {
                mTime?.text = "2019.01.02"
                mDays?.setText("520")
            } else {
                if (it.planTime <= System.currentTimeMillis()) {
                    val time = DateUtil.getTimeDistance(Date(), Date(it.planTime))
                    mDays?.setText(time.toString())
                } else {
                    mDays?.setText("0")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mData = null
    }

}
