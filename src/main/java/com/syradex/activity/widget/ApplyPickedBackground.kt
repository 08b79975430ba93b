/*
 * Applies a background image already saved at IMAGE_FILE_LOCATION: it reads the bitmap, records
 * that path as the widget's background, then shows the image and refreshes the preview.
 */
package com.syradex.activity.widget

import android.graphics.Bitmap
import com.syradex.R
import com.syradex.util.appUtil.FileUtils
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun activityResultBlock(activity: EditWidgetActivity): Unit = with(activity) {
    var bmp:Bitmap?=FileUtils.getInstance(applicationContext).readBootPathBitmap(IMAGE_FILE_LOCATION)
    mData?.bgStr=IMAGE_FILE_LOCATION
    // View updates have to run on Main, while the file read above runs on the caller's dispatcher.
    withContext(Dispatchers.Main){
        findViewById<RoundedImageView>(R.id.EditWidget_BgImg)?.setImageBitmap(bmp)
        bmp=null
        updateWidgetUI()
    }

}
