package com.syradex.activity.widget

import android.graphics.Bitmap
import com.syradex.R
import com.syradex.util.appUtil.FileUtils
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This does the same load as activityResultBlock but leaves bgStr and the widget preview
 * unchanged.
 */
suspend fun renderInitDataBlock(activity: EditWidgetActivity): Unit = with(activity) {
    var bmp :Bitmap?=FileUtils.getInstance(applicationContext).readBootPathBitmap(IMAGE_FILE_LOCATION) //IMAGE_FILE_LOCATION の画像を読み込む
    withContext(Dispatchers.Main){
        findViewById<RoundedImageView>(R.id.EditWidget_BgImg)?.setImageBitmap(bmp) // 読み込んだ画像を表示させる
        // This drops only the local reference; the image view still holds the bitmap.
        bmp=null
    }
}
