/*
 * Shows a bundled help page in a bottom sheet that fills the screen minus 50 dp, with one button
 * that closes it, and tells an OnDismissListen when it goes away. onCreateView inflates the
 * layout, finds the WebView and the button, installs link handling and loads the asset page.
 * onStart sizes the sheet and, after layout, hooks its BottomSheetBehavior so that dragging it
 * hidden closes the dialog. JavaScript is switched on in onResume and off in onPause, and
 * onDestroy detaches and tears down the WebView. Every close path ends in
 * dismissAllowingStateLoss, and onDismiss forwards to the listener.
 */
package com.syradex.fragment.tool

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.syradex.R
import com.syradex.base.BaseTimeClick
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.view.GradientBgTextView
import com.syradex.view.LollipopFixedWebView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

class WebHelpDialogFragment() : BottomSheetDialogFragment() {

    companion object{
        fun newInstance(listen : OnDismissListen?) :WebHelpDialogFragment{
            return WebHelpDialogFragment(listen)
        }
    }

    private lateinit var contentView: View
    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null
    private lateinit var mWebView: LollipopFixedWebView
    private lateinit var mHelpBtn: GradientBgTextView
    /**
     * Page loaded once by initWebSet. Following links inside the page never changes this field.
     */
    private var url: String = "file:///android_asset/huawei_help_file.html"
    private var mWebSettings: WebSettings? = null

