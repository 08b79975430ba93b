/*
 * Shows five app-list pages in a ViewPager, with a row of tab labels in a horizontal RecyclerView
 * above them. The two stay in step through the shared mPosition index. A tab click stores the
 * index, rebinds the tabs so the highlight moves, and switches the pager without animation. A
 * swipe in the pager reports the new page, which updates mPosition and the tab highlight the same
 * way. Labels and page fragments are paired by list index, so both lists must keep the same order
 * and length.
 */
package com.syradex.fragment.anti

import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.R
import com.syradex.adapter.MyPagerAdapter
import com.syradex.base.BaseTimeClick
import com.syradex.base.LazyBaseFragment
import com.syradex.fragment.anti_app.AntiDisableAppFragment
import com.syradex.fragment.anti_app.AntiLimitAppFragment
import com.syradex.fragment.anti_app.AntiNormalAppFragment
import com.syradex.fragment.anti_app.AntiWaitAppFragment
import com.syradex.fragment.anti_app.AntiWhiteAppFragment
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.view.GradientBgTextView
import com.syradex.view.recycleView.SpacesHorItemDecoration

class AntiAddictionAppFragment : LazyBaseFragment {

    private var mTabAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null

    /**
     * The label at index i names the page at index i of mFragmentList: five labels for five pages.
     */
    private val mTabList = arrayListOf<String>("白名单","正常", "限制", "禁用", "待批准")
    private val mFragmentList = ArrayList<Fragment>()
    private var mPageAdapter: MyPagerAdapter? = null

    /**
     * Index of both the highlighted tab and the shown page. It is 0, the first tab, unless the
     * constructor sets it.
     */
    var mPosition = 0

    constructor() : super()
    constructor(pos: Int) : super() {
        this.mPosition = pos
    }

    override fun setLayoutID(): Int {
        return R.layout.fragment_anti_addiction_app_view
    }

    override fun initView() {
        getView()?.findViewById<RecyclerView>(R.id.FragmentAntiApp_Rv)?.addItemDecoration(
            SpacesHorItemDecoration(
                DisplayUtil.dip2px(
                    20f
                ), 0
            )
        )

        mTabAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.item_anti_app_tab_view,
            mTabList
        ) {
            override fun convert(holder: BaseViewHolder, item: String) {
                val view: GradientBgTextView = holder.getView(R.id.ItemAppTab_Parent)
                view.setText(item)
                // Binding compares each row against mPosition. After mPosition changes, a full
                // notifyDataSetChanged is needed to repaint both the old and the new selected tab.
                if (mPosition == holder.adapterPosition) {
                    view.setBGColor(Color.parseColor("#FF7648"))
                    view.setTextColor(Color.parseColor("#FFFFFF"))
                } else {
                    view.setBGColor(0)
                    view.setTextColor(Color.parseColor("#989EA6"))
                }
            }
        }
        getView()?.findViewById<RecyclerView>(R.id.FragmentAntiApp_Rv)?.setAdapter(mTabAdapter)

    }

    override fun initData() {
        // Clearing first keeps the list at exactly five pages if this runs again on the same
        // instance.
        mFragmentList.clear()
        mFragmentList.add(AntiWhiteAppFragment())
        mFragmentList.add(AntiNormalAppFragment())
        mFragmentList.add(AntiLimitAppFragment())
        mFragmentList.add(AntiDisableAppFragment())
        mFragmentList.add(AntiWaitAppFragment())
        mPageAdapter =
            MyPagerAdapter(
                getChildFragmentManager(),
                mFragmentList
            )
        getView()?.findViewById<ViewPager>(R.id.FragmentAntiApp_ViewPager)?.setAdapter(mPageAdapter)
        // A limit of 5 with only five pages keeps every page fragment alive while switching,
        // rather than destroying distant ones.
        getView()?.findViewById<ViewPager>(R.id.FragmentAntiApp_ViewPager)?.setOffscreenPageLimit(5)
        // Opens on the page chosen by the constructor argument, without a scroll animation.
        getView()?.findViewById<ViewPager>(R.id.FragmentAntiApp_ViewPager)
            ?.setCurrentItem(mPosition, false)
    }

    override fun initListen() {
        mTabAdapter?.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            if (BaseTimeClick.isFastClick()) {
                return@OnItemClickListener;
            }
            mPosition = position
            mTabAdapter?.notifyDataSetChanged()
            getView()?.findViewById<ViewPager>(R.id.FragmentAntiApp_ViewPager)?.setCurrentItem(mPosition, false)
        })
        getView()?.findViewById<ViewPager>(R.id.FragmentAntiApp_ViewPager)
            ?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // Keeps the tab highlight in step when the user swipes between pages instead of
                // tapping a tab.
                override fun onPageSelected(position: Int) {
                    mPosition = position
                    mTabAdapter?.notifyDataSetChanged()
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
    }

}
