/*
 * Builds a tabbed screen with one page per app category and lets the user move selected apps into
 * another category. initData merges stored categories with fixed built-in ones, creates one
 * SortAppShowFragment per category, and binds them to the ViewPager and TabLayout with custom tab
 * views. initListen shows the edit button when an "EditSortAppBegin" bus message arrives. The
 * button opens a category picker, and the chosen type drives a background rewrite of the saved
 * category map from the shared mSelectApp set, followed by a save, a clear and an "EditSortChange"
 * broadcast on the main thread.
 */
package com.syradex.activity.time

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.syradex.MyApplication
import com.syradex.R
import com.syradex.adapter.MyPagerAdapter
import com.syradex.base.BaseActivity
import com.syradex.bean.RxBusBean
import com.syradex.bean.appUse.SortAppInfo
import com.syradex.bean.appUse.SortBigTypeInfoData
import com.syradex.dao.ApiDaoImp
import com.syradex.dao.ISortAppType
import com.syradex.fragment.sort.SortAppShowFragment
import com.syradex.fragment.tool.SelectSortDialogFragment
import com.syradex.greendao.dao.SortBigTypeInfoDaoUtil
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.appUtil.SaveFileUtil
import com.syradex.util.appUtil.ToastUtils
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_sort_app.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SortAppActivity : BaseActivity() {
    override fun setContentViewID(): Int {
        return R.layout.activity_sort_app
    }

    private val mFragmentList: ArrayList<Fragment> = ArrayList()
    private var mPagerAdapter: MyPagerAdapter? = null

    override fun initView() {
    }

    override fun initData() {
        mFragmentList.clear()
        // A null result from queryAllOrder falls back to an empty list, so the built-in categories
        // below are still added.
        val sortBigTypeInfoDao =
            SortBigTypeInfoDaoUtil.instance(applicationContext).queryAllOrder() ?: ArrayList()

        // Built-in categories are appended after the stored ones, each with canMove 0 and orders
        // descending from 6 to 1.
        sortBigTypeInfoDao.add(
            SortBigTypeInfoData(
                sortType = ISortAppType.Flag.sortOffice,
                typeName = "学习",
                canMove = 0,
                order = 6
            )
        )
        sortBigTypeInfoDao.add(
            SortBigTypeInfoData(
                sortType = ISortAppType.Flag.sortSocial,
                typeName = "社交",
                canMove = 0,
                order = 5
            )
        )

        sortBigTypeInfoDao.add(
            SortBigTypeInfoData(
                sortType = ISortAppType.Flag.sortVideo,
                typeName = "娱乐",
                canMove = 0,
                order = 4
            )
        )

        sortBigTypeInfoDao.add(
            SortBigTypeInfoData(
                sortType = ISortAppType.Flag.sortPlay,
                typeName = "游戏",
                canMove = 0,
                order = 3
            )
        )

        sortBigTypeInfoDao.add(
            SortBigTypeInfoData(
                sortType = ISortAppType.Flag.sortLife,
                typeName = "生活",
                canMove = 0,
                order = 2
            )
        )
        sortBigTypeInfoDao.add(
            SortBigTypeInfoData(
                ISortAppType.Flag.sortSystem,
                "系统",
                0,
                1
            )
        )
        // This entry is inserted at index 0 rather than appended, so the uncategorised page
        // becomes the first tab and is the page selected by setCurrentItem(0) below; with two
        // stored categories the list holds nine items and this one sits at position 0.
        sortBigTypeInfoDao.add(
            0,
            SortBigTypeInfoData(
                ISortAppType.Flag.sortOther,
                "未分类",
                0,
                0
            )
        )

        // 创建fragment
        for (item in sortBigTypeInfoDao) {
            // Fragments follow list order, so page i and tab i describe the same category.
            mFragmentList.add(SortAppShowFragment(item))
        }
        mPagerAdapter = MyPagerAdapter(supportFragmentManager, mFragmentList)
        SortApp_ViewPager?.adapter = mPagerAdapter
        for (item in sortBigTypeInfoDao) {
            SortApp_TabLayout?.addTab(SortApp_TabLayout.newTab())
        }
        SortApp_TabLayout?.setupWithViewPager(SortApp_ViewPager)
        // Custom views are attached after setupWithViewPager because that call rebuilds the tabs
        // from the adapter, which would discard views set earlier.
        for ((index, item) in sortBigTypeInfoDao.withIndex()) {
            // 设置自定义的tablayout样式
            val view = View.inflate(applicationContext, R.layout.item_sort_tab_layout_view, null)
            view?.findViewById<TextView>(R.id.ShopTabLayout_Title)?.text = item.typeName

            SortApp_TabLayout.getTabAt(index)?.customView = view
        }

        SortApp_ViewPager?.setCurrentItem(0, false)
    }

    override fun initListen() {
        // 监听开始分组消息
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java) {
            // Other flags are ignored; the button is hidden again only after a successful move.
            if (it != null) {
                if (it.flag == "EditSortAppBegin") {
                    SortApp_EditBtn?.visibility = View.VISIBLE
                }
            }
        }

        setOnClickListener(SortApp_ReturnImg) {
            finish()
        }

        // 编辑按钮
        setOnClickListener(SortApp_EditBtn) {
            // 选择要分到的组
            SelectSortDialogFragment.newInstance(object :
                SelectSortDialogFragment.SelectSortListen {
                override fun onMoveSort(type: Int) {
                    GlobalScope.launch {
                        // 进行分组
                        var sort1 = ApiDaoImp.judgeAppSort(applicationContext)
                        sort1?.map?.let {
                            // 先把软件踢出别的组去
                            for (item in mSelectApp) {
                                for (b in it) {
                                    if (b.value.contains(item.appPackage)) {
                                        b.value.remove(item.appPackage)
                                        break
                                    }
                                }
                            }
                            // 再加入目标组
                            for (item in mSelectApp) {
                                for (b in it) {
                                    if (b.key == type) {
                                        b.value.add(item.appPackage)
                                        break
                                    }
                                }
                            }
                        }
                        // 保存
                        val sortJson = Gson().toJson(sort1)
                        SaveFileUtil.saveSortAppJson(MyApplication.getMContext(), sortJson)
                        // 清空已选软件
                        mSelectApp.clear()
                        // The toast, bus post and visibility change touch the UI, so they run on
                        // Main.
                        withContext(Dispatchers.Main) {
                            ToastUtils.showShort(applicationContext, "分类成功")
                            // 发出编辑改变消息
                            RxBus.getDefault().post(RxBusBean("EditSortChange"))
                            // 隐藏编辑按钮
                            SortApp_EditBtn?.visibility = View.GONE
                        }
                    }
                }

                override fun onCancel() {
                }

            }).show(supportFragmentManager)
        }
    }

    override fun onDestroy() {
        // Releases the subscription that doSubscribeMain registered under this activity, before
        // super.onDestroy.
        RxBus.getDefault().unDisposable(this)
        super.onDestroy()
    }

    companion object {
        /**
         * Companion-level set of apps chosen for moving, so it outlives any one activity;
         * duplicates are judged by SortAppInfo equality.
         */
        val mSelectApp = HashSet<SortAppInfo>()
    }
}
