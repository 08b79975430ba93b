package com.syradex.view.floatDesktop.Anti;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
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
import com.syradex.service.GuardService;
import com.syradex.util.RxJavaUtils.RxBus;
import com.syradex.util.SharedPre.PreferenceManager;
import com.syradex.util.appUtil.DateUtil;
import com.syradex.util.appUtil.ToastUtils;
import com.syradex.util.appUtil.UiUtil;
import com.syradex.view.floatDesktop.Pwd.GuidePwdFloatView;

import java.util.Calendar;

/**
 * Single shared lock-screen overlay. onStop clears the static instance so the next newInstance
 * builds a new one.
 */
public class PhoneAntisFloatView extends BaseGFloatFocusView {

    public static PhoneAntisFloatView mAppFloatView;

    /**
     * The context from the first call is kept until onStop clears the instance; contexts passed
     * later are ignored.
     */
    public static PhoneAntisFloatView newInstance(Context context) {
        if (mAppFloatView == null) {
            synchronized (PhoneAntisFloatView.class) {
                if (mAppFloatView == null) {
                    mAppFloatView = new PhoneAntisFloatView(context);
                }
            }
        }
        return mAppFloatView;
    }

    @BindView(R.id.PhoneFloatAnti_NowTime)
    TextView mPhoneFloatAntiNowTime;
    @BindView(R.id.PhoneFloatAnti_NowDay)
    TextView mPhoneFloatAntiNowDay;
    @BindView(R.id.PhoneFloatAnti_NowWeek)
    TextView mPhoneFloatAntiNowWeek;
    @BindView(R.id.PhoneFloatAnti_Icon)
    ImageView mPhoneFloatAntiIcon;

    @BindView(R.id.PhoneFloatAnti_Call)
    ImageView mPhoneCall;
    @BindView(R.id.PhoneFloatAnti_UnLock)
    ImageView mPhoneUnLock;
    @BindView(R.id.PhoneFloatAnti_OpenWhite)
    ConstraintLayout mPhoneOpenWhite;

    private IServiceListener.Stub stub;
    private ServiceConnection mServiceConnection;
    private IRegisterAidlInterface mAidlInterface;

    public PhoneAntisFloatView(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(View decor, WindowManager.LayoutParams params) {
        super.onCreate(decor, params);
        renderTimeAndWeather();
        initBindService();

        // The subscription is keyed on this and removed in onStop. The "PhoneAntiWhite" flag
        // closes the overlay, and "DataChange" refreshes the clock.
        RxBus.getDefault().doSubscribeMain(this, RxBusBean.class, bean -> {
            if (bean == null || bean.getFlag() == null) return;
            if ("PhoneAntiWhite".equals(bean.getFlag())) {
                dismiss();
            } else if ("DataChange".equals(bean.getFlag())) {
                renderTimeAndWeather();
            }
        });


        mPhoneCall.setOnClickListener(view -> {
            if (BaseTimeClick.isFastClick()) return;
            PhoneWhiteAppFloatView.newInstance(mContext).show();
        });
        mPhoneOpenWhite.setOnClickListener(view -> {
            if (BaseTimeClick.isFastClick()) return;

        });
        mPhoneUnLock.setOnClickListener(view -> {
            if (BaseTimeClick.isFastClick()) return;
            GuidePwdFloatView.newInstance(mContext, 1, new GuidePwdFloatView.PwdClickListen() {
                @Override
                public void onPwdSuccess(String pwd) {
                    ConfigConsts.isPhoneUnLock = true;
                    // Unlocking stores now plus 120 minutes: 1000 * 60 * 120 = 7,200,000 ms.
                    PreferenceManager.Companion.getInstance(mContext).putLong("PhoneLockTime", System.currentTimeMillis() + (1000 * 60 * 120))
                            .commit();

                    ToastUtils.showShort(mContext, "锁机解锁成功");
                    dismiss();
                }

                @Override
                public void onPwdFail() {

                }

                @Override
                public void setCancel() {

                }
            }).show();
        });


    }

    @Override
    protected int setContentView() {
        return R.layout.view_float_phone_antis;
    }


    @Override
    protected int setHeight() {
        if (AppMonitor.get().getCurrentActivity() != null) {
            // Both sizes are 0 when no activity is current.
            return UiUtil.getWindowsHeight(AppMonitor.get().getCurrentActivity());
        } else {
            return 0;
        }
    }

    @Override
    protected int setWidth() {
        if (AppMonitor.get().getCurrentActivity() != null) {
            return UiUtil.getWindowsWidth(AppMonitor.get().getCurrentActivity());
        } else {
            return 0;
        }
    }

    @Override
    protected void onStop() {
        // Runs inside dismiss after unbind and before the window is removed. It releases
        // everything onCreate set up: the bus subscription, the service callback and the binding.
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


    //设置实时时间、日期和星期
    private void renderTimeAndWeather() {
        Calendar c = Calendar.getInstance();
        // The service callback writes remaining time into this same view, so whichever update
        // comes last is shown.
        mPhoneFloatAntiNowTime.setText(DateUtil.getDate2String(c.getTime(), 4));
        // Day of month is padded to two digits, for example 7 becomes "07".
        mPhoneFloatAntiNowDay.setText(String.format("%02d", c.get(Calendar.DAY_OF_MONTH)));
        mPhoneFloatAntiNowWeek.setText(DateUtil.getWeekCNStr(c));

    }


    /**
     * Called from every onCreate. BIND_AUTO_CREATE starts GuardService if it is not running, and
     * the callback is registered only once the connection arrives.
     */
    public void initBindService() {
        stub = new IServiceListener.Stub() {
            // 浮窗计时剩余时间
            @Override
            public void getTimeCounting(int hour, int min, int seconds) throws RemoteException {
                // The view field is null after unbind, and callbacks can still arrive until the
                // service is unbound.
                if (mPhoneFloatAntiNowTime != null) {
                    mPhoneFloatAntiNowTime.setText(String.format("%02d:%02d", hour, min));
                }
            }

            // 获取时间戳
            @Override
            public void getTimestamp(long timestamp) throws RemoteException {

            }
        };

        //初始化服务相关
        Intent indeFloatAnti = new Intent(mContext, GuardService.class);
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                //绑定成功，就返回了binder中包含的数据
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
                if (mAidlInterface != null) {
                    try {
                        mAidlInterface.unregisterCallback(stub);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        mContext.bindService(indeFloatAnti, mServiceConnection, Context.BIND_AUTO_CREATE);
    }


}
