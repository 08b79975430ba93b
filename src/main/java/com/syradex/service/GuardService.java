/*
 * Foreground service that runs a once-a-second Handler tick which checks the current foreground
 * app against limits kept in the database and in static ConfigConsts flags, shows or dismisses
 * overlay views, and pushes the current time to AIDL listeners. onCreate queues the first tick
 * (message 1) and restores the phone-unlock flags from preferences. It also may show a widget
 * overlay, starts an Rx interval that loads cached user info and uploads it now and then, and
 * posts the foreground notification. On each tick handleMessage reschedules itself first. It then
 * runs the anti-addiction check when focus mode is off, then the focus or keep prompt, then the
 * quit-play prompt, and finally the listener broadcast. The monitors share lastTopPkg, focusCount
 * and the lock-state fields, and the teardown in onDestroyDoSomeThing stops the interval before it
 * drops the handler.
 */
package com.syradex.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.syradex.ConfigConsts;
import com.syradex.IRegisterAidlInterface;
import com.syradex.IServiceListener;
import com.syradex.MyApplication;
import com.syradex.R;
import com.syradex.activity.MainActivity;
import com.syradex.bean.AntiAddictionData;
import com.syradex.bean.AntiTimeSlotData;
import com.syradex.bean.RxBusBean;
import com.syradex.bean.appUse.SlotTimeData;
import com.syradex.bean.wxPay.RequestLoginData;
import com.syradex.bean.wxPay.ResponseLoginData;
import com.syradex.dao.ApiService;
import com.syradex.dao.IAntiAppType;
import com.syradex.greendao.AntiAddictionDataDao;
import com.syradex.greendao.dao.AntiAddictionDataDaoUtil;
import com.syradex.greendao.dao.SlotTimeDataDaoUtil;
import com.syradex.greendao.dao.UserInfoDaoUtil;
import com.syradex.receiver.SystemActionReceiver;
import com.syradex.util.AppUseInfoUtil.GuideAppUseTime;
import com.syradex.util.RxHttp.RxRetrofit;
import com.syradex.util.RxJavaUtils.RxBus;
import com.syradex.util.SharedPre.PreferenceManager;
import com.syradex.util.appUtil.DateUtil;
import com.syradex.util.appUtil.OSUtils;
import com.syradex.util.notification.NotificationApiCompat;
import com.syradex.view.floatDesktop.Anti.AppAntisFloatView;
import com.syradex.view.floatDesktop.Anti.AppAntisTimeFloatView;
import com.syradex.view.floatDesktop.Anti.PhoneAntisFloatView;
import com.syradex.view.floatDesktop.SnapWidgetFloatView;
import com.syradex.view.keepFloat.KeepDoClockFloatView;
import com.syradex.view.keepFloat.KeepDoFloatView;
import com.syradex.view.keepFloat.KeepTimeFloatView;
import com.syradex.view.quitPlayFloat.QuitPlayFloatView;
import com.syradex.widget.WidgetManganerUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implementing Handler.Callback lets every Handler built with this service route message 1 to
 * handleMessage.
 */
public class GuardService extends Service implements Handler.Callback {
    /**
     * Matches the literal 1 used as the tick message's what in every send and remove call in this
     * class.
     */
    private final static int REFRESH_TIME_CODE = 1;

    /**
     * Replaced with a fresh Calendar on every tick, so it only holds the latest tick's time.
     */
    private java.util.Calendar mCalendar;
    /**
     * Handler(Callback) binds to the looper of the constructing thread, which for a Service field
     * initializer is the main thread, so ticks run on the main thread.
     */
    private Handler mHandler = new Handler(this);
    /**
     * RemoteCallbackList drops listeners whose binder has died, so a crashed client needs no
     * explicit unregister.
     */
    private RemoteCallbackList<IServiceListener> listenList = new RemoteCallbackList<>();
    /**
     * Holds a 1-based weekday from DateUtil and is used as weekList[toDayWeek - 1].
     */
    private int toDayWeek = 0;

