package com.syradex.widget.view

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews
import com.syradex.R
import com.syradex.bean.widget.WidgetInfoData
import com.syradex.dao.AppDoObject
import com.syradex.widget.WidgetRefreshListen

/**
 * Base for one widget style. It holds an inflated preview view for in-app display and the
 * RemoteViews built for the home screen.
 */
abstract class IWidgetLogic(context: Context) {

    protected var mViewWidth = 0

    protected var mViewHeight = 0

    protected var mPreTxt = ""

    protected var mStateCount = 0

    protected var mContext: Context = context

    protected var mRootView: View? = null

    protected var mWidgetRemoteView: RemoteViews? = null

    protected var mListen: WidgetRefreshListen? = null

    /**
     * These calls run in the base constructor, before subclass property initializers. Overrides of
     * renderLayoutId, setPreText and setStateCount must not read subclass fields.
     */
    init {
        // Inflated with no parent, so the root's own layout_width and layout_height are not
        // applied.
        mRootView = LayoutInflater.from(context).inflate(renderLayoutId(), null)
        mPreTxt = setPreText()
        mStateCount = setStateCount()
    }

    abstract fun renderLayoutId(): Int

    /**
     * An override must still contain Widget2x2Show_ImageView, because setWidgetRemoteData sets the
     * bitmap and click on that id.
     */
    open fun renderRemoteLayoutId(): Int {
        return R.layout.count_down_2x2__widget
    }

    open fun onReset() {

    }

    /**
     * After this, getWidgetView returns null.
     */
    open fun onDestroy() {
        mRootView = null
    }

    open fun setRefreshListen(listen: WidgetRefreshListen?) {
        mListen = listen
    }

    open fun getWidgetView() = mRootView

    open fun getWidgetRemoteView() = mWidgetRemoteView

    abstract fun setUpdateTime(hour: Int, minute: Int, second: Int)

    abstract fun setPreviewData(hour: Int, minute: Int, second: Int)

    abstract fun setPagerData(data: WidgetInfoData?)

    open fun setStaticPagerData(data: WidgetInfoData?) {
        setPagerData(data)
    }

    open fun setPreText(): String {
        return ""
    }

    open fun setStateCount(): Int {
        return 1
    }

    open fun getImgSizeFlag(): Int {
        return 0
    }

    open fun getPreText(): String = mPreTxt

    fun setViewWidth(width: Int) {
        mViewWidth = width
    }

    fun setViewHeight(height: Int) {
        mViewHeight = height
    }

    fun getViewHeight(): Int = mViewHeight

    fun getStateCount(): Int = mStateCount

    /**
     * Builds a new RemoteViews on every call, replacing the previous one. A null bitmap is passed
     * through as is.
     */
    open fun setWidgetRemoteData(bitmap: Bitmap?) {
        mWidgetRemoteView = RemoteViews(mContext.packageName, renderRemoteLayoutId())
        mWidgetRemoteView?.setImageViewBitmap(R.id.Widget2x2Show_ImageView, bitmap)
        mWidgetRemoteView?.setOnClickPendingIntent(
                R.id.Widget2x2Show_ImageView,
                AppDoObject.renderPendingIntent(mContext)
        )
    }

    /**
     * appWidgetId is ignored unless a subclass overrides this.
     */
    open fun setWidgetRemoteData(bitmap: Bitmap?, appWidgetId: Int) {
        setWidgetRemoteData(bitmap)
    }
}
