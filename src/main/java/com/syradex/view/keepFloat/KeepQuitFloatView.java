/*
 * Shows a full-window confirmation for leaving focus mode. It loads the current session record by
 * the id saved under "KeepDoingId", shows how long the session has run, and lets the user pick one
 * of four quit reasons. Confirming clears ConfigConsts.isKeepDoIng, posts a "KeepOpenWhite" event
 * with int type 1, writes the chosen reason index and state 1 back to the record, then dismisses.
 * Cancelling only dismisses. One instance is shared through a static field that onStop clears, so
 * a newInstance call after a stop builds a fresh view that rereads the session.
 */
package com.syradex.view.keepFloat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syradex.AppMonitor;
import com.syradex.ConfigConsts;
import com.syradex.R;
import com.syradex.base.BaseTimeClick;
import com.syradex.bean.RxBusBean;
import com.syradex.bean.desFloat.FKeepDoInfo;
import com.syradex.greendao.dao.FKeepDoInfoDaoUtil;
import com.syradex.util.RxJavaUtils.RxBus;
import com.syradex.util.SharedPre.PreferenceManager;
import com.syradex.util.appUtil.DisplayUtil;
import com.syradex.util.appUtil.ToastUtils;
import com.syradex.util.appUtil.UiUtil;
import com.syradex.view.GradientBgTextView;
import com.syradex.view.floatDesktop.Anti.BaseGFloatFocusView;
import com.syradex.view.recycleView.SpacesItemDecoration;

import java.util.Arrays;
import java.util.List;

/**
 * 退出禅定确认浮窗
 */

public class KeepQuitFloatView extends BaseGFloatFocusView {

    public static KeepQuitFloatView mAppFloatView;

    /**
     * Returns the shared instance and creates it on first use; later calls ignore the passed
     * context until onStop resets the field.
     */
    public static KeepQuitFloatView newInstance(Context context) {
        if (mAppFloatView == null) {
            synchronized (KeepQuitFloatView.class) {
                if (mAppFloatView == null) {
                    mAppFloatView = new KeepQuitFloatView(context);
                }
            }
        }
        return mAppFloatView;
    }

    @BindView(R.id.FloatKeepQuit_Time)
    TextView mKeepTime;
    @BindView(R.id.FloatKeepQuit_Rv)
    RecyclerView mKeepRv;
    @BindView(R.id.FloatKeepQuit_Ok)
    GradientBgTextView mKeepOk;
    @BindView(R.id.FloatKeepQuit_Cancel)
    TextView mKeepCancel;

    private KeepQuitFloatView.MyhomeAdapter mAppAdapter = null;
    /**
     * Row order matters, because the clicked row's index, 0 to 3, is what gets stored as the
     * record's cancel id.
     */
    private List<String> mList = Arrays.asList("时间够了，放松一下", "控制不住，想玩手机", "临时有事需要解锁手机处理",
            "其他，放弃禅定");

    private FKeepDoInfo mData;
    /**
     * Index of the highlighted reason; it starts at 0, so the first reason is preselected and
     * saved if the user confirms without choosing one.
     */
    private int mCheckPos = 0;
    private long mEndTime = 0;

