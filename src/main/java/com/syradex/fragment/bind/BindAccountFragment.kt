/*
 * Inflates the bind-account layout and stores a next-step listener through a chainable setter; the
 * fragment adds no clicks or data loading of its own.
 */
package com.syradex.fragment.bind

import com.syradex.R
import com.syradex.base.LazyBaseFragment

class BindAccountFragment : LazyBaseFragment()
{
    private var mNextListen: OnTwoNextClickListen? = null

    override fun setLayoutID(): Int
    {
        return R.layout.fragment_bind_account
    }

    /**
     * Returns this so the setter can be chained onto construction.
     */
    fun setOnNextClickListener(listen: OnTwoNextClickListen?):BindAccountFragment
    {
        mNextListen = listen
        return this
    }

    override fun initView()
    {
    }

    override fun initListen()
    {

    }

    override fun initData()
    {
    }


    interface OnTwoNextClickListen
    {
        fun onTwoNext()
    }
}
