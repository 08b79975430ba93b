/*
 * Holds RxJava subscriptions for a lifecycle owner and clears them when that lifecycle reaches
 * ON_DESTROY.
 */
package com.syradex.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class ViewShakeClick : LifecycleObserver {

    lateinit var compositeDisposable: CompositeDisposable

    fun bind(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
        compositeDisposable = CompositeDisposable()
    }

    fun add(disposable: Disposable) {
        // bind must run first, since it both registers the observer and creates the container.
        if (!::compositeDisposable.isInitialized)
            throw NotImplementedError("must bind AutoDisposable to a Lifecycle first")

        compositeDisposable.add(disposable)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // clear disposes every held subscription but leaves the container usable for later adds.
        compositeDisposable.clear()
    }
}
