/*
 * Collects a six-digit code from an on-screen keypad and sends it to the server through
 * ApiService.putKey, with a stored lockout after five failed attempts. Each keypad tap goes
 * through renderClickData, which checks the lockout, fills the next of six circles and, on the
 * sixth digit, calls sendDeviceToken. The reply either hands the code to the PwdClickListen and
 * closes the view, or goes through pwdRefused and clearPwd, which count an error and reset the
 * circles. The error count and lockout end time live in PreferenceManager under "keyErrorCount"
 * and KEY_ERROR_NEXT_TIME, so they outlast this view.
 */
package com.syradex.view.floatDesktop.Pwd;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syradex.AppMonitor;
import com.syradex.ConfigConsts;
import com.syradex.R;
import com.syradex.base.BaseTimeClick;
import com.syradex.bean.RequestPutKeyData;
import com.syradex.dao.ApiService;
import com.syradex.util.RxHttp.RxRetrofit;
import com.syradex.util.SharedPre.PreferenceManager;
import com.syradex.util.appUtil.ALog;
import com.syradex.util.appUtil.DateUtil;
import com.syradex.util.appUtil.UiUtil;
import com.syradex.view.GuideCircleBgTextView;
import com.syradex.view.floatDesktop.Anti.BaseGFloatFocusView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GuidePwdFloatView extends BaseGFloatFocusView {

    public static GuidePwdFloatView mAppFloatView;
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter = null;
    /**
     * Request cmd for the next putKey call; it is static, so every newInstance call overwrites it,
     * even one that returns an existing view.
     */
    private static int cmdFlag = 1;

    /**
     * The listener is taken only when a new view is built; while a view exists, a later call
     * changes cmdFlag but keeps the first listener.
     */
    public static GuidePwdFloatView newInstance(Context context, int cmdFlag, PwdClickListen pwdClickListen) {
        GuidePwdFloatView.cmdFlag = cmdFlag;
        if (mAppFloatView == null) {
            synchronized (GuidePwdFloatView.class) {
                if (mAppFloatView == null) {
                    mAppFloatView = new GuidePwdFloatView(context, pwdClickListen);
                }
            }
        }
        return mAppFloatView;
    }


    public GuidePwdFloatView(Context context, PwdClickListen pwdClickListen) {
        super(context);
        mPwdClickListen = pwdClickListen;
    }

    private PwdClickListen mPwdClickListen;

    /**
     * onPwdSuccess receives the accepted six digits, onPwdFail follows each refused or failed
     * check, and setCancel follows the cancel button.
     */
    public interface PwdClickListen {
        void onPwdSuccess(String pwd);

        void onPwdFail();

        void setCancel();
    }

    @Override
    protected int setContentView() {
        return R.layout.view_pwd_verify_dialogs;
    }

    @BindView(R.id.PwdVerify_RV)
    RecyclerView PwdVerify_RV;
    @BindView(R.id.PwdVerify_ErrorHint)
    TextView mErrorHint;
    @BindView(R.id.PwdVerify_Title)
    TextView mTitle;
    @BindView(R.id.PwdVerify_Pwd01)
    GuideCircleBgTextView mPwd01;
    @BindView(R.id.PwdVerify_Pwd02)
    GuideCircleBgTextView mPwd02;
    @BindView(R.id.PwdVerify_Pwd03)
    GuideCircleBgTextView mPwd03;
    @BindView(R.id.PwdVerify_Pwd04)
    GuideCircleBgTextView mPwd04;
    @BindView(R.id.PwdVerify_Pwd05)
    GuideCircleBgTextView mPwd05;
    @BindView(R.id.PwdVerify_Pwd06)
    GuideCircleBgTextView mPwd06;
    @BindView(R.id.PwdVerify_Compulsory)
    TextView mCompulsory;
    @BindView(R.id.PwdVerify_Cancel)
    TextView mCancel;

    private List<String> mList = new ArrayList<>();

    /**
     * Failed checks counted toward the lockout; at 5 or more, input is blocked until
     * KEY_ERROR_NEXT_TIME has passed.
     */
    private int mAllErrorCount = 0;
    /**
     * Digits entered so far, 0 to 6; at 6, input stays blocked until clearPwd resets it.
     */
    private int mPwdIndex = 0;
    private Disposable mPutKeyDisposable;
    private StringBuilder mPwdStr = new StringBuilder("");

    @Override
    protected void onCreate(View view, WindowManager.LayoutParams windowParams) {
        super.onCreate(view, windowParams);
        mPwdIndex = 0;
        // Reloads the stored error count, so a lockout started in an earlier view still applies.
        mAllErrorCount = PreferenceManager.Companion.getInstance(mContext).getInt("keyErrorCount", 0);
        // Twelve keypad cells: digits 1 to 9, a blank, 0, a blank. Blank cells are hidden, and
        // renderClickData ignores their taps.
        mList.clear();
        mList.add("1");
        mList.add("2");
        mList.add("3");
        mList.add("4");
        mList.add("5");
        mList.add("6");
        mList.add("7");
        mList.add("8");
        mList.add("9");
        mList.add("");
        mList.add("0");
        mList.add("");
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pwd_verifys, mList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                GuideCircleBgTextView mPwdText = helper.getView(R.id.ItemPwdVerify_Txt);
                if (TextUtils.isEmpty(item)) {
                    mPwdText.setVisibility(View.GONE);
                } else {
                    mPwdText.setVisibility(View.VISIBLE);
                    mPwdText.setText(item);
                }
                // The tag is reset on every bind, and a click is handled only while the tag still
                // equals the item this listener captured.
                mPwdText.setTag(item);
                mPwdText.setClickListener(() -> {
                    if (mPwdText.getTag().toString().equals(item))
                        if (renderClickData(mPwdText.getTag().toString()))
                            ALog.e("不能点击了=" + item);
                });
            }
        };
        PwdVerify_RV.setAdapter(mAdapter);

        mCompulsory.setOnClickListener(v -> {
            if (BaseTimeClick.isFastClick()) return;
            // Opens the help view on top; this view stays shown.
            AppPwdHelpFloatView.newInstance(mContext).show();
        });
        mCancel.setOnClickListener(v -> {
            if (BaseTimeClick.isFastClick()) return;
            // The listener hears setCancel before the view is dismissed.
            if (mPwdClickListen != null)
                mPwdClickListen.setCancel();
            dismiss();
        });
    }

    private static final String KEY_ERROR_NEXT_TIME = "keyErrorNextTime";

    /**
     * Returns true when the tap is refused (blank cell, lockout, or six digits awaiting a reply)
     * and false when a digit was taken. Example: with a stored count of 5 and an end time three
     * minutes ahead, the first check fails and the second shows the five-errors message and
     * returns true; once the end time passes, the first check resets the count to 0 and the digit
     * is accepted.
     */
    private boolean renderClickData(String value) {
        if (TextUtils.isEmpty(value)) return true;
        // An expired lockout is cleared before the check below, so the first tap after the five
        // minutes counts as input.
        if (mAllErrorCount >= 5 && System.currentTimeMillis() >= PreferenceManager.Companion.getInstance(mContext).getLong(KEY_ERROR_NEXT_TIME, 0)) {
            mAllErrorCount = 0;
            PreferenceManager.Companion.getInstance(mContext).putInt("keyErrorCount", 0).commit();
        }
        if (mAllErrorCount >= 5) {
            mErrorHint.setVisibility(View.VISIBLE);
            mErrorHint.setText("密码连续输入5次错误");
            mTitle.setText("5分钟后可以重新输入");
            return true;
        }
        // Reached with fewer than 5 errors; a stored end time still in the future keeps input
        // blocked and shows when the block ends.
        long mLastErrorTime = PreferenceManager.Companion.getInstance(mContext).getLong(KEY_ERROR_NEXT_TIME, 0);
        if (System.currentTimeMillis() < mLastErrorTime) {
            mErrorHint.setText("密码将于 " + DateUtil.getDate2String(new Date(mLastErrorTime), 3) + " 解除限制");
            mTitle.setText("密码解锁不可用");
            return true;
        }
        // Six digits are out for checking; further taps wait until clearPwd sets the index back to
        // 0.
        if (mPwdIndex >= 6) return true;
        if (null == value) return false;
        switch (mPwdIndex) {
            case 0:
                // The first digit of a new try hides the previous error hint and empties any old
                // digits.
                mErrorHint.setVisibility(View.INVISIBLE);
                mPwdStr.setLength(0);
                mPwd01.setBgColor(ContextCompat.getColor(mContext, R.color.TextBlack1A)).refreshData();
                mPwdStr.append(value);
                mPwdIndex++;
                break;
            case 1:
                mPwd02.setBgColor(ContextCompat.getColor(mContext, R.color.TextBlack1A)).refreshData();
                mPwdStr.append(value);
                mPwdIndex++;
                break;
            case 2:
                mPwd03.setBgColor(ContextCompat.getColor(mContext, R.color.TextBlack1A)).refreshData();
                mPwdStr.append(value);
                mPwdIndex++;
                break;
            case 3:
                mPwd04.setBgColor(ContextCompat.getColor(mContext, R.color.TextBlack1A)).refreshData();
                mPwdStr.append(value);
                mPwdIndex++;
                break;
            case 4:
                mPwd05.setBgColor(ContextCompat.getColor(mContext, R.color.TextBlack1A)).refreshData();
                mPwdStr.append(value);
                mPwdIndex++;
                break;
            case 5:
                mPwd06.setBgColor(ContextCompat.getColor(mContext, R.color.TextBlack1A)).refreshData();
                mPwdStr.append(value);
                mPwdIndex++;
                // The index is now 6, so taps are refused until the reply arrives.
                sendDeviceToken(mPwdStr.toString());
                break;
        }
        return false;
    }

    private void clearPwd() {
        // commit writes at once, so the raised count is stored before the circles reset.
        mAllErrorCount++;
        PreferenceManager.Companion.getInstance(mContext).putInt("keyErrorCount", mAllErrorCount).commit();
        mPwdStr.setLength(0);
        mPwdIndex = 0;
        // All six circles return to the empty color for a new try.
        mPwd01.setBgColor(ContextCompat.getColor(mContext, R.color.TextGreyF7)).refreshData();
        mPwd02.setBgColor(ContextCompat.getColor(mContext, R.color.TextGreyF7)).refreshData();
        mPwd03.setBgColor(ContextCompat.getColor(mContext, R.color.TextGreyF7)).refreshData();
        mPwd04.setBgColor(ContextCompat.getColor(mContext, R.color.TextGreyF7)).refreshData();
        mPwd05.setBgColor(ContextCompat.getColor(mContext, R.color.TextGreyF7)).refreshData();
        mPwd06.setBgColor(ContextCompat.getColor(mContext, R.color.TextGreyF7)).refreshData();
        mErrorHint.setText("密码错误");
        mErrorHint.setVisibility(View.VISIBLE);
        // On the fifth failure, the end time becomes now plus 5 × 60 × 1000 = 300000 ms, which is
        // five minutes.
        if (mAllErrorCount >= 5) {
            mErrorHint.setText("密码连续输入5次错误");
            mTitle.setText("5分钟后可以重新输入");
            PreferenceManager.Companion.getInstance(mContext).putLong(KEY_ERROR_NEXT_TIME, System.currentTimeMillis() + (5 * 60 * 1000)).apply();
        }
    }

    @Override
    protected int setWidth() {
        if (AppMonitor.get().getCurrentActivity() != null)
            return UiUtil.getWindowsWidth(AppMonitor.get().getCurrentActivity());
        else
            return 0;
    }

    @Override
    protected int setHeight() {
        if (AppMonitor.get().getCurrentActivity() != null)
            return UiUtil.getWindowsHeight(AppMonitor.get().getCurrentActivity());
        else
            return 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing the pending request keeps its reply from touching a stopped view.
        if (mPutKeyDisposable != null) mPutKeyDisposable.dispose();
        mAppFloatView = null;
    }

    /**
     * Returns early when ConfigConsts.mUserInfo is null. The cmd value comes from the static
     * cmdFlag set by the last newInstance call. The server checks the digits against the parent
     * password: an accepting answer passes them to the listener and closes this view; a refusing
     * answer or a failed call counts an error (clearPwd).
     */
    private void sendDeviceToken(String value) {
        if (ConfigConsts.mUserInfo == null) return;
        RequestPutKeyData mRequestPutKeyData = new RequestPutKeyData();
        mRequestPutKeyData.setCmd(cmdFlag);
        mRequestPutKeyData.setDeviceToken(value);
        mRequestPutKeyData.setUuid(ConfigConsts.mUserInfo.getUuid());
        mRequestPutKeyData.setSession_key(ConfigConsts.mUserInfo.getSession_key());
        // The request runs on the io scheduler, and the reply arrives on the main thread, where
        // the views and the listener are touched.
        mPutKeyDisposable = RxRetrofit.getInstance().create(ApiService.class).putKey(mRequestPutKeyData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    if (t.isSuccess()) {
                        mAllErrorCount = 0;
                        PreferenceManager.Companion.getInstance(mContext).putInt("keyErrorCount", 0).commit();
                        if (mPwdClickListen != null)
                            mPwdClickListen.onPwdSuccess(value);
                        dismiss();
                    } else {
                        pwdRefused();
                    }
                }, e -> pwdRefused());
    }

    /** A refusing answer or a failed call: one error counted, and the listener told. */
    private void pwdRefused() {
        // clearPwd runs first, so the count is already raised and stored when onPwdFail is called.
        clearPwd();
        if (mPwdClickListen != null)
            mPwdClickListen.onPwdFail();
    }
}
