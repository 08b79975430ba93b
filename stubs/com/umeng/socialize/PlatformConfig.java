// Stand-in for UMeng share's platform keys (com.umeng.socialize.PlatformConfig; share-core is not
// served): keeps the WeChat app id/secret and file-provider authority the app sets.
package com.umeng.socialize;

public class PlatformConfig {
    private static String sWeixinId;
    private static String sWeixinSecret;
    private static String sWXFileProvider;

    public static void setWeixin(String appId, String appSecret) {
        sWeixinId = appId;
        sWeixinSecret = appSecret;
    }

    public static void setWXFileProvider(String authority) {
        sWXFileProvider = authority;
    }
}
