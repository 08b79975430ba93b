/*
 * Runs the main focus screen, which has two tabs: plain focus (mFocusFlag 0) and tomato focus
 * (mFocusFlag 1). Each tab keeps its own selected AntiInfoShowData, and that item's id is saved in
 * PreferenceManager so initData can reload it through AntiInfoShowDaoUtil. The title box, the time
 * text and the ruler all show the active tab's selection, and initData, renderTab, the selection
 * dialog and the ruler listener each repaint them. Pressing begin leads to beginFocus, which
 * writes a new AntiInfoData record on a background coroutine and saves its id as FocusDoingID. A
 * later FocusSuccess event on RxBus makes showSuccessDialog reload that record and choose a
 * success or cancel dialog, whose listeners end or resume the session.
 */
package com.syradex.fragment.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.syradex.ConfigConsts
import com.syradex.MyApplication
import com.syradex.R
import com.syradex.activity.focus.AddFocusActivity
import com.syradex.activity.focus.DoFocusActivity
import com.syradex.base.BaseActivity
import com.syradex.base.LazyBaseFragment
import com.syradex.bean.RxBusBean
import com.syradex.bean.anti.AntiInfoData
import com.syradex.bean.anti.AntiInfoShowData
import com.syradex.fragment.focus.FocusCancelDialogFragment
import com.syradex.fragment.focus.FocusSuccessDialogFragment
import com.syradex.fragment.tool.GoLoginDialogFragment
import com.syradex.fragment.tool.GoPayDialogFragment
import com.syradex.fragment.tool.PermissionDialogFragment
import com.syradex.fragment.tool.PlusExperienceDialogFragment
import com.syradex.fragment.tool.SelectFocusDialogFragment
import com.syradex.greendao.dao.AntiInfoDaoUtil
import com.syradex.greendao.dao.AntiInfoShowDaoUtil
import com.syradex.util.AndroidQ
import com.syradex.util.PermissionUtils.CheckPermissionUtil
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.UMMobclickUtil
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.MusicsPlayer
import com.syradex.util.appUtil.ToastUtils
import com.syradex.view.diy.MyRulerView
import com.syradex.view.focusFloat.AppFocusFloatView
import com.syradex.view.focusFloat.AppTomatoFocusFloatView
import com.umeng.socialize.UMShareAPI

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the two tab selections and the chosen tab in fields that every repaint path reads. It also
 * holds mDataNow and mAntiType, which the dialog listeners read after showSuccessDialog has set
 * them.
 */
class CenterFragment : LazyBaseFragment() {

    /**
     * Stores the intType of the last FocusSuccess event. It is saved to the instance state so that
     * restored dialogs still choose the right action in onOk: 1 reshows a floating view, and any
     * other value opens DoFocusActivity. In the cancel listener only, 2 does nothing.
     */
    private var mAntiType: Int = 0

    /**
     * After recreation, the dialogs shown by showSuccessDialog are looked up by their class-name
     * tags and given this instance's listener objects, because the listeners they held belonged to
     * the previous fragment instance. Any exception is swallowed so restoring never breaks
     * creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            try {
                mAntiType = it.getInt("AntiType")
                var dialog =
                    fragmentManager?.findFragmentByTag("FocusCancelDialogFragment") as? FocusCancelDialogFragment
                dialog?.setShowDismissListen(mFocusCancelListen)
                var dialogSuccess =
                    fragmentManager?.findFragmentByTag("FocusSuccessDialogFragment") as? FocusSuccessDialogFragment
                dialogSuccess?.setShowDismissListen(mFocusSuccessListen)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Writes mAntiType before calling super, under the same "AntiType" key that onCreate reads
     * back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("AntiType", mAntiType)
        super.onSaveInstanceState(outState)
    }

    override fun setLayoutID(): Int = R.layout.fragment_center_view

    /**
     * Sets the top Space's height to the status bar height so the content starts below it.
     * get_this() is force-unwrapped here, so it must not be null when the view is set up.
     */
    override fun initView() {
        var params = view?.findViewById<Space>(R.id.Center_Space)?.layoutParams
        params?.let {
            it.height = get_this()!!.getStatusBarHeight()
        }
        view?.findViewById<Space>(R.id.Center_Space)?.setLayoutParams(params)
        // The player is obtained here with the application context, the same way showSuccessDialog
        // obtains it later to play a sound.
        MusicsPlayer.getInstance(context?.applicationContext)
    }