    private Disposable mUserDisposable;
    private int workCount = 1;
    /**
     * Counts interval ticks since the last upload. It is compared with USER_INFO_DURATION and
     * reset only when an upload is sent.
     */
    private int requestCount = 0;

    /**
     * Remaining allowed use of the current app in milliseconds, set by antiAddictionMonitor and
     * handed to the countdown overlay when it first shows.
     */
    private long haveAntiTime = 0;
    /**
     * Set false at the start of each monitor pass and true whenever phoneAntiData runs, so it
     * records whether a phone-wide lock rule applied on this tick.
     */
    private boolean NowPhoneLockState = false;
    /**
     * Value of NowPhoneLockState from the previous tick, used to spot the locked-to-unlocked
     * change that dismisses the phone overlay.
     */
    private boolean lastPhoneLockState = false;

    /**
     * True while the countdown overlay is up, so it is created once rather than on every tick.
     */
    private boolean isShowAnti = false;

    /**
     * Alternates between 0 and 1 to space out reshowing the quit-play overlay; see
     * listenQuitPlayFloat.
     */
    private int mShowCount = 0;

    private boolean isAlsoDo = false;
    /**
     * Debounce counter shared by initFocusFloat and listenKeepFloat. One tick outside the allowed
     * apps is tolerated before the prompt fires.
     */
    private int focusCount = 0;

    /**
     * Tick period in milliseconds for the handler loop.
     */
    private final static int REFRESH_Time_DURATION = 1000;
    private final static int Anti_INFO_DURATION = 1000;
    private final static int WORK_INFO_DURATION = 36000;
    /**
     * With the 1-second interval, ++requestCount > 35 triggers an upload on the 36th tick, then
     * the count restarts from 0.
     */
    private final static int USER_INFO_DURATION = 35;

    public final static String USE_CHANNEL_ID = "GuardChannelId";
    private final static int APP_NOTIFY_ID = 3001;
    private NotificationManager mNotificationManager;
    private NotificationApiCompat mNotificationApiCompat;
    /**
     * Intent extra keys: RefreshFlag set to 1 asks onStartCommand to refresh the widget whose id
     * is under RefreshWidget.
     */
    public static String RefreshFlag = "RefreshFlag";
    public static String RefreshWidget = "RefreshWidget";
    /**
     * Set by onCreate, onStartCommand and onBind, and cleared by onUnbind and teardown.
     * handleMessage only recreates a missing handler while it is true.
     */
    public static volatile boolean isAlive = false;
    public static boolean isHideNotify = false;

    @Override
    public void onCreate() {
        super.onCreate();
        isAlive = true;
        //把有用的东西先放到handler里
        if (this.mHandler == null) {
            this.mHandler = new Handler(this);
        }
        // Removing before sending keeps a single tick chain even if message 1 is already queued.
        this.mHandler.removeMessages(1);
        this.mHandler.sendEmptyMessage(1);

        // PhoneLockTime is a millisecond timestamp. The phone counts as temporarily unlocked only
        // while that time is still in the future; a stored 0 always gives false.
        long phoneLockRefreshTime = PreferenceManager.Companion.getInstance(getApplicationContext()).getLong("PhoneLockTime", 0);
        if (phoneLockRefreshTime <= System.currentTimeMillis()) {
            ConfigConsts.isPhoneUnLock = false;
        } else {
            ConfigConsts.isPhoneUnLock = true;
        }
        // Restores the phone-wide temporary lock flag so the monitor applies it after a restart.
        ConfigConsts.isPhoneTempLock = PreferenceManager.Companion.getInstance(getApplicationContext()).getBoolean("PhoneTempLockState", false);
        initWidgetFloat();
        initUserInfo();
        startForegroundNotify();
    }

