/*
 * Names the share targets as string constants under IShareType.Flag.
 */
package com.syradex.dao

interface IShareType {
    @Retention(
        AnnotationRetention.RUNTIME
    )
    annotation class Flag {
        companion object {
            val weChat = "WeChat"
            val weChatCircle = "WeChatCircle"
            val QQ = "QQ"
            val QQZone = "QQZone"
            /**
             * qq and qqZone are aliases that hold the same strings as QQ and QQZone.
             */
            val qq = QQ
            val qqZone = QQZone
            val photoAlbum = "PhotoAlbum"
        }
    }
}
