/*
 * Shows an overlay that lists the apps stored as JSON under QuitPlayWhiteApp, followed by an add
 * tile. In edit mode the user can delete entries; tapping the add tile opens SelectAppActivity.
 * newInstance keeps one shared instance and records the flag, and onCreate reads the stored list
 * into mList; when the flag is 1 it also rebuilds ConfigConsts.QuitPlayPkgs from the package
 * names. A delete rewrites the stored JSON and removes the package from ConfigConsts.QuitPlayPkgs.
 * onStop clears the shared instance.
 */
package com.syradex.view.quitPlayFloat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syradex.AppMonitor;
import com.syradex.ConfigConsts;
import com.syradex.R;
import com.syradex.activity.anti.SelectAppActivity;
import com.syradex.base.BaseTimeClick;
import com.syradex.bean.anti.WhiteAppInfoData;
import com.syradex.util.AppUseInfoUtil.GuideAppSizeUtils;
import com.syradex.util.SharedPre.PreferenceManager;
import com.syradex.util.appUtil.UiUtil;
import com.syradex.view.GradientBgLayout;
import com.syradex.view.floatDesktop.Anti.BaseGFloatFocusView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class QuitPlayDoAppFloatView extends BaseGFloatFocusView {
    /**
     * Static, and overwritten by every newInstance call even when the existing instance is
     * returned; onCreate reads it when the layout is created.
     */
    private static int mFlag = 0;

    @BindView(R.id.FloatAppQuit_Rv)
    RecyclerView mWhiteRv;
    @BindView(R.id.FloatAppQuit_Cancel)
    GradientBgLayout mWhiteCancel;
    @BindView(R.id.FloatAppQuit_Edit)
    TextView mEditTxt;

    /**
     * In edit mode the delete buttons are shown and the add tile is removed; the edit text toggles
     * it.
     */
    private boolean isEdit = false;

    private BaseQuickAdapter<WhiteAppInfoData, BaseViewHolder> mWhiteAppAdapter = null;

    /**
     * The adapter uses this list directly, so every change to it needs an adapter notify call.
     */
    private ArrayList<WhiteAppInfoData> mList = new ArrayList<>();

    public static QuitPlayDoAppFloatView mAppFloatView = null;

    /**
     * Double-checked creation of the shared instance; the context is used only when a new instance
     * is built, so later calls with another context get the first one.
     */
    public static QuitPlayDoAppFloatView newInstance(Context context, int flag) {
        mFlag = flag;
        if (null == mAppFloatView) {
            synchronized (QuitPlayDoAppFloatView.class) {
                if (null == mAppFloatView) {
                    mAppFloatView = new QuitPlayDoAppFloatView(context);
                }
            }
        }

        return mAppFloatView;
    }

    /**
     * Takes the height from the current activity's window, or 0 when no activity is current;
     * setWidth below does the same for the width.
     */
    @Override
    protected int setHeight() {
        return AppMonitor.get().getCurrentActivity() != null ? UiUtil.getWindowsHeight(AppMonitor.get().getCurrentActivity()) : 0;
    }

    @Override
    protected int setWidth() {
        return AppMonitor.get().getCurrentActivity() != null ? UiUtil.getWindowsWidth(AppMonitor.get().getCurrentActivity()) : 0;
    }

    public QuitPlayDoAppFloatView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(View contentView, WindowManager.LayoutParams params) {
        super.onCreate(contentView, params);

        // For a missing or empty string Gson returns null, which the null checks below handle.
        String whiteListStr = PreferenceManager.Companion.getInstance(mContext).getString("QuitPlayWhiteApp", "");
        List<WhiteAppInfoData> whiteList = new Gson().fromJson(whiteListStr, new TypeToken<List<WhiteAppInfoData>>() {
        }.getType());

        // Only flag 1 rebuilds the shared package list, and it clears the list first so repeated
        // creations do not add duplicates.
        if (mFlag == 1) {
            if (ConfigConsts.QuitPlayPkgs == null) ConfigConsts.QuitPlayPkgs = new ArrayList<>();
            ConfigConsts.QuitPlayPkgs.clear();
            if (whiteList != null) {
                for (WhiteAppInfoData info : whiteList) {
                    ConfigConsts.QuitPlayPkgs.add(info.getMAppPkg());
                }
            }
        }

        mList.clear();
        if (whiteList != null) {
            mList.addAll(whiteList);
        }

        // The add tile is added only while fewer than 99 entries are stored, so from 99 onward no
        // more can be added from here.
        if (mList.size() < (99)) {
            mList.add(new WhiteAppInfoData("添加", true));
        }

        mWhiteAppAdapter = new BaseQuickAdapter<WhiteAppInfoData, BaseViewHolder>(R.layout.item_quit_play_list_view, mList) {
            @Override
            protected void convert(BaseViewHolder helper, WhiteAppInfoData item) {
                if (item != null) {
                    RoundedImageView appIcon = helper.getView(R.id.ItemAppQuit_Icon);
                    ImageView appDel = helper.getView(R.id.ItemAppQuit_Del);
                    helper.setText(R.id.ItemAppQuit_Name, item.getMAppName());
                    if (isEdit) {
                        appDel.setVisibility(View.VISIBLE);
                    } else {
                        appDel.setVisibility(View.GONE);
                    }
                    if (item.isAdd()) {
                        appIcon.setImageResource(R.drawable.ic_add_memo);
                    } else {
                        // Real entries show the installed app's icon for the stored package; the
                        // add tile shows a fixed drawable.
                        appIcon.setImageDrawable(GuideAppSizeUtils.getAppBitmap(QuitPlayDoAppFloatView.this.mContext, item.getMAppPkg()));
                    }

                    // Removes the tapped row, then drops the add tile (matched through equals)
                    // before saving so that only apps are written; commit() writes synchronously.
                    appDel.setOnClickListener(v -> {
                        if (!BaseTimeClick.isFastClick()) {
                            QuitPlayDoAppFloatView.this.mList.remove(helper.getAdapterPosition());
                            QuitPlayDoAppFloatView.this.mList.remove(new WhiteAppInfoData("添加", true));
                            PreferenceManager.Companion.getInstance(QuitPlayDoAppFloatView.this.mContext.getApplicationContext())
                                    .putString("QuitPlayWhiteApp", new Gson().toJson(QuitPlayDoAppFloatView.this.mList))
                                    .commit();

                            if (ConfigConsts.QuitPlayPkgs != null) {
                                ConfigConsts.QuitPlayPkgs.remove(item.getMAppPkg());
                            }

                            // Notifies the removal and rebinds the rows after it so their
                            // positions match the shortened list.
                            notifyItemRemoved(helper.getAdapterPosition());
                            notifyItemRangeChanged(helper.getAdapterPosition(), getItemCount());
                        }
                    });
                }
            }
        };


        mWhiteRv.setAdapter(mWhiteAppAdapter);

        // Leaving edit mode adds the add tile back if it is missing; entering edit mode removes it
        // so it cannot be deleted or tapped while editing.
        mEditTxt.setOnClickListener(v -> {
            if (!BaseTimeClick.isFastClick()) {
                if (isEdit) {
                    isEdit = false;
                    mEditTxt.setText("编辑");
                    if (!mList.contains(new WhiteAppInfoData("添加", true)))
                        mList.add(new WhiteAppInfoData("添加", true));
                } else {
                    isEdit = true;
                    mEditTxt.setText("完成");
                    mList.remove(new WhiteAppInfoData("添加", true));
                }
                mWhiteAppAdapter.notifyDataSetChanged();
            }
        });

        // Only the add tile reacts to a tap. It passes the current list to SelectAppActivity as
        // its initial data, with data type 1 and entry flag 2, and NEW_TASK allows the start from
        // a non-activity context; the overlay then closes.
        mWhiteAppAdapter.setOnItemClickListener((adapter, view, position) -> {
            WhiteAppInfoData item = mList.get(position);
            if (item != null
                    && item.isAdd()
                    && !BaseTimeClick.isFastClick()
            ) {
                Intent intent = new Intent(mContext, SelectAppActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(SelectAppActivity.Companion.getDataType(), 1);
                bundle.putInt(SelectAppActivity.Companion.getInFlag(), 2);
                bundle.putSerializable(SelectAppActivity.Companion.getInitData(), mList);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                dismiss();
            }
        });

        // Fast repeated taps are ignored; otherwise the overlay closes.
        mWhiteCancel.setOnClickListener(v -> {
            if (!BaseTimeClick.isFastClick()){
                dismiss();
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.view_app_quit_play_float;
    }

    /**
     * After this runs, the next newInstance builds and inflates a new instance instead of
     * returning this one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mAppFloatView = null;
    }
}
