package com.syradex.bean.appUse

/**
 * An app category. typeId keys the category's package list in SortPkgInfoData.map; built-in ones
 * use the ISortAppType codes, user-made ones get ids from 11 up. isSystemType 1 marks a user-made
 * category (editable, deletable); lists are shown by sortPosition, highest first.
 */
class SortBigTypeInfoData(
    var l_id: Long? = null,
    var typeId: Int = 0,
    var typeName: String? = null,
    var typeIcon: Int = 0,
    var isSystemType: Int = 0,
    var sortPosition: Long = 0
) {
    /**
     * A built-in category: its type code, name, icon code and position.
     */
    constructor(sortType: Int, typeName: String?, canMove: Int, order: Long) :
            this(null, sortType, typeName, canMove, 0, order)
}