    /**
     * Reloads everything from preferences and the database each time this hook runs, so selections
     * saved elsewhere, such as by beginFocus, show up again.
     */
    override fun withOutlazyResume() {
        super.withOutlazyResume()
        initData()
    }

    /**
     * Reads the stored tab (default 1, tomato) and the last selected id for each tab (default 0).
     * If a query throws, the fields not yet assigned keep their earlier values.
     */
    override fun initData() {
        mFocusFlag = PreferenceManager.getInstance(context).getInt("RemindLastDoFocusType", 1)
        lastFocusId = PreferenceManager.getInstance(context).getLong("RemindLastDoFocusId", 0L)
        lastFocusTomatoId =
            PreferenceManager.getInstance(context).getLong("RemindLastDoFocusTomatoId", 0L)
        try {
            mData = AntiInfoShowDaoUtil.instance(context).queryOrderById(lastFocusId)
            mDataTomato = AntiInfoShowDaoUtil.instance(context).queryOrderById(lastFocusTomatoId)
        } catch (e: Exception) {
        }
        // Tomato tab. With no item, the view shows the placeholder title, "25:00" and a ruler at
        // 25. With an item, the time field is chosen by antiTomato. For example, singleTime
        // 1,530,000 ms gives 1,530,000 / 60000 = 25 whole minutes on the ruler, because the
        // integer division drops the 30 seconds, while the text shows the full value.
        if (mFocusFlag == 1) {
            if (mDataTomato == null) {
                this.view?.findViewById<ConstraintLayout>(R.id.Center_FocusLayout)
                    ?.setBackgroundResource(R.drawable.shape_focus_chenk_no)
                this.view?.findViewById<TextView>(R.id.Center_FocusTitle)?.setTextColor(
                    Color.parseColor(
                        "#66230F0A"
                    )
                )
                this.view?.findViewById<ImageView>(R.id.Center_FocusIcon)
                    ?.setImageResource(R.drawable.ic_focus_dropdown_1)
                this.view?.findViewById<TextView>(R.id.Center_FocusTitle)?.setText("请选择专注标题")
                this.view?.findViewById<TextView>(R.id.Center_CenterTime)?.setText("25:00")
                this.view?.findViewById<MyRulerView>(R.id.Center_Ruler)?.setRulerValueDo(25f)
            }
            if (mDataTomato != null) {
                this.view?.findViewById<ConstraintLayout>(R.id.Center_FocusLayout)
                    ?.setBackgroundResource(R.drawable.shape_focus_chenk_yes)
                this.view?.findViewById<TextView>(R.id.Center_FocusTitle)?.setTextColor(
                    Color.parseColor(
                        "#FFFFFF"
                    )
                )
                this.view?.findViewById<ImageView>(R.id.Center_FocusIcon)
                    ?.setImageResource(R.drawable.ic_focus_dropdown)
                this.view?.findViewById<TextView>(R.id.Center_FocusTitle)
                    ?.setText(mDataTomato!!.title)
                if (mDataTomato!!.antiTomato == 1) {
                    this.view?.findViewById<TextView>(R.id.Center_CenterTime)
                        ?.setText(DateUtil.getFormatMS(mDataTomato!!.singleTime))
                    this.view?.findViewById<MyRulerView>(R.id.Center_Ruler)
                        ?.setRulerValueDo((mDataTomato!!.singleTime / 60000).toFloat())
                } else {
                    this.view?.findViewById<TextView>(R.id.Center_CenterTime)
                        ?.setText(DateUtil.getFormatMS(mDataTomato!!.planTime))
                    this.view?.findViewById<MyRulerView>(R.id.Center_Ruler)
                        ?.setRulerValueDo((mDataTomato!!.planTime / 60000).toFloat())
                }
            }
        } else {
            // Plain tab. This uses the same placeholder and item rules as the tomato branch, but
            // applied to mData.
            if (mData == null) {
                this.view?.findViewById<ConstraintLayout>(R.id.Center_FocusLayout)
                    ?.setBackgroundResource(R.drawable.shape_focus_chenk_no)
                this.view?.findViewById<TextView>(R.id.Center_FocusTitle)?.setTextColor(
                    Color.parseColor(
                        "#66230F0A"
                    )
                )
                this.view?.findViewById<ImageView>(R.id.Center_FocusIcon)
                    ?.setImageResource(R.drawable.ic_focus_dropdown_1)
                this.view?.findViewById<TextView>(R.id.Center_FocusTitle)?.setText("请选择专注标题")
                this.view?.findViewById<TextView>(R.id.Center_CenterTime)?.setText("25:00")
                this.view?.findViewById<MyRulerView>(R.id.Center_Ruler)?.setRulerValueDo(25f)
            }
            if (mData != null) {
                this.view?.findViewById<ConstraintLayout>(R.id.Center_FocusLayout)
                    ?.setBackgroundResource(R.drawable.shape_focus_chenk_yes)
                this.view?.findViewById<TextView>(R.id.Center_FocusTitle)?.setTextColor(
                    Color.parseColor(
                        "#FFFFFF"
                    )
                )
                this.view?.findViewById<ImageView>(R.id.Center_FocusIcon)
                    ?.setImageResource(R.drawable.ic_focus_dropdown)
                this.view?.findViewById<TextView>(R.id.Center_FocusTitle)?.setText(mData!!.title)
                if (mData!!.antiTomato == 1) {
                    this.view?.findViewById<TextView>(R.id.Center_CenterTime)
                        ?.setText(DateUtil.getFormatMS(mData!!.singleTime))
                    this.view?.findViewById<MyRulerView>(R.id.Center_Ruler)
                        ?.setRulerValueDo((mData!!.singleTime / 60000).toFloat())
                } else {
                    this.view?.findViewById<TextView>(R.id.Center_CenterTime)
                        ?.setText(DateUtil.getFormatMS(mData!!.planTime))
                    this.view?.findViewById<MyRulerView>(R.id.Center_Ruler)
                        ?.setRulerValueDo((mData!!.planTime / 60000).toFloat())
                }
            }
        }
        // Repaints the tab styles last. renderTab saves the flag only if it changed, and it
        // repaints the selection views again with its own rule for picking the time field.
        renderTab(mFocusFlag)
    }

