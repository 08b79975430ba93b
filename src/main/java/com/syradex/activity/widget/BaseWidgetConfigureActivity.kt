package com.syradex.activity.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.R
import com.syradex.base.BaseActivity
import com.syradex.bean.widget.WidgetInfoData
import com.syradex.greendao.dao.WidgetInfoDaoUtil
import com.syradex.util.SharedPre.PreferenceWidgetManager
import com.syradex.widget.dao.Defaults_2x2_Widget
import com.syradex.widget.dao.updateDefaults_2x2_Widget

/**
 * Opened by the launcher when a widget is placed, or by a tap on a widget's template, with
 * EXTRA_APPWIDGET_ID. The user picks what the widget shows; the choice is stored under that id,
 * the widget is redrawn and RESULT_OK carries the id back. Leaving without a choice cancels.
 */
abstract class BaseWidgetConfigureActivity : BaseActivity() {

    protected var mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private val mItemList = ArrayList<WidgetInfoData>()
    private var mAdapter: BaseQuickAdapter<WidgetInfoData, BaseViewHolder>? = null

    /**
     * The choices offered, each shown by its title.
     */
    abstract fun renderItemList(): List<WidgetInfoData>

    /**
     * Stores the chosen item under mAppWidgetId, where the widget's update function reads it.
     */
    abstract fun bindItem(item: WidgetInfoData)

    /**
     * Redraws the widget of this family.
     */
    abstract fun updateWidget(appWidgetManager: AppWidgetManager)

    override fun setContentViewID(): Int {
        return R.layout.activity_widget_configure
    }

    override fun initView() {
        setResult(RESULT_CANCELED)
        mAppWidgetId = intent?.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            ?: AppWidgetManager.INVALID_APPWIDGET_ID
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }
        val recyclerView = findViewById<RecyclerView>(R.id.WidgetConfigure_Rv)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        mAdapter = object : BaseQuickAdapter<WidgetInfoData, BaseViewHolder>(R.layout.item_widget_configure_view, mItemList) {
            override fun convert(holder: BaseViewHolder, item: WidgetInfoData) {
                holder.setText(R.id.ItemWidgetConfigure_Name, item.title ?: "")
            }
        }
        recyclerView?.adapter = mAdapter
    }

    override fun initData() {
        mItemList.clear()
        mItemList.addAll(renderItemList())
        mAdapter?.notifyDataSetChanged()
        findViewById<View>(R.id.WidgetConfigure_Empty)?.visibility = if (mItemList.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun initListen() {
        mAdapter?.setOnItemClickListener { _, _, position ->
            bindItem(mItemList[position])
            val appWidgetManager = AppWidgetManager.getInstance(applicationContext)
            // A template placed through Defaults_2x2_Widget keeps its own drawing.
            if (appWidgetManager.getAppWidgetIds(ComponentName(applicationContext, Defaults_2x2_Widget::class.java)).contains(mAppWidgetId)) {
                updateDefaults_2x2_Widget(applicationContext, appWidgetManager, mAppWidgetId)
            } else {
                updateWidget(appWidgetManager)
            }
            setResult(RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId))
            finish()
        }
    }

    /**
     * The saved widgets of one sort in 2x2 size, newest first.
     */
    protected fun querySortList(sortType: String): List<WidgetInfoData> {
        return WidgetInfoDaoUtil.instance(applicationContext).queryOrderBySortPosition(sortType)
            ?.filter { it.sizeType != "Size_4x2" } ?: emptyList()
    }

    /**
     * Binds the row to the widget under "<id>_ID".
     */
    protected fun bindRow(item: WidgetInfoData) {
        PreferenceWidgetManager.getInstance(applicationContext)
            ?.putLong("${mAppWidgetId}_ID", item.l_id ?: -1L)
            ?.commit()
    }
}
