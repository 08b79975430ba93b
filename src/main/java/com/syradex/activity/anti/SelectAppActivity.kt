/*
 * Lets the user pick apps from the phone's installed packages, grouped under a first letter taken
 * from each name's pinyin, and hands the picks back as a list of WhiteAppInfoData. initData reads
 * the intent extras and then calls getAppList. getAppList builds and sorts the rows on an io
 * thread, and fills mAppList and mSelectApp on the main thread. The letter bar scrolls to a group,
 * and the search box filters mAppList into mSearchAppList. Both lists toggle the same
 * AppSelectData objects under a cap of 99 or 9, and goBack returns mSelectApp as the result.
 */
package com.syradex.activity.anti

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.MyApplication
import com.syradex.R
import com.syradex.adapter.SelectAppTypeAdapter
import com.syradex.base.BaseActivity
import com.syradex.base.BaseTimeClick
import com.syradex.bean.anti.AppSelectData
import com.syradex.bean.anti.WhiteAppInfoData
import com.syradex.util.AppUseInfoUtil.GuideAppSizeUtils
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.CharacterParser
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.appUtil.ToastUtils
import com.syradex.util.appUtil.ToolUtil
import com.syradex.view.GradientBgTextView
import com.syradex.view.QuickSelectBar
import com.syradex.view.quitPlayFloat.QuitPlayDoAppFloatView
import com.syradex.view.recycleView.SpacesItemDecoration
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Collections

class SelectAppActivity : BaseActivity() {
    /**
     * The private keys and code are exposed through the getters below, so callers can build the
     * intent and read the result with the same strings. resultCode is 1, and goBack always
     * finishes with it.
     */
    companion object {
        private const val ResultCode = 1
        private const val DataList = "DataList" //选中的应用
        private const val DataType = "DataType" //数据类型
        private const val InitData = "InitData" //初始化选择
        private const val InFlag = "InFlag"

        val resultCode: Int
            get() = ResultCode
        val dataList: String
            get() = DataList
        val dataType: String
            get() = DataType
        val initData: String
            get() = InitData
        val inFlag: String
            get() = InFlag
    }

    override fun setContentViewID(): Int {
        return R.layout.activity_select_app
    }

    /**
     * Read from the DataType extra. A value of 1 gives a cap of 99 picks and any other value gives
     * 9, as set in initData.
     */
    private var mDataFlag = 0
    /**
     * Read from the InFlag extra. A value of 1 or 2 changes the title, and only 2 also makes
     * goBack save the selection to preferences and show the float view.
     */
    private var mInFlag = 0
    /**
     * Layout manager of the main list, used by the letter bar to scroll a group's first item to
     * the top.
     */
    private var layoutParam: LinearLayoutManager? = null
    /**
     * Sorted, letter-grouped rows shown by mAdapter. The search filter reads this list and reuses
     * its objects, so a check made in search also changes the row here.
     */
    private val mAppList: ArrayList<AppSelectData> = ArrayList()
    private var mAdapter: SelectAppTypeAdapter<AppSelectData, BaseViewHolder>? = null
    private val characterParser: CharacterParser = CharacterParser()
    private val mSearchAppList: ArrayList<AppSelectData> = ArrayList()
    private var mSearchAdapter: BaseQuickAdapter<AppSelectData, BaseViewHolder>? = null
    /**
     * Current picks. They are seeded from the InitData extra in getAppList, changed by item clicks
     * in either list, and returned by goBack.
     */
    private var mSelectApp = ArrayList<WhiteAppInfoData>()
    /**
     * Initial selection from the InitData extra. It stays as this empty default when the intent
     * has no extras.
     */
    private var mWhiteData: ArrayList<WhiteAppInfoData>? = ArrayList()
    /**
     * Overwritten in initData; the default 9 matches the cap used when mDataFlag is not 1.
     */
    private var mMaxAppCount = 9

