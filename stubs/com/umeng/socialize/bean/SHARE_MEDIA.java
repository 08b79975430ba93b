// Stand-in for UMeng share's platform list (com.umeng.socialize.bean.SHARE_MEDIA; share-core is
// not served): the platforms the app shares to, with the package of the app each one goes through.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq");

    /** Package of the app that receives the share. */
    public final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }
}
