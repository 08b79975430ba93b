/*
 * Runs the floating "tomato" focus screen: it loads the current session record, splits its time
 * into focus rounds and rest breaks, and saves progress through the record's DAO. After onCreate
 * builds the views and binds GuardService, each getTimeCounting tick from the service adds the
 * wall-clock time since lastSecond to the focus or rest totals. initTimeData then switches between
 * the focus and rest phases, and snapResultDo persists the totals. Holding the stop or close
 * button ends the session through a 2-second progress animation; during rest a tap skips the break
 * instead. onStop unbinds everything and clears the shared instance so the next newInstance builds
 * a fresh one.
 */
package com.syradex.view.focusFloat;

import android.animation.Animator;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.syradex.activity.MainActivity;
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
import com.syradex.util.ShowPagAnimUtil;
import com.syradex.util.appUtil.ALog;
import com.syradex.util.appUtil.DateUtil;
import com.syradex.util.appUtil.MusicsPlayer;
import com.syradex.util.appUtil.ToastUtils;
import com.syradex.view.diy.SimpleProgressView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.libpag.PAGView;

/**
 * @用途 番茄模式App
 */
public class AppTomatoFocusFloatView extends BaseFloatFoucsView {
    /**
     * Shared instance returned by newInstance; onStop sets it back to null, so the view lives only
     * until it is dismissed.
     */
    public static AppTomatoFocusFloatView mAppFloatView = null;

    /**
     * Uses double-checked locking, so concurrent callers get the same view; the context is used
     * only when the first instance is created.
     */
    public static AppTomatoFocusFloatView newInstance(Context context) {
        if (mAppFloatView == null) {
            synchronized (AppTomatoFocusFloatView.class) {
                if (mAppFloatView == null) {
                    mAppFloatView = new AppTomatoFocusFloatView(context);
                }
            }
        }
        return mAppFloatView;
    }

    @BindView(R.id.FloatFocus_PagView02)
    PAGView mFloatPagView02;
    @BindView(R.id.FloatFocus_Time02)
    TextView mFloatTime02;
    @BindView(R.id.FloatFocus_PagView03)
    PAGView mFloatPagView03;
    @BindView(R.id.FloatFocus_Time03)
    TextView mFloatTime03;
    @BindView(R.id.FloatFocus_Hint)
    TextView mFloatHint;

    /**
     * The three skin containers; renderSkin keeps exactly one visible according to mSkinType.
     */
    @BindView(R.id.FloatFocus_Type01)
    ConstraintLayout mFloatType01;
    @BindView(R.id.FloatFocus_Type02)
    ConstraintLayout mFloatType02;
    @BindView(R.id.FloatFocus_Type03)
    ConstraintLayout mFloatType03;
    @BindView(R.id.FloatFocus_DayTime)
    TextView mFloatFocusDayTime;
    @BindView(R.id.FloatFocus_Progress)
    SimpleProgressView mFloatFocusProgress;             //进度条
    @BindView(R.id.FloatFocus_Time)
    TextView mFloatFocusTime;                           //专注时间
    @BindView(R.id.FloatFocus_StopBtn)
    TextView mFloatFocusStopBtn;                        //结束按钮
    @BindView(R.id.FloatFocus_AppRv)
    RecyclerView mFloatFocusAppRv;
    @BindView(R.id.FloatFocus_WeatherTem)
    TextView mFloatFocusWeatherTem;                     //天气温度
    @BindView(R.id.FloatFocus_WeatherIcon)
    ImageView mFloatFocusWeatherIcon;                   //天气icon
    @BindView(R.id.FloatFocus_LandBtn)
    ImageView mFloatFocusLandBtn;                       //切换横竖屏
    @BindView(R.id.FloatFocus_LineProgress)
    ProgressBar mFloatLineProgressBar;                  //长按的进度条
    @BindView(R.id.FloatFocus_SkinBtn)
    ImageView mFloatSkinBtn;                            //换肤
    @BindView(R.id.FloatFocus_Title)
    TextView mFloatTitle;                               //标题
    @BindView(R.id.FloatFocus_CloseBtn)
    ImageView mFloatCloseBtn;                           //继续/放弃

    /**
     * Skin index, cycled through 0, 1 and 2 by the skin button and persisted under
     * "FocusSkinType".
     */
    private int mSkinType = 0;

    private BaseQuickAdapter<WhiteAppInfoData, BaseViewHolder> mAppAdapter = null;
    /**
     * Backs the white-list adapter; onCreate also copies its package names into
     * ConfigConsts.lastTopPkgs.
     */
    private List<WhiteAppInfoData> mAppList = new ArrayList<>();