    override fun initView() {
        // The cast needs SelectApp_RV to already have a LinearLayoutManager when initView runs.
        layoutParam = findViewById<RecyclerView>(R.id.SelectApp_RV).layoutManager as LinearLayoutManager
        findViewById<RecyclerView>(R.id.SelectApp_RV).addItemDecoration(
            SpacesItemDecoration(
                DisplayUtil.dip2px(16f),
                DisplayUtil.dip2px(16f)
            )
        )
        mAdapter = object : SelectAppTypeAdapter<AppSelectData, BaseViewHolder>(mAppList) {
            override fun convert(helper: BaseViewHolder, item: AppSelectData?) {
                if (item != null) {
                    // view type 1 is the first item of a letter group and also shows the letter title
                    if (helper.itemViewType == 1)
                        helper.setText(R.id.ItemSelect_Title, item.letter)
                            .setText(R.id.ItemSelect_Name, item.mAppName)
                            .setImageDrawable(R.id.ItemSelect_Icon, item.icon)
                            .setImageResource(
                                R.id.ItemSelect_CheckIcon,
                                if (item.isChecked) R.drawable.ic_base_radio_selcet else R.drawable.ic_base_radio_normal
                            )
                    else
                        helper.setText(R.id.ItemSelect_Name, item.mAppName)
                            .setImageDrawable(R.id.ItemSelect_Icon, item.icon)
                            .setImageResource(
                                R.id.ItemSelect_CheckIcon,
                                if (item.isChecked) R.drawable.ic_base_radio_selcet else R.drawable.ic_base_radio_normal
                            )
                }
            }
        }
        findViewById<RecyclerView>(R.id.SelectApp_RV).adapter = mAdapter

        findViewById<RecyclerView>(R.id.SelectApp_SearchRV).addItemDecoration(
            SpacesItemDecoration(
                DisplayUtil.dip2px(16f),
                DisplayUtil.dip2px(16f)
            )
        )
        // Search rows use item_select_app with no letter title, and their items are the same
        // objects held by mAppList.
        mSearchAdapter = object : BaseQuickAdapter<AppSelectData, BaseViewHolder>(
            R.layout.item_select_app,
            mSearchAppList
        ) {
            override fun convert(holder: BaseViewHolder, item: AppSelectData) {
                holder.setText(R.id.ItemSelect_Name, item.mAppName)
                    .setImageDrawable(R.id.ItemSelect_Icon, item.icon)
                    .setImageResource(
                        R.id.ItemSelect_CheckIcon,
                        if (item.isChecked) R.drawable.ic_base_radio_selcet else R.drawable.ic_base_radio_normal
                    )
            }
        }
        findViewById<RecyclerView>(R.id.SelectApp_SearchRV).adapter = mSearchAdapter
    }

    override fun initData() {
        intent.apply {
            // With no extras, both flags stay 0 and mWhiteData stays empty, which gives a cap of 9
            // and nothing pre-checked.
            this.extras?.apply {
                mDataFlag = this.getInt(DataType, 0)
                mInFlag = this.getInt(InFlag, 0)
                mWhiteData = intent.getSerializableExtra(InitData) as ArrayList<WhiteAppInfoData>
            }
        }
        if (mInFlag == 1 || mInFlag == 2) {
            findViewById<TextView>(R.id.SelectApp_Title)?.text = "添加戒玩清单"
        }
        // Example: DataType 1 gives 99, and DataType 0 or a missing DataType gives 9.
        mMaxAppCount = if (mDataFlag == 1) 99 else 9
        // Must run after the extras are read, because getAppList seeds the selection from
        // mWhiteData.
        getAppList()
    }

