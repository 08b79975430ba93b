// Stand-in for UMeng share's image (com.umeng.socialize.media.UMImage; share-core is not served):
// a bitmap to share, with an optional thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Bitmap mBitmap;
    private UMImage mThumb;

    public UMImage(Context context, Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
