package com.syradex.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import com.syradex.R;
import com.syradex.bean.widget.WidgetInfoData;
import com.syradex.dao.AppDoObject;
import com.syradex.widget.WidgetRefreshListen;

/**
 * Base for one widget style. It holds an inflated preview view for in-app display and the
 * RemoteViews built for the home screen.
 */
public abstract class IWidgetLogic {

    protected int mViewWidth = 0;

    protected int mViewHeight = 0;

    protected String mPreTxt = "";

    protected int mStateCount = 0;

    protected Context mContext;

    protected View mRootView;

    protected RemoteViews mWidgetRemoteView;

    protected WidgetRefreshListen mListen;

    protected WidgetInfoData mStaticPagerData;

    /**
     * These calls run in the base constructor, before subclass property initializers. Overrides of
     * renderLayoutId, setPreText and setStateCount must not read subclass fields.
     */
    public IWidgetLogic(Context context) {
        this.mContext = context;
        // Inflated with no parent, so the root's own layout_width and layout_height are not
        // applied.
        mRootView = LayoutInflater.from(context).inflate(renderLayoutId(), null);
        mPreTxt = setPreText();
        mStateCount = setStateCount();
    }

    public abstract int renderLayoutId();

    /**
     * An override must still contain Widget2x2Show_ImageView, because setWidgetRemoteData sets the
     * bitmap and click on that id.
     */
    public int renderRemoteLayoutId() {
        return R.layout.count_down_2x2__widget;
    }

    public void onReset() {

    }

    /**
     * After this, getWidgetView returns null.
     */
    public void onDestroy() {
        mRootView = null;
    }

    public void setRefreshListen(WidgetRefreshListen listen) {
        mListen = listen;
    }

    public Context getMContext() {
        return mContext;
    }

    public View getMRootView() {
        return mRootView;
    }

    public WidgetRefreshListen getMListen() {
        return mListen;
    }

    public View getWidgetView() {
        return mRootView;
    }

    public RemoteViews getWidgetRemoteView() {
        return mWidgetRemoteView;
    }

    public abstract void setUpdateTime(int hour, int minute, int second);

    public abstract void setPreviewData(int hour, int minute, int second);

    public abstract void setPagerData(WidgetInfoData data);

    public WidgetInfoData getStaticPagerData() {
        return mStaticPagerData;
    }

    public void setStaticPagerData(WidgetInfoData data) {
        mStaticPagerData = data;
        setPagerData(data);
    }

    public String setPreText() {
        return "";
    }

    public int setStateCount() {
        return 1;
    }

    public int getImgSizeFlag() {
        return 0;
    }

    public String getPreText() {
        return mPreTxt;
    }

    public void setViewWidth(int width) {
        mViewWidth = width;
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    public void setViewHeight(int height) {
        mViewHeight = height;
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    public int getStateCount() {
        return mStateCount;
    }

    /**
     * Builds a new RemoteViews on every call, replacing the previous one. A null bitmap is passed
     * through as is.
     */
    public void setWidgetRemoteData(Bitmap bitmap) {
        mWidgetRemoteView = new RemoteViews(mContext.getPackageName(), renderRemoteLayoutId());
        mWidgetRemoteView.setImageViewBitmap(R.id.Widget2x2Show_ImageView, bitmap);
        mWidgetRemoteView.setOnClickPendingIntent(
                R.id.Widget2x2Show_ImageView,
                AppDoObject.INSTANCE.renderPendingIntent(mContext)
        );
    }

    /**
     * appWidgetId is ignored unless a subclass overrides this.
     */
    public void setWidgetRemoteData(Bitmap bitmap, int appWidgetId) {
        setWidgetRemoteData(bitmap);
    }
}