    /**
     * Session record loaded in onCreate; the in-memory totals below are copied from it and written
     * back to it by snapResultDo.
     */
    private AntiInfoData mData = null;

    private long mAlreadyTime = 0;          //总专注时间/ms
    /**
     * Planned total focus time in ms; once mAlreadyTime reaches it, the session completes with
     * result 1.
     */
    private long allPlanTime = 0;
    /**
     * Focus length of one tomato round, in ms; the divisor for counting completed focus rounds.
     */
    private long allSingleTime = 0;
    /**
     * Planned rest length after each round, in ms; the divisor for counting completed rest breaks.
     */
    private long allRestTime = 0;
    private long mAlreadyRestTime = 0;      //总休息有效时间/ms
    private long mRealDoRestTime = 0;       //总休息时间/ms
    /**
     * Completed rounds. Phase checks compare it with mAlreadyTime / allSingleTime and
     * mAlreadyRestTime / allRestTime.
     */
    private int mTomatoCount = 0;

    /**
     * True while a rest break runs; it decides whether ticks feed the rest or the focus totals and
     * whether the buttons skip rest or need a long press.
     */
    private boolean isRestDoing = false;
    /**
     * Time of the last "HideFocusFloat" event, used to drop System_Key events that arrive within
     * one second of it.
     */
    private long hideTime = 0;
    private boolean isPort = true;

    @Override
    protected int setContentView() {
        return R.layout.view_float_tomato_focus;
    }

    @Override
    protected int setLandContentView() {
        return R.layout.view_float_tomato_focus_land;
    }

