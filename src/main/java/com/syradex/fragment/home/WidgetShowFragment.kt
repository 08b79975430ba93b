/*
 * Fills one widget preview page with an image, a title and a hint chosen by the flag given at
 * construction. WidgetDoFragment creates it with flags 0 to 3, one per pager position.
 */
package com.syradex.fragment.home

import android.widget.ImageView
import android.widget.TextView
import com.syradex.R
import com.syradex.base.LazyBaseFragment

class WidgetShowFragment : LazyBaseFragment {
    /**
     * Stays 0 when the no-argument constructor is used, so a page built that way shows the first
     * preview.
     */
    private var mFlag = 0
    constructor() {}
    constructor(flag: Int) {
        mFlag = flag
    }

    override fun initView() {}
    override fun initData() {
        var resId = 0
        var title = ""
        var hint = ""
        // Each flag picks its own drawable and title, and all four share the same hint. Any other
        // flag leaves resId at 0 with empty text.
        when (mFlag) {
            0 -> {
                resId = R.drawable.ic_widget_preview_dash
                title = "多功能面板"
                hint = "重要信息一目了然，快捷功能一键直达"
            }
            1 -> {
                resId = R.drawable.ic_widget_preview_target
                title = "习惯打卡"
                hint = "重要信息一目了然，快捷功能一键直达"
            }
            2 -> {
                resId = R.drawable.ic_widget_preview_countday
                title = "倒数日"
                hint = "重要信息一目了然，快捷功能一键直达"

            }
            3 -> {

                resId = R.drawable.ic_widget_preview_positivedays
                title = "纪念日"
                hint = "重要信息一目了然，快捷功能一键直达"
            }
        }

        // view is null before the layout is inflated, and then these lookups do nothing.
        view?.findViewById<TextView>(R.id.WidgetShow_Title)?.text = title
        view?.findViewById<TextView>(R.id.WidgetShow_Hint)?.text = hint
        view?.findViewById<ImageView>(R.id.WidgetShow_HintIcon)?.setImageResource(resId)
    }

    override fun initListen() {}
    override fun setLayoutID(): Int {
        return R.layout.fragment_widget_show_view
    }
}
