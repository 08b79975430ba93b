/*
 * Shows the consent screen that asks the user to accept the service agreement and the privacy
 * policy before the app goes on. initData builds one SpannableStringBuilder per text block. It
 * finds each bracketed phrase or link with indexOf, covers it with a ClickSpan or ClickSpan02, and
 * installs LinkMovementMethod so that taps reach the span's onClick. ClickSpan opens
 * UserAgreementActivity with a Title extra; ClickSpan02 does the same for types 1 and 2 and opens
 * its stored URL through a VIEW intent otherwise. Agreeing or refusing writes preference flags,
 * starts SplashActivity and finishes this screen.
 */
package com.syradex.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.syradex.R
import com.syradex.activity.setting.UserAgreementActivity
import com.syradex.base.BaseActivity
import com.syradex.fragment.tool.AskProtocol02DialogFragment
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.view.GradientBgTextView

class AskProtocolActivity : BaseActivity() {

    override fun InitFullScreen(): Boolean {
        return true;
    }

    override fun InitDarkFont(): Boolean {
        return true
    }

    /**
     * Every block follows the same steps: build a spannable, locate the phrase, attach a span over
     * [start, start + phrase length), then set text, movement method and highlight colour on the
     * view. The phrase must occur in the text word for word. If it does not, indexOf returns -1
     * and setSpan throws on the negative start, so any edit to a literal or string resource here
     * must keep the marked phrase intact.
     */
    override fun initData() {
        val sdkPicGlideAlert =
            "未经您的授权同意，我们不会主动向任何第三方共享您的个人信息。您可以通过《番茄时钟与第三方共享个人信息清单》了解详细信息。"
        val sdkPicSpanalsStrBuilder = SpannableStringBuilder(sdkPicGlideAlert)
        // The searched phrase includes its corner brackets, so the green, tappable range covers
        // the brackets as well as the title between them.
        val sdk0Indx4 = sdkPicGlideAlert.indexOf("《番茄时钟与第三方共享个人信息清单》")
        // Type 3 of ClickSpan routes to the third-party list page through startActivityAndBundle.
        val sdkClickSpanLeft4 = ClickSpan(3)
        sdkPicSpanalsStrBuilder.setSpan(
            sdkClickSpanLeft4,
            sdk0Indx4,
            sdk0Indx4 + "《番茄时钟与第三方共享个人信息清单》".length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        // Each property does its own findViewById lookup; with ?. a layout lacking this id
        // silently skips all three settings instead of crashing.
        findViewById<TextView>(R.id.AskProtocol_ScrollTitle01)?.text = sdkPicSpanalsStrBuilder
        // Without LinkMovementMethod the TextView does not dispatch touches to ClickableSpan, so
        // the coloured text would draw but not react to taps.
        findViewById<TextView>(R.id.AskProtocol_ScrollTitle01)?.movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.AskProtocol_ScrollTitle01)?.highlightColor =
            Color.TRANSPARENT // 设置链接文本点击的背景色为透明色

        // The app name is concatenated in before the search, so both indices are found in the
        // final string and already include the name's length.
        var agreementStr =
            "欢迎使用" + resources.getString(R.string.app_name) + "！ 在使用前请您认真阅读并了解《用户服务协议》和《隐私政策》，以了解我们的服务内容和我们在收集和使用您相关个人信息时的处理规则。我们会严格按照用户协议和隐私政策为您服务，保护您的个人信息。"

        var sdkPicSpanalsStrBuilder2 = SpannableStringBuilder(agreementStr)
        // indexOf returns the first match. The bracketed forms are searched because the same
        // sentence later names both documents again without brackets, and those later mentions
        // must stay plain text.
        val sdk0Index = agreementStr.indexOf("《用户服务协议》")
        val sdk0Indx2 = agreementStr.indexOf("《隐私政策》")
        // Types 1 and 2 map in onClick to the user agreement and the privacy policy titles
        // respectively.
        val sdkClickSpanLeft = ClickSpan(1)
        val sdkClickSpanRight = ClickSpan(2)
        sdkPicSpanalsStrBuilder2.setSpan(
            sdkClickSpanLeft,
            sdk0Index,
            sdk0Index + "《用户服务协议》".length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        sdkPicSpanalsStrBuilder2.setSpan(
            sdkClickSpanRight,
            sdk0Indx2,
            sdk0Indx2 + "《隐私政策》".length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.AskProtocol_Content)?.text = sdkPicSpanalsStrBuilder2
        findViewById<TextView>(R.id.AskProtocol_Content)?.movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.AskProtocol_Content)?.highlightColor =
            Color.TRANSPARENT // 设置链接文本点击的背景色为透明色

        var agreementStr02 = "请阅读《用户服务协议》和《隐私政策》，您了解并同意后，即可使用服务。"

        var sdkPicSpanalsStrBuilder3 = SpannableStringBuilder(agreementStr02)
        val sdk0Index02 = agreementStr02.indexOf("《用户服务协议》")
        val sdk0Indx02 = agreementStr02.indexOf("《隐私政策》")
        // ClickSpan02 with types 1 or 2 takes the same branches as ClickSpan, so the empty URL
        // passed here is never read.
        val sdkClickSpanLeft02 = ClickSpan02(1, "")
        val sdkClickSpanRight02 = ClickSpan02(2, "")
        sdkPicSpanalsStrBuilder3.setSpan(
            sdkClickSpanLeft02,
            sdk0Index02,
            sdk0Index02 + "《用户服务协议》".length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        sdkPicSpanalsStrBuilder3.setSpan(
            sdkClickSpanRight02,
            sdk0Indx02,
            sdk0Indx02 + "《隐私政策》".length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.AskProtocol_ContentHint)?.text = sdkPicSpanalsStrBuilder3
        findViewById<TextView>(R.id.AskProtocol_ContentHint)?.movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.AskProtocol_ContentHint)?.highlightColor =
            Color.TRANSPARENT // 设置链接文本点击的背景色为透明色

        //设置友盟sdk01链接样式
        val umengSdkStrVal: String =
            resources.getString(R.string.protocol_content01)
        // The protocol_content01 resource must contain the exact URL literal used below; the span
        // is placed on that URL text itself.
        val sdkPicSpanalsStrBuilder4 =
            SpannableStringBuilder(umengSdkStrVal)
        val sdk01Indx =
            umengSdkStrVal.indexOf("https://www.umeng.com/page/policy")
        // Types 3, 4 and 5 all call gotoUrl with the stored URL, so the number chosen does not
        // change what a tap does; only the URL does.
        val sdkClickSpanInfo = ClickSpan02(
            3,
            "https://www.umeng.com/page/policy"
        )
        sdkPicSpanalsStrBuilder4.setSpan(
            sdkClickSpanInfo,
            sdk01Indx,
            sdk01Indx + "https://www.umeng.com/page/policy".length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.AskProtocol_ScrollSdkContent01)?.text =
            sdkPicSpanalsStrBuilder4
        findViewById<TextView>(R.id.AskProtocol_ScrollSdkContent01)?.movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.AskProtocol_ScrollSdkContent01)?.highlightColor =
            Color.TRANSPARENT // 设置链接文本点击的背景色为透明色

