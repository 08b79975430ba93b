package com.syradex.util

import android.content.Context
import org.libpag.PAGView

/**
 * Plays the app's PAG animations, kept as assets: the nine companions of the home page
 * (slots 0..8) and the two animated skins of the tomato focus float.
 */
object ShowPagAnimUtil {
    private const val MAIN_ANIM_COUNT = 9

    fun showMainAnimGif(context: Context?, view: PAGView?, pos: Int) {
        // A slot outside 0..8 shows the first companion.
        val slot = if (pos in 0 until MAIN_ANIM_COUNT) pos else 0
        play(view, "assets://pag/main_anim_0$slot.pag")
    }

    fun showType01Anim(context: Context?, view: PAGView?) {
        play(view, "assets://pag/focus_type_01.pag")
    }

    fun showType02Anim(context: Context?, view: PAGView?) {
        play(view, "assets://pag/focus_type_02.pag")
    }

    fun cancel(context: Context?, view: PAGView?) {
        view?.stop()
    }

    private fun play(view: PAGView?, path: String) {
        if (view == null) return
        view.stop()
        view.setPath(path)
        // 0 repeats for as long as the view shows.
        view.setRepeatCount(0)
        view.play()
    }
}
