/*
 * Shows a full-screen floating list of apps the user may open: this app itself first, then every
 * stored AntiAddictionData row marked as a white app or a system white app. onCreate builds the
 * list once, hands it to a BaseQuickAdapter and wires two clicks: a row launches that package
 * through openApp, and the cancel button dismisses. One instance is held in a static field from
 * newInstance until onStop clears it, so callers share one view while it exists. Width and height
 * follow the window of the activity that AppMonitor reports as current.
 */
package com.syradex.view.floatDesktop.Anti;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syradex.AppMonitor;
import com.syradex.R;
import com.syradex.base.BaseTimeClick;
import com.syradex.bean.AntiAddictionData;
import com.syradex.bean.RxBusBean;
import com.syradex.dao.IAntiAppType;
import com.syradex.greendao.AntiAddictionDataDao;
import com.syradex.greendao.dao.AntiAddictionDataDaoUtil;
import com.syradex.util.AppUseInfoUtil.GuideAppSizeUtils;
import com.syradex.util.RxJavaUtils.RxBus;
import com.syradex.util.appUtil.AppPackageUtil;
import com.syradex.util.appUtil.ToastUtils;
import com.syradex.util.appUtil.UiUtil;
import com.syradex.util.imageLoader.ImageLoader;
import com.syradex.view.GradientBgLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示第三方 视图
 */
public class PhoneWhiteAppFloatView extends BaseGFloatFocusView {

    /**
     * Shared instance; null before the first newInstance and after onStop, which lets the next
     * newInstance build a new one.
     */
    public static PhoneWhiteAppFloatView mAppFloatView;
    private BaseQuickAdapter<AntiAddictionData, BaseViewHolder> mWhiteAppAdapter = null;

    /**
     * Double-checked lazy creation under the class lock; when an instance already exists, the
     * passed context is not used.
     */
    public static PhoneWhiteAppFloatView newInstance(Context context) {
        if (mAppFloatView == null) {
            synchronized (PhoneWhiteAppFloatView.class) {
                if (mAppFloatView == null) {
                    mAppFloatView = new PhoneWhiteAppFloatView(context);
                }
            }
        }
        return mAppFloatView;
    }

    public PhoneWhiteAppFloatView(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.view_phone_white_dialog;
    }

    @BindView(R.id.PhoneWhiteApp_Rv)
    RecyclerView mWhiteRv;
    @BindView(R.id.PhoneWhiteApp_Cancel)
    GradientBgLayout mWhiteCancel;
    private List<AntiAddictionData> mList = new ArrayList<>();

    @Override
    protected void onCreate(View view, WindowManager.LayoutParams windowParams) {
        super.onCreate(view, windowParams);
        // The same column name fills both placeholders, so a row matches when AppSettingTypeId
        // equals either the white-app flag or the system white-app flag, both passed as strings.
        List<AntiAddictionData> tempList = AntiAddictionDataDaoUtil.instance(mContext).queryOrderByNativeSql(String.format("where %s=? or %s=?", AntiAddictionDataDao.Properties.AppSettingTypeId.columnName, AntiAddictionDataDao.Properties.AppSettingTypeId.columnName)
                , new String[]{"" + IAntiAppType.Flag.Companion.getAntiWhiteApp(), "" + IAntiAppType.Flag.Companion.getAntiSystemWhiteApp()});
        // Cleared first so a second onCreate on the same instance does not stack entries.
        mList.clear();
        // This app is built by hand and added first, so it sits at position 0 whether or not the
        // query returns rows; a null result leaves it as the only entry.
        AntiAddictionData selfApp = new AntiAddictionData();
        selfApp.setAppName(AppPackageUtil.getAppName(mContext));
        selfApp.setAppPkg(AppPackageUtil.getPackageName(mContext));
        selfApp.setAppSettingTypeId(IAntiAppType.Flag.Companion.getAntiWhiteApp());
        mList.add(selfApp);
        if (tempList != null)
            mList.addAll(tempList);

        // The adapter holds mList itself, so a click position indexes the same list the rows were
        // drawn from.
        mWhiteAppAdapter = new BaseQuickAdapter<AntiAddictionData, BaseViewHolder>(R.layout.item_sort_list_view, mList) {
            @Override
            protected void convert(BaseViewHolder helper, AntiAddictionData item) {
                if (item != null) {
                    RoundedImageView appIcon = helper.getView(R.id.ItemSort_Icon);
                    // An empty or null stored icon path falls back to the icon of the installed
                    // package; otherwise the image is loaded from that path.
                    if (TextUtils.isEmpty(item.getAppIconPath())) {
                        appIcon.setImageDrawable(GuideAppSizeUtils.getAppBitmap(mContext, item.getAppPkg()));
                    } else {
                        ImageLoader.getInstance(mContext, true).setImages(appIcon, item.getAppIconPath());
                    }
                    helper.setText(R.id.ItemSort_Name, item.getAppName());
                }
            }
        };
        mWhiteRv.setAdapter(mWhiteAppAdapter);
        mWhiteAppAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // Taps that BaseTimeClick counts as too fast are dropped, so a double tap cannot
            // launch twice.
            if (BaseTimeClick.isFastClick()) {
                return;
            }
            AntiAddictionData appData = mList.get(position);
            if (appData != null)
                openApp(appData.getAppPkg());
        });
        mWhiteCancel.setOnClickListener(v -> {
            if (BaseTimeClick.isFastClick()) {
                return;
            }
            dismiss();
        });

    }

    @Override
    protected int setWidth() {
        // Takes the current activity's window width; with no current activity the width is 0.
        if (AppMonitor.get().getCurrentActivity() != null)
            return UiUtil.getWindowsWidth(AppMonitor.get().getCurrentActivity());
        else
            return 0;
    }

    @Override
    protected int setHeight() {
        // Same rule for height: the current activity's window height, or 0.
        if (AppMonitor.get().getCurrentActivity() != null)
            return UiUtil.getWindowsHeight(AppMonitor.get().getCurrentActivity());
        else
            return 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the shared instance so a later newInstance creates a fresh view and runs the query
        // again.
        mAppFloatView = null;
    }

    /**
     * The "PhoneAntiWhite" event is posted before the launch, so it goes out even if the launch
     * fails. A package with no launch intent shows a toast; any other exception is swallowed. In
     * both cases the view stays shown.
     */
    private void openApp(String packageName) {
        try {
            RxBus.getDefault().post(new RxBusBean("PhoneAntiWhite"));
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                ToastUtils.showShort(mContext, "目标应用不存在");
                return;
            }
            // NEW_TASK lets the launch start from a context that may not be an Activity;
            // RESET_TASK_IF_NEEDED brings an existing task of that app back to its launch state.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            mContext.startActivity(intent);
            // Reached only when startActivity returned without throwing.
            dismiss();
        } catch (Exception e) {
        }
    }

}
