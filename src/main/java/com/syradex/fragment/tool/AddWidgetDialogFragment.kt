/*
 * Shows a bottom-anchored dialog that previews one widget and offers Edit and Add buttons,
 * reporting the choice to an onOperationalListen and then closing. The widget data and listener
 * come in through newInstance or the secondary constructor and are held in fields. initView reads
 * the data to pick the 2x2 or 4x2 preview and its image, and initListen wires the buttons.
 * showDialog calls show only when the fragment is not already attached, and show adds it with a
 * transaction that tolerates state loss. dismiss removes it the same way.
 */
package com.syradex.fragment.tool

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.bean.widget.WidgetInfoData
import com.syradex.dao.WidgetPreBgIconData
import com.syradex.util.imageLoader.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView

class AddWidgetDialogFragment() : BaseDialogFragment() {
    /**
     * Listener and data live only in these fields, not in the arguments bundle; both may be null,
     * and every use checks for that.
     */
    private var mListen: onOperationalListen? = null
    private var mData: WidgetInfoData? = null

    private var mEditBtn: TextView? = null
    private var mAddBtn: TextView? = null

    constructor(
        item: WidgetInfoData?,
        listen: onOperationalListen?
    ) : this() {
        this.mData = item
        this.mListen = listen
    }

    /**
     * Callbacks for the two buttons; each one is invoked before the dialog dismisses itself.
     */
    interface onOperationalListen {
        fun onEdit()
        fun onAdd()
    }

    override fun onStart() {
        super.onStart()
        // Window attributes are applied in onStart, after super.onStart, because the dialog's
        // window exists by then; the window can still be null, so each step is null-safe.
        val window: Window? = dialog?.window
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = WindowManager.LayoutParams.MATCH_PARENT //宽高可设置具体大小
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.windowAnimations = R.style.PopupAnimation
        window?.attributes = params
        // A transparent window background lets the layout's own shapes show instead of the default
        // dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun initView() {
        mEditBtn = getMRootView()?.findViewById(R.id.EditDialog_EditBtn)
        mAddBtn = getMRootView()?.findViewById(R.id.EditDialog_AddBtn)
        val bg4x2Border: ImageView? =
            getMRootView()?.findViewById<ImageView>(R.id.EditDialog_Bg4x2Border)
        val bg2x2Border: ImageView? =
            getMRootView()?.findViewById<ImageView>(R.id.EditDialog_Bg2x2Border)
        val bg4x2: RoundedImageView? =
            getMRootView()?.findViewById<RoundedImageView>(R.id.EditDialog_Bg4x2Img)
        val bg2x2: RoundedImageView? =
            getMRootView()?.findViewById<RoundedImageView>(R.id.EditDialog_Bg2x2Img)
        val pre4x2: RoundedImageView? =
            getMRootView()?.findViewById<RoundedImageView>(R.id.EditDialog_Pre4x2Img)
        val pre2x2: RoundedImageView? =
            getMRootView()?.findViewById<RoundedImageView>(R.id.EditDialog_Pre2x2Img)
        if (mData != null) {
            // Only the exact value "Size_2x2" selects the square preview; any other size value,
            // null included, falls through to the 4x2 branch.
            if (mData!!.getSizeType() == "Size_2x2") {
                // The solid background image is visible only at full alpha: getAlphaCount() 100
                // shows it, while 80 or 0 hides it and leaves the border and preview.
                bg2x2?.visibility =
                    if (mData!!.getAlphaCount() == 100) View.VISIBLE else View.GONE
                bg2x2Border?.visibility = View.VISIBLE
                // An empty or null local picture path means there is no saved image, so a bundled
                // placeholder chosen from style, sort and size is shown instead.
                if (TextUtils.isEmpty(mData!!.getLocalPic())) {
                    //显示默认占位图
                    if (pre2x2 != null) {
                        val temp = mData!!.getStyleType()
                        val preFlag =
                            WidgetPreBgIconData.getPreBgIcon(
                                temp,
                                mData!!.getSortType(),
                                mData!!.getSizeType()
                            )
                        pre2x2.setImageResource(preFlag)
                    }
                } else {
                    //加载已保存的图
                    ImageLoader.getInstance(context?.applicationContext, true)
                        .setImages(pre2x2, mData!!.getLocalPic())
                }
            } else {
                // The same rules as the 2x2 branch, applied to the 4x2 views.
                bg4x2?.visibility =
                    if (mData!!.getAlphaCount() == 100) View.VISIBLE else View.GONE
                bg4x2Border?.visibility = View.VISIBLE
                if (TextUtils.isEmpty(mData!!.getLocalPic())) {
                    //显示默认占位图
                    if (pre4x2 != null) {
                        val temp = mData!!.getStyleType()
                        val preFlag = WidgetPreBgIconData.getPreBgIcon(
                            temp,
                            mData!!.getSortType(),
                            mData!!.getSizeType()
                        )
                        pre4x2.setImageResource(preFlag)
                    }
                } else {
                    //加载已保存的图
                    ImageLoader.getInstance(context?.applicationContext, true)
                        .setImages(pre4x2, mData!!.getLocalPic())
                }
            }
        }
    }