    public AppTomatoFocusFloatView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(View view, WindowManager.LayoutParams params) {
        // The ordering below matters: mData and the adapter must exist before renderSkin,
        // renderData and the listeners use them.
        super.onCreate(view, params);
        ConfigConsts.isFocusIng = true;
        // Marks a session as in progress; setResultDo writes false when the session ends with a
        // result.
        PreferenceManager.Companion.getInstance(mContext.getApplicationContext()).putBoolean("SaveTargetTypeV2", true).commit();
        try {
            MusicsPlayer.getInstance(mContext);

            mFloatFocusTime.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Rubik-Regular.ttf"));
            mFloatFocusDayTime.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Rubik-Regular.ttf"));

            renderTimeAndWeather();

            // Remembers the global float version at creation; the service callback compares
            // against it and unregisters itself once a newer float changes the global value.
            mOpenVersion = ConfigConsts.floatVersion;
            ALog.e("专注信息：q mOpenVersion = " + mOpenVersion);

            // The session id and skin come from preferences with defaults 0. If mData ends up
            // null, the getFocusId call below throws and the catch block closes the float;
            // snapResultDo then does nothing because it returns on null mData.
            long antiInfoId = PreferenceManager.Companion.getInstance(mContext).getLong("FocusDoingID", 0);
            mSkinType = PreferenceManager.Companion.getInstance(mContext).getInt("FocusSkinType", 0);

            mData = AntiInfoDaoUtil.instance(mContext).queryOrderById(antiInfoId);
            mAppList.clear();
            AntiInfoShowData infoShowData = AntiInfoShowDaoUtil.instance(mContext).queryOrderById(mData.getFocusId());
            if (infoShowData != null) {
                List<WhiteAppInfoData> apps = infoShowData.getWhiteAppList();
                if (apps != null) {
                    mAppList.addAll(apps);
                }
            }
            // Each row only sets the app icon from its package name; rows whose icon lookup
            // returns null keep the layout's default image.
            mAppAdapter = new BaseQuickAdapter<WhiteAppInfoData, BaseViewHolder>(R.layout.item_float_focus_white, mAppList) {
                @Override
                protected void convert(BaseViewHolder helper, WhiteAppInfoData item) {
                    if (item == null) {
                        return;
                    }
                    Drawable bitmap = GuideAppSizeUtils.getAppBitmap(AppTomatoFocusFloatView.this.mContext, item.getMAppPkg());
                    if (bitmap != null) {
                        helper.setImageDrawable(R.id.ItemFloatFocus_Icon, bitmap);
                    }
                }
            };
            mFloatFocusAppRv.setAdapter(mAppAdapter);

            renderSkin();

            // Builds the package list from the session's white-listed apps plus the two global
            // lists; onStop clears it again.
            if (ConfigConsts.lastTopPkgs == null) {
                ConfigConsts.lastTopPkgs = new ArrayList<>();
            }
            ConfigConsts.lastTopPkgs.clear();
            for (WhiteAppInfoData w : mAppList) {
                ConfigConsts.lastTopPkgs.add(w.getMAppPkg());
            }
            ConfigConsts.lastTopPkgs.addAll(ConfigConsts.mFloatPkgList);
            ConfigConsts.lastTopPkgs.addAll(ConfigConsts.mPerPkgList);

            renderData(false);

            //绑定服务
            initBindService();

            // Events arrive on the main thread. A System_Key event with type 1 also removes this
            // app's own package from lastTopPkgs. Other System_Key events are ignored for one
            // second after a HideFocusFloat. HideFocusFloat swaps this view for the
            // TranFocusFloatView overlay, and DataChange refreshes the date line.
            RxBus.getDefault().doSubscribeMain(this, RxBusBean.class, bean -> {
                if (bean != null && bean.getFlag() != null) {
                    if (bean.getFlag().equals("System_Key")) {
                        if (bean.getIntType() == 1) {
                            TranFocusFloatView.newInstance(mContext).dismiss();
                            hideShow();
                            if (ConfigConsts.lastTopPkgs != null) {
                                ConfigConsts.lastTopPkgs.remove(mContext.getPackageName());
                            }
                        } else {
                            // Math.abs also covers a clock that moved backwards since hideTime was
                            // recorded.
                            if (Math.abs(System.currentTimeMillis() - hideTime) < 1000) {
                                return;
                            }
                            if (!isShowing) {
                                sendIntent();
                            }
                            TranFocusFloatView.newInstance(mContext).dismiss();
                            hideShow();
                        }
                    } else if (bean.getFlag().equals("HideFocusFloat")) {
                        hideTime = System.currentTimeMillis();
                        TranFocusFloatView.newInstance(mContext).show();
                        hide();
                    } else if (bean.getFlag().equals("DataChange")) {
                        renderTimeAndWeather();
                    }
                }
            });

            // Returning true consumes every touch. During rest a finger release skips the break;
            // otherwise the press must be held until the 2-second bar fills.
            mFloatFocusStopBtn.setOnTouchListener((v, event) -> {
                if (isRestDoing) {
                    setClick(event);
                } else {
                    setLongClick(event);
                }
                return true;
            });

            mFloatCloseBtn.setOnTouchListener((v, event) -> {
                if (isRestDoing) {
                    //切换下一个番茄
                    setClick(event);
                } else {
                    //放弃长按
                    setLongClick(event);
                }
                return true;
            });

            // Cycles the skin 0 → 1 → 2 → 0, saves it at once and redraws.
            mFloatSkinBtn.setOnClickListener(v -> {
                mSkinType++;
                if (mSkinType >= 3) {
                    mSkinType = 0;
                }
                PreferenceManager.Companion.getInstance(mContext).putInt("FocusSkinType", mSkinType).commit();
                renderSkin();
            });

            // Tapping a white-listed app launches it by package name through openApp.
            mAppAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    if (mAppList != null) {
                        WhiteAppInfoData data = mAppList.get(position);
                        if (data != null) {
                            openApp(data.getMAppPkg());
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Any setup failure closes the float and tries to save the session first.
            e.printStackTrace();
            ALog.e("悬浮窗异常+" + e.toString());
            dismissDo(true);
        }
    }

    /**
     * Reloads all totals from mData and chooses the phase. isUi is true only when called after a
     * catch-up from the service tick, which also plays sound 3.
     */
    private void renderData(boolean isUi) {
        // Restarts elapsed-time counting from now, so ticks measure only time after this reload.
        lastSecond = System.currentTimeMillis();
        if (mData != null) {
            mFloatTitle.setText("“" + mData.getTitle() + "”");
            allPlanTime = mData.getPlanTime();
            allSingleTime = mData.getSingleTime();
            allRestTime = mData.getPlanRestTime();
            mAlreadyTime = mData.getAlreadyTime();
            mAlreadyRestTime = mData.getRestTime();
            mRealDoRestTime = mData.getRestRealTime();
            mTomatoCount = mData.getTomatoCount();
            // A session whose focus total already covers the plan finishes immediately with result
            // 1.
            if (mAlreadyTime >= allPlanTime) {
                mFloatFocusProgress.setEnableProgress(false);
                setResultDo(1);
                return;
            }
            mData.setDoingState(0);
            // Keeps an existing state-change time so a resumed session still measures its open
            // segment from the original start.
            if (mData.getStateChangeTime() <= 0) {
                mData.setStateChangeTime(System.currentTimeMillis());
            }
            AntiInfoDaoUtil.instance(mContext).updateOrder(mData);

            // Focus is chosen when nothing is done yet, when the current round is unfinished, or
            // when its rest is already taken. Example with single 1,500,000, rest 300,000, count
            // 1: already 3,000,000 gives 2 rounds > 1, and rest 300,000 gives 1 break, not > 1, so
            // rest is chosen.
            if (mAlreadyTime == 0 || (int) (mAlreadyTime / allSingleTime) <= mTomatoCount || (int) (mAlreadyRestTime / allRestTime) > mTomatoCount) {
                isRestDoing = false;
                initTimeData(false, allPlanTime, mAlreadyTime);
                mFloatHint.setText("开启" + (mTomatoCount + 1) + "个番茄钟");
                mFloatFocusStopBtn.setText("长按结束");
                mFloatCloseBtn.setImageResource(R.drawable.ic_focus_tomato_close);
            } else {
                isRestDoing = true;
                initTimeData(true, allPlanTime, mAlreadyRestTime);
                mFloatHint.setText("休息中");
                mFloatFocusStopBtn.setText("跳过休息");
                mFloatCloseBtn.setImageResource(R.drawable.ic_focus_tomato_goon);
            }
            if (isUi) {
                MusicsPlayer.getInstance(mContext).play(3);
            }
        }
        // Re-enables tick accounting in the service callback; the early return for a completed
        // plan leaves the flag unchanged.
        isFixing = false;
    }

    private void renderSkin() {
        switch (mSkinType) {
            case 1:
                mFloatType01.setVisibility(View.GONE);
                mFloatType02.setVisibility(View.VISIBLE);
                mFloatType03.setVisibility(View.GONE);
                // Skins 1 and 2 start their PAG animation, and skin 0 cancels both; any other
                // stored value leaves visibility unchanged.
                ShowPagAnimUtil.INSTANCE.showType01Anim(mContext, mFloatPagView02);
                break;
            case 2:
                mFloatType01.setVisibility(View.GONE);
                mFloatType02.setVisibility(View.GONE);
                mFloatType03.setVisibility(View.VISIBLE);
                ShowPagAnimUtil.INSTANCE.showType02Anim(mContext, mFloatPagView03);
                break;
            case 0:
                mFloatType01.setVisibility(View.VISIBLE);
                mFloatType02.setVisibility(View.GONE);
                mFloatType03.setVisibility(View.GONE);
                ShowPagAnimUtil.INSTANCE.cancel(mContext, mFloatPagView02);
                ShowPagAnimUtil.INSTANCE.cancel(mContext, mFloatPagView03);
                break;
        }
    }

    /**
     * ACTION_DOWN starts the 2-second fill that ends the session when full; ACTION_UP or
     * ACTION_CANCEL drains the bar back to zero.
     */
    private void setLongClick(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    initProgressAnim();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopProgressAnim();
                    break;
            }
        } catch (Exception e) {
            dismissDo(true);
        }
    }

