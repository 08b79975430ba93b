// Stand-in for uCrop's UCrop builder (com.yalantis.ucrop; the served builds use the old support
// library and lack withAspectRatio(int, int)): starts UCropActivity (declared in the app's
// manifest) for REQUEST_CROP; it crops the source image to the aspect ratio into the destination.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    public static final int REQUEST_CROP = 3069;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;

    static final String EXTRA_INPUT = "com.yalantis.ucrop.Input";
    static final String EXTRA_OUTPUT = "com.yalantis.ucrop.Output";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_ASPECT_X = "com.yalantis.ucrop.AspectX";
    static final String EXTRA_ASPECT_Y = "com.yalantis.ucrop.AspectY";

    private final Bundle mExtras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        mExtras.putParcelable(EXTRA_INPUT, source);
        mExtras.putParcelable(EXTRA_OUTPUT, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(int x, int y) {
        mExtras.putInt(EXTRA_ASPECT_X, x);
        mExtras.putInt(EXTRA_ASPECT_Y, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        mExtras.putAll(options.mExtras);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, UCropActivity.class).putExtras(mExtras), REQUEST_CROP);
    }

    /** The cropped image's Uri in a RESULT_OK result. */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT);
    }

    /** The failure in a RESULT_ERROR result. */
    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Options {
        static final String EXTRA_FORMAT = "com.yalantis.ucrop.CompressionFormat";
        static final String EXTRA_QUALITY = "com.yalantis.ucrop.CompressionQuality";
        static final String EXTRA_HIDE_BOTTOM_CONTROLS = "com.yalantis.ucrop.HideBottomControls";
        static final String EXTRA_FREE_STYLE = "com.yalantis.ucrop.FreeStyleCrop";
        static final String EXTRA_TITLE = "com.yalantis.ucrop.ToolbarTitle";

        final Bundle mExtras = new Bundle();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            mExtras.putString(EXTRA_FORMAT, format.name());
        }

        public void setCompressionQuality(int quality) {
            mExtras.putInt(EXTRA_QUALITY, quality);
        }

        /** The stand-in's screen has no bottom controls either way. */
        public void setHideBottomControls(boolean hide) {
            mExtras.putBoolean(EXTRA_HIDE_BOTTOM_CONTROLS, hide);
        }

        /** The stand-in always keeps the aspect ratio given; free-style cropping is not offered. */
        public void setFreeStyleCropEnabled(boolean enabled) {
            mExtras.putBoolean(EXTRA_FREE_STYLE, enabled);
        }

        public void setToolbarTitle(String title) {
            mExtras.putString(EXTRA_TITLE, title);
        }
    }
}