    override fun initListen() {
        // Each button drops clicks that BaseTimeClick reports as too fast. Otherwise it notifies
        // the listener, if there is one, and then closes through the dismiss override below.
        mEditBtn?.setOnClickListener(View.OnClickListener {
            if (BaseTimeClick.isFastClick()) return@OnClickListener
            if (mListen != null) {
                mListen!!.onEdit()
            }
            dismiss()
        })
        mAddBtn?.setOnClickListener(View.OnClickListener {
            if (BaseTimeClick.isFastClick()) return@OnClickListener
            if (mListen != null) {
                mListen!!.onAdd()
            }
            dismiss()
        })
    }

    override fun initData() {
    }

    /**
     * 未添加时展示dialog
     */
    fun showDialog(manager: FragmentManager?) {
        // Prevents adding the same instance twice, which the fragment manager rejects; a dialog
        // that is visible or being removed is also left alone.
        if (!isAdded && !isVisible && !isRemoving) {
            this.show(manager)
        }
    }

    fun show(manager: FragmentManager?) {
        // Any exception here is only printed; one from the transaction means the dialog is not
        // added.
        try {
            // Sets DialogFragment's private mDismissed and mShownByMe fields by reflection. This
            // gives them the state the standard show call sets before committing, because this
            // method adds the fragment itself.
            val df =
                Class.forName("androidx.fragment.app.DialogFragment")
            //通过反射在当前DialogFragment实例上设置mDismissed为false、mShownByMe为true
            var p =
                df.getDeclaredField("mDismissed")
            p.isAccessible = true
            p[this] = false
            p =
                df.getDeclaredField("mShownByMe")
            p.isAccessible = true
            p[this] = true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        try {
            val ft: FragmentTransaction? = manager?.beginTransaction()
            ft?.add(this, "LoginDialogFragment")
            // Committing with state loss allowed means showing after the host saved its state does
            // not throw. executePendingTransactions then runs the add at once, so isAdded is
            // already true when show returns, and the guard in showDialog sees it.
            ft?.commitAllowingStateLoss()
            manager?.executePendingTransactions()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun dismiss() {
        // Without a fragment manager the fragment is not attached, so there is nothing to dismiss;
        // otherwise dismissal also tolerates state loss.
        if (null == fragmentManager) {
            return
        }
        super.dismissAllowingStateLoss()
    }

    override fun setLayoutId(): Int {
        return R.layout.view_dialog_add_widget
    }

    companion object {
        /**
         * The arguments are an empty bundle; item and listener go through the secondary
         * constructor and are not saved with the fragment's state.
         */
        fun newInstance(
            item: WidgetInfoData?,
            listen: onOperationalListen?
        ): AddWidgetDialogFragment {
            val args = Bundle()
            val fragment = AddWidgetDialogFragment(item,listen)
            fragment.arguments = args
            return fragment
        }
    }
}
