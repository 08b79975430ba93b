/*
 * Shows a full-screen floating panel with the current time, date, weekday and a stored message,
 * and keeps the time text updated from a bound GuardService. onCreate sets fonts, draws the date
 * fields, rebuilds ConfigConsts.keepWhitePkgs from preferences, draws the message, binds the
 * service, subscribes to RxBus and wires the buttons. The service pushes the time through stub,
 * and a "DataChange" event redraws the date fields. onStop releases the subscription, callback and
 * binding, and clears the singleton.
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
import com.syradex.view.floatDesktop.Anti.BaseGFloatFocusView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class KeepDoFloatView extends BaseGFloatFocusView {

    /**
     * 单例模式
     */
    public static KeepDoFloatView mAppFloatView;

    /**
     * These view fields are assigned by KeepDoFloatView_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.FloatKeepDo_NowTime)
    TextView mFloatKeepDoNowTime;

    @BindView(R.id.FloatKeepDo_NowDay)
    TextView mFloatKeepDoNowDay;

    @BindView(R.id.FloatKeepDo_NowWeek)
    TextView mFloatKeepDoNowWeek;

    @BindView(R.id.FloatKeepDo_Content)
    TextView mFloatKeepDoContent;

    @BindView(R.id.FloatKeepDo_Call)
    ImageView mPhoneCall;

    @BindView(R.id.FloatKeepDo_UnLock)
    ImageView mPhoneUnLock;

    @BindView(R.id.FloatKeepDo_OpenWhite)
    ConstraintLayout mPhoneOpenWhite;

    /**
     * Non-null only after the service has connected; onStop checks it before unregistering the
     * callback.
     */
    private IRegisterAidlInterface mAidlInterface;
    /**
     * Kept so that onStop unbinds the same connection that initBindService bound.
     */
    private ServiceConnection mServiceConnection;

    /**
     * 单例模式
     * @param context 上下文
     * @return 实例
     */
    public static KeepDoFloatView newInstance(Context context) {
        // Double-checked creation: the lock is taken only while no instance exists. The context is
        // used only for the first construction.
        if (mAppFloatView == null) {
            synchronized (KeepDoFloatView.class) {
                if (mAppFloatView == null) {
                    mAppFloatView = new KeepDoFloatView(context);
                }
            }
        }
        return mAppFloatView;
    }

    public KeepDoFloatView(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.view_float_keep_do;
    }

    @Override
    protected void onCreate(View button, WindowManager.LayoutParams params) {
        super.onCreate(button, params);
        mFloatKeepDoNowTime.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto.ttf"));
        mFloatKeepDoNowDay.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto.ttf"));
        mFloatKeepDoNowWeek.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto.ttf"));
        mFloatKeepDoContent.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Muyao-Softbrush-2.ttf"));
        renderTimeAndWeather();
        // An empty preference makes Gson return null, which the null check below turns into an
        // empty list of stored apps.
        String whiteAppStr = PreferenceManager.Companion.getInstance(mContext).getString("KeepWhiteApp", "");
        List<WhiteAppInfoData> whiteAppInfoDataList = new Gson().fromJson(whiteAppStr, new TypeToken<List<WhiteAppInfoData>>() {
        }.getType());

        // Rebuilds the shared static list on each onCreate: cleared, filled with the stored
        // packages, then extended with mFloatPkgList and mPerPkgList. Duplicates are not removed.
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
        // Handled on the main thread. "KeepOpenWhite" dismisses the panel, and first opens
        // KeepTimeFloatView when intType is not 1. "DataChange" rewrites the time, day and week
        // text from the current clock.
        RxBus.getDefault().doSubscribeMain(this, RxBusBean.class, rxBusBean -> {
            if (rxBusBean == null || rxBusBean.getFlag() == null) {
                return;
            }
            if ("KeepOpenWhite".equals(rxBusBean.getFlag())) {
                // 打开白名单
                if (rxBusBean.getIntType() != 1) {
                    KeepTimeFloatView.newInstance(mContext.getApplicationContext()).show();
                }
                KeepDoFloatView.this.dismiss();
            } else if ("DataChange".equals(rxBusBean.getFlag())) {
                // 更新数据
                KeepDoFloatView.this.renderTimeAndWeather();
            }
        });

        // Fast repeat taps are ignored before the whitelist-app panel opens.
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
        // Shows the quit panel on top; this panel is not dismissed here.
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
        // A missing key leaves the message empty.
        String fContent = PreferenceManager.Companion.getInstance(mContext).getString("KeepShowContent", "");
        mFloatKeepDoContent.setText(fContent);
    }

    @Override
    protected int setWidth() {
        // Full-window size taken from the current activity; without one, both dimensions are 0.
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
        // Clearing the singleton before the rest of the teardown means newInstance builds a fresh
        // panel afterwards. The RxBus subscription, service callback and binding are released
        // before the base class stops.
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
     * 显示当前时间、日期和星期
     */
    private void renderTimeAndWeather() {
        // One Calendar snapshot feeds all three fields, so they cannot disagree across a minute or
        // day boundary.
        Calendar calStart = Calendar.getInstance();
        mFloatKeepDoNowTime.setText(DateUtil.getDate2String(calStart.getTime(), 4));
        mFloatKeepDoNowDay.setText(DateUtil.getDate2String(calStart.getTime(), 8));
        mFloatKeepDoNowWeek.setText(DateUtil.getWeekTypeStr(calStart.getTime(), 0));
    }

    private IServiceListener.Stub stub;

    /**
     * 连接接口
     */
    public void initBindService() {
        // Each tick from the service replaces the time text with zero-padded "HH:MM", for example
        // 7, 3 gives "07:03". The seconds are ignored.
        stub = new IServiceListener.Stub() {

            @Override
            public void getTimeCounting(int resultHour, int resultMinute, int resultSecond)
                    throws RemoteException {
                if (mFloatKeepDoNowTime != null) {
                    mFloatKeepDoNowTime.setText(String.format("%02d:%02d", resultHour, resultMinute));
                }
            }

            @Override
            public void getTimestamp(long aLong) throws RemoteException {

            }
        };

        // The service is created if needed. The callback is registered only once
        // onServiceConnected runs, so early ticks are not received.
        Intent intent = new Intent(mContext, GuardService.class);

        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // Any exception while registering is printed and swallowed; the time text then
                // changes only on "DataChange" events.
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
                // The interface reference is left set, so onStop may try to unregister again.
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
