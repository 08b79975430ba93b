/*
 * Binds each entry of HabitFragment's mCountDownList to a row and sends the row's clicks back to
 * that fragment. convert reads the fragment's state directly: mCountDownList for position checks
 * and deletion, and mIsSort for the sort-mode layout. Row styling depends on adapter position, so
 * any change to the list needs notify calls that rebind the affected rows. Edits open
 * AddWidgetDataActivity from the fragment, and deletions reach the database before the list
 * changes.
 */
package com.syradex.fragment.main

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.R
import com.syradex.activity.widget.AddWidgetDataActivity
import com.syradex.base.BaseTimeClick
import com.syradex.bean.RxBusBean
import com.syradex.bean.widget.WidgetDataShowData
import com.syradex.dao.WidgetIconData
import com.syradex.greendao.dao.WidgetDataShowDaoUtil
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.appUtil.DateUtil

import java.util.Calendar
import java.util.Date

/**
 * The list goes to BaseQuickAdapter as its data, and the fragment is kept so that clicks can
 * change its lists and its shared sort flag.
 */
class CountDownListAdapter(
    private val habitFragment: HabitFragment, list: ArrayList<WidgetDataShowData>?
) : BaseQuickAdapter<WidgetDataShowData, BaseViewHolder>(R.layout.item_count_down_list, list) {

    override fun convert(helper: BaseViewHolder, item: WidgetDataShowData) {
        val fragment = habitFragment
        //数字字体
        val tvCountdownDay = helper.getViewOrNull<TextView>(R.id.ItemCountDown_Day)
        tvCountdownDay?.let {
            val tf = Typeface.createFromAsset(context?.assets, "fonts/Rubik-Regular.ttf")
            it.typeface = tf
        }
        val calendar = Calendar.getInstance()
        calendar.time = Date(item.planTime)

        // A plan time already in the past shows 0 without calling DateUtil.getTimeDistance, so a
        // planTime of yesterday shows 0; a future one shows what getTimeDistance returns from now
        // to that date.
        val day = if(item.planTime < System.currentTimeMillis()){
            0
        }else{
            DateUtil.getTimeDistance(Date(),calendar.time)
        }

        // The divider is hidden only on the last row, checked against mCountDownList's size, so
        // with 3 items position 2 has no line.
        helper.setImageResource(
            R.id.ItemCountDown_Icon, WidgetIconData.getWidgetIconWithBg(item.iconType)
        ).setText(R.id.ItemCountDown_Day, "$day").setText(R.id.ItemCountDown_Title, item.title)
            .setText(
                R.id.ItemCountDown_Time,
                DateUtil.getDate2String(calendar.time, 6) + " " + DateUtil.getWeekTypeStr(
                    calendar.time, 0
                )
            )
            .setVisible(
                R.id.ItemCountDown_Line,
                helper.adapterPosition != fragment.mCountDownList.size - 1
            )

        val desket = helper.getView<ImageView>(R.id.ItemCountDown_Desket)
        val editButton = helper.getView<ImageView>(R.id.ItemCountDown_Edit)
        val deleteButton = helper.getView<ImageView>(R.id.ItemCountDown_Delete)

        val mContentLayout = helper.getView<ConstraintLayout>(R.id.ItemCountDown_ContentLayout)
        // Position picks the rounded shape: with 3 items, positions 0, 1 and 2 get top, center and
        // bottom. A single item is both first and last, but it takes the top shape because that
        // test comes first.
        if (helper.adapterPosition == 0) {
            mContentLayout?.setBackgroundResource(R.drawable.shape_widget_list_top)
        } else if (helper.adapterPosition == fragment.mCountDownList.size - 1) {
            mContentLayout?.setBackgroundResource(R.drawable.shape_widget_list_bottom)
        } else {
            mContentLayout?.setBackgroundResource(R.drawable.shape_widget_list_center)
        }
        // In sort mode the swap handle shows and the content group is hidden; otherwise it is the
        // reverse.
        if (fragment.mIsSort == true) {
            helper.setGone(R.id.ItemCountDown_Swap, false)
                .setVisible(R.id.ItemCountDown_ContentGroup, false)
        } else {
            helper.setGone(R.id.ItemCountDown_Swap, true)
                .setVisible(R.id.ItemCountDown_ContentGroup, true)
        }

        desket.setOnClickListener {

            // Each handler drops the click when BaseTimeClick.isFastClick returns true.
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }

            // mIsSort is shared by all three lists, so toggling it refreshes the habit, countdown
            // and memorial adapters together. Only switching it on posts EditFocusShow with true.
            fragment.mIsSort = !fragment.mIsSort
            fragment.mHabitAdapter?.notifyDataSetChanged()
            fragment.mCountDownAdapter?.notifyDataSetChanged()
            fragment.mMemorialAdapter?.notifyDataSetChanged()
            if (fragment.mIsSort == true) {
                val mRxBusBean = RxBusBean("EditFocusShow")
                mRxBusBean.booleanType = true
                RxBus.getDefault().post(mRxBusBean)
            }
        }

        editButton.setOnClickListener {

            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            val intent = Intent(context, AddWidgetDataActivity::class.java)
            // The item, its current adapter position and editTypeFlag set to true go to
            // AddWidgetDataActivity. Starting it from the fragment sends the result to the
            // fragment under EDIT_HABIT_RESQUEST.
            intent.putExtra(AddWidgetDataActivity.editDataFlag, item)
            intent.putExtra(AddWidgetDataActivity.editPosFlag, helper.adapterPosition)
            intent.putExtra(AddWidgetDataActivity.editTypeFlag, true)
            fragment.startActivityForResult(intent, EDIT_HABIT_RESQUEST)
        }
        deleteButton.setOnClickListener {

            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            // The record is deleted from storage first, then the row is removed at the position
            // read at click time rather than at bind time.
            WidgetDataShowDaoUtil.instance(context?.applicationContext).deleteOrder(item)
            val pos = helper.adapterPosition
            fragment.mCountDownList.removeAt(pos)
            // An emptied list goes to renderData(false). Otherwise rows from pos onward rebind so
            // their shapes and dividers match their new positions, so removing position 0 of 3
            // restyles the old second row as the new top.
            if (fragment.mCountDownList.size == 0) {
                fragment.renderData(false)
            } else {
                notifyItemRemoved(pos)
                notifyItemRangeChanged(pos, itemCount)
            }
            // ChangeWidget is posted after every deletion, whether or not the list became empty.
            val updateWidgetRxBugBean = RxBusBean("ChangeWidget")
            RxBus.getDefault().post(updateWidgetRxBugBean)
        }

        mContentLayout.setOnClickListener {
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            val intent = Intent(context, AddWidgetDataActivity::class.java)
            intent.putExtra(AddWidgetDataActivity.editDataFlag, item)
            intent.putExtra(AddWidgetDataActivity.editPosFlag, helper.adapterPosition)
            intent.putExtra(AddWidgetDataActivity.editTypeFlag, true)
            fragment.startActivityForResult(intent, EDIT_HABIT_RESQUEST)
        }
        mContentLayout.setOnLongClickListener(View.OnLongClickListener {
            // A long press only enters sort mode: it sets the flag, posts EditFocusShow true and
            // returns true to consume the press. When sorting is already on, it returns false and
            // leaves the press unconsumed.
            if (fragment.mIsSort == false) {
                fragment.mIsSort = true
                val mRxBusBean = RxBusBean("EditFocusShow")
                mRxBusBean.booleanType = true
                RxBus.getDefault().post(mRxBusBean)
                return@OnLongClickListener true
            } else {
                return@OnLongClickListener false
            }

        })
    }
}
