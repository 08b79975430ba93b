/*
 * Shows a titled web page chosen by the "Title" extra. initView reads the title, configures the
 * WebView, maps the title to one of several fixed pages through the companion constants, and loads
 * that page. A WebViewClient catches three goto: links and opens a new instance of this same
 * activity with the matching title, so one document can lead into another. onResume and onPause
 * switch JavaScript through the stored mWebSettings and resume or pause the WebView, and onDestroy
 * detaches the WebView and tears it down.
 */
package com.syradex.activity.setting

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.syradex.R
import com.syradex.base.BaseActivity
import kotlinx.android.synthetic.main.activity_user_agreement.*

class UserAgreementActivity : BaseActivity() {

    // Title taken from the launching intent. It stays empty when there are no extras or no "Title"
    // key, and it decides both the header text and which page loads.
    private var titles: String = ""
    // Kept so onResume and onPause can switch JavaScript without reading the settings again. It is
    // null until initView runs, or when the WebView is absent.
    private var mWebSettings: WebSettings? = null

    override fun setContentViewID(): Int {
        return R.layout.activity_user_agreement
    }

    override fun setStatusBarColor(): Int {
        return R.color.White
    }


    override fun initView() {
        intent.extras?.let {
            titles = it.getString("Title") ?: ""
        }
        User_Title?.text = titles
        mWebSettings = User_WebView?.settings
        mWebSettings?.domStorageEnabled = true
        mWebSettings?.useWideViewPort = true
        mWebSettings?.loadWithOverviewMode = true
        // LOAD_NO_CACHE makes every open fetch the page from the network instead of reusing a
        // stored copy.
        mWebSettings?.cacheMode = WebSettings.LOAD_NO_CACHE
        mWebSettings?.allowFileAccess = true
        mWebSettings?.javaScriptCanOpenWindowsAutomatically = true
        mWebSettings?.loadsImagesAutomatically = true
        mWebSettings?.defaultTextEncodingName = "utf-8"
        // Matches by string equality against the companion titles. Any other title, such as an
        // empty one, yields an empty URL.
        val url = when (titles) {
            userAgreementStr -> "https://video.app.example/ua/app_ua.html"
            userPrivateStr -> "https://video.app.example/privacy/app_privacy_new.html"
            plusAgreementStr -> "https://docs.qq.com/doc/DT0tvS2VlR0dsQmhR"
            thirdPrivateStr -> "https://docs.qq.com/doc/DT0dPZnpWVGJhUHhq"
            thirdSDKStr -> "https://docs.qq.com/doc/DT0duWXVxZ1B0QkJo"
            else -> ""
        }
        User_WebView?.loadUrl(url)
        setOnClickListener(User_ReturnImg) {
            finish()
        }
        User_WebView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning true cancels the WebView's own navigation for the goto: link and
                // starts a fresh activity instead, so the current page stays on the back stack.
                if (request?.url?.toString() == "goto:third") {
                    val bundle = Bundle()
                    bundle.putString("Title", thirdPrivateStr)
                    startActivityAndBundle(UserAgreementActivity::class.java, bundle)
                    return true
                } else if (request?.url?.toString() == "goto:sdk") {
                    val bundle = Bundle()
                    bundle.putString("Title", thirdSDKStr)
                    startActivityAndBundle(UserAgreementActivity::class.java, bundle)
                    return true
                } else if (request?.url?.toString() == "goto:children") {
                    val bundle = Bundle()
                    bundle.putString("Title", childrenPrivateStr)
                    startActivityAndBundle(UserAgreementActivity::class.java, bundle)
                    return true
                }
                // Every other request falls back to the default handling, which lets the WebView
                // load it itself.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

    }

    override fun initData() {

    }

    override fun initListen() {

    }

    override fun onResume() {
        super.onResume()
        // JavaScript is on only while the activity is in the foreground; onPause turns it off
        // again.
        mWebSettings?.setJavaScriptEnabled(true)
        User_WebView.onResume()
    }

    override fun onPause() {
        super.onPause()
        User_WebView.onPause()
        mWebSettings?.setJavaScriptEnabled(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is removed from its parent before stopping, clearing and destroy() run. Any
        // Throwable from destroy() is swallowed, so teardown does not throw.
        User_WebView?.let {
            val parent = it.getParent()
            if (parent != null) {
                (parent as ViewGroup).removeView(it)
            }
            it.stopLoading()
            it.getSettings().setJavaScriptEnabled(false)
            it.clearHistory()
            it.clearView()
            it.removeAllViews()
            try {
                it.destroy()
            } catch (ex: Throwable) {

            }
        }
    }

    /**
     * 是否深色字体，手机电量条字体颜色
     */
    override fun InitDarkFont(): Boolean = true


    // Titles that callers pass through the "Title" extra. initView and the goto: handler compare
    // against these exact strings, so a caller must pass one of them to get a page.
    companion object {
        val userAgreementStr = "用户协议"
        val userPrivateStr = "隐私政策"
        val plusAgreementStr = "会员协议"
        val thirdPrivateStr = "个人信息收集清单"
        val thirdSDKStr = "第三方信息数据共享"
        val childrenPrivateStr = "儿童个人信息保护规则及监护人须知"
    }

}
