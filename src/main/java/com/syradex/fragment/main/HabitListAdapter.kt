/*
 * Binds each habit in HabitFragment's mHabitList to a row. The number shown is the stored days
 * field, the date comes from createTime, and tapping the row body opens HabitClockInActivity.
 * convert reads mHabitList for position-based styling and deletion, and mIsSort for the layout;
 * clicks change that fragment state directly. Because backgrounds and dividers depend on adapter
 * position, list changes need notify calls that rebind the rows after the change.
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
import com.syradex.activity.widget.HabitClockInActivity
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
 * The fragment is kept so that row clicks can change its habit list and its shared sort flag.
 */
class HabitListAdapter(
    private val habitFragment: HabitFragment, list: ArrayList<WidgetDataShowData>?
) :
    BaseQuickAdapter<WidgetDataShowData, BaseViewHolder>(R.layout.item_habit_list, list) {

    override fun convert(helper: BaseViewHolder, item: WidgetDataShowData) {
        val fragment = habitFragment
        //数字字体
        val tvCountdownDay = helper.getViewOrNull<TextView>(R.id.ItemHabit_Day)
        tvCountdownDay?.let {
            val tf = Typeface.createFromAsset(context?.assets, "fonts/Rubik-Regular.ttf")
            it.typeface = tf
        }
        val calendar = Calendar.getInstance()
        // The date comes from createTime, and the number is item.days as stored, with no
        // comparison to the current time.
        calendar.time = Date(item.createTime)

        // The divider is hidden only on the final row of mHabitList, for example position 4 of 5.
        helper.setImageResource(
            R.id.ItemHabit_Icon, WidgetIconData.getWidgetIconWithBg(item.iconType)
        ).setText(R.id.ItemHabit_Day, "${item.days}").setText(R.id.ItemHabit_Title, item.title)
            .setText(
                R.id.ItemHabit_Time,
                DateUtil.getDate2String(calendar.time, 6) + " " + DateUtil.getWeekTypeStr(
                    calendar.time, 0
                )
            )
            .setVisible(R.id.ItemHabit_Line, helper.adapterPosition != fragment.mHabitList.size - 1)

        val desket = helper.getView<ImageView>(R.id.ItemHabit_Desket)
        val editButton = helper.getView<ImageView>(R.id.ItemHabit_Edit)
        val deleteButton = helper.getView<ImageView>(R.id.ItemHabit_Delete)

        val mContentLayout = helper.getView<ConstraintLayout>(R.id.ItemHabit_ContentLayout)
        // Position picks the rounded shape: the first row gets top, the last gets bottom and the
        // others get center. A lone item takes top because that test comes first.
        if (helper.adapterPosition == 0) {
            mContentLayout?.setBackgroundResource(R.drawable.shape_widget_list_top)
        } else if (helper.adapterPosition == fragment.mHabitList.size - 1) {
            mContentLayout?.setBackgroundResource(R.drawable.shape_widget_list_bottom)
        } else {
            mContentLayout?.setBackgroundResource(R.drawable.shape_widget_list_center)
        }
        // Sort mode shows the swap handle and hides the content group; normal mode reverses both.
        if (fragment.mIsSort == true) {
            helper.setGone(R.id.ItemHabit_Swap, false)
                .setVisible(R.id.ItemHabit_ContentGroup, false)
        } else {
            helper.setGone(R.id.ItemHabit_Swap, true)
                .setVisible(R.id.ItemHabit_ContentGroup, true)
        }

        desket.setOnClickListener {

            // This handler and the others ignore a click when BaseTimeClick.isFastClick returns
            // true.
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener;
            }

            // All three adapters refresh because they share mIsSort; only turning it on posts
            // EditFocusShow true.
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
                return@setOnClickListener;
            }
            val intent = Intent(context, AddWidgetDataActivity::class.java)
            // The item, its current position and editTypeFlag true go to AddWidgetDataActivity,
            // and the result returns to the fragment under EDIT_HABIT_RESQUEST.
            intent.putExtra(AddWidgetDataActivity.editDataFlag, item)
            intent.putExtra(AddWidgetDataActivity.editPosFlag, helper.adapterPosition)
            intent.putExtra(AddWidgetDataActivity.editTypeFlag, true)
            fragment.startActivityForResult(intent, EDIT_HABIT_RESQUEST)
        }
        deleteButton.setOnClickListener {

            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener;
            }
            // The stored record is deleted, then the row is removed at the position read at click
            // time.
            WidgetDataShowDaoUtil.instance(context?.applicationContext).deleteOrder(item)
            val pos = helper.adapterPosition
            fragment.mHabitList.removeAt(pos)
            // An empty list goes to renderData(false). Otherwise rows from pos onward rebind, so
            // removing position 0 of 3 restyles the old second row as the new top.
            if (fragment.mHabitList.size == 0) {
                fragment.renderData(false)
            } else {
                notifyItemRemoved(pos)
                notifyItemRangeChanged(pos, itemCount)
            }
            // ChangeWidget is posted whether or not the list became empty.
            val updateWidgetRxBugBean = RxBusBean("ChangeWidget")
            RxBus.getDefault().post(updateWidgetRxBugBean)
        }

        mContentLayout.setOnClickListener {
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener;
            }
            // Passes initFlag 1 and the item's l_id, and uses plain startActivity, so no result
            // comes back.
            val intent = Intent(context, HabitClockInActivity::class.java)
            intent.putExtra(HabitClockInActivity.initFlag, 1)
            intent.putExtra(HabitClockInActivity.dataShowID, item.l_id)
            fragment.startActivity(intent)
        }
        mContentLayout.setOnLongClickListener(View.OnLongClickListener {
            // Sort mode is entered only when it is off, and the press is consumed; when sorting is
            // already on, it returns false.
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
