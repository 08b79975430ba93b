/*
 * Shows a full-window list of the apps allowed during focus mode and launches the one the user
 * taps. The list is read as JSON from the "KeepWhiteApp" preference, and each row shows the app's
 * icon and name, looked up by package. A tap posts a "KeepOpenWhite" event, starts that app's
 * launcher activity and dismisses the window. A static field holds the single shared instance
 * until onStop clears it.
 */
package com.syradex.view.keepFloat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syradex.AppMonitor;
import com.syradex.R;
import com.syradex.base.BaseTimeClick;
import com.syradex.bean.RxBusBean;
import com.syradex.bean.anti.WhiteAppInfoData;
import com.syradex.util.AppUseInfoUtil.GuideAppSizeUtils;
import com.syradex.util.RxJavaUtils.RxBus;
import com.syradex.util.SharedPre.PreferenceManager;
import com.syradex.util.appUtil.ToastUtils;
import com.syradex.util.appUtil.UiUtil;
import com.syradex.view.GradientBgLayout;
import com.syradex.view.floatDesktop.Anti.BaseGFloatFocusView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * app浮窗
 */

public class KeepWhiteAppFloatView extends BaseGFloatFocusView{

    public static KeepWhiteAppFloatView mAppFloatView;

    /**
     * Returns the shared instance and creates it on first call; later calls reuse it and ignore
     * their context until onStop resets the field.
     */
    public static KeepWhiteAppFloatView newInstance(Context context) {
        if (mAppFloatView == null) {
            synchronized (KeepWhiteAppFloatView.class) {
                if (mAppFloatView == null) {
                    mAppFloatView = new KeepWhiteAppFloatView(context);
                }
            }
        }
        return mAppFloatView;
    }

    @BindView(R.id.PhoneWhiteApp_Rv)
    RecyclerView mWhiteRv;
    @BindView(R.id.PhoneWhiteApp_Cancel)
    GradientBgLayout mWhiteCancel;

    private MyhomeAdapter mWhiteAppAdapter = null;
    /**
     * The adapter is built on this list, which is filled in place so the adapter and the click
     * handler both see the same object.
     */
    private List<WhiteAppInfoData> mList = new ArrayList<>();

    public KeepWhiteAppFloatView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(View view, WindowManager.LayoutParams layoutParam) {
        super.onCreate(view, layoutParam);

        String local = PreferenceManager.Companion.getInstance(mContext).getString("KeepWhiteApp", "");
        List<WhiteAppInfoData> appList = null;
        Gson gson = new Gson();
        // An empty stored value makes Gson return null, which leaves the list empty.
        appList = gson.fromJson(local, new TypeToken<List<WhiteAppInfoData>>() {
        }.getType());
        // Clearing first keeps entries from being added twice if onCreate runs again on the same
        // instance.
        mList.clear();
        if (appList != null)
            mList.addAll(appList);
        mWhiteAppAdapter = new MyhomeAdapter(R.layout.item_sort_list_view, mList);
        mWhiteRv.setAdapter(mWhiteAppAdapter);

        mWhiteAppAdapter.setOnItemClickListener((adapter, view1, position) -> {
            if (BaseTimeClick.isFastClick()) {
                return;
            }
            // The position can index mList directly because the adapter was built on that same
            // list.
            WhiteAppInfoData s = mList.get(position);
            if (null != s) {
                openApp(s.getMAppPkg());
            }
        });
        mWhiteCancel.setOnClickListener(v -> {
            if (BaseTimeClick.isFastClick()) {
                return;
            }
            dismiss();
        });
    }

    private class MyhomeAdapter extends BaseQuickAdapter<WhiteAppInfoData, BaseViewHolder> {

        public MyhomeAdapter(int layoutResId, @Nullable List<WhiteAppInfoData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WhiteAppInfoData item) {
            if (item != null) {

                RoundedImageView icon = helper.getView(R.id.ItemSort_Icon);

                // The icon is resolved from the package name on every bind rather than being
                // stored in the JSON.
                icon.setImageDrawable(GuideAppSizeUtils.getAppBitmap(KeepWhiteAppFloatView.this.mContext, item.getMAppPkg()));
                helper.setText(R.id.ItemSort_Name, item.getMAppName());
            }
        }
    }

    @Override
    protected int setHeight() {
        if (AppMonitor.get().getCurrentActivity() != null) {
            return UiUtil.getWindowsHeight(AppMonitor.get().getCurrentActivity());
        }
        return 0;
    }

    @Override
    protected int setWidth() {
        if (AppMonitor.get().getCurrentActivity() != null) {
            return UiUtil.getWindowsWidth(AppMonitor.get().getCurrentActivity());
        }
        return 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the shared instance makes the next newInstance build a new view that rereads
        // the saved list.
        mAppFloatView = null;
    }

    private void openApp(String appPackage) {
        try {
            //发送KeepOpenWhite事件
            RxBusBean rxBusBean = new RxBusBean("KeepOpenWhite");
            RxBus.getDefault().post(rxBusBean);

            //找到指定包名的app对应的主入口activity，并启动。
            Intent launcher = mContext.getPackageManager().getLaunchIntentForPackage(appPackage);
            if (launcher == null) {
                ToastUtils.showShort(mContext, "目标应用不存在");
                return;
            }
            // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity,
            // as a launcher start does.
            launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            mContext.startActivity(launcher);
            // The window is dismissed only after a successful start; any exception skips this line
            // and leaves the window open.
            dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.view_phone_white_dialog;
    }
}
