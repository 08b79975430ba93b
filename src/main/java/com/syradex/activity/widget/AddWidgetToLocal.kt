/*
 * Renders a static preview of the edited widget into a bitmap and stores it as the record's local
 * picture. Then it saves the record and finishes with a toast. The factory builds the widget logic
 * from the record's style, sort and size. Its height comes from the window width, its view is
 * filled with data and measured, then drawn onto a bitmap. Persistence happens on the caller's
 * dispatcher; only the toast and finish run on the main thread.
 */
package com.syradex.activity.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextUtils
import com.syradex.ConfigConsts
import com.syradex.greendao.dao.WidgetInfoDaoUtil
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.appUtil.FileUtils
import com.syradex.util.appUtil.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addWidgetToLocalBlock(activity: EditWidgetActivity): Unit = with(activity) {
    val iWidgetLogic =
        widgetFactoryImp?.createWidget(applicationContext, mData?.styleType, mData?.sortType, mData?.sizeType);
    // A 4x2 widget's height scales the window width by ScaleRight/ScaleLeft. Every other size uses
    // half the width, so a 1080 width gives 540.
    if (mData?.sizeType == "Size_4x2") {
        iWidgetLogic?.viewHeight =
            windowWidth * ConfigConsts.ScaleRight / ConfigConsts.ScaleLeft
    } else {
        iWidgetLogic?.viewHeight = windowWidth / 2
    }
    iWidgetLogic?.setStaticPagerData(mData)
    iWidgetLogic?.setPreviewData(7, 29, 30)
    val previewView = iWidgetLogic?.widgetView
    // The measured width and height are read right after to size the bitmap, so the view must be
    // measured first.
    measurePreWidgetView(previewView)
    val bitmap =
        if (mData?.sizeType == "Size_4x2") {
            Bitmap.createBitmap(
                previewView?.measuredWidth ?: DisplayUtil.dip2px(250f),
                previewView?.measuredHeight ?: DisplayUtil.dip2px(110f), Bitmap.Config.ARGB_8888
            );
        } else {
            Bitmap.createBitmap(
                previewView?.measuredWidth ?: DisplayUtil.dip2px(110f),
                previewView?.measuredHeight ?: DisplayUtil.dip2px(110f), Bitmap.Config.ARGB_8888
            );
        }
    bitmap?.let {
        val canvas = Canvas(it);
        previewView?.draw(canvas)
    };
    // The image path is set before the insert, so the stored row points at the saved preview.
    mData?.localPic = saveAppFile(bitmap)
    if (!mIsEditFlag)
        mData?.createTime = System.currentTimeMillis()
    val id = WidgetInfoDaoUtil.instance(applicationContext).insertOrReplaceBean(mData)
    if (!TextUtils.isEmpty(mOldPicUrl) && mBgState == 0) {
        FileUtils.getInstance(applicationContext).deletePathExists(mOldPicUrl)
    }
    withContext(Dispatchers.Main) {
        ToastUtils.showShort(applicationContext, "保存成功！")
        doSuccessFinish(id)
    }
}
