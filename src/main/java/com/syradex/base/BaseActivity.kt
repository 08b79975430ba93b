/*
 * Abstract base for the app's activities that fixes the setup order in onCreate: hide the soft
 * keyboard, register with BaseAppManager, set the layout, read the overridable bar hooks, apply
 * them through ImmersionBar, then run initView, initData and initListen. Clicks set through
 * setOnClickListener become throttled RxJava subscriptions held in autoDisposable, which clears
 * them on destroy. It also offers a lazily created loader dialog, a back-key hook and an agreement
 * dialog that restarts from SplashActivity.
 */
package com.syradex.base

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import com.syradex.R
import com.syradex.activity.SplashActivity
import com.syradex.fragment.tool.AskProtocolBaseDialogFragment
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.view.CustomDialog
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

abstract class BaseActivity : RxAppCompatActivity() {

    private var isFullScreen = false

    private var isHideFullScreen = false

    private var mDialog: CustomDialog? = null

    private var fontIconDark = true

    private var statusBarColor: Int = R.color.APPStartBarColor

    /**
     * Created on first access and bound to this activity's lifecycle, so every click subscription
     * added to it is cleared when the lifecycle reaches ON_DESTROY.
     */
    val autoDisposable: ViewShakeClick by lazy {
        val click = ViewShakeClick()
        click.bind(lifecycle)
        click
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        BaseAppManager.getInstance().addActivity(this)
        setContentView(setContentViewID())
        // Each hook's default returns its field's initial value (false, false, true,
        // APPStartBarColor), so a subclass changes the bars only by overriding the hook; all four
        // must be read before initStatusBarColor runs.
        isFullScreen = InitFullScreen()
        isHideFullScreen = isHideFullScreen()
        fontIconDark = InitDarkFont()
        statusBarColor = setStatusBarColor()
        initStatusBarColor()
        initView()
        initData()
        initListen()
    }

    override fun onDestroy() {
        BaseAppManager.getInstance().removeActivity(this)
        autoDisposable.onDestroy()
        super.onDestroy()
    }

    protected abstract fun setContentViewID(): Int

    protected abstract fun initView()

    protected abstract fun initData()

    protected abstract fun initListen()


    /**
     * Shows the dialog only when the stored isNoAgreeAlreadyFlag is true, and returns whether it
     * did so the caller can skip its normal flow.
     */
    fun showNoAgreeDialog(): Boolean {

        val b = PreferenceManager.getInstance(applicationContext).getBoolean("isNoAgreeAlreadyFlag", false)

        if (b) {


            AskProtocolBaseDialogFragment.Instance().setOnAskDialogListen(object : AskProtocolBaseDialogFragment.AskDialogListener {
                override fun onOk() {
                    // Agreeing clears the refusal flag and records isAgreeApp, then relaunches
                    // SplashActivity as a new task with the stack above it cleared, and calls
                    // BaseAppManager.clear.
                    PreferenceManager.getInstance(applicationContext).putBoolean("isNoAgreeAlreadyFlag", false)?.putBoolean("isAgreeApp", true)?.commit()

                    val intent = Intent(
                        applicationContext,
                        SplashActivity::class.java
                    )
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    startActivity(intent)
                    BaseAppManager.getInstance().clear()
                }

                override fun onCancel() {
                }
            })
            .show(supportFragmentManager)

            return true
        }

      return false
    }

    fun getWindowsPortrait(): Boolean {

        // Only landscape gives false; portrait and an undefined orientation both count as
        // portrait.
        if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
            return false
        }else if(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            return true
        }

        return true
    }



    fun getStatusBarHeight(): Int {
        // Looks up the platform's status_bar_height dimension by name and falls back to 0 when no
        // such resource exists.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) {
            resources.getDimensionPixelSize(id)
        } else 0
    }

    /**
     * A null view is ignored; a null listener still installs the throttled listener, which then
     * does nothing on click.
     */
    fun setOnClickListener(view: View?, lister: View.OnClickListener?) {
        if (view != null) {
            view.setOnShakeProofClickListener {
                lister?.onClick(it)
            }.addTo(autoDisposable)
        }
    }




    @JvmOverloads
    fun View.setOnShakeProofClickListener(windowDuration: Long = 1000L, unit: TimeUnit = TimeUnit.MILLISECONDS, listener: (View) -> Unit): Disposable {
        // Installing this replaces any click listener already on the view; after disposal the
        // listener stays but the isDisposed check stops emissions.
        return Observable.create<View> {
            this.setOnClickListener { view ->
                if (it.isDisposed.not()) {
                    it.onNext(view)
                }
            }
        }.throttleFirst(windowDuration, unit).subscribe {
            listener(it)
        }
    }

    fun (Disposable).addTo(autoDisposable: ViewShakeClick) {
        autoDisposable.add(this)
    }

    fun startActivity(cls: Class<*>) {
        startActivity(Intent(this, cls))
    }

    fun startActivityAndBundle(cls: Class<*>, bundle: Bundle) {
        val intent = Intent(this, cls)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun dismissLoaderDialog(){
        // Even dismissing creates the dialog on first use, so mDialog is non-null after any of
        // these three calls.
        if(mDialog == null)mDialog = CustomDialog(this)

        mDialog?.dismissDialog()
    }

    fun showLoaderDialog(content: String?){
        if(mDialog == null)mDialog = CustomDialog(this)
        mDialog?.setContent(content)?.showDialog()
    }

    fun dismissLoaderDialogDelayed(content: String?,listener: CustomDialog.OnBaseDismissListener?){
        if(mDialog == null)mDialog = CustomDialog(this)
        mDialog?.dismissDialogDelayed(content,listener)
    }

    private fun initStatusBarColor(){
        // Full screen makes the bars transparent and hides both bars when isHideFullScreen is
        // true, otherwise only the navigation bar; the normal mode colours the status bar and fits
        // content below it.
        if(isFullScreen){
            ImmersionBar.with(this)
                .transparentBar()
                .statusBarDarkFont(fontIconDark)
                .hideBar(if(isHideFullScreen) BarHide.FLAG_HIDE_BAR else BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init()
        }else{
            ImmersionBar.with(this)
                .statusBarColor(statusBarColor)
                .statusBarDarkFont(fontIconDark)
                .transparentNavigationBar()
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .fitsSystemWindows(true)
                .init()
        }
    }

    fun setDarkFont(isDark: Boolean){
        // Stores the choice and re-runs ImmersionBar with only the dark-font option.
        fontIconDark = isDark
        ImmersionBar.with(this)
            .statusBarDarkFont(fontIconDark)
            .init()
    }

    open fun isHideFullScreen(): Boolean {
        return isHideFullScreen
    }

    open fun InitFullScreen(): Boolean {
        return isFullScreen
    }

    open fun InitDarkFont(): Boolean {
        return fontIconDark
    }

    open fun setStatusBarColor(): Int {
        return statusBarColor
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed when onKeyBackClick returns true; otherwise the key goes to the
            // default handling.
            if (onKeyBackClick()) return true
        }
        return super.onKeyDown(keyCode, event)
    }

    open fun onKeyBackClick(): Boolean {
        return false
    }


}
