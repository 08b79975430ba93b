/*
 * Shows a saved line of text in a brush-style asset font, re-reading it on every update tick and
 * then notifying the refresh listener.
 */
package com.syradex.widget.view.tool

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.syradex.R
import com.syradex.bean.widget.WidgetInfoData
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.widget.WidgetRefreshListen
import com.syradex.widget.view.IWidgetLogic

class Tools4x2_03_WidgetView(context: Context) : IWidgetLogic(context) {
    private val TAG = javaClass.name
    private var mContent: TextView? = null

    init {
        // The view and font are only bound when the parent created a root view, so mContent stays
        // null otherwise and later updates are skipped.
        mRootView?.let {
            mContent = it.findViewById(R.id.DeskWidgetTools03_Content)
            mContent?.typeface = Typeface.createFromAsset(context.assets, "fonts/Muyao-Softbrush-2.ttf")
        }
    }

    /**
     * The time arguments are ignored, so re-reading the preference on each tick picks up a newly
     * saved text without rebuilding the view.
     */
    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        // Shows the user's saved text, falling back to the default widget text
        val content = PreferenceManager.getInstance(mContext?.applicationContext)?.getString("KeepShowContent", mContext.resources.getString(R.string.widget_tool_text))
        mContent?.text = content
        // The listener is notified only after the text has been set.
        mListen?.onResult("")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setPagerData(data: WidgetInfoData) {

    }

    override fun renderRemoteLayoutId(): Int {
        return R.layout.view_widget_tools_03_desket
    }

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_tools_03

    }

    override fun setPreviewData(hour: Int, minute: Int, second: Int) {

    }

}