    /**
     * Builds the notification helper once and reuses it. The RemoteViews with its close button is
     * rebuilt on each call.
     */
    private void startForegroundNotify() {
        if (this.mNotificationManager == null) {
            this.mNotificationManager = (NotificationManager) MyApplication.getMContext().getSystemService(NOTIFICATION_SERVICE);
        }
        if (this.mNotificationApiCompat == null) {
            Intent tmpIntent = new Intent(Intent.ACTION_MAIN);
            tmpIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            tmpIntent.setClass(getApplicationContext(), MainActivity.class);
            tmpIntent.setPackage(this.getPackageName());
            tmpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Tapping the notification opens MainActivity, bringing an existing task forward
            // instead of stacking a new one.
            PendingIntent pe = PendingIntent.getActivity(getApplicationContext(), 0, tmpIntent, 0);
            this.mNotificationApiCompat = new NotificationApiCompat.Builder(this, this.mNotificationManager, USE_CHANNEL_ID, "守护服务", R.mipmap.ic_launcher_app)
                    .setContentTitle("守护服务")
                    .setContentText("守护服务运行中")
                    .setContentIntent(pe)
                    .setShowWhen(false)
                    .builder();
        }
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.item_notify_user);
        Intent intentState = new Intent();
        intentState.setAction(SystemActionReceiver.Companion.getCloseNotifyFlag());
        // The request code comes from the millisecond clock cast to int. It only serves to make
        // this PendingIntent differ from earlier ones.
        remoteViews.setOnClickPendingIntent(R.id.iv_close_notify, PendingIntent.getBroadcast(getApplicationContext(), (int) System.currentTimeMillis(), intentState, 0));
        // startForeground posts the notification first; the custom small layout then replaces its
        // content under the same id.
        this.mNotificationApiCompat.startForeground(this, APP_NOTIFY_ID);
        this.mNotificationApiCompat.updateSmallNotification(APP_NOTIFY_ID, remoteViews);
        isAlsoDo = false;
    }

    public void stopForegroundNotify() {
        if (this.mNotificationManager != null) {
            // cancelAll removes every notification of this app, not only APP_NOTIFY_ID.
            this.mNotificationManager.cancelAll();
        }
        stopForeground(true);
    }

    /**
     * Shows the snap widget overlay only on API 23+, only when OSUtils reports one specific
     * manufacturer name, and only with overlay permission. Any failure is swallowed.
     */
    private void initWidgetFloat() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!"ONEPLUS".equals(OSUtils.getName())) {
                    return;
                }
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    return;
                }
                SnapWidgetFloatView.newInstance(getApplicationContext()).resShow();
            }
        } catch (Exception e) {
        }
    }

    private void initUserInfo() {
        // Guard against a second interval subscription when the previous one is still live.
        if (mUserDisposable != null && !mUserDisposable.isDisposed()) {
            return;
        }
        mUserDisposable = Flowable.interval(1000, TimeUnit.MILLISECONDS)
                .onBackpressureLatest()
                .flatMap(i -> {
                    // Loads user info lazily: the first row of queryAllOrder fills
                    // ConfigConsts.mUserInfo, and the database is read again each second until a
                    // row exists.
                    if (ConfigConsts.mUserInfo == null) {
                        List<ResponseLoginData> userInfoList = UserInfoDaoUtil.instance(getApplicationContext()).queryAllOrder();
                        if (userInfoList != null && userInfoList.size() != 0) {
                            ConfigConsts.mUserInfo = userInfoList.get(0);
                        }
                    }
                    // The counter keeps growing past the threshold while no user info exists, so
                    // the upload fires on the first tick after info becomes available.
                    if (++requestCount > USER_INFO_DURATION) {
                        if (ConfigConsts.mUserInfo != null) {
                            requestCount = 0;
                            RequestLoginData requestLoginData = new RequestLoginData();
                            requestLoginData.setUuid(ConfigConsts.mUserInfo.getUuid());
                            // Fixed app code sent with the user identifiers in the upload request.
                            requestLoginData.setApp_code("CharmSpace");
                            requestLoginData.setOpen_id(ConfigConsts.mUserInfo.getOpenid());
                            requestLoginData.setUnion_id(ConfigConsts.mUserInfo.getUnionid());
                            requestLoginData.setSession_key(ConfigConsts.mUserInfo.getSession_key());
                            // Fire-and-forget upload on the io scheduler; both the response and
                            // any error are ignored.
                            RxRetrofit.getInstance().create(ApiService.class).putAppInfo(requestLoginData)
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(response -> {
                                    }, error -> {
                                    });
                        }
                    }
                    return Flowable.just(0);
                }).retry()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Restarts the tick chain only when mHandler is null; while a handler exists
                    // this callback does nothing.
                    if (mHandler == null) {
                        mHandler = new Handler(this);
                        mHandler.removeMessages(1);
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                }, throwable -> {
                    if (mHandler == null) {
                        mHandler = new Handler(this);
                        mHandler.removeMessages(1);
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                });
    }

    private void startWorker(long delay) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("TimeClockService", "TimeClockService-------onStartCommand");
        isAlive = true;
        // Extras default to 0, so a start without RefreshFlag just keeps the service marked alive.
        if (intent.getIntExtra(RefreshFlag, 0) == 1) {
            int WidgetId = intent.getIntExtra(RefreshWidget, 0);
            WidgetManganerUtil.INSTANCE.updateOneToolWidget(getApplicationContext(), WidgetId);
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service on
        // its own.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        isAlive = true;
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clearing isAlive stops handleMessage from rebuilding a handler, but a tick chain that is
        // already queued keeps running.
        isAlive = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task runs the same teardown as destruction, including stopSelf.
        onDestroyDoSomeThing();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        onDestroyDoSomeThing();
        super.onDestroy();
    }

    private void onDestroyDoSomeThing() {
        try {
            isAlive = false;
            stopSelf();
            // The interval is disposed before the handler is dropped because its subscriber
            // rebuilds the handler whenever mHandler is null.
            if (mUserDisposable != null && !mUserDisposable.isDisposed()) {
                mUserDisposable.dispose();
            }
            if (mHandler != null) {
                // Removing the queued tick and nulling the handler ends the once-a-second loop.
                mHandler.removeMessages(1);
                mHandler = null;
            }
            SnapWidgetFloatView.newInstance(getApplicationContext()).dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * AIDL binder through which bound clients add or remove listeners that receive the time
     * broadcast on each tick.
     */
    private final IRegisterAidlInterface.Stub mBinder = new IRegisterAidlInterface.Stub() {
        @Override
        public void registerCallback(IServiceListener callback) throws RemoteException {
            listenList.register(callback);
        }

        @Override
        public void unregisterCallback(IServiceListener callback) throws RemoteException {
            listenList.unregister(callback);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        try {
            long timestamp = 0;
            int hour = 0;
            int minute = 0;
            int second = 0;

            // A single time snapshot taken per tick is sent to every listener.
            mCalendar = java.util.Calendar.getInstance();
            hour = mCalendar.get(java.util.Calendar.HOUR_OF_DAY);
            minute = mCalendar.get(java.util.Calendar.MINUTE);
            second = mCalendar.get(java.util.Calendar.SECOND);
            timestamp = System.currentTimeMillis();
            if (mHandler == null && isAlive) {
                mHandler = new Handler(this);
            }
            // The next tick is queued before any work, so a slow or failing monitor below does not
            // stop the loop.
            mHandler.sendEmptyMessageDelayed(1, REFRESH_Time_DURATION);

            //防沉迷: app limits and the phone lock. Focus mode keeps its own debounced prompt
            // (initFocusFloat), so the monitor runs outside it; it runs first because it reads the
            // previous tick's lastTopPkg to end a temporary unlock.
            if (!ConfigConsts.isFocusIng) {
                listenAntiFloat();
            }
            //专注提醒
            if (ConfigConsts.isFocusIng) {
                initFocusFloat();
            } else if (ConfigConsts.isKeepDoIng) {
                listenKeepFloat();
            }
            if (ConfigConsts.isQuitPlayDoIng) {
                listenQuitPlayFloat();
            }
            if (listenList != null) {
                // beginBroadcast must be paired with finishBroadcast; it returns how many
                // listeners are live at this moment.
                int n = listenList.beginBroadcast();
                for (int j = 0; j < n; j++) {
                    try {
                        listenList.getBroadcastItem(j).getTimestamp(timestamp);
                        listenList.getBroadcastItem(j).getTimeCounting(hour, minute, second);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }
                listenList.finishBroadcast();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TimeClockService", "当前时间服务Exception=" + e);
            // Removing before resending leaves exactly one tick queued, even though the send near
            // the top may already have queued one.
            if (mHandler == null) mHandler = new Handler(this);
            if (mHandler != null) {
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, REFRESH_Time_DURATION);
            }
        }
        // Returning false leaves the message to the handler's own handleMessage, which does
        // nothing here.
        return false;
    }

    /**
     * Last non-null foreground package other than "android", shared by every monitor. An "android"
     * reading keeps the previous app in place.
     */
    private String lastTopPkg;

    //提示切换App
    private void initFocusFloat() {
        // Focus prompt. An allowed app hides the prompt at once. Otherwise two ticks in a row
        // outside lastTopPkgs post System_Key: focusCount goes 0 to 1 on the first tick, and the
        // second posts and resets to 0.
        try {
            String topPkg = GuideAppUseTime.newInstance(getApplicationContext()).getForegroundApp();
            if (topPkg != null && !topPkg.equals("android")) {
                this.lastTopPkg = topPkg;
            }
            // If lastTopPkgs is null, no branch matches and nothing is posted.
            if (ConfigConsts.lastTopPkgs != null && ConfigConsts.lastTopPkgs.contains(this.lastTopPkg)) {
                RxBus.getDefault().post(new RxBusBean("HideFocusFloat"));
                focusCount = 0;
                return;
            }
            if (ConfigConsts.lastTopPkgs != null && !ConfigConsts.lastTopPkgs.contains(this.lastTopPkg)) {
                if (focusCount < 1) {
                    focusCount++;
                    return;
                }
            }
            if (ConfigConsts.lastTopPkgs != null && !ConfigConsts.lastTopPkgs.contains(this.lastTopPkg)) {
                RxBus.getDefault().post(new RxBusBean("System_Key"));
                focusCount = 0;
                return;
            }
        } catch (Exception e) {
        }
    }

    private void listenKeepFloat() {
        // Keep prompt with the same two-tick debounce against keepWhitePkgs. KeepDoIngType 0 picks
        // the plain overlay and other values the clock one; KeepTimeFloatView is hidden in both
        // cases.
        try {
            String topPkg = GuideAppUseTime.newInstance(getApplicationContext()).getForegroundApp();
            if (topPkg != null && !topPkg.equals("android")) {
                this.lastTopPkg = topPkg;
            }
            if (ConfigConsts.keepWhitePkgs != null && ConfigConsts.keepWhitePkgs.contains(this.lastTopPkg)) {
                focusCount = 0;
                return;
            }
            if (ConfigConsts.keepWhitePkgs != null && !ConfigConsts.keepWhitePkgs.contains(this.lastTopPkg)) {
                if (focusCount < 1) {
                    focusCount++;
                    return;
                }
            }
            if (ConfigConsts.keepWhitePkgs != null && !ConfigConsts.keepWhitePkgs.contains(this.lastTopPkg)) {
                if (ConfigConsts.KeepDoIngType == 0) {
                    KeepDoFloatView.newInstance(getApplicationContext()).show();
                } else {
                    KeepDoClockFloatView.newInstance(getApplicationContext()).show();
                }
                KeepTimeFloatView.newInstance(getApplicationContext()).dismiss();
                focusCount = 0;
                return;
            }
        } catch (Exception e) {
        }
    }

    //无法戒除App功能
    private void listenQuitPlayFloat() {
        // Quit-play overlay for packages in QuitPlayPkgs. While it shows, mShowCount is held at 1.
        // After it closes, one tick resets the count to 0 and the next shows it again, so a
        // dismissed overlay returns after about one tick.
        try {
            String topPkg = GuideAppUseTime.newInstance(getApplicationContext()).getForegroundApp();
            if (topPkg != null && !topPkg.equals("android")) {
                this.lastTopPkg = topPkg;
            }
            if (ConfigConsts.QuitPlayPkgs != null && ConfigConsts.QuitPlayPkgs.contains(this.lastTopPkg)) {
                // newInstance gets the current package on each call, so each check refers to the
                // overlay for the app now in front.
                if (!QuitPlayFloatView.newInstance(getApplicationContext(), lastTopPkg).isShowing()) {
                    if (mShowCount == 0) {
                        QuitPlayFloatView.newInstance(getApplicationContext(), lastTopPkg).show();
                        mShowCount++;
                    } else {
                        mShowCount = 0;
                    }
                } else {
                    mShowCount = 1;
                }
            }
        } catch (Exception e) {
        }
    }

    private void listenAntiFloat() {
        try {
            // Any exception in the monitor or the overlays is swallowed, so one failing tick
            // leaves the rest of handleMessage running.
            showAntiFloat(antiAddictionMonitor());
        } catch (Exception e) {
        }
    }

    /**
     * Shows the overlay for antiAddictionMonitor's code: 1 the remaining-time countdown, 2 and 3
     * the blocked screen (3 with the used-up icon), 4 the phone lock. A temporary unlock of the
     * app (isUnLock) holds back codes 1 to 3. The countdown closes when the code leaves 1, and the
     * phone lock when the phone-wide lock no longer applies.
     */
    private void showAntiFloat(int code) {
        if (code == 4) {
            PhoneAntisFloatView.newInstance(getApplicationContext()).show();
        } else if (lastPhoneLockState && !NowPhoneLockState && PhoneAntisFloatView.mAppFloatView != null) {
            PhoneAntisFloatView.mAppFloatView.dismiss();
        }
        lastPhoneLockState = NowPhoneLockState;
        if (code == 1 && !ConfigConsts.isUnLock) {
            if (!isShowAnti) {
                // haveAntiTime is read only when the countdown first shows; later ticks do not
                // pass a new value.
                AppAntisTimeFloatView.newInstance(getApplicationContext(), this.lastTopPkg, haveAntiTime).show();
                isShowAnti = true;
            }
        } else if (isShowAnti) {
            AppAntisTimeFloatView.newInstance(getApplicationContext(), this.lastTopPkg, haveAntiTime).dismiss();
            isShowAnti = false;
        }
        if ((code == 2 || code == 3) && !ConfigConsts.isUnLock) {
            // The code picks the overlay's variant, and show is skipped while one is already
            // displayed.
            AppAntisFloatView appAntisFloatView = AppAntisFloatView.newInstance(getApplicationContext(), code);
            if (!appAntisFloatView.isShowing()) {
                appAntisFloatView.show();
            }
        }
    }

    /**
     * Returns 0 for no action, 1 for under ten minutes left, 2 for blocked, 3 for daily budget
     * used up, and 4 for phone locked. Phone-wide rules are checked before per-app rules.
     */
    private int antiAddictionMonitor() {
        String topPkg = GuideAppUseTime.newInstance(getApplicationContext()).getForegroundApp();
        if (topPkg != null && !topPkg.equals("android")) {
            // A temporary app unlock ends as soon as the foreground switches to a different
            // package. This needs lastTopPkg from the previous tick, so it is compared before
            // being overwritten.
            if (ConfigConsts.isUnLock && this.lastTopPkg != null) {
                if (!this.lastTopPkg.equals(topPkg)) {
                    ConfigConsts.isUnLock = false;
                }
            }
            this.lastTopPkg = topPkg;
        }
        NowPhoneLockState = false;
        long phoneLockRefreshTime = PreferenceManager.Companion.getInstance(getApplicationContext()).getLong("PhoneLockTime", 0);
        if (ConfigConsts.isPhoneUnLock) {
            // Expires the timed phone unlock once PhoneLockTime has passed.
            if (phoneLockRefreshTime < System.currentTimeMillis()) {
                ConfigConsts.isPhoneUnLock = false;
            }
        }
        if (ConfigConsts.isPhoneTempLock && !ConfigConsts.isPhoneUnLock) {
            // phoneAntiData returns false for exempt apps, in which case checking falls through to
            // the schedule and per-app rules.
            if (phoneAntiData()) return 4;
        }
        if (!ConfigConsts.isPhoneUnLock) {
            // Takes the first stored row whose weekday equals today's from DateUtil. Without one,
            // no schedule lock applies.
            List<SlotTimeData> slotTimeDataList = SlotTimeDataDaoUtil.instance(getApplicationContext()).queryAllOrder();
            SlotTimeData todayAppUseTimeData = null;
            for (SlotTimeData data : slotTimeDataList) {
                if (data.getWeekday() == DateUtil.getTodayWeekInt()) {
                    todayAppUseTimeData = data;
                    break;
                }
            }
            if (todayAppUseTimeData != null) {
                // A maximum of 0 locks the phone all day. Values 1 to 86399 lock it outside the
                // listed slots, and larger values add no schedule lock.
                if (todayAppUseTimeData.getMaxUseTime() == 0) {
                    if (phoneAntiData()) return 4;
                } else if (todayAppUseTimeData.getMaxUseTime() <= 86399) {
                    //有时间限制
                    java.util.Calendar calendar = Calendar.getInstance();
                    // Minutes since midnight, e.g. 14:30 gives 14*60+30 = 870. Slot bounds are
                    // inclusive at both ends.
                    long Now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                    boolean isTimeSlot = false;
                    for (AntiTimeSlotData slotData : todayAppUseTimeData.getSettingList()) {
                        if (Now >= DateUtil.getS2TimeInMinute(slotData.getStartTime())
                                && Now <= DateUtil.getS2TimeInMinute(slotData.getEndTime())) {
                            isTimeSlot = true;
                            break;
                        }
                    }
                    if (!isTimeSlot) {
                        if (phoneAntiData()) return 4;
                    }
                }
            }
        }
        //启动专注App 提醒功能
        if (ConfigConsts.isFocusIng) {
            if (ConfigConsts.lastTopPkgs != null && ConfigConsts.lastTopPkgs.contains(this.lastTopPkg)) {
                RxBus.getDefault().post(new RxBusBean("HideFocusFloat"));
                return 0;
            }
            if (ConfigConsts.lastTopPkgs != null && !ConfigConsts.lastTopPkgs.contains(this.lastTopPkg)) {
                RxBus.getDefault().post(new RxBusBean("System_Key"));
                return 0;
            }
            return 0;
        }

        // Any package whose name contains "launcher" is never limited.
        if (this.lastTopPkg != null && this.lastTopPkg.contains("launcher")) {
            return 0;
        }
        if (!TextUtils.isEmpty(this.lastTopPkg)) {
            Calendar calendar = Calendar.getInstance();
            long Now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            // Looks up the per-app rule by package name; only the first match is used.
            List<AntiAddictionData> addictionDataList = AntiAddictionDataDaoUtil.instance(getApplicationContext()).queryOrderByNativeSql(String.format("where %s=?", AntiAddictionDataDao.Properties.AppPkg.columnName), new String[]{this.lastTopPkg});
            if (addictionDataList != null && addictionDataList.size() != 0) {
                // Per-app limits are only evaluated on API 24 and above; older versions fall
                // through to 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    toDayWeek = DateUtil.getTodayWeekInt();
                    AntiAddictionData data = addictionDataList.get(0);
                    if (data != null) {
                        if (data.getAppSettingTypeId() == IAntiAppType.Flag.Companion.getAntiDisableApp() || data.getAppSettingTypeId() == IAntiAppType.Flag.Companion.getAntiWaitApp()) {
                            return 2;
                        } else if (data.getAppSettingTypeId() == IAntiAppType.Flag.Companion.getAntiLimitApp()) {
                            if (TextUtils.isEmpty(data.getWeekday())) return 0;
                            String[] weekList = data.getWeekday().split(",");
                            // The weekday string must hold at least seven comma-separated entries,
                            // indexed by today's 1-based weekday.
                            if (weekList == null || weekList.length < 7) return 0;
                            // A day marked "0" or a plan of 0 goes to the else branch and blocks
                            // the app with code 2.
                            if (!"0".equals(weekList[toDayWeek - 1]) && data.getPlanAntiTime() != 0) {
                                long StartTime = DateUtil.getTodayZero();
                                // The window covers today's midnight plus 86,400,000 ms, one full
                                // day of usage.
                                long EndTime = StartTime + 1000 * 60 * 60 * 24;
                                long todayUseAppTime = GuideAppUseTime.newInstance(getApplicationContext()).getAppUseTime(this.lastTopPkg, StartTime, EndTime);
                                if (todayUseAppTime > data.getPlanAntiTime()) {
                                    return 3;
                                } else {
                                    haveAntiTime = data.getPlanAntiTime() - todayUseAppTime;//剩余可用的时长
                                    // An empty or missing slot list means use is allowed at any
                                    // time of day.
                                    boolean isOne = data.getSettingList() == null || data.getSettingList().size() == 0;
                                    boolean isInOneSlot = isOne;
                                    if (!isOne) {
                                        for (AntiTimeSlotData antiTimeSlotData : data.getSettingList()) {
                                            if (Now >= DateUtil.getS2TimeInMinute(antiTimeSlotData.getStartTime())
                                                    && Now <= DateUtil.getS2TimeInMinute(antiTimeSlotData.getEndTime())) {
                                                isInOneSlot = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (isInOneSlot) {
                                        // 1*1000*60*10 = 600000. For example, a plan of 3,600,000
                                        // with 3,200,000 used leaves 400,000, which is within ten
                                        // minutes, so code 1 shows the countdown. With more time
                                        // left the result is 0.
                                        if (haveAntiTime <= (1 * 1000 * 60) * 10) {
                                            return 1;
                                        }
                                    } else {
                                        // Outside all of the rule's slots the app is blocked with
                                        // code 2, whatever budget remains.
                                        return 2;
                                    }

                                }
                            } else {
                                return 2;
                            }
                        }
                    }
                }
            }

        }
        return 0;
    }

    private boolean phoneAntiData() {
        // Marks the phone lock as applying even when this call exempts the current app, so the
        // overlay's dismiss logic still sees a locked tick.
        NowPhoneLockState = true;
        // The app's own package is always exempt, so its screens stay reachable under a phone
        // lock.
        if (this.getPackageName().equals(this.lastTopPkg)) return false;
        if (this.lastTopPkg != null) {
            List<AntiAddictionData> whiteList = AntiAddictionDataDaoUtil.instance(getApplicationContext()).queryOrderByNativeSql(String.format("where %s=?", AntiAddictionDataDao.Properties.AppPkg.columnName), new String[]{this.lastTopPkg});
            if (whiteList != null && whiteList.size() != 0&&whiteList.get(0)!=null) {
                // Only white-listed and system white-listed types are exempt; any other rule type
                // locks.
                return whiteList.get(0).getAppSettingTypeId() != IAntiAppType.Flag.Companion.getAntiWhiteApp()
                        && whiteList.get(0).getAppSettingTypeId() != IAntiAppType.Flag.Companion.getAntiSystemWhiteApp();
            }
        }
        // A missing package or a package with no rule row is locked.
        return true;
    }
}
