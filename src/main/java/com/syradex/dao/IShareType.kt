package com.syradex.dao

interface IShareType {
    @Retention(
        AnnotationRetention.RUNTIME
    )
    annotation class Flag {
        companion object {
            /**
             * Share targets as strings; each value equals its own name.
             */
            val WeChat = "WeChat"
            val WeChatCircle = "WeChatCircle"
            val QQ = "QQ"
            val QQZone = "QQZone"
            val PhotoAlbum = "PhotoAlbum"
        }
    }
}