    /**
     * Dragging the sheet away ends in STATE_HIDDEN. Closing here keeps the dialog from staying
     * open with no visible sheet.
     */
    private val mBottomSheetBehaviorCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismissDialog()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {

        }
    }

    private var mListen: OnDismissListen? = null

    /**
     * As with newInstance, the listener lives only in this field and not in arguments.
     */
    constructor(listen: OnDismissListen?):this(){
        this.mListen = listen
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog?.window?.decorView?.systemUiVisibility = 4610;
        contentView = inflater.inflate(R.layout.dialog_web_help_widget_view, container, false)
        // Order matters: initView must assign the lateinit views before initListen and initData
        // use them.
        initView()
        initListen()
        initData()

        if (dialog != null) {
            // Back is consumed only on ACTION_DOWN and closes through dismissDialog. Every other
            // key event returns false.
            dialog!!.setOnKeyListener { _, keyCode, event ->
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.action == KeyEvent.ACTION_DOWN)) {
                    dismissDialog()
                    true
                } else false
            }
        }
        return contentView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val window: Window? = dialog?.window
        var decorView: View? = window?.decorView
        // Any exception from ImmersionBar is swallowed, so a failed re-hide leaves the bars as
        // they are. The keyboard listener is empty.
        decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
            if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) { // 没有全屏 再次隐藏
                try {
                    ImmersionBar.with(this)
                        .transparentBar()
                        .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                        .keyboardEnable(true)
                        .setOnKeyboardListener { isPopup, keyboardHeight -> }
                        .init()
                }catch (e : Exception){

                }

            }
        }
    }

    private fun initView() {
        mWebView = contentView.findViewById(R.id.WebHelpDialog_WebView)
        mHelpBtn = contentView.findViewById(R.id.WebHelpDialog_Btn)
    }

    private fun initData() {
        initWebSet()
    }

    private fun initListen() {
        mWebView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // http and https links are loaded in this same WebView and the method returns
                // false. Any other scheme is sent out as ACTION_VIEW and returns true, so the
                // WebView does not load it. If no app can handle it, ActivityNotFoundException is
                // caught and nothing opens.
                if (request?.url?.toString()?.startsWith("http:") == true || request?.url?.toString()
                        ?.startsWith("https:") == true
                ) {
                    ALog.e("打开链接:" + request?.url?.toString())
                    view?.loadUrl(request?.url?.toString() ?: "")
                    return false
                } else {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, request?.url)
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.message
                    }
                    ALog.e("11打开链接:" + url)
                    return true
                }
            }
        })

        mHelpBtn?.setOnClickListener({
            // A tap for which BaseTimeClick.isFastClick returns true is ignored, so rapid repeated
            // taps do not close the dialog twice.
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            dismissDialog()
        })
    }

    private fun initWebSet() {
        mWebSettings = mWebView?.settings
        mWebSettings?.let {
            it.setDomStorageEnabled(true)
            it.setUseWideViewPort(true)//将图片调整到适合webview的大小
            it.setLoadWithOverviewMode(true) // 缩放至屏幕的大小
            // LOAD_NO_CACHE makes every load skip the cache.
            it.setCacheMode(WebSettings.LOAD_NO_CACHE)
            it.setAllowFileAccess(true);//设置可以访问文件
            it.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
            it.setLoadsImagesAutomatically(true);//支持自动加载图片
            it.setDefaultTextEncodingName("utf-8");//设置编码格式
        }
        ALog.e("00打开链接:" + url)
        mWebView?.loadUrl(url)
    }

    override fun onStart() {
        super.onStart()
        // 1920 is used only when no context is attached; otherwise the real display height in
        // pixels is read. Example: on a 2400 px screen where dip2px(50F) gives 150, both the sheet
        // height and the peek height become 2250 px.
        var height  = 1920
        if(context!= null){
            height = getScreenHeight(context!!)
        }
        val dialog: Dialog? = dialog

        val bottomSheet: View? = dialog?.findViewById(R.id.design_bottom_sheet)
        bottomSheet?.layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        bottomSheet?.layoutParams?.height = height - DisplayUtil.dip2px(50F)
        val p: WindowManager.LayoutParams? = dialog?.window?.attributes

        p?.windowAnimations = R.style.PopupAnimation // 添加动画

        val window = dialog?.window
        window?.attributes = p
        val view = view
        // The sheet's parent and its behavior are available only after layout, hence the post.
        // Setting the peek height equal to the sheet height shows the whole sheet even in the
        // collapsed state. The cast throws if the parent's params are not CoordinatorLayout
        // params.
        view?.post {
            val mView = view.parent as View// 获取弹窗视图
            val params: CoordinatorLayout.LayoutParams =
                mView.layoutParams as CoordinatorLayout.LayoutParams // 拿到弹窗的布局参数
            val behavior: CoordinatorLayout.Behavior<View>? = params.behavior // 拿到定位行为
            mBottomSheetBehavior = behavior as BottomSheetBehavior<View>?
            mBottomSheetBehavior?.addBottomSheetCallback(mBottomSheetBehaviorCallback)
            mBottomSheetBehavior?.peekHeight = height - DisplayUtil.dip2px(50F)
            mView.setBackgroundColor(Color.TRANSPARENT)
        }

        getDialog()?.setOnCancelListener {
        }
    }


    override fun onResume() {
        super.onResume()
        // JavaScript is enabled only while the fragment is resumed and disabled again in onPause,
        // so a paused page runs no new scripts.
        mWebSettings?.setJavaScriptEnabled(true)
        mWebView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mWebView.onPause()
        mWebSettings?.setJavaScriptEnabled(false)
    }

    override fun onDestroy() {
        // The WebView is removed from its parent before it is stopped and destroyed, and the cast
        // expects that parent to be a ViewGroup. Errors from destroy are ignored so that
        // super.onDestroy still runs.
        val parent = mWebView.parent
        (parent as ViewGroup).removeView(mWebView)
        mWebView?.stopLoading()
        mWebView?.settings?.javaScriptEnabled = false
        mWebView?.clearHistory()
        mWebView?.clearView()
        mWebView?.removeAllViews()
        try {
            mWebView?.destroy()
        } catch (throwable: Throwable) {

        }
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every dismissal, whether from the button, the back key, the hidden sheet or a
        // cancel, so the listener hears about each close.
        mListen?.onDismiss()
    }

    override fun dismiss() {
        // Always uses the state-loss variant, so closing after the host has saved its state does
        // not throw IllegalStateException.
        super.dismissAllowingStateLoss()
    }

    private fun dismissDialog() {
        dismiss()
    }

    /**
     * Draws its text in bold dark color without an underline. A click does nothing.
     */
    inner class ClickSpan constructor(spanType: Int) :
        ClickableSpan() {
        private var mSpanType = 0

        init {
            mSpanType = spanType
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#1E1F24")
            ds.isFakeBoldText = true
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
        }
    }

    interface OnDismissListen {
        fun onDismiss()
    }

    /**
     * getRealSize includes areas taken by system decorations, so the result is the full display
     * height in pixels for the current orientation.
     */
    fun getScreenHeight(context: Context): Int {
        val point = Point()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getRealSize(point)
        return point.y
    }
}
