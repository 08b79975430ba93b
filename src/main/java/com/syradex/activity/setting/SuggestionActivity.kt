/*
 * Feedback form that checks the contact and content fields in that order, stopping at the first
 * empty one with a toast. When both are filled, a loader dialog shows for two seconds, then closes
 * with a success message, and the screen finishes.
 */
package com.syradex.activity.setting

import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.syradex.R
import com.syradex.base.BaseActivity
import com.syradex.util.appUtil.ToastUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SuggestionActivity : BaseActivity() {

    override fun setContentViewID(): Int {
        return R.layout.activity_suggestion
    }

    override fun initView() {

    }

    override fun initData() {

    }

    override fun initListen() {
        setOnClickListener(findViewById<ImageView>(R.id.Suggestion_ReturnImg)) {
            finish()
        }
        setOnClickListener(findViewById<TextView>(R.id.Suggestion_EditOkImg)) {
            // Both values are trimmed first, so whitespace-only input counts as empty in the
            // checks below.
            val phoneNum = findViewById<EditText>(R.id.Suggestion_Phone).text.trim().toString()
            val content = findViewById<EditText>(R.id.Suggestion_Content).text.trim().toString()
            // For example, a contact of "  " with filled content shows only the contact toast, and
            // no dialog appears.
            if (TextUtils.isEmpty(phoneNum)) {
                ToastUtils.showShort(applicationContext, "请填写联系方式")
            } else if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort(applicationContext, "请填写反馈意见")
            } else {
                showLoaderDialog("提交中...")
                //GlobalScope意味着使用该dispatcher启动的协程的作用域就是整个application的生命周期，因此不建议使用。
                GlobalScope.launch {
                    // GlobalScope.launch with no dispatcher runs on a background dispatcher; delay
                    // suspends without blocking it, and runOnUiThread is needed to touch the
                    // dialog.
                    delay(2000)
                    runOnUiThread {
                        // finish() runs inside the callback given to dismissLoaderDialogDelayed,
                        // so the screen closes only when that call invokes it.
                        dismissLoaderDialogDelayed("提交成功") {
                            finish()
                        }
                    }
                }
            }
        }
    }
}
