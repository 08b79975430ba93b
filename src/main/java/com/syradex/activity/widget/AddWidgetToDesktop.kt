/*
 * Saves the edited widget record, then either hands it back to the calling screen or asks the
 * launcher to pin it. The function runs with the activity as receiver and reads its state fields.
 * The database write and the removal of the old background file run on the caller's dispatcher.
 * Only the toast, result and pin request switch to the main thread.
 */
package com.syradex.activity.widget

import android.text.TextUtils
import com.syradex.dao.AppDoObject
import com.syradex.dao.CallBackResult
import com.syradex.greendao.dao.WidgetInfoDaoUtil
import com.syradex.util.UMMobclickUtil
import com.syradex.util.appUtil.FileUtils
import com.syradex.util.appUtil.ToastUtils
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addWidgetToDeskBlock(activity: EditWidgetActivity): Unit = with(activity) {
    if (!mIsEditFlag)
        // Only a new record gets a creation time, so an edit keeps the time it was first saved
        // with.
        mData?.createTime = System.currentTimeMillis()
    val id = WidgetInfoDaoUtil.instance(applicationContext).insertOrReplaceBean(mData)
    // The old background file is removed only when its path is non-empty and mBgState is 0.
    if (!TextUtils.isEmpty(mOldPicUrl) && mBgState == 0) {
        FileUtils.getInstance(applicationContext).deletePathExists(mOldPicUrl)
    }
    // The row id is written back before the record is returned, so the caller gets the saved id.
    mData?.l_id = id
    withContext(Dispatchers.Main) {
        if (mIsWidgetIn) {
            ToastUtils.showShort(applicationContext, "添加成功！")
            // The record goes back as a Serializable extra, with result code 1.
            intent.putExtra(EditWidgetActivity.resultDataFlag, mData as Serializable?)
            setResult(1, intent)
            finish()
        } else {
            AppDoObject.gotoAddDesktop(
                applicationContext,
                mData,
                object : CallBackResult<Int> {
                    override fun onResult(data: Int?) {
                        UMMobclickUtil.get()?.initUMClick(applicationContext, "using_widget")
                        doSuccessFinish(id, 0)
                    }

                    override fun onFail(data: Int?) {
                        // A null failure code is passed on as 1.
                        doSuccessFinish(id, data ?: 1)
                    }

                    override fun onThrowable(throwable: Throwable) {
                    }
                })
        }
    }
}
