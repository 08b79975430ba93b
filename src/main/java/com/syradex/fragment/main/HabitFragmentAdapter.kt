/*
 * Binds stored widget entries as rows of the memorial-day list on HabitFragment, using the
 * fragment's state as well as the row data. Each bind sets the row's icon, days counted from the
 * planned time, title and formatted date. It picks a row background by position and switches the
 * row between normal and sort layouts. It also wires the sort, edit, delete, tap and long-press
 * handlers. Those handlers change the fragment's shared mIsSort flag and mMemorialList. They
 * refresh all three of the fragment's adapters and post RxBus events.
 */
package com.syradex.fragment.main

import android.content.Intent
import android.graphics.Typeface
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
 * Holds the owning fragment so that each bind can read and change the sort flag, the memorial list
 * and the sibling adapters kept there.
 */
class HabitFragmentAdapter(val habitFragment:HabitFragment,data:ArrayList<WidgetDataShowData>):BaseQuickAdapter<WidgetDataShowData, BaseViewHolder>(R.layout.item_memorial_list,data) {
    override fun convert(helper: BaseViewHolder, item: WidgetDataShowData) {
        val mContext = habitFragment
        // Inside apply, unqualified names such as mIsSort, mMemorialList and
        // startActivityForResult resolve on HabitFragment, so the adapter's own context is reached
        // through the qualified this@HabitFragmentAdapter.
        mContext.apply {
            (helper?.getView(R.id.ItemMemorial_Day) as TextView?)?.typeface =
                    Typeface.createFromAsset(this@HabitFragmentAdapter.context?.assets, "fonts/Rubik-Regular.ttf")
            var userStartTime=Calendar.getInstance()
            // planTime is read as epoch milliseconds, and the non-null assertion throws if an
            // entry has none.
            userStartTime?.time= Date(item.planTime!!)
            // The day label is DateUtil.getTimeDistance from the planned time to now, and the
            // divider is hidden only when the position equals mMemorialList.size minus one.
            helper?.setImageResource(R.id.ItemMemorial_Icon,WidgetIconData.getWidgetIconWithBg(item.iconType))
                    ?.setText(R.id.ItemMemorial_Day,DateUtil.getTimeDistance(userStartTime.time, Date()).toString())?.setText(R.id.ItemMemorial_Title,item.title)
                    ?.setText(R.id.ItemMemorial_Time,
                            "${DateUtil.getDate2String(userStartTime!!.time, 6)} ${DateUtil.getWeekTypeStr(userStartTime.time, 0)}")
                    ?.setVisible(R.id.ItemMemorial_Line,helper.adapterPosition!=mMemorialList.size-1)
            var sortImage=helper.getView(R.id.ItemMemorial_Desket) as ImageView?
            var editImage=helper.getView(R.id.ItemMemorial_Edit) as ImageView?
            var deleteImage=helper.getView(R.id.ItemMemorial_Delete) as ImageView?
            var contentLayout=helper.getView(R.id.ItemMemorial_ContentLayout) as ConstraintLayout?
            if(helper.adapterPosition==0){
                contentLayout?.setBackgroundResource(R.drawable.shape_widget_list_top)
            }else{
                if(helper.adapterPosition==mMemorialList.size-1){
                    contentLayout?.setBackgroundResource(R.drawable.shape_widget_list_bottom)
                }else{
                    contentLayout?.setBackgroundResource(R.drawable.shape_widget_list_center)
                }
            }
            // In sort mode the swap handle shows and the content group hides, and leaving sort
            // mode does the reverse.
            if(mIsSort){
                helper?.setGone(R.id.ItemMemorial_Swap,false)?.setVisible(
                        R.id.ItemMemorial_ContentGroup,false)
            }else{
                helper?.setGone(R.id.ItemMemorial_Swap,true)?.setVisible(
                        R.id.ItemMemorial_ContentGroup,true)
            }
            // mIsSort is shared by all three lists, so the toggle notifies every adapter, and
            // EditFocusShow is posted only when entering sort mode.
            sortImage?.setOnClickListener {
                // Returns early on a rapid repeat tap reported by BaseTimeClick.isFastClick.
                if(BaseTimeClick.isFastClick()){
                    return@setOnClickListener
                }
                mIsSort=!(mIsSort)
                mHabitAdapter?.notifyDataSetChanged()
                mCountDownAdapter?.notifyDataSetChanged()
                mMemorialAdapter?.notifyDataSetChanged()
                if (mIsSort) {
                    val mRxBusBean=RxBusBean("EditFocusShow")
                    mRxBusBean.booleanType=true
                    RxBus.getDefault().post(mRxBusBean)
                }
            }
            editImage?.setOnClickListener {
                if(BaseTimeClick.isFastClick()){
                    return@setOnClickListener
                }
                val intent= Intent(this@HabitFragmentAdapter.context,AddWidgetDataActivity::class.java)
                intent.putExtra(AddWidgetDataActivity.editDataFlag, item)
                intent.putExtra(AddWidgetDataActivity.editPosFlag, helper.adapterPosition)
                intent.putExtra(AddWidgetDataActivity.editTypeFlag, true)
                // Opens the editor with the item, its current position and the edit flag, and the
                // result comes back to the fragment under EDIT_HABIT_RESQUEST.
                startActivityForResult(intent,EDIT_HABIT_RESQUEST)
            }
            deleteImage?.setOnClickListener {
                if(BaseTimeClick.isFastClick()){
                    return@setOnClickListener
                }
                // The entry is deleted from storage first, then removed from mMemorialList at the
                // holder's current position.
                WidgetDataShowDaoUtil.instance(this@HabitFragmentAdapter.context?.applicationContext).deleteOrder(item)
                val pos = helper.adapterPosition
                mMemorialList.removeAt(pos)
                // An emptied list is rebuilt through renderData(false); otherwise the removal plus
                // a range change rebinds the following rows, so their positions, backgrounds and
                // dividers stay correct.
                if(mMemorialList.size==0){
                    renderData(false)
                }else{
                    notifyItemRemoved(pos)
                    notifyItemRangeChanged(pos,itemCount)
                }
                // ChangeWidget is posted after every delete, whether or not the list became empty.
                RxBus.getDefault().post(RxBusBean("ChangeWidget"))
            }
            contentLayout?.setOnClickListener {
                if(BaseTimeClick.isFastClick()){
                    return@setOnClickListener
                }
                val intent= Intent(this@HabitFragmentAdapter.context,AddWidgetDataActivity::class.java)
                intent.putExtra(AddWidgetDataActivity.editDataFlag, item)
                intent.putExtra(AddWidgetDataActivity.editPosFlag, helper.adapterPosition)
                intent.putExtra(AddWidgetDataActivity.editTypeFlag, true)
                startActivityForResult(intent,EDIT_HABIT_RESQUEST)
            }
            // A long press only switches sort mode on and posts EditFocusShow, returning true to
            // consume the event; when already sorting it returns false.
            contentLayout?.setOnLongClickListener {
                if (!mIsSort) {
                    mIsSort=true
                    val mRxBusBean=RxBusBean("EditFocusShow")
                    mRxBusBean.booleanType=true
                    RxBus.getDefault().post(mRxBusBean)
                    return@setOnLongClickListener true
                }
                return@setOnLongClickListener false
            }
        }
    }

}
