/*
 * Numbers the app categories 0 to 6, with sortOther at 0, as companion values of the
 * runtime-retained ISortAppType.Flag annotation.
 */
package com.syradex.dao

interface ISortAppType {
    @Retention(
        AnnotationRetention.RUNTIME
    )
    annotation class Flag {
        companion object {
            val sortOther = 0
            val sortOffice = 1
            val sortSocial = 2
            val sortSystem = 3
            val sortVideo = 4
            val sortPlay = 5
            val sortLife = 6
        }
    }
}
