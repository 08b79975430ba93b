/*
 * Acts as the opening bind step. It loads an image from a fixed URL into the icon view and wires
 * two clicks. One click reports to the stored listener, and the other opens a help page in
 * WebShowActivity, passing its address and title in a Bundle.
 */
package com.syradex.fragment.bind

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.syradex.R
import com.syradex.activity.WebShowActivity
import com.syradex.base.LazyBaseFragment
import com.syradex.util.imageLoader.ImageLoader

class BindOpenParentFragment : LazyBaseFragment()
{
    private var mNextListen: OnOneNextClickListen? = null
    private var mUrl = "https://video.app.example/guard_daily/wx_app.png"

    override fun setLayoutID(): Int
    {
        return R.layout.fragment_bind_open_parent
    }

    fun setOnNextClickListener(listen: OnOneNextClickListen?):BindOpenParentFragment
    {
        mNextListen = listen
        return this
    }

    override fun initData()
    {
        // The application context is used so that the loader does not hold on to this fragment.
        val imageLoader = ImageLoader.getInstance(context?.applicationContext,true)
        imageLoader.setImages(view?.findViewById<ImageView>(R.id.FragmentBindAccount_Icon),mUrl)
    }

    override fun initView()
    {
    }

    override fun initListen()
    {
        // The listener is nullable, so a tap before setOnNextClickListener has been called does
        // nothing.
        setOnClickListener(view?.findViewById<View>(R.id.FragmentBindAccount_Bind)) {
            mNextListen?.onOneNext()
        }

        setOnClickListener(view?.findViewById<View>(R.id.FragmentBindAccount_BottomHint)) {

            // WebShowActivity receives the page address and heading under the keys "Url" and
            // "Title".
            val bundle  = Bundle()
            bundle.putString("Url","https://www.yuque.com/docs/share/a38e72fb-18bc-4a5d-b4cd-4fa5cd29d1da?#")
            bundle.putString("Title","常见问题")
            get_this()?.startActivityAndBundle(WebShowActivity::class.java,bundle)
        }

    }

    interface OnOneNextClickListen{
        fun onOneNext()
    }
}
