/*
 * Keeps the edit activity's transparency in step with a seek bar: each change stores the value and
 * updates the label, and the preview is redrawn only once the drag ends.
 */
package com.syradex.activity.widget

import android.widget.SeekBar
import android.widget.TextView
import com.syradex.R

class AlphaSeekBarListener(private val activity: EditWidgetActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        activity.mAlphaPer = progress
        // The label shows the inverse of the progress, so progress 30 reads "70%".
        activity.findViewById<TextView>(R.id.EditWidget_alphaNumber)?.text = StringBuilder().append(100 - activity.mAlphaPer).append("%").toString()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        activity.updateWidgetUI()
    }
}
