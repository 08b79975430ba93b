/*
 * Runs a focus session as a floating overlay. onCreate loads the in-progress session record whose
 * id is stored in preferences, lists its whitelisted apps and binds to GuardService. The service's
 * per-tick AIDL callback then adds elapsed wall-clock time while the session is running. Play,
 * pause and the orientation toggle each call snapResultDo, which folds the interval since the last
 * state change into the record and persists it. Reaching the plan time or cancelling goes through
 * setResultDo, which stamps the final state, broadcasts FocusSuccess and dismisses the window.
 * Static fields of ConfigConsts (isFocusIng, lastTopPkgs, floatVersion) carry state shared with
 * the rest of the app.
 */
package com.syradex.view.focusFloat;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syradex.ConfigConsts;
import com.syradex.IRegisterAidlInterface;
import com.syradex.IServiceListener;
import com.syradex.MyApplication;
import com.syradex.R;
import com.syradex.base.BaseTimeClick;
import com.syradex.bean.RxBusBean;
import com.syradex.bean.anti.AntiInfoData;
import com.syradex.bean.anti.AntiInfoItemData;
import com.syradex.bean.anti.AntiInfoShowData;
import com.syradex.bean.anti.WhiteAppInfoData;
import com.syradex.greendao.dao.AntiInfoDaoUtil;
import com.syradex.greendao.dao.AntiInfoShowDaoUtil;
import com.syradex.service.GuardService;
import com.syradex.util.AppUseInfoUtil.GuideAppSizeUtils;
import com.syradex.util.RxJavaUtils.RxBus;
import com.syradex.util.SharedPre.PreferenceManager;
import com.syradex.util.appUtil.ALog;
import com.syradex.util.appUtil.DateUtil;
import com.syradex.util.appUtil.ToastUtils;
import com.syradex.view.diy.SimpleProgressView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Widgets are bound by ButterKnife from either the portrait or the landscape layout returned
 * below, so some fields belong to only one orientation; isPort decides which set is touched.
 */
public class AppFocusFloatView extends BaseFloatFoucsView {

    /**
     * Single shared instance; onStop resets it to null so the next newInstance call builds a fresh
     * view.
     */
    public static AppFocusFloatView mAppFloatView = null;
    @BindView(R.id.FloatFocus_AppRv)
    RecyclerView mFloatFocusAppRv;
    @BindView(R.id.FloatFocus_LandBtn)
    ImageView mFloatFocusLandBtn;
    @BindView(R.id.FloatFocus_Progress)
    SimpleProgressView mFloatFocusProgress;
    @BindView(R.id.FloatFocus_DayTime)
    TextView mFloatFocusDayTime;
    @BindView(R.id.FloatFocus_WeatherIcon)
    ImageView mFloatFocusWeatherIcon;
    @BindView(R.id.FloatFocus_WeatherTem)
    TextView mFloatFocusWeatherTem;
    @BindView(R.id.FloatFocus_Title)
    TextView mFloatTitle;
    @BindView(R.id.FloatFocus_ProgressTime)
    TextView mFloatFocusProgressTime;
    @BindView(R.id.FloatFocus_Time)
    TextView mFloatFocusTime;
    @BindView(R.id.FloatFocus_Positive)
    ImageView mFloatPositive;
    @BindView(R.id.FloatFocus_BtnStart)
    TextView mStartBtn;
    @BindView(R.id.FloatFocus_BtnStop)
    TextView mStopBtn;
    @BindView(R.id.FloatFocus_BtnCancel)
    TextView mCancelBtn;
    @BindView(R.id.FloatFocus_BtnHintGrp)
    Group mBtnHintGroup;
    @BindView(R.id.FloatFocus_Play)
    ImageView mPlayIconBtn;
    @BindView(R.id.FloatFocus_Pause)
    ImageView mPauseIconBtn;
    @BindView(R.id.FloatFocus_CancelIcon)
    ImageView mCancelIconBtn;
    @BindView(R.id.FloatFocus_IconGrp)
    Group mBtnIconGroup;

