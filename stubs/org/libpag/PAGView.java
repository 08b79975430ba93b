// Stand-in for libpag's PAGView (org.libpag): the real view renders PAG animations through a
// native library that cannot load here. This is a plain view that keeps the animation's path,
// repeat count and play state; it draws nothing of the animation itself.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PAGView extends View {
    private String mPath;
    private int mRepeatCount = 1;
    private boolean mPlaying = false;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the animation file (e.g. "assets://name.pag"); stops what was playing. */
    public boolean setPath(String path) {
        mPlaying = false;
        mPath = path;
        return path != null;
    }

    public String getPath() {
        return mPath;
    }

    /** 0 repeats forever. */
    public void setRepeatCount(int repeatCount) {
        mRepeatCount = repeatCount;
    }

    public void play() {
        mPlaying = mPath != null;
        invalidate();
    }

    public void stop() {
        mPlaying = false;
        invalidate();
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
