package com.syradex.bean.SortApp

/**
 * Which packages each category holds, keyed by category type code. Read from JSON (the saved
 * sorting, else the bundled sortappjson.json) and written back the same way.
 */
class SortPkgInfoData(var map: MutableMap<Int, MutableList<String>>? = null)
