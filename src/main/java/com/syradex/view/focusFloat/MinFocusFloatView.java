/*
 * Shows a small focus countdown clock in an overlay and keeps it in step with a bound
 * GuardService. On creation it sets a session flag in preferences, embeds a MinFocusCircleClock,
 * loads plan and elapsed time from the given AntiInfoData and registers a listener with the
 * service; each callback adds the real elapsed milliseconds and refreshes the clock. When elapsed
 * time reaches the plan, the record is saved, an RxBus event is posted, the app is launched and
 * the overlay dismissed; onStop unregisters and unbinds. One shared instance is kept until dismiss
 * clears it.
 */
package com.syradex.view.focusFloat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.syradex.ConfigConsts;
import com.syradex.IRegisterAidlInterface;
import com.syradex.IServiceListener;
import com.syradex.R;
import com.syradex.bean.RxBusBean;
import com.syradex.bean.anti.AntiInfoData;
import com.syradex.greendao.dao.AntiInfoDaoUtil;
import com.syradex.service.GuardService;
import com.syradex.util.RxJavaUtils.RxBus;
import com.syradex.util.SharedPre.PreferenceManager;
import com.syradex.util.appUtil.DisplayUtil;

public class MinFocusFloatView extends BaseMinFocusFloatView {

    /**
     * Shared instance; cleared by dismiss() so the next newInstance() builds a new one.
     */
    public static MinFocusFloatView mAppFloatView;
    private FrameLayout mFrameLayout;
    private MinFocusCircleClock mFocusCircleClock;
    public Context mContext;
    private AntiInfoData mData = null;
    /**
     * Elapsed focus time, advanced by millisecond deltas between service callbacks.
     */
    private long mAlreadyTime = 0;
    private long allPlanTime = 0;
    /**
     * Wall-clock time of the last counted update.
     */
    private long lastSecond = -1;
    private long nowTime = -1;
    /**
     * Counts clock updates; every 15th one calls saveErrorTarget().
     */
    private int saveCount = 0;
    private IServiceListener.Stub stub;
    private ServiceConnection mServiceConnection;
    private IRegisterAidlInterface mAidlInterface;

    /**
     * While an instance exists, later calls return it and ignore their context and data.
     */
    public static MinFocusFloatView newInstance(Context context, AntiInfoData mData) {
        if (mAppFloatView == null) {
            synchronized (MinFocusFloatView.class) {
                if (mAppFloatView == null) {
                    mAppFloatView = new MinFocusFloatView(context, mData);
                }
            }
        }
        return mAppFloatView;
    }

    public MinFocusFloatView(Context context, AntiInfoData mData) {
        super(context);
        mContext = context;
        this.mData = mData;
    }

    @Override
    protected void onCreate(View view, WindowManager.LayoutParams params) {
        super.onCreate(view, params);
        // commit() writes the flag synchronously before the clock is built; setResultDo() sets it
        // back to false.
        PreferenceManager.Companion.getInstance(mContext.getApplicationContext()).putBoolean("MinClockAnti", true)
                .commit();
        mFrameLayout = view.findViewById(R.id.MinFocus_FrameLayout);
        mFocusCircleClock = new MinFocusCircleClock(mContext);
        mFrameLayout.removeAllViews();
        mFrameLayout.addView(mFocusCircleClock.getClockView());
        // Without data the clock stays empty; the service is still bound, and its first update
        // reaches initTimeData, which dismisses the view.
        if (mData != null) {
            allPlanTime = mData.getPlanTime();
            mAlreadyTime = mData.getAlreadyTime();
            lastSecond = System.currentTimeMillis();
            initTimeData(allPlanTime, mAlreadyTime, true);
        }
        initBindService();
    }

    @Override
    protected Object setContentView() {
        return R.layout.view_float_min_focus;
    }

