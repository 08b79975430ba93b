// Stand-in for UMeng share's ShareAction (com.umeng.socialize; share-core is not served). share()
// reports onStart, then: when the platform's app is missing, onError; when it is installed, hands
// the text to that app with a plain ACTION_SEND (the image is not passed on) and reports onResult.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private String mText;
    private UMImage mMedia;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        mMedia = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        if (mListener != null) mListener.onStart(mPlatform);
        if (!UMShareAPI.isInstalled(mActivity, mPlatform)) {
            if (mListener != null) {
                mListener.onError(mPlatform, new IllegalStateException(mPlatform.appPackage + " is not installed"));
            }
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, mText)
                .setPackage(mPlatform.appPackage);
        try {
            mActivity.startActivity(send);
            if (mListener != null) mListener.onResult(mPlatform);
        } catch (ActivityNotFoundException e) {
            if (mListener != null) mListener.onError(mPlatform, e);
        }
    }
}