    public KeepQuitFloatView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(View view, WindowManager.LayoutParams layoutParam) {
        super.onCreate(view, layoutParam);

        Typeface fontFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Baloo2-SemiBold.otf");
        mKeepTime.setTypeface(fontFace);


        // The duration is now on the elapsedRealtime clock minus the stored begin time, so it only
        // means something when that begin time came from the same clock.
        mEndTime = SystemClock.elapsedRealtime();
        long saveKeepDoId = PreferenceManager.Companion.getInstance(mContext).getLong("KeepDoingId", 0);
        mData = FKeepDoInfoDaoUtil.instance(mContext).queryOrderById(saveKeepDoId);
        // With no record, or a begin time that is not before now, the label falls back to zero
        // rather than showing a negative duration.
        if (mData != null) {
            long dValue = mEndTime - mData.getRealBeginTime();
            if (dValue > 0) {
                // The end time is set only on the in-memory record here; it reaches the database
                // only if the user confirms below.
                mData.setRealEndTime(mEndTime);
                mKeepTime.setText(getSimpleFormatHMS(dValue));
            } else {
                mKeepTime.setText("00:00:00");
            }
        } else {
            mKeepTime.setText("00:00:00");
        }

        mKeepRv.addItemDecoration(new SpacesItemDecoration(DisplayUtil.dip2px(20), DisplayUtil.dip2px(10)));
        mAppAdapter = new MyhomeAdapter(R.layout.item_queit_keep_list_view, mList);
        mKeepRv.setAdapter(mAppAdapter);
        mAppAdapter.setOnItemClickListener((adapter, view1, position) -> {
            if (BaseTimeClick.isFastClick()) {
                return;
            }
            // Redrawing every row lets convert move the highlight from the old position to the new
            // one.
            mCheckPos = position;
            mAppAdapter.notifyDataSetChanged();
        });
        mKeepCancel.setOnClickListener(v -> {
            if (BaseTimeClick.isFastClick()) {
                return;
            }
            dismiss();
        });
        mKeepOk.setOnClickListener(v -> {
            if (BaseTimeClick.isFastClick()) {
                return;
            }
            // Focus mode ends before the record is handled, so the flag is cleared even when no
            // record was found.
            ConfigConsts.isKeepDoIng = false;
            //发送KeepOpenWhite事件
            RxBusBean rxBusBean = new RxBusBean("KeepOpenWhite");
            rxBusBean.setIntType(1);
            RxBus.getDefault().post(rxBusBean);

            if (mData != null) {
                // For example, picking the third reason saves cancel id 2.
                mData.setCancelId(mCheckPos);
                mData.setState(1);
                FKeepDoInfoDaoUtil.instance(mContext.getApplicationContext()).updateOrder(mData);
            }
            ToastUtils.showShort(mContext, "退出禅定模式");
            dismiss();
        });
    }

    /**
     * 获取时分秒
     *
     * @param millis 毫秒
     * @return HH:mm:ss 格式的字符串
     */
    public String getSimpleFormatHMS(long millis) {
        // Worked example: 3,725,000 ms becomes 3725 s, which gives 1 hour, then 125 s left for 2
        // minutes, then 5 seconds, so "01:02:05". Leftover milliseconds are dropped, and hours do
        // not wrap at 24.
        millis /= 1000;
        int hours = (int) (millis / (60 * 60));
        int minutes = (int) (millis % (60 * 60) / 60);
        int seconds = (int) (millis % 60);
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    private class MyhomeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MyhomeAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            if (item != null) {

                GradientBgTextView mText = helper.getView(R.id.ItemQuitKeep_Title);
                mText.setText(item);

                // Colors are chosen on every bind, so each rebind after a click paints the
                // selected row with one color pair and all the other rows with the other pair.
                if (mCheckPos == helper.getAdapterPosition()) {
                    mText.setBGColor(Color.parseColor("#89CD9E"));
                    mText.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    mText.setBGColor(Color.parseColor("#FFFFFF"));
                    mText.setTextColor(Color.parseColor("#5F554B"));
                }
            }
        }
    }

    @Override
    protected int setHeight() {
        // Sizes the window to the foreground activity's window, or returns 0 when there is no
        // foreground activity.
        if (AppMonitor.get().getCurrentActivity() != null) {
            return UiUtil.getWindowsHeight(AppMonitor.get().getCurrentActivity());
        }
        return 0;
    }

    @Override
    protected int setWidth() {
        // Same rule as setHeight, applied to width.
        if (AppMonitor.get().getCurrentActivity() != null) {
            return UiUtil.getWindowsWidth(AppMonitor.get().getCurrentActivity());
        }
        return 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the shared instance makes the next newInstance create a new view instead of
        // reusing a stopped one.
        mAppFloatView = null;
    }

    @Override
    protected int setContentView() {
        return R.layout.view_keep_quit_dialog;
    }
}
