/*
 * Shows a full-screen floating panel with the current time, date, weekday, a clock view and a
 * stored text message. The panel keeps its clock running from a bound GuardService. onCreate sets
 * fonts, draws the time and the clock, and rebuilds the shared package list
 * ConfigConsts.keepWhitePkgs from preferences. It then draws the stored text, binds the service,
 * subscribes to RxBus and wires the buttons. The service pushes hour, minute and second through
 * stub, which moves the clock and the time text. onStop undoes the subscription, the callback
 * registration and the binding, and clears the singleton so the next newInstance builds a fresh
 * panel.
 */
package com.syradex.view.keepFloat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.syradex.AppMonitor;
import com.syradex.ConfigConsts;
import com.syradex.IRegisterAidlInterface;
import com.syradex.IServiceListener;
import com.syradex.R;
import com.syradex.base.BaseTimeClick;
import com.syradex.bean.RxBusBean;
import com.syradex.bean.anti.WhiteAppInfoData;
import com.syradex.service.GuardService;
import com.syradex.util.RxJavaUtils.RxBus;
import com.syradex.util.SharedPre.PreferenceManager;
import com.syradex.util.appUtil.DateUtil;
import com.syradex.util.appUtil.UiUtil;
import com.syradex.view.clockView.ClockFactoryImp;
import com.syradex.view.clockView.IFullClockLogic;
import com.syradex.view.floatDesktop.Anti.BaseGFloatFocusView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class KeepDoClockFloatView extends BaseGFloatFocusView {

    /**
     * 单例模式
     */
    public static KeepDoClockFloatView mAppFloatView;

    /**
     * These view fields are assigned by KeepDoClockFloatView_ViewBinding from the inflated layout
     * and set to null again by its unbind.
     */
    @BindView(R.id.FloatKeepDoClock_NowTime)
    TextView mFloatKeepDoNowTime;

    @BindView(R.id.FloatKeepDoClock_NowDay)
    TextView mFloatKeepDoNowDay;

    @BindView(R.id.FloatKeepDoClock_NowWeek)
    TextView mFloatKeepDoNowWeek;

    @BindView(R.id.FloatKeepDoClock_Content)
    TextView mFloatKeepDoClockContent;

    @BindView(R.id.FloatKeepDoClock_Call)
    ImageView mPhoneCall;

    @BindView(R.id.FloatKeepDoClock_UnLock)
    ImageView mPhoneUnLock;

    @BindView(R.id.FloatKeepDoClock_OpenWhite)
    ConstraintLayout mPhoneOpenWhite;
    
    @BindView(R.id.FloatKeepDoClock_ClockView)
    FrameLayout mClockView;

    /**
     * Stays null until onServiceConnected runs, so onStop only unregisters the callback when a
     * connection was actually made.
     */
    private IRegisterAidlInterface mAidlInterface;
    /**
     * Created in initBindService and kept so that onStop can unbind the same connection it bound.
     */
    private ServiceConnection mServiceConnection;
    /**
     * 时钟界面
     */
    private ClockFactoryImp mClockFactoryImp;
    /**
     * Built in renderTimeAndWeather, which onCreate runs before initBindService, so it is normally
     * set before the first service callback arrives.
     */
    private IFullClockLogic clockLogic;

    /**
     * 单例模式
     * @param context 上下文
     * @return 实例
     */
    public static KeepDoClockFloatView newInstance(Context context) {
        // The first check avoids locking once an instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating a panel. On later calls
        // the context argument is ignored.
        if (mAppFloatView == null) {
            synchronized (KeepDoClockFloatView.class) {
                if (mAppFloatView == null) {
                    mAppFloatView = new KeepDoClockFloatView(context);
                }
            }
        }
        return mAppFloatView;
    }

    public KeepDoClockFloatView(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.view_float_keep_do_clock;
    }

    @Override
    protected void onCreate(View button, WindowManager.LayoutParams params) {
        super.onCreate(button, params);
        // Each call loads the font file from assets again; the time, day and week fields share
        // Roboto, and the message uses a separate brush font.
        mFloatKeepDoNowTime.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto.ttf"));
        mFloatKeepDoNowDay.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto.ttf"));
        mFloatKeepDoNowWeek.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto.ttf"));
        mFloatKeepDoClockContent.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Muyao-Softbrush-2.ttf"));
        renderTimeAndWeather();
        // A missing preference yields an empty string, and Gson returns null for empty input, so
        // the list is null-checked below instead of being iterated directly.
        String whiteAppStr = PreferenceManager.Companion.getInstance(mContext).getString("KeepWhiteApp", "");
        List<WhiteAppInfoData> whiteAppInfoDataList = new Gson().fromJson(whiteAppStr, new TypeToken<List<WhiteAppInfoData>>() {
        }.getType());

        // keepWhitePkgs is static state shared with other code. It is rebuilt on every onCreate:
        // cleared, filled with the stored app packages, then extended with mFloatPkgList and
        // mPerPkgList. Duplicates are kept; for example, 2 stored apps plus 1 float package and 3
        // per packages give 6 entries.
        if (ConfigConsts.keepWhitePkgs == null) {
            ConfigConsts.keepWhitePkgs = new ArrayList<>();
        }
        ConfigConsts.keepWhitePkgs.clear();
        if (whiteAppInfoDataList != null) {
            for (WhiteAppInfoData data : whiteAppInfoDataList) {
                ConfigConsts.keepWhitePkgs.add(data.getMAppPkg());
            }
        }
        ConfigConsts.keepWhitePkgs.addAll(ConfigConsts.mFloatPkgList);
        ConfigConsts.keepWhitePkgs.addAll(ConfigConsts.mPerPkgList);
        renderData();
        initBindService();
        // Events are delivered on the main thread. "KeepOpenWhite" always dismisses this panel,
        // and first shows KeepTimeFloatView unless intType is 1. "DataChange" is deliberately
        // ignored here, and so are null events or events without a flag.
        RxBus.getDefault().doSubscribeMain(this, RxBusBean.class, rxBusBean -> {
            if (rxBusBean == null || rxBusBean.getFlag() == null) {
                return;
            }
            if ("KeepOpenWhite".equals(rxBusBean.getFlag())) {
                // 打开白名单
                if (rxBusBean.getIntType() != 1) {
                    KeepTimeFloatView.newInstance(mContext.getApplicationContext()).show();
                }
                KeepDoClockFloatView.this.dismiss();
            } else if ("DataChange".equals(rxBusBean.getFlag())) {
                // 数据变化时不做处理
            }
        });

        // isFastClick drops rapid repeat taps before the whitelist-app panel is shown.
        mPhoneCall.setOnClickListener(v -> {
            if (BaseTimeClick.isFastClick()) {
                return;
            }
            KeepWhiteAppFloatView.newInstance(mContext).show();
        });
        mPhoneOpenWhite.setOnClickListener(v -> {
            if (BaseTimeClick.isFastClick()) {
                return;
            }
        });
        // The unlock button opens KeepQuitFloatView; this panel stays up until something dismisses
        // it.
        mPhoneUnLock.setOnClickListener(v -> {
            if (BaseTimeClick.isFastClick()) {
                return;
            }
            KeepQuitFloatView.newInstance(mContext).show();
        });
    }

    /**
     * 渲染内容
     */
    private void renderData() {
        // With nothing stored, the message area is left empty.
        String fContent = PreferenceManager.Companion.getInstance(mContext).getString("KeepShowContent", "");
        mFloatKeepDoClockContent.setText(fContent);
    }

    @Override
    protected int setWidth() {
        // The panel is sized to the current activity's window; with no current activity both width
        // and height return 0.
        if (AppMonitor.get().getCurrentActivity() != null) {
            return UiUtil.getWindowsWidth(AppMonitor.get().getCurrentActivity());
        } else {
            return 0;
        }
    }

    @Override
    protected int setHeight() {
        if (AppMonitor.get().getCurrentActivity() != null) {
            return UiUtil.getWindowsHeight(AppMonitor.get().getCurrentActivity());

        } else {
            return 0;
        }
    }

    @Override
    protected void onStop() {
        // The singleton is cleared first so that any newInstance call from here on creates a new
        // panel. The RxBus subscription, the service callback and the binding are then released
        // before the base class finishes stopping.
        mAppFloatView = null;
        RxBus.getDefault().unDisposable(this);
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
        super.onStop();
    }

    /**
     * 显示当前时间、日期、星期和时钟
     */
    private void renderTimeAndWeather() {
        Calendar calStart = Calendar.getInstance();
        mFloatKeepDoNowTime.setText(DateUtil.getDate2String(calStart.getTime(), 4));
        mFloatKeepDoNowDay.setText(DateUtil.getDate2String(calStart.getTime(), 8));
        mFloatKeepDoNowWeek.setText(DateUtil.getWeekTypeStr(calStart.getTime(), 0));
        // A new clock is created on each call, and removeAllViews keeps the container holding only
        // that one clock.
        mClockFactoryImp = new ClockFactoryImp();
        clockLogic = (IFullClockLogic) mClockFactoryImp.createClock(mContext, "");
        clockLogic.change24Time(true);
        mClockView.removeAllViews();
        mClockView.addView(clockLogic.getClockView());
        //重新设置进去
        Calendar calendar = Calendar.getInstance();
        // The hour is folded only when the 24-hour setting is off. For example, 15:30:10 passes 3,
        // 30, 10, while 12:xx stays 12 and 0:xx stays 0. With the setting on, 15 is passed
        // unchanged.
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        if (!ConfigConsts.isTime24Open && h >= 13) {
            h = h - 12;
        }
        int m = calendar.get(Calendar.MINUTE);
        int s = calendar.get(Calendar.SECOND);
        clockLogic.setInitTime(h, m, s);
    }

    private IServiceListener.Stub stub;

    /**
     * 连接接口
     */
    public void initBindService() {
        // Service callback: each tick moves the clock to the given hour, minute and second and
        // shows a zero-padded "HH:MM", so 9, 5, 0 gives "09:05". The null checks skip updates once
        // unbind has cleared the fields.
        stub = new IServiceListener.Stub() {

            @Override
            public void getTimeCounting(int resultHour, int resultMinute, int resultSecond)
                    throws RemoteException {
                if (clockLogic != null) {
                    clockLogic.setTime(resultHour, resultMinute,resultSecond);
                }
                if (mFloatKeepDoNowTime != null) {
                    mFloatKeepDoNowTime.setText(String.format("%02d:%02d", resultHour, resultMinute));
                }
            }

            @Override
            public void getTimestamp(long aLong) throws RemoteException {

            }
        };

        // BIND_AUTO_CREATE starts GuardService if it is not running. The callback is registered
        // only later, in onServiceConnected, so until then the clock shows the time set in
        // renderTimeAndWeather.
        Intent intent = new Intent(mContext, GuardService.class);

        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // Registration failures are only printed; the panel then keeps its initial time
                // and receives no ticks.
                mAidlInterface = IRegisterAidlInterface.Stub.asInterface(iBinder);
                try {
                    mAidlInterface.registerCallback(stub);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // mAidlInterface is not cleared here, so onStop will attempt the unregister again.
                if (mAidlInterface != null) {
                    try {
                        mAidlInterface.unregisterCallback(stub);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }


}