    @Override
    protected void onStop() {
        // Saves elapsed time to a shared static field before the clock and the service link are
        // torn down; reached from the base dismiss() while the view is still attached.
        ConfigConsts.MinClockFocusTime = mAlreadyTime;
        if (mFocusCircleClock != null) {
            mFocusCircleClock.Destroy();
        }
        if (mAidlInterface != null) {
            try {
                mAidlInterface.unregisterCallback(stub);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        if(mContext != null && mServiceConnection != null){
            mContext.unbindService(mServiceConnection);
        }
        super.onStop();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mAppFloatView = null;
    }

    @Override
    protected int setHeight() {
        return DisplayUtil.dip2px( 45f);
    }

    @Override
    protected int setWidth() {
        return DisplayUtil.dip2px(48f);
    }

    private void initTimeData(long allTime, long alreadyTime, boolean isLast) {
        // Missing data or a negative plan ends the overlay without saving anything.
        if (mData == null || allTime < 0) {
            MinFocusFloatView.this.dismiss();
            return;
        }

        // 计时完成且尚未记录结果时结束专注
        if (alreadyTime >= allTime && mData.getState() != 1) {
            mAlreadyTime = allTime;
            // Example: plan 1,500,000 and elapsed 1,500,900 clamp elapsed to 1,500,000, and the
            // result is saved from a later message on this thread's looper.
            new Handler().post(() -> setResultDo(1));
            return;
        }
        mAlreadyTime = alreadyTime;
        // True only for the first call, from onCreate.
        if (isLast) {
            mFocusCircleClock.initFocusTime(allTime, alreadyTime);
        } else {
            mFocusCircleClock.goFocusTime(allTime, alreadyTime);
        }
        saveCount++;
        // Writes the preference marker on every 15th update rather than on each one.
        if (saveCount >= 15) {
            saveErrorTarget();
            saveCount = 0;
        }
    }

    private void setResultDo(int type) {
        if (mData == null) {
            MinFocusFloatView.this.dismiss();
            return;
        }
        // Persists elapsed time, end timestamp and state, then clears both session flags so
        // SaveTargetTypeV2 no longer reads true.
        mData.setAlreadyTime(mAlreadyTime);
        mData.setEndTime(System.currentTimeMillis());
        mData.setState(type);
        AntiInfoDaoUtil.instance(mContext.getApplicationContext()).updateOrder(mData);

        RxBus.getDefault().post(new RxBusBean("FocusSuccess"));
        PreferenceManager.Companion.getInstance(mContext.getApplicationContext()).putBoolean("SaveTargetTypeV2", false)
                .putBoolean("MinClockAnti", false)
                .apply();
        // Only a completed session (type 1) brings the app to the front.
        if (type == 1) {
            sendIntent();
        }
        MinFocusFloatView.this.dismiss();
    }

    public void initBindService() {
        stub = new IServiceListener.Stub() {
            @Override
            public void getTimeCounting(int hour, int minute, int second) throws RemoteException {
                // Adds real time between callbacks and ignores the hour, minute and second values;
                // if the clock went backwards nothing is added and only the baseline resets.
                // Example: lastSecond 10,000 and nowTime 11,020 add 1,020.
                nowTime = System.currentTimeMillis();
                if (nowTime > lastSecond) {
                    mAlreadyTime = mAlreadyTime + (nowTime - lastSecond);
                }
                lastSecond = nowTime;
                initTimeData(allPlanTime, mAlreadyTime, false);
            }

            @Override
            public void getTimestamp(long second) throws RemoteException {
            }
        };
        Intent intent = new Intent(mContext, GuardService.class);
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // No updates arrive until this registration succeeds.
                mAidlInterface = IRegisterAidlInterface.Stub.asInterface(binder);
                try {
                    mAidlInterface.registerCallback(stub);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (mAidlInterface != null) {
                    try {
                        mAidlInterface.unregisterCallback(stub);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // Losing the service ends the overlay, which runs onStop if it is showing.
                MinFocusFloatView.this.dismiss();
            }
        };
        // BIND_AUTO_CREATE starts GuardService if it is not already running.
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Stores a flag and the current time in preferences; setResultDo() clears the flag when a
     * session ends.
     */
    private void saveErrorTarget() {
        PreferenceManager.Companion.getInstance(mContext.getApplicationContext())
                .putBoolean("SaveTargetTypeV2",true)
                .putLong("SaveRemindTime", System.currentTimeMillis())
                .apply();
    }
}