    /**
     * Wires up the RxBus subscription and all the click and ruler listeners. It relies on the view
     * already existing, because every lookup uses view?. and silently skips when there is none.
     */
    override fun initListen() {
        // Events are delivered on the main thread and only those with flag "FocusSuccess" are
        // handled. mAntiType is set before the dialog opens so that its listeners can read it.
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java) {
            it?.let {
                if (it.flag == "FocusSuccess") {
                    this.mAntiType = it.intType
                    showSuccessDialog(it.intType)
                }
            }
        }
        setOnClickListener(view?.findViewById<View>(R.id.Center_Tab01Layout)) {
            renderTab(0)
        }
        setOnClickListener(view?.findViewById<View>(R.id.Center_Tab02Layout)) {
            renderTab(1)
        }
        // Opens the selector with the active tab and that tab's current item. Callbacks come back
        // through the anonymous listener below, and the dialog is hosted in childFragmentManager.
        setOnClickListener(view?.findViewById<View>(R.id.Center_FocusLayout)) {
            SelectFocusDialogFragment.newInstance(mFocusFlag,
                if (mFocusFlag == 1) mDataTomato else mData, object :
                    SelectFocusDialogFragment.ShowDismissListen {
                    override fun onDismiss() {

                    }

                    // Only starts AddFocusActivity and leaves the current selection unchanged.
                    override fun onAdd() {
                        var addIntent = Intent(this@CenterFragment.context, AddFocusActivity::class.java)
                        startActivity(addIntent)
                    }

                    // Puts the chosen item into the active tab's field and saves its l_id under
                    // that tab's key, so initData restores the same item later. If data is null,
                    // the field is cleared but the views and the stored id stay as they were.
                    override fun onSel(data: AntiInfoShowData?) {
                        if (mFocusFlag == 1) {
                            mDataTomato = data
                            mDataTomato?.let {
                                PreferenceManager.getInstance(context?.applicationContext)
                                    ?.putLong("RemindLastDoFocusTomatoId", it.l_id)
                                    ?.commit()
                                this@CenterFragment.view?.findViewById<ConstraintLayout>(R.id.Center_FocusLayout)
                                    ?.setBackgroundResource(R.drawable.shape_focus_chenk_yes)
                                this@CenterFragment.view?.findViewById<TextView>(R.id.Center_FocusTitle)
                                    ?.setTextColor(Color.parseColor("#FFFFFF"))
                                this@CenterFragment.view?.findViewById<ImageView>(R.id.Center_FocusIcon)
                                    ?.setImageResource(R.drawable.ic_focus_dropdown)
                                this@CenterFragment.view?.findViewById<TextView>(R.id.Center_FocusTitle)
                                    ?.setText(it.title)
                                if (it.antiTomato == 1) {
                                    this@CenterFragment.view?.findViewById<TextView>(R.id.Center_CenterTime)
                                        ?.setText(DateUtil.getFormatMS(it.singleTime))
                                    this@CenterFragment.view?.findViewById<MyRulerView>(R.id.Center_Ruler)
                                        ?.setRulerValueDo((it.singleTime / 60000).toFloat())
                                } else {
                                    this@CenterFragment.view?.findViewById<TextView>(R.id.Center_CenterTime)
                                        ?.setText(DateUtil.getFormatMS(it.planTime))
                                    this@CenterFragment.view?.findViewById<MyRulerView>(R.id.Center_Ruler)
                                        ?.setRulerValueDo((it.planTime / 60000).toFloat())
                                }
                            }
                        } else {
                            mData = data
                            mData?.let {
                                PreferenceManager.getInstance(context?.applicationContext)
                                    ?.putLong("RemindLastDoFocusId", it.l_id)
                                    ?.commit()
                                this@CenterFragment.view?.findViewById<ConstraintLayout>(R.id.Center_FocusLayout)
                                    ?.setBackgroundResource(R.drawable.shape_focus_chenk_yes)
                                this@CenterFragment.view?.findViewById<TextView>(R.id.Center_FocusTitle)
                                    ?.setTextColor(Color.parseColor("#FFFFFF"))
                                this@CenterFragment.view?.findViewById<ImageView>(R.id.Center_FocusIcon)
                                    ?.setImageResource(R.drawable.ic_focus_dropdown)
                                this@CenterFragment.view?.findViewById<TextView>(R.id.Center_FocusTitle)
                                    ?.setText(it.title)
                                if (it.antiTomato == 1) {
                                    this@CenterFragment.view?.findViewById<TextView>(R.id.Center_CenterTime)
                                        ?.setText(DateUtil.getFormatMS(it.singleTime))
                                    this@CenterFragment.view?.findViewById<MyRulerView>(R.id.Center_Ruler)
                                        ?.setRulerValueDo((it.singleTime / 60000).toFloat())
                                } else {
                                    this@CenterFragment.view?.findViewById<TextView>(R.id.Center_CenterTime)
                                        ?.setText(DateUtil.getFormatMS(it.planTime))
                                    this@CenterFragment.view?.findViewById<MyRulerView>(R.id.Center_Ruler)
                                        ?.setRulerValueDo((it.planTime / 60000).toFloat())
                                }
                            }
                        }
                    }

                }).show(childFragmentManager)
        }
        // Clamps the ruler value to at least 5 minutes. For example, 3 becomes 5, which is 5 × 60
        // × 1000 = 300,000 ms. The tomato tab writes this to singleTime and the plain tab to
        // planTime, on the in-memory item only. beginFocus later saves it with updateOrder. The
        // time text updates even when no item is selected.
        this.view?.findViewById<MyRulerView>(R.id.Center_Ruler)?.setTextChangedListener {
            var value = it
            if (value < 5) {
                value = 5
            }
            try {
                if (mFocusFlag == 1) {
                    mDataTomato?.let { it.singleTime = value.toLong() * 60 * 1000 }
                    this@CenterFragment.view?.findViewById<TextView>(R.id.Center_CenterTime)
                        ?.setText(DateUtil.getFormatMS(value.toLong() * 60 * 1000))
                } else {
                    mData?.let { it.planTime = value.toLong() * 60 * 1000 }
                    this@CenterFragment.view?.findViewById<TextView>(R.id.Center_CenterTime)
                        ?.setText(DateUtil.getFormatMS(value.toLong() * 60 * 1000))
                }
            } catch (e: Exception) {
            }

        }
        // The checks run in order and the first one that fails stops the click. First, a
        // BaseActivity host may show its agreement dialog. Next, ConfigConsts.isFocusIng blocks a
        // second session while one is running. Last, beginFocus receives the active tab's item.
        setOnClickListener(view?.findViewById<View>(R.id.Center_Begin)) {
            val context = this.activity
            context?.let {
                if (context is BaseActivity) {
                    if (context.showNoAgreeDialog()) return@setOnClickListener
                }
            }
            if(ConfigConsts.isFocusIng){
                return@setOnClickListener
            }
            if (mFocusFlag == 1) {
                beginFocus(mDataTomato)
            } else {
                beginFocus(mData)
            }
        }
    }

    /**
     * Saves pos as the tab only when it differs from the current one, then styles the tabs. The
     * chosen tab text is 24 dip and the other 20 dip. The tomato tab also shows Center_CenterBg
     * and uses light time and ruler colors. Unlike initData, the time field is chosen by tab
     * alone: the plain tab shows planTime and the tomato tab shows singleTime. A pos other than 0
     * or 1 is stored, but nothing is repainted.
     */
    private fun renderTab(pos: Int) {
        if (mFocusFlag != pos) {
            this.mFocusFlag = pos
            PreferenceManager.getInstance(context?.applicationContext)
                ?.putInt("RemindLastDoFocusType", mFocusFlag)
                ?.commit()
        }
        if (mFocusFlag == 0) {
            this.view?.findViewById<TextView>(R.id.Center_Tab01)?.setTextColor(Color.parseColor("#5F554B"))
            this.view?.findViewById<TextView>(R.id.Center_Tab02)?.setTextColor(Color.parseColor("#805F554B"))
            this.view?.findViewById<TextView>(R.id.Center_Tab01)?.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                24f
            )
            this.view?.findViewById<TextView>(R.id.Center_Tab02)?.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                20f
            )
            this.view?.findViewById<ImageView>(R.id.Center_TabCheck01)?.setVisibility(View.VISIBLE)
            this.view?.findViewById<ImageView>(R.id.Center_TabCheck02)?.setVisibility(View.INVISIBLE)
            this.view?.findViewById<ImageView>(R.id.Center_CenterBg)?.setVisibility(View.INVISIBLE)
            this.view?.findViewById<TextView>(R.id.Center_CenterTime)
                ?.setTextColor(Color.parseColor("#513d38"))
            this.view?.findViewById<MyRulerView>(R.id.Center_Ruler)?.setLineColor(
                Color.parseColor("#33513d38"),
                Color.parseColor("#33513d38")
            )
            this.view?.findViewById<ImageView>(R.id.Center_RulerSel)
                ?.setImageResource(R.drawable.ic_focus_slider4)
            // With no plain item, the view falls back to the same placeholder title, "25:00" and
            // ruler value 25 that initData uses.
            if (mData == null) {
                this.view?.findViewById<ConstraintLayout>(R.id.Center_FocusLayout)
                    ?.setBackgroundResource(R.drawable.shape_focus_chenk_no)
                this.view?.findViewById<TextView>(R.id.Center_FocusTitle)?.setTextColor(
                    Color.parseColor(
                        "#66230F0A"
                    )
                )
                this.view?.findViewById<ImageView>(R.id.Center_FocusIcon)
                    ?.setImageResource(R.drawable.ic_focus_dropdown_1)
                this.view?.findViewById<TextView>(R.id.Center_FocusTitle)?.setText("请选择专注标题")
                this.view?.findViewById<TextView>(R.id.Center_CenterTime)?.setText("25:00")
                this.view?.findViewById<MyRulerView>(R.id.Center_Ruler)?.setRulerValueDo(25f)
            } else {
                this.view?.findViewById<ConstraintLayout>(R.id.Center_FocusLayout)
                    ?.setBackgroundResource(R.drawable.shape_focus_chenk_yes)
                this.view?.findViewById<TextView>(R.id.Center_FocusTitle)?.setTextColor(
                    Color.parseColor(
                        "#FFFFFF"
                    )
                )
                this.view?.findViewById<ImageView>(R.id.Center_FocusIcon)
                    ?.setImageResource(R.drawable.ic_focus_dropdown)
                this.view?.findViewById<TextView>(R.id.Center_FocusTitle)?.setText(mData!!.title)
                this.view?.findViewById<TextView>(R.id.Center_CenterTime)
                    ?.setText(DateUtil.getFormatMS(mData!!.planTime))
                this.view?.findViewById<MyRulerView>(R.id.Center_Ruler)
                    ?.setRulerValueDo((mData!!.planTime / 60000).toFloat())
            }
        } else if (mFocusFlag == 1) {
            this.view?.findViewById<TextView>(R.id.Center_Tab01)?.setTextColor(Color.parseColor("#805F554B"))
            this.view?.findViewById<TextView>(R.id.Center_Tab02)?.setTextColor(Color.parseColor("#5F554B"))
            this.view?.findViewById<TextView>(R.id.Center_Tab01)?.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                20f
            )
            this.view?.findViewById<TextView>(R.id.Center_Tab02)?.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                24f
            )
            this.view?.findViewById<ImageView>(R.id.Center_TabCheck01)?.setVisibility(View.INVISIBLE)
            this.view?.findViewById<ImageView>(R.id.Center_TabCheck02)?.setVisibility(View.VISIBLE)
            this.view?.findViewById<ImageView>(R.id.Center_CenterBg)?.setVisibility(View.VISIBLE)
            this.view?.findViewById<TextView>(R.id.Center_CenterTime)
                ?.setTextColor(Color.parseColor("#FEFEFE"))
            this.view?.findViewById<MyRulerView>(R.id.Center_Ruler)?.setLineColor(
                Color.parseColor("#66FDF2F0"),
                Color.parseColor("#66FDF2F0")
            )
            this.view?.findViewById<ImageView>(R.id.Center_RulerSel)
                ?.setImageResource(R.drawable.ic_focus_slider3)
            if (mDataTomato == null) {
                this.view?.findViewById<ConstraintLayout>(R.id.Center_FocusLayout)
                    ?.setBackgroundResource(R.drawable.shape_focus_chenk_no)
                this.view?.findViewById<TextView>(R.id.Center_FocusTitle)?.setTextColor(
                    Color.parseColor(
                        "#66230F0A"
                    )
                )
                this.view?.findViewById<ImageView>(R.id.Center_FocusIcon)
                    ?.setImageResource(R.drawable.ic_focus_dropdown_1)
                this.view?.findViewById<TextView>(R.id.Center_FocusTitle)?.setText("请选择专注标题")
                this.view?.findViewById<TextView>(R.id.Center_CenterTime)?.setText("25:00")
                this.view?.findViewById<MyRulerView>(R.id.Center_Ruler)?.setRulerValueDo(25f)
            } else {
                this.view?.findViewById<ConstraintLayout>(R.id.Center_FocusLayout)
                    ?.setBackgroundResource(R.drawable.shape_focus_chenk_yes)
                this.view?.findViewById<TextView>(R.id.Center_FocusTitle)?.setTextColor(
                    Color.parseColor(
                        "#FFFFFF"
                    )
                )
                this.view?.findViewById<ImageView>(R.id.Center_FocusIcon)
                    ?.setImageResource(R.drawable.ic_focus_dropdown)
                this.view?.findViewById<TextView>(R.id.Center_FocusTitle)?.setText(mDataTomato!!.title)
                this.view?.findViewById<TextView>(R.id.Center_CenterTime)
                    ?.setText(DateUtil.getFormatMS(mDataTomato!!.singleTime))
                this.view?.findViewById<MyRulerView>(R.id.Center_Ruler)
                    ?.setRulerValueDo((mDataTomato!!.singleTime / 60000).toFloat())
            }
        }
    }

    /**
     * Without user info it shows the login dialog. Otherwise it shows the pay dialog tagged
     * "GoPayDialogFragment". After paySuccess, it shows the experience dialog of type 0 on the
     * same fragment manager.
     */
    private fun judgeCanUse() {
        if (ConfigConsts.mUserInfo == null) {
            GoLoginDialogFragment.newInstance(object : GoLoginDialogFragment.ShowDismissListen {
                override fun onDismiss() {
                }

                override fun onLoginSuccess() {
                }

            }).show(fragmentManager)
        } else {
            fragmentManager?.let { manager ->
                GoPayDialogFragment.newInstance(object : GoPayDialogFragment.ShowDismissListen {
                    override fun paySuccess() {
                        PlusExperienceDialogFragment.newInstance(0, object :
                            PlusExperienceDialogFragment.ShowDismissListen {
                            override fun onDismiss() {
                            }
                        }).show(manager)
                    }
                })
                    .show(manager, "GoPayDialogFragment")
            }

        }
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Drops this fragment's RxBus subscriptions before super, so FocusSuccess events posted later
     * no longer reach it.
     */
    override fun onDestroy() {
        RxBus.getDefault().unDisposable(this)
        super.onDestroy()
    }

    /**
     * These are the ids read from preferences in initData, and they are 0 when nothing was stored.
     */
    private var lastFocusId: Long = 0
    private var lastFocusTomatoId: Long = 0
    var mData: AntiInfoShowData? = null//普通专注的数据对象
    var mDataTomato: AntiInfoShowData? = null//番茄专注的数据对象
    var mFocusFlag: Int = 1//专注类型 0是普通专注 1是番茄专注


    //开始专注
    private fun beginFocus(data: AntiInfoShowData?) {
        // Starts a session from the given selection. With no selection, it shows the
        // select-a-title toast and returns before any permission check.
        if (data == null) {
            ToastUtils.showShort(context?.applicationContext, "请选择专注标题")
            return
        }
        //检测各种权限
        var mContext: Context = MyApplication.getMContext()
        // Permissions are checked with the application context. The stored counter allows the
        // permission dialog on the first six failures (counts 0 through 5). After that a toast is
        // shown instead. Both paths set mIsShowPerDialog, which makes isPermissOk skip the
        // background-start check from then on.
        if (!isPermissOk(mContext)) {
            val count = PreferenceManager.getInstance(context).getInt("PermissionCountFocus", 0)
            if (count < 6) {
                PreferenceManager.getInstance(context)
                    .putInt("PermissionCountFocus", count + 1)
                    ?.commit()
                PermissionDialogFragment.newInstance(0, object : PermissionDialogFragment.ShowDismissListen{
                    override fun onDismiss() {
                       mIsShowPerDialog = true
                    }
                }).show(fragmentManager)
            }
            else{
                mIsShowPerDialog = true
                ToastUtils.showShort(context, "该功能需要‘悬浮窗权限’、‘使用情况访问权限’，请自行前往应用设置开启权限")
            }
            return
        }
        // The loader dialog opens before the coroutine and is dismissed inside it once the insert
        // returns.
        get_this()?.showLoaderDialog("设置中...")
        // The work runs on GlobalScope's default dispatcher, so the database calls happen off the
        // main thread. The coroutine is not bound to this fragment's lifecycle.
        GlobalScope.launch {
            var nowTime = System.currentTimeMillis()
            var bean =
                  AntiInfoData()
            bean.focusId = data!!.l_id
            bean.title = data!!.title
            bean.belongTime = DateUtil.getTodayZero()
            bean.beginTime = nowTime
            // For a tomato item, the plan is singleTime × planCount. For example, 1,500,000 ms × 4
            // = 6,000,000 ms. That value is written both into the record and back into data, and
            // the state is 0. For a plain item, a nonzero planTime is copied with state 0. A
            // planTime of 0 gives planTime 0 and state 1.
            if (data!!.antiTomato == 1) {
                data.planTime = data.singleTime * data.planCount
                bean.planTime = data.singleTime * data.planCount
                bean.singleTime = data.singleTime
                bean.planRestTime = data.restTime
                bean.tomatoPlanCount = data.planCount
                bean.tomatoFlag = 1
                bean.state = 0
            } else {
                bean.tomatoFlag = 0
                if (data!!.planTime != 0L) {
                    bean.planTime = data!!.planTime
                    bean.state = 0
                } else {
                    bean.planTime = 0
                    bean.state = 1
                }
            }
            // stateChangeTime uses the same nowTime as beginTime, so both stamps are equal when
            // the record is created.
            bean.antiFlag = 1
            bean.stateChangeTime = nowTime
            // Saves data first, which keeps the ruler edits and the tomato planTime computed
            // above. The new AntiInfoData row is inserted after that.
            AntiInfoShowDaoUtil.instance(context).updateOrder(data)
            var id = AntiInfoDaoUtil.instance(context?.applicationContext)
                .insertBean(bean)
            bean.l_id = id
            get_this()?.dismissLoaderDialog()
            // An id of 0 is treated as a failed insert. On success, the session flag, the tab and
            // FocusDoingID are stored together; showSuccessDialog later reads FocusDoingID to find
            // this record. The focus id is also stored as the last selection for the active tab.
            if (id != 0L) {
                PreferenceManager.getInstance(context?.applicationContext)
                    .putBoolean("FocusDoingFlag", true)
                    ?.putInt("RemindLastDoFocusType", mFocusFlag)
                    ?.putLong("FocusDoingID", bean.l_id!!)
                    ?.commit()
                if (mFocusFlag == 1) {
                    PreferenceManager.getInstance(context?.applicationContext)
                        ?.putLong("RemindLastDoFocusTomatoId", bean.focusId)
                        ?.commit()
                } else {
                    PreferenceManager.getInstance(context?.applicationContext)
                        ?.putLong("RemindLastDoFocusId", bean.focusId)
                        ?.commit()
                }
                // UI work moves to the main thread. It posts FocusBegin, shows the floating view
                // that matches antiTomato, and logs the focus event. A user with vip_level 1 also
                // gets the payment event.
                withContext(Dispatchers.Main) {
                    RxBus.getDefault().post(RxBusBean("FocusBegin"))
                    if (data!!.antiTomato == 1) {
                        context?.let {
                            AppTomatoFocusFloatView.newInstance(it.applicationContext).resShow()
                        }
                    } else {
                        context?.let {
                            AppFocusFloatView.newInstance(it.applicationContext).resShow()
                        }
                    }
                    UMMobclickUtil.get()
                        ?.initUMClick(context?.applicationContext, "on_status_focus")
                    var userInfo = ConfigConsts.mUserInfo
                    if (userInfo != null) {
                        if (userInfo.vip_level == 1) {
                            UMMobclickUtil.get()
                                ?.initUMClick(context?.applicationContext, "on_status_focus_payment")
                        }
                    }
                }
            } else {
                ToastUtils.showShort(context?.applicationContext, "设置失败")
                return@launch
            }
        }
    }

    //检测权限
    private var mIsShowPerDialog = false
    /**
     * Returns true only if the usage permission, the draw-overlay permission and canBack all hold.
     * canBack is queried only on Android Q or later, and only while mIsShowPerDialog is false.
     * Otherwise it stays true.
     */
    private fun isPermissOk(context: Context): Boolean {
        var canBack = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!mIsShowPerDialog) {
                canBack = AndroidQ.canBackgroundStart(context)
            }
        }
        return CheckPermissionUtil.checkUsagePermission(context)
                && CheckPermissionUtil.checkDrawOverLays(context)
                && canBack
    }

    @Synchronized
    private fun showSuccessDialog(id: Int) {
        MusicsPlayer.getInstance(context?.applicationContext).play(2)
        val l_id = PreferenceManager.getInstance(context?.applicationContext)
            .getLong("FocusDoingID", 0L)
        mDataNow = AntiInfoDaoUtil.instance(context?.applicationContext)
            .queryOrderById(l_id)
        if (mDataNow != null && mDataNow!!.state == 0) {
            return
        }
        if (mDataNow?.alreadyTime ?: 0 >= (5*60*1000)) {
            FocusSuccessDialogFragment.newInstance(id, mDataNow, mFocusSuccessListen)
                .show(fragmentManager)
        } else {
            FocusCancelDialogFragment.newInstance(id, mDataNow, mFocusCancelListen)
                .show(fragmentManager)
        }
    }

    /**
     * This is set only by showSuccessDialog and is not saved to the instance state. After
     * recreation it is null, so onOk falls back to AppFocusFloatView.
     */
    private var mDataNow: AntiInfoData? = null//当前完成的计划数据
    //取消专注弹窗
    private var mFocusCancelListen = object : FocusCancelDialogFragment.ShowDismissListen {
        // Dismissing to cancel ends the session through RxBus.
        override fun onCancel() {
            focusEndDo()
        }

        // When mAntiType is 2 this does nothing. When it is 1, it reshows the floating view that
        // matches the record's tomatoFlag. Any other value opens DoFocusActivity.
        override fun onOk() {
            if (mAntiType != 2) {
                if (mAntiType == 1) {
                    if (mDataNow != null && mDataNow!!.tomatoFlag == 1) {
                        AppTomatoFocusFloatView.newInstance(MyApplication.getMContext()).resShow()
                    } else {
                        AppFocusFloatView.newInstance(MyApplication.getMContext()).resShow()
                    }
                } else {
                    get_this()?.startActivity(DoFocusActivity::class.java)
                }
            }
        }
    }
    //成功专注弹窗
    private var mFocusSuccessListen = object : FocusSuccessDialogFragment.ShowDismissListen {
        // Ends the session the same way as the cancel dialog.
        override fun onCancel() {
            focusEndDo()
        }

        // Unlike the cancel listener, there is no branch for 2 here, so an mAntiType of 2 opens
        // DoFocusActivity.
        override fun onOk() {
            if (mAntiType == 1) {
                if (mDataNow != null && mDataNow!!.tomatoFlag == 1) {
                    AppTomatoFocusFloatView.newInstance(MyApplication.getMContext()).resShow()
                } else {
                    AppFocusFloatView.newInstance(MyApplication.getMContext()).resShow()
                }
            } else {
                get_this()?.startActivity(DoFocusActivity::class.java)
            }
        }
    }

    /**
     * Only posts "FocusEnd". Ending the session is left to the subscribers of that event.
     */
    private fun focusEndDo() {
        RxBus.getDefault().post(RxBusBean("FocusEnd"))
    }

    /**
     * Passes every activity result routed to this fragment on to UMShareAPI, using the host
     * activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)

    }

}