    /**
     * Adapter over mAppList, so refilling that list in onCreate is what the RecyclerView shows.
     */
    private BaseQuickAdapter<WhiteAppInfoData, BaseViewHolder> mAppAdapter = null;

    private List<WhiteAppInfoData> mAppList = new ArrayList<>();

    private AntiInfoData mData = null;
    /**
     * Focused time accumulated so far, in milliseconds; advanced by the service tick and compared
     * against allPlanTime.
     */
    private long mAlreadyTime = 0;
    private long allPlanTime = 0;
    private ValueAnimator valueAnimator;
    /**
     * Wall-clock milliseconds (not seconds) of the last counted tick; each tick adds the
     * difference from it to mAlreadyTime.
     */
    private long lastSecond = -1;
    /**
     * Time of the latest tick; distinct from the local of the same name inside snapResultDo.
     */
    private long nowTime = -1;
    private String phonePkg = "com.android.contacts";
    private int lineProgressValue = 0;
    /**
     * Moment of the last HideFocusFloat event; a System_Key event within 1000 ms of it is ignored.
     */
    private long hideTime = 0;
    /**
     * True for the portrait layout, whose text buttons are toggled; false for the landscape icon
     * buttons.
     */
    private boolean isPort = true;
    /**
     * Copy of ConfigConsts.floatVersion taken in onCreate; a tick arriving after that global
     * changes makes this window drop its service callback.
     */
    private int mOpenVersion = 0;

    public AppFocusFloatView(Context context) {
        super(context);
    }

    /**
     * Returns the existing instance if one is alive, so the context argument only matters on the
     * first call after onStop.
     */
    public static AppFocusFloatView newInstance(Context context) {
        if (mAppFloatView == null) {
            synchronized (AppFocusFloatView.class) {
                if (mAppFloatView == null) {
                    mAppFloatView = new AppFocusFloatView(context);
                }
            }
        }

        return mAppFloatView;
    }


    /**
     * True while the timer runs: ticks only add time when it is set, and snapResultDo branches on
     * it.
     */
    private boolean isBegining = true;