    override fun initListen() {
        findViewById<QuickSelectBar>(R.id.SelectApp_SelectBar)?.apply {
            this.setTextDialog(this@SelectAppActivity.findViewById<GradientBgTextView>(R.id.SelectApp_Hint))
        }
        findViewById<QuickSelectBar>(R.id.SelectApp_SelectBar)?.apply {
            this.setOnTouchLitterChangedListener(object :
                QuickSelectBar.OnTouchLitterChangedListener {
                // mAppList is sorted, so each letter's rows sit together and the first index with
                // letter l is the group head. Example: touching C with letters [A, A, C, C]
                // scrolls index 2 to offset 0, which puts it at the top. A letter with no apps
                // leaves the list where it is.
                override fun touchLitter(l: String) {
                    val size = mAppList.size
                    if (size > 0) {
                        for (i in mAppList.indices) {
                            val data = mAppList[i]
                            if (l == data?.letter) {
                                if (layoutParam == null)
                                    this@SelectAppActivity.findViewById<RecyclerView>(R.id.SelectApp_RV)?.scrollToPosition(i)
                                else {
                                    layoutParam?.scrollToPositionWithOffset(i, 0)
                                    layoutParam?.stackFromEnd = false
                                }
                                return
                            }
                        }
                    }
                }
            })
        }
        setOnClickListener(findViewById<ImageView>(R.id.SelectApp_ReturnImg)) {
            goBack()
        }

        // Switches to search mode. Clearing the text fires afterTextChanged with an empty string,
        // which empties the search results.
        setOnClickListener(findViewById<ImageView>(R.id.SelectApp_EditIcon)) {
            findViewById<Group>(R.id.SelectApp_SelectGroup)?.visibility = View.GONE
            findViewById<Group>(R.id.SelectApp_SearchGroup)?.visibility = View.VISIBLE
            findViewById<EditText>(R.id.SelectApp_SearchEdit).setText("")
        }

        // Leaves search mode without clearing mSearchAppList; the text reset on the next open
        // clears it.
        setOnClickListener(findViewById<TextView>(R.id.SelectApp_SearchCancel)) {
            //关闭键盘
            ToolUtil.hide_keyboard_from(applicationContext, findViewById<EditText>(R.id.SelectApp_SearchEdit))
            findViewById<Group>(R.id.SelectApp_SelectGroup)?.visibility = View.VISIBLE
            findViewById<Group>(R.id.SelectApp_SearchGroup)?.visibility = View.GONE
        }
        findViewById<EditText>(R.id.SelectApp_SearchEdit)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // The trimmed text is the filter, so a query of only spaces counts as empty.
                SearchAppList(p0?.toString()?.trim() ?: "")
            }
        })

        mAdapter?.setOnItemClickListener { adapter, _, position ->
            if (BaseTimeClick.isFastClick()) {
                return@setOnItemClickListener
            }
            // The position indexes mAppList directly, because mAdapter was built on that list.
            val data = mAppList[position]
            if (data.isChecked) {
                data.isChecked = false
                mSelectApp.remove(WhiteAppInfoData(data.mAppName, data.mAppPkg))
            } else {
                // With mDataFlag 1 the cap is exactly 99, and with 0 it is exactly 9. Any other
                // mDataFlag value matches neither branch, so every add is refused with the toast.
                if ((mDataFlag == 1 && mSelectApp.size < mMaxAppCount) || (mDataFlag == 0 && mSelectApp.size < mMaxAppCount)) {
                    data.isChecked = true
                    mSelectApp.add(WhiteAppInfoData(data.mAppName, data.mAppPkg))
                } else {
                    ToastUtils.showShort(applicationContext, "最多添加${mMaxAppCount}个应用")
                }
            }
            // Only the clicked row is redrawn.
            mAdapter?.notifyItemChanged(position)
        }
        mSearchAdapter?.setOnItemClickListener { adapter, view, position ->
            if (BaseTimeClick.isFastClick()) {
                return@setOnItemClickListener
            }
            // This object is also in mAppList, so the check change is shared with the main list.
            val data = mSearchAppList[position]
            if (data.isChecked) {
                data.isChecked = false
                mSelectApp.remove(WhiteAppInfoData(data.mAppName, data.mAppPkg))
            } else {
                if ((mDataFlag == 1 && mSelectApp.size < mMaxAppCount) || (mDataFlag == 0 && mSelectApp.size < mMaxAppCount)) {
                    data.isChecked = true
                    mSelectApp.add(WhiteAppInfoData(data.mAppName, data.mAppPkg))
                } else {
                    ToastUtils.showShort(applicationContext, "最多添加${mMaxAppCount}个应用")
                }
            }
            mSearchAdapter?.notifyItemChanged(position)
            // The whole main list is refreshed so it shows the check mark changed from search,
            // since the row's index there is not known.
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Always finishes with ResultCode and the current picks, even when nothing changed.
     */
    private fun goBack(){
        if(mInFlag == 2){
            // For in-flag 2, any entry equal to WhiteAppInfoData("添加", true) is dropped first. The
            // rest is saved as JSON under QuitPlayWhiteApp, and then the float view is shown with
            // argument 1.
            mSelectApp.remove(WhiteAppInfoData("添加", true))
            PreferenceManager.getInstance(applicationContext).putString("QuitPlayWhiteApp", Gson().toJson(mSelectApp))?.commit()
            QuitPlayDoAppFloatView.newInstance(applicationContext, 1).show()
        }
        // The picks go under the DataList key on the activity's own starting intent, which still
        // carries the extras it was opened with.
        intent.putExtra(dataList, mSelectApp)
        setResult(ResultCode, intent)
        finish()
    }

    /**
     * The back key takes the same path as the return icon, so the picks are delivered either way.
     */
    override fun onKeyBackClick(): Boolean {
        goBack()
        return true
    }

    private fun getAppList() {
        Observable.create(ObservableOnSubscribe<Pair<ArrayList<WhiteAppInfoData>, ArrayList<AppSelectData>>> {
            // Both lists are rebuilt from scratch, so calling this again does not duplicate
            // entries. The initial selection seeds selectApp first, so the pre-checks and the cap
            // count include it.
            val selectApp = ArrayList<WhiteAppInfoData>()
            val appList = ArrayList<AppSelectData>()
            mWhiteData?.apply {  selectApp.addAll(this)}
            // Every installed package becomes one row, and its icon bitmap is loaded here on the
            // io thread.
            GuideAppSizeUtils.getInstance(MyApplication.mContext).phoneInstallPackages.forEach {
                val data = AppSelectData()
                data.mAppName = it.appName
                data.mAppPkg = it.packageName
                // An app is pre-checked only when an equal WhiteAppInfoData (same name and
                // package) is already in selectApp.
                data.isChecked =
                    selectApp.contains(WhiteAppInfoData(it.appName, it.packageName))
                data.icon = GuideAppSizeUtils.getAppBitmap(applicationContext, it.packageName)
                appList.add(filledData(data))
            }
            // Sorts by group letter with '#' last, as described at PinyinComparator.
            Collections.sort(appList, PinyinComparator())
            val size = appList.size
            // mark the first item of each letter group so it shows the letter title
            var viewType = ""
            if (size > 0) {
                for (i in 0 until size) {
                    val data = appList[i]
                    val str = data.letter
                    // Example: letters [A, A, B, #] mark indices 0, 2 and 3. This relies on the
                    // sort above; without it, a letter could head more than one group.
                    if (viewType != str) {
                        appList[i].viewAppType = 1
                        viewType = str
                    }
                }
            }
            it.onNext(Pair(selectApp, appList))
            it.onComplete()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The lists are built on the io thread, and filled and the adapter refreshed here
                // on the main thread. An error skips the refresh.
                mSelectApp.clear()
                mSelectApp.addAll(it.first)
                mAppList.clear()
                mAppList.addAll(it.second)
                mAdapter?.notifyDataSetChanged()
            }, {
                ALog.e("获取app列表失败" + it)
            })
    }

    /**
     * Orders rows by group letter only, with '#' after every letter. Rows with the same letter
     * compare equal, and Collections.sort is stable, so they keep the order of the installed
     * package list. Example: B against # returns -1, so B comes first.
     */
    private inner class PinyinComparator : Comparator<AppSelectData> {
        override fun compare(o1: AppSelectData, o2: AppSelectData): Int {
            return when {
                o1.letter == o2.letter -> 0
                o2.letter == "#" -> {
                    -1
                }
                o1.letter == "#" -> 1
                else -> o1.letter.compareTo(o2.letter)
            }
        }

    }

    /**
     * Sets letter from the first character of the name's pinyin from CharacterParser, uppercased.
     * An empty name, or a first character outside A–Z such as a digit, gives '#'. The same object
     * is returned.
     */
    private fun filledData(date: AppSelectData): AppSelectData {
        return if (TextUtils.isEmpty(date.mAppName)) {
            date.letter = "#"
            date
        } else {
            val pinyin = characterParser.getSelling(date.mAppName)
            val sortString = pinyin.substring(0, 1).toUpperCase()
            if (sortString.matches(Regex("[A-Z]"))) {
                date.letter = sortString.toUpperCase()
                date
            } else {
                date.letter = "#"
                date
            }

        }

    }

    /**
     * Filters mAppList by case-sensitive substring of the app name. Empty content gives an empty
     * result, not every app. The result replaces mSearchAppList on the main thread, and on error
     * the search list is left unchanged.
     */
    private fun SearchAppList(content: String) {
        Observable.create(ObservableOnSubscribe<ArrayList<AppSelectData>> {
            val result = ArrayList<AppSelectData>()
            if (!TextUtils.isEmpty(content)) {
                for (each in mAppList) {
                    // Only the app name is matched, not the package or the letter.
                    if (each.mAppName.contains(content)) {
                        result.add(each)
                    }
                }
            }
            it.onNext(result)
            it.onComplete()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mSearchAppList.clear()
                mSearchAppList.addAll(it)
                mSearchAdapter?.notifyDataSetChanged()
            }, {
                ALog.e("获取app列表失败" + it)
            })
    }
}
