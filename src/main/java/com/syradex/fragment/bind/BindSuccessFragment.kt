/*
 * Acts as the success bind step and is wired like the opening step. One button reports to the
 * stored OnThreeNextClickListen, and the other opens a help page in WebShowActivity. It loads no
 * data.
 */
package com.syradex.fragment.bind

import android.os.Bundle
import android.view.View

import com.syradex.R
import com.syradex.activity.WebShowActivity
import com.syradex.base.LazyBaseFragment

class BindSuccessFragment : LazyBaseFragment()
{
    private var mNextListen: OnThreeNextClickListen? = null

    override fun setLayoutID(): Int
    {
        return R.layout.fragment_bind_success
    }

    fun setOnNextClickListener(listen: OnThreeNextClickListen?):BindSuccessFragment
    {
        mNextListen = listen
        return this
    }

    override fun initView()
    {
    }

    /**
     * Only calls super; the screen does nothing extra on resume.
     */
    override fun onResume()
    {
        super.onResume()


    }

    override fun initListen()
    {
        // The listener is nullable, so a tap before setOnNextClickListener has been called does
        // nothing.
        setOnClickListener(view?.findViewById<View>(R.id.FragmentBindSuccess_Bind)) {
            mNextListen?.onThreeNext()
        }

        setOnClickListener(view?.findViewById<View>(R.id.FragmentBindSuccess_BottomHint)) {
            // The page address and heading go to WebShowActivity under the keys "Url" and "Title".
            val bundle  = Bundle()
            bundle.putString("Url","https://www.yuque.com/docs/share/adf854a1-b57e-4b04-b392-3ae8423f5d72?#")
            bundle.putString("Title","查看适配机型")
            get_this()?.startActivityAndBundle(WebShowActivity::class.java,bundle)
        }

    }

    override fun initData()
    {
    }

    interface OnThreeNextClickListen{
        fun onThreeNext()
    }
}