    @Override
    protected void onCreate(View view, WindowManager.LayoutParams layoutParams) {
        super.onCreate(view, layoutParams);
        // Set before anything can fail; every failure path ends in dismissDo, which clears it
        // again.
        ConfigConsts.isFocusIng = true;
        // Cleared back to false only in setResultDo, so it stays true for a session that was
        // interrupted without finishing.
        PreferenceManager.Companion.getInstance(mContext.getApplicationContext()).putBoolean("SaveTargetTypeV2", true).commit();
        try {
            mFloatFocusTime.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Rubik-Regular.ttf"));
            mFloatFocusDayTime.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Rubik-Regular.ttf"));
            renderTimeAndWeather();

            mOpenVersion = ConfigConsts.floatVersion;

            // Id of the running session; if the query returns null, mData.getFocusId() below
            // throws and the catch block dismisses the window.
            long doingId = PreferenceManager.Companion.getInstance(mContext).getLong("FocusDoingID", 0);
            mData = AntiInfoDaoUtil.instance(mContext).queryOrderById(doingId);

            mAppList.clear();
            AntiInfoShowData showData = AntiInfoShowDaoUtil.instance(mContext).queryOrderById(mData.getFocusId());
            if (showData != null) {
                List<WhiteAppInfoData> dataList = showData.getWhiteAppList();
                if (dataList != null) {
                    mAppList.addAll(dataList);
                }
            }

            mAppAdapter = new BaseQuickAdapter<WhiteAppInfoData, BaseViewHolder>(R.layout.item_float_focus_white, mAppList) {
                @Override
                protected void convert(BaseViewHolder helper, WhiteAppInfoData item) {
                    if (item == null) {
                        return;
                    }
                    Drawable drawable = GuideAppSizeUtils.getAppBitmap(AppFocusFloatView.this.mContext, item.getMAppPkg());
                    if (drawable != null) {
                        helper.setImageDrawable(R.id.ItemFloatFocus_Icon, drawable);
                    }
                }
            };

            mFloatFocusAppRv.setAdapter(mAppAdapter);

            // Shared package list is rebuilt from scratch: whitelisted apps first, then both
            // global lists. onStop empties it again.
            if (ConfigConsts.lastTopPkgs == null) {
                ConfigConsts.lastTopPkgs = new ArrayList<>();
            }
            ConfigConsts.lastTopPkgs.clear();

            for (WhiteAppInfoData data : mAppList) {
                ConfigConsts.lastTopPkgs.add(data.getMAppPkg());
            }

            ConfigConsts.lastTopPkgs.addAll(ConfigConsts.mFloatPkgList);
            ConfigConsts.lastTopPkgs.addAll(ConfigConsts.mPerPkgList);

            if (mData != null) {
                mFloatTitle.setText("“" + mData.getTitle() + "”");
                // Running only when the stored doing state is 0; snapResultDo writes 0 while
                // running and 1 while paused.
                isBegining = !(mData.getDoingState() != 0);
                allPlanTime = mData.getPlanTime();
                mAlreadyTime = mData.getAlreadyTime();
                lastSecond = System.currentTimeMillis();

                // Without a stamp the first snapshot would measure the interval from epoch 0.
                if (mData.getStateChangeTime() <= 0) {
                    mData.setStateChangeTime(System.currentTimeMillis());
                }
                AntiInfoDaoUtil.instance(mContext).updateOrder(mData);
                // An already-complete session shows the positive marker and freezes the progress;
                // initTimeData then posts the finishing call unless the state is already 1.
                if (mAlreadyTime >= allPlanTime) {
                    mFloatPositive.setVisibility(View.VISIBLE);
                    mFloatFocusProgress.setEnableProgress(false);
                }
                initTimeData(allPlanTime, mAlreadyTime);
            }
            // Paused shows the resume/cancel group and hides the single running control; running
            // does the reverse, per orientation.
            if (!isBegining) {
                if (isPort) {
                    mStopBtn.setVisibility(View.INVISIBLE);
                    mBtnHintGroup.setVisibility(View.VISIBLE);
                } else {
                    mPlayIconBtn.setVisibility(View.INVISIBLE);
                    mBtnIconGroup.setVisibility(View.VISIBLE);
                }
            } else {
                if (isPort) {
                    mStopBtn.setVisibility(View.VISIBLE);
                    mBtnHintGroup.setVisibility(View.INVISIBLE);
                } else {
                    mPlayIconBtn.setVisibility(View.VISIBLE);
                    mBtnIconGroup.setVisibility(View.INVISIBLE);
                }
            }

            // Bound last so the first tick finds mData, allPlanTime and the views already set.
            initBindService();

            // System_Key with intType 1 hides the transparent overlay, calls hideShow and drops
            // this app's own package from the shared list. Other System_Key values do the same
            // after a 1000 ms guard since the last hide, calling sendIntent first when the window
            // is not showing. HideFocusFloat swaps this window for the transparent overlay.
            RxBus.getDefault().doSubscribeMain(this, RxBusBean.class, rxBusBean -> {
                if (rxBusBean != null && rxBusBean.getFlag() != null) {
                    if (rxBusBean.getFlag().equals("System_Key")) {
                        if (rxBusBean.getIntType() == 1) {
                            TranFocusFloatView.newInstance(mContext).dismiss();
                            hideShow();
                            if (ConfigConsts.lastTopPkgs != null) {
                                ConfigConsts.lastTopPkgs.remove(mContext.getPackageName());
                            }
                        } else {
                            long maxTime = Math.abs(System.currentTimeMillis() - hideTime);
                            if (maxTime < 1000) {
                                return;
                            }
                            if (!isShowing) {
                                sendIntent();
                            }
                            TranFocusFloatView.newInstance(mContext).dismiss();
                            hideShow();
                        }
                    } else if (rxBusBean.getFlag().equals("HideFocusFloat")) {
                        hideTime = System.currentTimeMillis();
                        TranFocusFloatView.newInstance(mContext).show();
                        hide();
                    } else if (rxBusBean.getFlag().equals("DataChange")) {
                        renderTimeAndWeather();
                    }

                }
            });

            // Portrait text buttons: start resumes, stop pauses, cancel ends the session; each
            // ignores rapid repeat taps.
            mStartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseTimeClick.isFastClick()) return;
                    playFocus();
                }
            });

            mStopBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseTimeClick.isFastClick()) return;
                    pauseFocus();
                }
            });

            mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseTimeClick.isFastClick()) return;
                    closeFocus();
                }
            });


            // The play icon is the one visible while running (see the visibility branch above), so
            // tapping it pauses; the pause icon, shown while paused, resumes.
            mPlayIconBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseTimeClick.isFastClick()) return;
                    pauseFocus();
                }
            });

            mPauseIconBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseTimeClick.isFastClick()) return;
                    playFocus();
                }
            });

            mCancelIconBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseTimeClick.isFastClick()) return;
                    closeFocus();
                }
            });


            // Tapping a whitelisted app's icon launches that package.
            mAppAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    if (mAppList != null) {
                        WhiteAppInfoData appInfoData = mAppList.get(position);
                        if (appInfoData != null) {
                            openApp(appInfoData.getMAppPkg());
                        }
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            ALog.e("悬浮窗异常+" + ex.toString());
            dismissDo();
        }

    }

    /**
     * The flag is cleared before the snapshot, so snapResultDo takes its paused branch and writes
     * doing state 1.
     */
    private void pauseFocus() {
        isBegining = false;
        if (isPort) {
            mStopBtn.setVisibility(View.INVISIBLE);
            mBtnHintGroup.setVisibility(View.VISIBLE);
        } else {
            mPlayIconBtn.setVisibility(View.INVISIBLE);
            mBtnIconGroup.setVisibility(View.VISIBLE);
        }
        snapResultDo(-1);
    }

    private void playFocus() {
        // Resetting the tick reference here keeps the first tick after resuming from adding the
        // whole paused gap to mAlreadyTime.
        lastSecond = System.currentTimeMillis();
        isBegining = true;
        if (isPort) {
            mStopBtn.setVisibility(View.VISIBLE);
            mBtnHintGroup.setVisibility(View.INVISIBLE);
        } else {
            mPlayIconBtn.setVisibility(View.VISIBLE);
            mBtnIconGroup.setVisibility(View.INVISIBLE);
        }
        snapResultDo(-1);
    }

    /**
     * Stops counting before finishData so no tick can advance mAlreadyTime while the result is
     * written.
     */
    private void closeFocus() {
        isBegining = false;
        finishData();
    }

    /**
     * Only the date and weekday line is filled here; it is re-run on the DataChange event.
     */
    private void renderTimeAndWeather() {
        if (mFloatFocusDayTime != null) {
            mFloatFocusDayTime.setText(String.format("%s %s", DateUtil.getDate2String(new Date(), 5), DateUtil.getWeekTypeStr(new Date(), 0)));
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Clears the global flag and tells listeners before the window goes away.
     */
    private void dismissDo() {
        ConfigConsts.isFocusIng = false;
        RxBus.getDefault().post(new RxBusBean("FocusFloatDismiss"));
        this.dismiss();
    }

    /**
     * The record is snapshotted before the orientation flips, so accumulated time is persisted
     * before setScreenOrientation swaps layouts.
     */
    @OnClick(R.id.FloatFocus_LandBtn)
    public void onViewClicked(View view) {
        if (BaseTimeClick.isFastClick()) return;
        if (view.getId() == R.id.FloatFocus_LandBtn) {
            snapResultDo(-1);
            if (isPort) {
                isPort = false;
            } else {
                isPort = true;
            }
            setScreenOrientation(isPort);
        }
    }

    /**
     * Unregisters the callback before unbinding, unsubscribes from RxBus and clears the singleton
     * so a later newInstance starts clean.
     */
    @Override
    protected void onStop() {
        if (ConfigConsts.lastTopPkgs != null) {
            ConfigConsts.lastTopPkgs.clear();
        }
        if (mFloatFocusProgress != null) {
            mFloatFocusProgress.onDestory();
        }
        if (mAidlInterface != null) {
            try {
                mAidlInterface.unregisterCallback(stub);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        if (mContext != null && mServiceConnection != null) {
            mContext.unbindService(mServiceConnection);
        }
        RxBus.getDefault().unDisposable(this);
        mAppFloatView = null;

        super.onStop();
    }


    /**
     * With no record or a negative plan the window closes. Once done time reaches the plan, it is
     * clamped (plan 1,500,000 and done 1,500,400 gives 1,500,000) and setResultDo(1) is posted to
     * run after the current call. setResultDo sets state 1, which stops later ticks from posting
     * again. Otherwise the progress view gets the times, with its flag true while time remains.
     */
    private void initTimeData(long mPlanTimer, long mAlreadyTime) {
        if (mData == null || mPlanTimer < 0) {
            dismissDo();
        } else {
            if (mAlreadyTime >= mPlanTimer && mData.getState() != 1) {
                this.mAlreadyTime = mPlanTimer;
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        setResultDo(1);
                    }
                });

            } else {
                this.mAlreadyTime = mAlreadyTime;
                if (mFloatFocusProgress != null) {
                    mFloatFocusProgress.setTime(mPlanTimer, mAlreadyTime, mPlanTimer > mAlreadyTime);
                }
            }
        }
    }

    /**
     * Folds the interval since the last state change into mData and persists it; state 1 marks the
     * finishing call.
     */
    private void snapResultDo(int state) {
        if (mData == null) {
            return;
        }

        long nowTime = System.currentTimeMillis();
        List<AntiInfoItemData> list = mData.getAntiInfoItem();
        if (list == null) {
            list = new ArrayList<>();
        }
        ALog.e("悬浮窗设置 =" + DateUtil.getDate2String(new Date(mData.getStateChangeTime()), 4));
        // Finishing sets done time to the plan. End time is begin plus plan when there are no
        // items; otherwise it is last change plus plan minus the summed item times (change 10,000,
        // plan 60,000, items 5,000 and 3,000 give 62,000). That end time then serves as now.
        if (state == 1) {//结束
            long planTime = mData.getPlanTime();
            mData.setAlreadyTime(planTime);
            if (list.isEmpty()) {
                ALog.e("悬浮窗设置 list = null");
                mData.setEndTime(mData.getBeginTime() + planTime);
            } else {
                try {
                    ALog.e("悬浮窗设置 " + list.toString());
                    long otherTime = 0;
                    for (AntiInfoItemData itemData : list) {
                        otherTime += itemData.getAntiTime();
                    }
                    AntiInfoItemData itemData = list.get(list.size() - 1);
                    long endTime = itemData.getTimeEnd();
                    mData.setEndTime(mData.getStateChangeTime() + planTime - otherTime);
                } catch (Exception ex) {

                }
            }
            nowTime = mData.getEndTime();
        } else {
            mData.setAlreadyTime(mAlreadyTime);
        }

        // Running: the interval since the last change is added to restRealTime. Otherwise an item
        // is stored only when the interval exceeds 3000 ms (change 100,000, now 104,500 gives an
        // item of 4,500).
        if (isBegining) {
            long antiTime = nowTime - mData.getStateChangeTime();
            if (antiTime > 0) {
                long antiReal = mData.getRestRealTime();
                mData.setRestRealTime(antiReal + antiTime);
            }
            mData.setDoingState(0);
        } else {
            mData.setDoingState(1);
            long antiTime = nowTime - mData.getStateChangeTime();
            if (antiTime > 3000) {
                AntiInfoItemData itemData = new AntiInfoItemData();
                itemData.setState(0);
                itemData.setAntiTime(antiTime);
                itemData.setTimeStart(mData.getStateChangeTime());
                itemData.setTimeEnd(nowTime);
                list.add(itemData);
                mData.setAntiInfoItem(list);
            }
        }

        // Moving the reference to now makes each later call measure only its own interval.
        mData.setStateChangeTime(nowTime);
        AntiInfoDaoUtil.instance(mContext.getApplicationContext()).updateOrder(mData);
    }

    /**
     * postType is 1 when the plan is reached, 2 or 3 when cancelled (see finishData); only 1 makes
     * snapResultDo replace the end time set here. FocusSuccess is posted with intType 1 for every
     * postType.
     */
    private void setResultDo(int postType) {
        if (mData == null) {
            dismissDo();
        } else {
            isBegining = false;
            mData.setEndTime(System.currentTimeMillis());
            mData.setState(postType);
            snapResultDo(postType);

            RxBusBean rxBusBean = new RxBusBean("FocusSuccess");
            rxBusBean.setIntType(1);
            RxBus.getDefault().post(rxBusBean);
            PreferenceManager.Companion.getInstance(mContext.getApplicationContext()).putBoolean("SaveTargetTypeV2", false).commit();
            dismissDo();
        }
    }

    /**
     * Service binding state: the connection, the remote interface received on connect and the
     * callback object registered with it.
     */
    private ServiceConnection mServiceConnection;
    private IRegisterAidlInterface mAidlInterface;
    private IServiceListener.Stub stub;

    public void initBindService() {
        // The stub is created before binding so onServiceConnected can register it straight away.
        stub = new IServiceListener.Stub() {
            @Override
            public void getTimestamp(long time) throws RemoteException {

            }

            @Override
            public void getTimeCounting(int hour, int min, int sec) throws RemoteException {
                // A changed global version means this window is outdated: it unregisters itself
                // and ignores the tick.
                if (mOpenVersion != ConfigConsts.floatVersion) {
                    if (mAidlInterface != null) {
                        try {
                            mAidlInterface.unregisterCallback(stub);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                if (isBegining) {
                    nowTime = System.currentTimeMillis();

                    // Time is added only when the clock moved forward (lastSecond 1,000,000 and
                    // tick at 1,001,020 add 1,020 ms); a backwards jump adds nothing but still
                    // moves the reference.
                    if (nowTime > lastSecond) {
                        mAlreadyTime += (nowTime - lastSecond);
                    }

                    lastSecond = nowTime;
                    initTimeData(allPlanTime, mAlreadyTime);
                }
                // The clock label shows the hour and minute passed by the service; seconds are not
                // shown.
                if (mFloatFocusTime != null) {
                    mFloatFocusTime.setText(String.format("%02d:%02d", hour, min));
                }
            }
        };

        final Intent serviceIntent = new Intent(mContext, GuardService.class);
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                //连接后拿到 Binder
                mAidlInterface = IRegisterAidlInterface.Stub.asInterface(service);
                try {
                    mAidlInterface.registerCallback(stub);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            // Without the service no more ticks arrive, so the window is closed.
            @Override
            public void onServiceDisconnected(ComponentName name) {
                //断开后接受
                if (mAidlInterface != null) {
                    try {
                        mAidlInterface.unregisterCallback(stub);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                dismissDo();
            }
        };
        // BIND_AUTO_CREATE starts GuardService if it is not already running.
        mContext.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Cancelling an already-completed record (state 1) stores 3; anything else stores 2.
     */
    private void finishData() {
        if (mData != null && mData.getState() == 1) {
            setResultDo(3);
        } else {
            setResultDo(2);
        }
    }

    /**
     * A package without a launch intent only shows a toast. NEW_TASK is required because the
     * activity is started from the application context rather than an activity.
     */
    private void openApp(String packageName) {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent == null) {
                ToastUtils.showShort(MyApplication.getMContext(), "目标应用不存在");
                return;
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            MyApplication.getMContext().startActivity(intent);
        } catch (Exception e) {
            ALog.e("打开三方异常=" + e.toString());
            ToastUtils.showShort(MyApplication.getMContext(), "打开异常信息：" + e.toString());
        }

    }

    /**
     * Portrait layout; the landscape one below is used when isPort is false.
     */
    @Override
    protected int setContentView() {
        return R.layout.view_float_focus;
    }


    @Override
    protected int setLandContentView() {
        return R.layout.view_float_focus_land;
    }


}
