/*
 * Abstract base fragment that inflates setLayoutID into rootView, runs initView, initData and
 * initListen once the view exists, and splits resumes into a first call to lazyData and later
 * calls to withOutlazyResume. Throttled click subscriptions from setOnClickListener are held per
 * view and cleared in onDestroyView, while autoDisposable keeps its subscriptions until the
 * fragment itself is destroyed.
 */
package com.syradex.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle3.components.support.RxFragment
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

abstract class LazyBaseFragment : RxFragment() {

    protected lateinit var rootView : View

    /**
     * Kept on the fragment instance, so a view recreated from the back stack does not run lazyData
     * again.
     */
    private var isFirst =  true

    private val viewDisposables = CompositeDisposable()

    val autoDisposable: ViewShakeClick by lazy {
        val click = ViewShakeClick()
        click.bind(lifecycle)
        click
    }

    @JvmField
    protected var _this : BaseActivity? = null

    fun get_this(): BaseActivity? = _this

    abstract fun setLayoutID(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun initListen()

    fun setOnClickListener(view : View?, lister : View.OnClickListener?){
        if(view != null){
            // Same throttled listener as in BaseActivity, but stored in viewDisposables so it ends
            // with the view.
            view.setOnShakeProofClickListener {
                lister?.onClick(it)
            }.let { viewDisposables.add(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         // Stays null when the host activity is not a BaseActivity; it is set once here.
         _this = activity as? BaseActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        initListen()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(setLayoutID(),container,false)
        return rootView
    }

    override fun onResume() {

        super.onResume()

        if(isFirst){
            isFirst = false
            lazyData()
        }else{
            withOutlazyResume()
        }


    }

    open fun lazyData(){

    }
    open fun withOutlazyResume(){

    }

    override fun onDestroyView() {
        viewDisposables.clear()
        super.onDestroyView()
    }

    /**
     * Subscriptions added to autoDisposable last until the fragment is destroyed, not just its view.
     */
    override fun onDestroy() {
        autoDisposable.onDestroy()
        super.onDestroy()
    }

    @JvmOverloads
    fun View.setOnShakeProofClickListener(windowDuration: Long = 1000L, unit: TimeUnit = TimeUnit.MILLISECONDS, listener: (View) -> Unit): Disposable {
        // Clicks within windowDuration of the last delivered one are dropped, and this replaces
        // the view's existing click listener.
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

}