    /**
     * Skips the current break when the finger lifts. The count moves to the next round and both
     * totals snap to exact multiples; with count 2→3, single 1,500,000 and rest 300,000, they
     * become 4,500,000 and 900,000.
     */
    private void setClick(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    mTomatoCount++;
                    // The flag is cleared before snapResultDo, so no segment item is recorded for
                    // the skipped break.
                    isRestDoing = false;
                    mAlreadyTime = mTomatoCount * allSingleTime;
                    mAlreadyRestTime = mTomatoCount * allRestTime;
                    snapResultDo(-1);
                    mFloatHint.setText("开启" + (mTomatoCount + 1) + "个番茄钟");
                    mFloatFocusStopBtn.setText("长按结束");
                    mFloatCloseBtn.setImageResource(R.drawable.ic_focus_tomato_close);
                    MusicsPlayer.getInstance(mContext).play(3);
                    break;
            }
        } catch (Exception e) {
            dismissDo(true);
        }
    }

    /**
     * Fills the date line with a formatted date and weekday; no weather fields are touched here.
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
     * The snapshot, when requested, runs before dismiss while mData is still loaded; listeners
     * receive "FocusFloatDismiss" and ConfigConsts.isFocusIng is cleared.
     */
    private void dismissDo(boolean isSave) {
        if (isSave) {
            snapResultDo(-1);
        }
        ConfigConsts.isFocusIng = false;
        RxBus.getDefault().post(new RxBusBean("FocusFloatDismiss"));
        dismiss();
    }

    @OnClick(R.id.FloatFocus_LandBtn)
    public void onViewClicked(View view) {
        // Fast repeated taps are ignored.
        if (BaseTimeClick.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.FloatFocus_LandBtn://横竖屏切换
                // Result -2 saves the totals and moves the state-change time to now without
                // recording a segment item, so the rebuilt layout continues from a saved state.
                snapResultDo(-2);
                if (isPort) {
                    isPort = false;
                } else {
                    isPort = true;
                }
                setScreenOrientation(isPort);
                break;
        }
    }

    /**
     * Teardown order: clear the package list, release the progress view, unregister the AIDL
     * callback, unbind the service, drop RxBus subscriptions, then clear the shared instance.
     */
    @Override
    protected void onStop() {
        if (ConfigConsts.lastTopPkgs != null) {
            ConfigConsts.lastTopPkgs.clear();
        }
        if (mFloatFocusProgress != null) {
            mFloatFocusProgress.onDestory();
        }
        //解绑服务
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
     * Wall-clock ms up to which elapsed time has already been added to the totals; each tick adds
     * nowTime - lastSecond and then moves it forward.
     */
    private long lastSecond = -1;
    private long nowTime = -1;

    /**
     * Refreshes the countdown for the active phase and performs phase changes. A call for the
     * phase that is not active is ignored, so a stale focus update during rest (or the reverse)
     * changes nothing.
     */
    private void initTimeData(boolean isRest, long allTime, long alreadyTime) {
        if (mData == null || allTime < 0) {
            dismissDo(true);
            return;
        }
        if (isRestDoing) {
            if (!isRest) {
                return;
            }
            if (mFloatFocusProgress != null) {
                // The remainder is the time already spent in the current break; the display counts
                // down allRestTime minus it, for example 300,000 - 120,000 shows 180,000 ms left.
                long leftTime = mAlreadyRestTime % allRestTime;
                int useOk = (int) (mAlreadyTime / allSingleTime);//已经有效完成的；
                // A break ends only when both the focus round and its rest are counted past
                // mTomatoCount; the totals then snap to exact multiples for the next round.
                if (useOk > mTomatoCount && (int) (mAlreadyRestTime / allRestTime) > mTomatoCount) {
                    //完成下一个
                    mTomatoCount += 1;
                    isRestDoing = false;
                    mAlreadyTime = mTomatoCount * allSingleTime;
                    mAlreadyRestTime = mTomatoCount * allRestTime;
                    snapResultDo(-1);
                    mFloatHint.setText("开启" + (mTomatoCount + 1) + "个番茄钟");
                    mFloatFocusStopBtn.setText("长按结束");
                    mFloatCloseBtn.setImageResource(R.drawable.ic_focus_tomato_close);
                    MusicsPlayer.getInstance(mContext).play(3);
                } else {
                    mFloatFocusProgress.setTime(allRestTime, leftTime, allRestTime > leftTime);
                    if (allRestTime > leftTime) {
                        mFloatTime02.setText(DateUtil.getFormatMS(allRestTime - leftTime));
                    } else {
                        mFloatTime02.setText(DateUtil.getFormatMS(leftTime));
                    }
                    if (allRestTime > leftTime) {
                        mFloatTime03.setText(DateUtil.getFormatMS(allRestTime - leftTime));
                    } else {
                        mFloatTime03.setText(DateUtil.getFormatMS(leftTime));
                    }
                }
            }
        } else {
            if (isRest) {
                return;
            }
            // Reaching the plan counts the last round, clamps the focus total and defers
            // setResultDo(1) to a Handler on the calling thread's looper instead of running it
            // inline.
            if (alreadyTime >= allTime && mData.getState() != 1) {
                mTomatoCount += 1;
                mAlreadyTime = allTime;
                new Handler().post(() -> setResultDo(1));
                return;
            }
            if (mFloatFocusProgress != null) {
                // Time already spent in the current focus round; the display shows allSingleTime
                // minus it as the countdown.
                long leftTime = mAlreadyTime % allSingleTime;
                // Switches to rest when a new focus round has finished and its break is not yet
                // counted. Example: single 1,500,000, count 0, focus total 1,500,200 gives 1 > 0
                // with 0 breaks, so rest starts.
                if (alreadyTime != 0 && (int) (mAlreadyTime / allSingleTime) > mTomatoCount && (int) (mAlreadyRestTime / allRestTime) <= mTomatoCount) {
                    // The flag is set before the snapshot so snapResultDo records the focus
                    // stretch that just ended as a segment item.
                    isRestDoing = true;
                    snapResultDo(-1);
                    mFloatHint.setText("休息中");
                    mFloatFocusStopBtn.setText("跳过休息");
                    mFloatCloseBtn.setImageResource(R.drawable.ic_focus_tomato_goon);
                    MusicsPlayer.getInstance(mContext).play(3);
                } else {
                    mFloatFocusProgress.setTime(allSingleTime, leftTime, allSingleTime > leftTime);
                    if (allSingleTime > leftTime) {
                        mFloatTime02.setText(DateUtil.getFormatMS(allSingleTime - leftTime));
                    } else {
                        mFloatTime02.setText(DateUtil.getFormatMS(leftTime));

                    }
                    if (allSingleTime > leftTime) {
                        mFloatTime03.setText(DateUtil.getFormatMS(allSingleTime - leftTime));
                    } else {
                        mFloatTime03.setText(DateUtil.getFormatMS(leftTime));

                    }
                }
            }
        }
    }

    //专注补偿
    private void fixFocus() {
        // Works on mData only and saves nothing itself. The gap since the last state change is
        // first used to finish the current focus round, then spread over the following rest and
        // whole round-plus-rest cycles.
        long nowTime = System.currentTimeMillis();
        List<AntiInfoItemData> antiInfoItemData = mData.getAntiInfoItem();
        if (antiInfoItemData == null) {
            antiInfoItemData = new ArrayList<>();
        }
        long leftTime = nowTime - mData.getStateChangeTime();//差值时间
        long antiTime = mData.getSingleTime() - (mData.getAlreadyTime() % mData.getSingleTime());//番茄程的剩余时间
        //去掉前半部分的专注时间 ->剩余休息的时间
        if (leftTime >= antiTime) { //到这个时间点，上一个番茄钟是完成的，
            mData.setAlreadyTime(mData.getAlreadyTime() + antiTime);
            AntiInfoItemData a1 = new AntiInfoItemData();
            a1.setState(0);
            a1.setAntiTime(antiTime);
            a1.setTimeStart(mData.getStateChangeTime());
            a1.setTimeEnd(mData.getStateChangeTime() + antiTime);
            antiInfoItemData.add(a1);
            mData.setEndTime(mData.getStateChangeTime() + antiTime);

            long restTime = leftTime - antiTime; //剩下的休息时间
            //完成的专注时间 = antiTime
            if (restTime < mData.getPlanRestTime()) {
                mData.setRestTime(mData.getRestTime() + restTime);
                mData.setRestRealTime(mData.getRestRealTime() + restTime);
            } else {
                //多出来的休息是否能使一个番茄完成
                mData.setRestTime(mData.getRestTime() + mData.getPlanRestTime());
                mData.setRestRealTime(mData.getRestRealTime() + mData.getPlanRestTime());
                mData.setTomatoCount(mData.getTomatoCount() + 1);
                restTime = restTime - mData.getPlanRestTime(); //剩下的数据
                //剩下的时间为restTime, rest + single  为一个完整的番茄钟
                int useOk = (int) (restTime / (mData.getSingleTime() + mData.getPlanRestTime()));
                //useOk个番茄可以完成
                mData.setAlreadyTime(mData.getAlreadyTime() + useOk * mData.getSingleTime()); //完成的专注时间
                mData.setRestTime(mData.getRestTime() + useOk * mData.getPlanRestTime());
                mData.setRestRealTime(mData.getRestRealTime() + useOk * mData.getPlanRestTime());
                mData.setTomatoCount(mData.getTomatoCount() + useOk);

                long useTime = mData.getStateChangeTime();//做这次休息的当前时间
                useTime = useTime + antiTime + mData.getPlanRestTime();
                for (int i = 0; i < useOk; i++) {
                    long startTime = useTime + i * (mData.getSingleTime() + mData.getPlanRestTime());
                    AntiInfoItemData ss = new AntiInfoItemData();
                    ss.setState(0);
                    ss.setAntiTime(mData.getSingleTime());
                    ss.setTimeStart(startTime);
                    ss.setTimeEnd(startTime + mData.getSingleTime());
                    antiInfoItemData.add(ss);
                }

                restTime = restTime - useOk * (mData.getSingleTime() + mData.getPlanRestTime());
                //判断是否又新的一个番茄钟可以完成。
                long noUseTime = Math.min(restTime, mData.getSingleTime());
                long outTime = Math.max(0, restTime - mData.getSingleTime());
                mData.setAlreadyTime(mData.getAlreadyTime() + noUseTime);
                mData.setRestTime(mData.getRestTime() + outTime);
                mData.setRestRealTime(mData.getRestRealTime() + outTime);
                useTime = useTime + (useOk - 1) * (mData.getSingleTime() + mData.getPlanRestTime());
                //此时产生新的单次做得
                AntiInfoItemData as = new AntiInfoItemData();
                as.setState(0);
                as.setAntiTime(noUseTime);
                as.setTimeStart(useTime);
                as.setTimeEnd(useTime + noUseTime);
                antiInfoItemData.add(as);
            }
            mData.setAntiInfoItem(antiInfoItemData);
        }
    }

    /**
     * 记录快照
     */
    private void snapResultDo(int result) {//保存细节
        // Copies the in-memory totals into mData, may append a segment item and moves the
        // state-change time to the snapshot moment. Result 1 is the completion path, -2 skips the
        // segment, and other values just save.
        if (mData == null) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        List<AntiInfoItemData> antiInfoItem = mData.getAntiInfoItem();
        if (antiInfoItem == null) {
            antiInfoItem = new ArrayList<>();
        }


        try {
            // On completion the record is filled to the plan only if the gap since the last state
            // change covers the round's remainder; the end time is counted from the last recorded
            // segment end, or from the state-change time when there are none.
            if (result == 1) {
                long leftTime = nowTime - mData.getStateChangeTime();//差值时间
                long antiTime = mData.getSingleTime() - (mData.getAlreadyTime() % mData.getSingleTime());//番茄钟的剩余时间
                if (leftTime >= antiTime) { //到这个时间点，上一个番茄钟是完成的，
                    long endTime = mData.getStateChangeTime();
                    if (!antiInfoItem.isEmpty()) {
                        endTime = antiInfoItem.get(antiInfoItem.size() - 1).getTimeEnd();
                    }
                    mData.setAlreadyTime(mData.getPlanTime());
                    mData.setEndTime(endTime + antiTime);
                    mData.setRestTime(mAlreadyRestTime);
                    mData.setRestRealTime(mRealDoRestTime);
                    mData.setTomatoCount(mTomatoCount);
                }
                // The segment and the new state-change time end at the record's end time rather
                // than the current time.
                nowTime = mData.getEndTime();
            } else {
                mData.setAlreadyTime(mAlreadyTime);
                mData.setRestTime(mAlreadyRestTime);
                mData.setRestRealTime(mRealDoRestTime);
                mData.setTomatoCount(mTomatoCount);
            }
        } catch (Exception e) {

        }
        // An item is appended only while isRestDoing is true and the span is over 3,000 ms;
        // callers set the flag before calling when a focus stretch has just ended.
        if (isRestDoing && result != -2) {
            long leftTime = nowTime - mData.getStateChangeTime();//差值时间
            if (leftTime > 3000) {
                AntiInfoItemData aa = new AntiInfoItemData();
                aa.setState(0);
                aa.setAntiTime(leftTime);
                aa.setTimeStart(mData.getStateChangeTime());
                aa.setTimeEnd(nowTime);
                antiInfoItem.add(aa);
                mData.setAntiInfoItem(antiInfoItem);
            }
        }
        mData.setStateChangeTime(nowTime);
        // Persists through the application context so the write does not depend on this view's
        // context.
        AntiInfoDaoUtil.instance(mContext.getApplicationContext()).updateOrder(mData);
    }

    /**
     * 记录专注结果
     *
     * @param result 1完成专注 2主动结束 3学习结束的有效专注
     */
    private void setResultDo(int result) {
        // A missing record just closes the float.
        if (mData == null) {
            dismissDo(true);
            return;
        }
        long nowTime = System.currentTimeMillis();

        if (result == 1) {
            // Setting the flag makes snapResultDo record the final focus stretch as a segment
            // item.
            isRestDoing = true;
        }
        // The end time and state are set first; for result 1 the snapshot may overwrite the end
        // time with a computed one.
        mData.setEndTime(nowTime);
        mData.setState(result);
        snapResultDo(result);
        PreferenceManager.Companion.getInstance(mContext.getApplicationContext()).putBoolean("SaveTargetTypeV2", false).commit();
        RxBusBean bean = new RxBusBean("FocusSuccess");
        bean.setIntType(1);
        RxBus.getDefault().post(bean);
        // No second snapshot is taken because snapResultDo has already saved the record above.
        dismissDo(false);
    }

    private int mOpenVersion = 0;
    /**
     * Set while a tick hands a completed round to MainActivity for catch-up; later ticks skip
     * accounting until renderData clears it.
     */
    private boolean isFixing = false;

    private ServiceConnection mServiceConnection;
    private IRegisterAidlInterface mAidlInterface;
    private IServiceListener.Stub stub;

    //绑定服务
    public void initBindService() {
        // Service tick callback. It drops out once the float version changed, then adds elapsed
        // time to the active phase or triggers a catch-up, and finally shows the service's minute
        // and second.
        stub = new IServiceListener.Stub() {
            @Override
            public void getTimeCounting(int minute, int second, int timeCount) throws RemoteException {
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
                if (!isFixing) {
                    isFixing = true;
                    nowTime = System.currentTimeMillis();
                    if (isRestDoing) {
                        // If the elapsed time covers the rest of the current break (for example
                        // rest 300,000 with 299,000 done gives antiTime 1,000), the record is
                        // caught up and reloaded; otherwise the time is added to both rest totals.
                        if (nowTime > lastSecond) {
                            long leftTime = nowTime - lastSecond;
                            long antiTime = allRestTime - (mAlreadyRestTime % allRestTime);//休息的剩余时间
                            if (leftTime >= antiTime) {
                                MainActivity.Companion.fixFocusGoing(nowTime, mData);
                                //番茄执行完成。
                                renderData(true);
                            } else {
                                //虽然进入了专注的校准，但是时间还是一直是休息时间
                                isFixing = false;
                                mAlreadyRestTime += leftTime;
                                mRealDoRestTime += leftTime;
                                lastSecond = nowTime;
                                initTimeData(true, allPlanTime, mAlreadyRestTime);
                            }
                        }
                    } else {
                        // Same rule for focus: with single 1,500,000 and 1,499,000 done, a tick
                        // 1,000 ms later reaches the round's end and triggers the catch-up path.
                        if (nowTime > lastSecond) {
                            long leftTime = nowTime - lastSecond;
                            long antiTime = allSingleTime - (mAlreadyTime % allSingleTime);//番茄钟的剩余时间
                            if (leftTime >= antiTime) {
                                MainActivity.Companion.fixFocusGoing(nowTime, mData);
                                //番茄执行完成。
                                renderData(true);
                            } else {
                                isFixing = false;
                                mAlreadyTime += leftTime;
                                lastSecond = nowTime;
                                initTimeData(false, allPlanTime, mAlreadyTime);
                            }
                        }
                    }
                }
                // Runs on every tick, including while a catch-up is in progress.
                if (mFloatFocusTime != null) {
                    mFloatFocusTime.setText(String.format("%02d:%02d", minute, second));
                }
            }

            @Override
            public void getTimestamp(long time) throws RemoteException {

            }
        };
        Intent intent = new Intent(mContext, GuardService.class);
        // On connect the tick callback is registered; on disconnect it is unregistered and the
        // float closes after saving.
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                //绑定服务的回调函数
                mAidlInterface = IRegisterAidlInterface.Stub.asInterface(service);
                try {
                    mAidlInterface.registerCallback(stub);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception er) {
                    er.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                //断开服务后的回调函数
                if (mAidlInterface != null) {
                    try {
                        mAidlInterface.unregisterCallback(stub);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                dismissDo(true);
            }
        };
        // BIND_AUTO_CREATE starts GuardService if it is not already running, so ticks begin once
        // the connection is made.
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private ValueAnimator valueAnimator;
    /**
     * Last value of the fill animation; stopProgressAnim drains from it and the end listener
     * checks whether it reached 100.
     */
    private int lineProgressValue = 0;

    private void initProgressAnim() {
        // Cancelling a running drain fires its end listener, which hides the bar; the new fill's
        // start listener then shows it again.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation != null) {
                    lineProgressValue = (int) animation.getAnimatedValue();
                    if (mFloatLineProgressBar != null) {
                        mFloatLineProgressBar.setProgress(lineProgressValue);
                    }
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mFloatLineProgressBar != null) {
                    mFloatLineProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator.cancel also calls onAnimationEnd, so this check keeps a released
                // press (value below 100) from ending the session.
                if (lineProgressValue >= 100) {
                    finishData();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.setDuration(2000);
        valueAnimator.start();
    }

    private void finishData() {
        // A session already in state 1 ends with result 3; any other ends with result 2.
        if (mData != null && mData.getState() == 1) {
            setResultDo(3);
        } else {
            setResultDo(2);
        }
    }

    private void stopProgressAnim() {
        // Cancelling the fill first keeps its end listener from finishing the session, because the
        // value is below 100.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // Drains from wherever the fill stopped back to 0 over 500 ms, then hides the bar.
        valueAnimator = ValueAnimator.ofInt(lineProgressValue, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation != null) {
                    int pValue = (int) animation.getAnimatedValue();
                    if (mFloatLineProgressBar != null) {
                        mFloatLineProgressBar.post(() -> mFloatLineProgressBar.setProgress(pValue));
                    }
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mFloatLineProgressBar != null) {
                    mFloatLineProgressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    private void openApp(String appPackageName) {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            // The launch intent is null when the package has no launchable activity, which shows a
            // toast instead.
            Intent intent = packageManager.getLaunchIntentForPackage(appPackageName);
            if (intent == null) {
                ToastUtils.showShort(MyApplication.getMContext(), "目标应用不存在");
            } else {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                MyApplication.getMContext().startActivity(intent);
            }
        } catch (Exception e) {
            ALog.e("打开三方异常=" + e.toString());
            ToastUtils.showShort(MyApplication.getMContext(), "打开异常信息：" + e.toString());
        }
    }
}
