package com.syradex.dao

interface ISortAppType {
    @Retention(
        AnnotationRetention.RUNTIME
    )
    annotation class Flag {
        companion object {
            /**
             * Category codes 0 to 6; SortOther takes 0 rather than the last code.
             */
            val SortOther = 0
            val SortOffice = 1
            val SortSocial = 2
            val SortSystem = 3
            val SortVideo = 4
            val SortPlay = 5
            val SortLife = 6
        }
    }
}