        //设置sdk02链接样式
        val umengSdkStrVal2: String =
            resources.getString(R.string.protocol_content02)
        val sdkPicSpanalsStrBuilder5 =
            SpannableStringBuilder(umengSdkStrVal2)
        // As with the other blocks, if the resource text and this literal differ even slightly,
        // the -1 index breaks setSpan.
        val sdk02Indx =
            umengSdkStrVal2.indexOf("https://support.weixin.qq.com/cgi-bin/mmsupportacctnodeweb-bin/pages/RYiYJkLOrQwu0nb8")
        val sdkClickSpanInfo2 = ClickSpan02(
            4,
            "https://support.weixin.qq.com/cgi-bin/mmsupportacctnodeweb-bin/pages/RYiYJkLOrQwu0nb8"
        )
        sdkPicSpanalsStrBuilder5.setSpan(
            sdkClickSpanInfo2,
            sdk02Indx,
            sdk02Indx + "https://support.weixin.qq.com/cgi-bin/mmsupportacctnodeweb-bin/pages/RYiYJkLOrQwu0nb8".length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.AskProtocol_ScrollSdkContent02)?.text =
            sdkPicSpanalsStrBuilder5
        findViewById<TextView>(R.id.AskProtocol_ScrollSdkContent02)?.movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.AskProtocol_ScrollSdkContent02)?.highlightColor =
            Color.TRANSPARENT // 设置链接文本点击的背景色为透明色


        //设置sdk05链接样式
        val umengSdkStrVal5: String =
            resources.getString(R.string.protocol_content05)
        val sdkPicSpanalsStrBuilder10 =
            SpannableStringBuilder(umengSdkStrVal5)
        val sdk05Indx =
            umengSdkStrVal5.indexOf("https://opendocs.alipay.com/common/02kiq3")
        val sdkClickSpanInfo5 = ClickSpan02(
            4,
            "https://opendocs.alipay.com/common/02kiq3"
        )
        sdkPicSpanalsStrBuilder10.setSpan(
            sdkClickSpanInfo5,
            sdk05Indx,
            sdk05Indx + "https://opendocs.alipay.com/common/02kiq3".length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.AskProtocol_ScrollSdkContent05)?.text =
            sdkPicSpanalsStrBuilder10
        findViewById<TextView>(R.id.AskProtocol_ScrollSdkContent05)?.movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.AskProtocol_ScrollSdkContent05)?.highlightColor =
            Color.TRANSPARENT // 设置链接文本点击的背景色为透明色


        //设置友盟sdk03链接样式
        val umengSdkStrVal3: String =
            resources.getString(R.string.protocol_content03)
        val sdkPicSpanalsStrBuilder8 =
            SpannableStringBuilder(umengSdkStrVal3)
        val sdk03Indx =
            umengSdkStrVal3.indexOf("https://www.umeng.com/page/policy")
        // The same URL is linked from three separate resources (blocks 01, 03 and 04), each
        // needing its own span instance, because one span object attaches to one range only.
        val sdkClickSpanInfo3 = ClickSpan02(
            5,
            "https://www.umeng.com/page/policy"
        )
        sdkPicSpanalsStrBuilder8.setSpan(
            sdkClickSpanInfo3,
            sdk03Indx,
            sdk03Indx + "https://www.umeng.com/page/policy".length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.AskProtocol_ScrollSdkContent03)?.text =
            sdkPicSpanalsStrBuilder8
        findViewById<TextView>(R.id.AskProtocol_ScrollSdkContent03)?.movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.AskProtocol_ScrollSdkContent03)?.highlightColor =
            Color.TRANSPARENT // 设置链接文本点击的背景色为透明色


        //设置友盟sdk04链接样式
        val umengSdkStrVal4: String =
            resources.getString(R.string.protocol_content04)
        val sdkPicSpanalsStrBuilder9 =
            SpannableStringBuilder(umengSdkStrVal4)
        val sdk04Indx =
            umengSdkStrVal4.indexOf("https://www.umeng.com/page/policy")
        val sdkClickSpanInfo4 = ClickSpan02(
            5,
            "https://www.umeng.com/page/policy"
        )
        sdkPicSpanalsStrBuilder9.setSpan(
            sdkClickSpanInfo4,
            sdk04Indx,
            sdk04Indx + "https://www.umeng.com/page/policy".length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.AskProtocol_ScrollSdkContent04)?.text =
            sdkPicSpanalsStrBuilder9
        findViewById<TextView>(R.id.AskProtocol_ScrollSdkContent04)?.movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.AskProtocol_ScrollSdkContent04)?.highlightColor =
            Color.TRANSPARENT // 设置链接文本点击的背景色为透明色
    }

    /**
     * Back closes the screen without writing any preference flag, unlike both buttons, so the
     * consent state stays as it was.
     */
    override fun onKeyBackClick(): Boolean {
        finish()
        return true
    }

    /**
     * The layout must declare every view id looked up in initData and initListen, or those lookups
     * return null and are skipped.
     */
    override fun setContentViewID(): Int {
        return R.layout.activity_ask_protocol
    }

    override fun initView() {

    }


    /**
     * There are two exits: the agree button accepts at once, while the refuse button first shows a
     * dialog whose OK also accepts.
     */
    override fun initListen() {
        //同意使用
        setOnClickListener(findViewById<GradientBgTextView>(R.id.AskProtocol_AgreeBtn)) {
            agree2do()
        }

        //拒绝使用
        setOnClickListener(findViewById<TextView>(R.id.AskProtocol_RefuseBtn)) {
            //弹窗提示
            AskProtocol02DialogFragment.Instance().setOnAskDialogListen(object :
                AskProtocol02DialogFragment.AskDialogListener {
                // Confirming in the refusal dialog counts as agreeing and runs the same flag
                // writes and navigation as the agree button.
                override fun onOk() {
                    agree2do()
                }

                override fun onCancel() {
                    // Refusal sets only isNoAgreeAlreadyFlag to true and leaves isAgreeApp
                    // untouched before returning to the splash screen.
                    PreferenceManager.getInstance(this@AskProtocolActivity)
                        .putBoolean("isNoAgreeAlreadyFlag", true)?.commit()

                    startActivity(SplashActivity::class.java)
                    // finish() removes this screen from the back stack, so Back on the splash
                    // screen does not land here again.
                    finish()
                }
            }).show(supportFragmentManager)
        }
    }

    fun agree2do() {
        // All three flags are chained into one commit: isAgreeApp becomes true,
        // isNoAgreeAlreadyFlag is cleared after an earlier refusal, and isAskPermissAndCancel is
        // set to true.
        PreferenceManager.getInstance(this@AskProtocolActivity)
            .putBoolean("isAgreeApp", true)?.putBoolean("isNoAgreeAlreadyFlag", false)
            ?.putBoolean("isAskPermissAndCancel", true)?.commit()
        startActivity(SplashActivity::class.java)
        finish()
    }

    /**
     * The link type is fixed at construction. Values 1 to 3 each open UserAgreementActivity with a
     * different Title; any other value draws as a link but does nothing when tapped.
     */
    inner class ClickSpan(mSpanType: Int) :
        ClickableSpan() {
        private val mSpanType: Int

        init {
            this.mSpanType = mSpanType
        }

        /**
         * super applies the default link colour and underline from the view's link settings. Both
         * are then replaced: the colour with R.color.Green, resolved through applicationContext,
         * and the underline turned off, giving every span the same look.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(
                applicationContext,
                R.color.Green
            )                                                                // 设置文字的颜色
            ds.isUnderlineText = false      // 去除下划线
        }

        /**
         * Types 1 and 2 build the Intent directly with a Title extra read from
         * UserAgreementActivity constants; type 3 passes its Title bundle through the BaseActivity
         * helper instead.
         */
        override fun onClick(widget: View) {
            if (mSpanType == 1) {
                val intent = Intent(this@AskProtocolActivity, UserAgreementActivity::class.java)
                var bundle = Bundle()
                bundle.putString("Title", UserAgreementActivity.userAgreementStr)
                intent.putExtras(bundle)
                startActivity(intent)
            } else if (mSpanType == 2) {
                val intent = Intent(this@AskProtocolActivity, UserAgreementActivity::class.java)
                var bundle = Bundle()
                bundle.putString("Title", UserAgreementActivity.userPrivateStr)
                intent.putExtras(bundle)
                startActivity(intent)
            } else if (mSpanType == 3) {
                var bundle = Bundle()
                bundle.putString("Title", UserAgreementActivity.thirdSDKStr)
                startActivityAndBundle(
                    UserAgreementActivity::class.java,
                    bundle
                )
            }
        }
    }

    /**
     * Same drawing as ClickSpan, plus a URL used only by types 3 to 5; it lets one class serve
     * both in-app documents and external pages.
     */
    inner class ClickSpan02(mSpanType: Int, mSpanUrl: String) :
        ClickableSpan() {
        private val mSpanType: Int
        private val mSpanUrl: String

        init {
            this.mSpanType = mSpanType
            this.mSpanUrl = mSpanUrl
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(
                applicationContext,
                R.color.Green
            )                                                                // 设置文字的颜色
            ds.isUnderlineText = false      // 去除下划线
        }

        /**
         * Branches 3, 4 and 5 are identical calls to gotoUrl. Unknown types fall through with no
         * action.
         */
        override fun onClick(widget: View) {
            if (mSpanType == 1) {
                val intent = Intent(this@AskProtocolActivity, UserAgreementActivity::class.java)
                var bundle = Bundle()
                bundle.putString("Title", UserAgreementActivity.userAgreementStr)
                intent.putExtras(bundle)
                startActivity(intent)
            } else if (mSpanType == 2) {
                val intent = Intent(this@AskProtocolActivity, UserAgreementActivity::class.java)
                var bundle = Bundle()
                bundle.putString("Title", UserAgreementActivity.userPrivateStr)
                intent.putExtras(bundle)
                startActivity(intent)
            } else if (mSpanType == 3) {
                gotoUrl(mSpanUrl)
            } else if (mSpanType == 4) {
                gotoUrl(mSpanUrl);
            } else if (mSpanType == 5) {
                gotoUrl(mSpanUrl);
            }
        }

        /**
         * The action string equals Intent.ACTION_VIEW, so the system picks an app able to show the
         * URI, usually a browser for an https link. Uri.parse does not validate the text, and
         * startActivity throws ActivityNotFoundException when no installed app handles the URI.
         */
        fun gotoUrl(urlStr: String) {
            val uri = Uri.parse(urlStr)
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = uri
            startActivity(intent)
        }
    }
}
