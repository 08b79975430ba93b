/*
 * Answers BaseActivity's hooks for a single page view. The layout and status bar colour come from
 * the overrides, initView fills the title and starts loading from the opening Intent, and the
 * return image closes the screen.
 */
package com.syradex.activity

import android.widget.ImageView
import android.widget.TextView
import com.syradex.R
import com.syradex.base.BaseActivity
import com.syradex.view.LollipopFixedWebView

/**
 * Shows the page of the "Url" extra in a WebView under the "Title" extra.
 */
class WebShowActivity : BaseActivity() {

    override fun setContentViewID(): Int {
        return R.layout.activity_web_show
    }

    override fun setStatusBarColor(): Int {
        return R.color.White
    }

    override fun initView() {
        // A missing Title extra falls back to an empty string, so the title stays blank rather
        // than showing null.
        findViewById<TextView>(R.id.WebShow_Title)?.text = intent.getStringExtra("Title") ?: ""
        val webView = findViewById<LollipopFixedWebView>(R.id.WebShow_WebView)
        // JavaScript and DOM storage are switched on so pages that rely on scripts and web storage
        // render.
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.domStorageEnabled = true
        webView?.loadUrl(intent.getStringExtra("Url") ?: "")
    }

    override fun initData() {
    }

    override fun initListen() {
        setOnClickListener(findViewById<ImageView>(R.id.WebShow_ReturnImg)) {
            finish()
        }
    }

    override fun onDestroy() {
        // The WebView is looked up again by id, since no field keeps it, and destroyed so its
        // resources go with the screen.
        findViewById<LollipopFixedWebView>(R.id.WebShow_WebView)?.destroy()
        super.onDestroy()
    }

    override fun InitDarkFont(): Boolean = true
}
