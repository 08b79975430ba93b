/*
 * Redraws home-screen app widgets. Each method asks AppWidgetManager for the ids placed for one or
 * more provider classes and passes each id to the matching update function from the dao package.
 * The methods differ only in scope: the tool widget, one given id, the habit-related providers,
 * every provider, or a subset picked by a size string and a sort string. updateAllWidget and
 * updateOneWidget do their work in a GlobalScope coroutine and return before any redraw finishes;
 * the other methods run on the caller's thread. The object keeps no fields, so calls need no set
 * order, and a null context makes every method return without work.
 */
package com.syradex.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context

import com.syradex.widget.dao.CountDown_2x2_Widget
import com.syradex.widget.dao.CountDown_2x2_Widget01
import com.syradex.widget.dao.CountDown_2x2_Widget02
import com.syradex.widget.dao.Default_2x2_Widget
import com.syradex.widget.dao.Default_4x2_Widget
import com.syradex.widget.dao.Defaults_2x2_Widget
import com.syradex.widget.dao.Habit_2x2_Widget
import com.syradex.widget.dao.Habit_2x2_Widget01
import com.syradex.widget.dao.Habit_2x2_Widget02
import com.syradex.widget.dao.Memorial_2x2_Widget
import com.syradex.widget.dao.Memorial_2x2_Widget01
import com.syradex.widget.dao.Memorial_2x2_Widget02
import com.syradex.widget.dao.Tools_4x2_Widget
import com.syradex.widget.dao.updateCountDown_2x2_Widget
import com.syradex.widget.dao.updateDefault_2x2_Widget
import com.syradex.widget.dao.updateDefault_4x2_Widget
import com.syradex.widget.dao.updateDefaults_2x2_Widget
import com.syradex.widget.dao.updateHabit_2x2_Widget
import com.syradex.widget.dao.updateMemorial_2x2_Widget
import com.syradex.widget.dao.updateTools_4x2_Widget

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Stateless singleton. Each method fetches AppWidgetManager again instead of caching it, so
 * nothing carries over between calls.
 */
object WidgetManganerUtil {


    @Synchronized
    fun startService(context : Context?)
    {
        context?:return
    }

    /**
     * Redraws every placed Tools_4x2_Widget on the calling thread. It passes the same false fourth
     * argument that every other call to updateTools_4x2_Widget in this object uses.
     */
    fun updateToolWidget(context: Context?) {
        context?:return

        val appWidgetManager = AppWidgetManager.getInstance(context)

        // When no instance of the provider is placed, the array is empty and the loop does
        // nothing.
        var ids = appWidgetManager.getAppWidgetIds(ComponentName(context, Tools_4x2_Widget::class.java))
        for (appWidgetId in ids) {
            updateTools_4x2_Widget(context, appWidgetManager, appWidgetId,false)
        }
    }

    /**
     * The id is passed straight to the tool renderer without checking that it belongs to
     * Tools_4x2_Widget, so the caller must supply a tool widget id.
     */
    fun updateOneToolWidget(context: Context?, appWidgetId: Int) {
        context?:return
        val appWidgetManager = AppWidgetManager.getInstance(context)
        updateTools_4x2_Widget(context, appWidgetManager, appWidgetId,false)
    }

    /**
     * Redraws five providers in order, synchronously: the three habit variants, then
     * Default_2x2_Widget and Defaults_2x2_Widget. Each of the latter two has its own renderer.
     */
    fun updateAllHabitWidget(context: Context?) {
        context?:return

        val appWidgetManager = AppWidgetManager.getInstance(context)

        var ids = appWidgetManager.getAppWidgetIds(ComponentName(context, Habit_2x2_Widget::class.java))
        for (appWidgetId in ids) {
            updateHabit_2x2_Widget(context, appWidgetManager, appWidgetId)
        }

        // Each variant class is a separate provider, so each query returns only that class's ids.
        // The same ids variable is reused for every query.
        ids = appWidgetManager.getAppWidgetIds(ComponentName(context, Habit_2x2_Widget01::class.java))
        for (appWidgetId in ids) {
            updateHabit_2x2_Widget(context, appWidgetManager, appWidgetId)
        }

        ids = appWidgetManager.getAppWidgetIds(ComponentName(context, Habit_2x2_Widget02::class.java))
        for (appWidgetId in ids) {
            updateHabit_2x2_Widget(context, appWidgetManager, appWidgetId)
        }

        ids = appWidgetManager.getAppWidgetIds(ComponentName(context, Default_2x2_Widget::class.java))
        for (appWidgetId in ids) {
            updateDefault_2x2_Widget(context, appWidgetManager, appWidgetId)
        }

        ids = appWidgetManager.getAppWidgetIds(ComponentName(context, Defaults_2x2_Widget::class.java))
        for (appWidgetId in ids) {
            updateDefaults_2x2_Widget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Looks for widgetId among the ids of four providers and redraws it only under the provider
     * that owns it. All Defaults_2x2_Widget instances are then redrawn anyway. Example: if id 17
     * is a Habit_2x2_Widget01, the first scan finds nothing, the second redraws 17, and the third
     * and fourth find nothing. Then every Defaults instance is redrawn. If the id matches none of
     * the four, only the Defaults instances change.
     */
    fun updateHabitWidget(context: Context?,widgetId:Int) {
        context?:return

        val appWidgetManager = AppWidgetManager.getInstance(context)

        var ids = appWidgetManager.getAppWidgetIds(ComponentName(context, Habit_2x2_Widget::class.java))
        for (appWidgetId in ids) {
            // Matching against the provider's own ids keeps an id of another provider away from
            // this renderer. An id that matched under an earlier provider simply finds no match
            // here.
            if(appWidgetId == widgetId){
                updateHabit_2x2_Widget(context, appWidgetManager, appWidgetId)
                // Ends the scan of this provider once the id is found. Later providers are still
                // checked.
                break
            }
        }

        ids = appWidgetManager.getAppWidgetIds(ComponentName(context, Habit_2x2_Widget01::class.java))
        for (appWidgetId in ids) {
            if(appWidgetId == widgetId) {
                updateHabit_2x2_Widget(context, appWidgetManager, appWidgetId)
                break
            }
        }

        ids = appWidgetManager.getAppWidgetIds(ComponentName(context, Habit_2x2_Widget02::class.java))
        for (appWidgetId in ids) {
            if(appWidgetId == widgetId) {
                updateHabit_2x2_Widget(context, appWidgetManager, appWidgetId)
                break
            }
        }

        // Default_2x2_Widget uses its own renderer, so an id owned by it is drawn by
        // updateDefault_2x2_Widget and not by the habit one.
        ids = appWidgetManager.getAppWidgetIds(ComponentName(context, Default_2x2_Widget::class.java))
        for (appWidgetId in ids) {
            if(appWidgetId == widgetId) {
                updateDefault_2x2_Widget(context, appWidgetManager, appWidgetId)
                break
            }
        }

        // Defaults widgets are all refreshed, regardless of the given id
        ids = appWidgetManager.getAppWidgetIds(ComponentName(context, Defaults_2x2_Widget::class.java))
        for (appWidgetId in ids) {
            updateDefaults_2x2_Widget(context, appWidgetManager, appWidgetId)
        }
    }



    /**
     * Redraws all thirteen providers queried in this object, in this order: three countdown, three
     * memorial, three habit, Default 2x2, Defaults 2x2, Default 4x2, then Tools. The call returns
     * at once, and the caller is never told when the redraw ends or whether it failed.
     */
    fun updateAllWidget(context: Context?) {
        if (context == null) return

        // GlobalScope.launch with no dispatcher runs on Dispatchers.Default, off the main thread.
        // The coroutine is tied to no lifecycle, and it holds the captured context until every
        // loop below has finished.
        GlobalScope.launch {
            val appWidgetManager = AppWidgetManager.getInstance(context)

            var ids = appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context,
                    CountDown_2x2_Widget::class.java
                )
            )
            // All three countdown variants share updateCountDown_2x2_Widget, so only the provider
            // class in each query changes.
            for (appWidgetId in ids) {
                updateCountDown_2x2_Widget(context, appWidgetManager, appWidgetId)
            }

            ids = appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context,
                    CountDown_2x2_Widget01::class.java
                )
            )
            for (appWidgetId in ids) {
                updateCountDown_2x2_Widget(context, appWidgetManager, appWidgetId)
            }

            ids = appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context,
                    CountDown_2x2_Widget02::class.java
                )
            )
            for (appWidgetId in ids) {
                updateCountDown_2x2_Widget(context, appWidgetManager, appWidgetId)
            }

            ids = appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context,
                    Memorial_2x2_Widget::class.java
                )
            )
            // The memorial variants likewise share updateMemorial_2x2_Widget across their three
            // queries.
            for (appWidgetId in ids) {
                updateMemorial_2x2_Widget(context, appWidgetManager, appWidgetId)
            }

            ids = appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context,
                    Memorial_2x2_Widget01::class.java
                )
            )
            for (appWidgetId in ids) {
                updateMemorial_2x2_Widget(context, appWidgetManager, appWidgetId)
            }

            ids = appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context,
                    Memorial_2x2_Widget02::class.java
                )
            )
            for (appWidgetId in ids) {
                updateMemorial_2x2_Widget(context, appWidgetManager, appWidgetId)
            }

            ids = appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context,
                    Habit_2x2_Widget::class.java
                )
            )
            // This coroutine redraws the habit and default providers as well, so it does
            // everything updateAllHabitWidget does.
            for (appWidgetId in ids) {
                updateHabit_2x2_Widget(context, appWidgetManager, appWidgetId)
            }

            ids = appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context,
                    Habit_2x2_Widget01::class.java
                )
            )
            for (appWidgetId in ids) {
                updateHabit_2x2_Widget(context, appWidgetManager, appWidgetId)
            }

            ids = appWidgetManager.getAppWidgetIds(
                ComponentName(context, Habit_2x2_Widget02::class.java)
            )
            for (appWidgetId in ids) {
                updateHabit_2x2_Widget(context, appWidgetManager, appWidgetId)
            }

            ids = appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context,
                    Default_2x2_Widget::class.java
                )
            )
            for (appWidgetId in ids) {
                updateDefault_2x2_Widget(context, appWidgetManager, appWidgetId)
            }

            ids = appWidgetManager.getAppWidgetIds(
                ComponentName(context, Defaults_2x2_Widget::class.java)
            )
            for (appWidgetId in ids) {
                updateDefaults_2x2_Widget(context, appWidgetManager, appWidgetId)
            }

            ids = appWidgetManager.getAppWidgetIds(
                ComponentName(context, Default_4x2_Widget::class.java)
            )
            // Default_4x2_Widget is refreshed only here and in updateOneWidget's "Size_4x2"
            // branch.
            for (appWidgetId in ids) {
                updateDefault_4x2_Widget(context, appWidgetManager, appWidgetId)
            }

            ids = appWidgetManager.getAppWidgetIds(
                ComponentName(context, Tools_4x2_Widget::class.java)
            )
            // The tool widget is drawn here with the same false argument used by updateToolWidget
            // and updateOneToolWidget.
            for (appWidgetId in ids) {
                updateTools_4x2_Widget(context, appWidgetManager, appWidgetId,false)
            }
        }
    }

    /**
     * Runs in a GlobalScope coroutine. It first redraws one default provider chosen by sizeType,
     * then the provider family chosen by sortType. Example: ("SortHabit", "Size_2x2") redraws
     * Default_2x2_Widget and then the three habit providers. ("SortMemorial", "Size_4x2") redraws
     * Default_4x2_Widget and skips the memorial step. Both strings are compared exactly and
     * case-sensitively.
     */
    fun updateOneWidget(context: Context?, sortType: String, sizeType: String) {
        if (context == null) return

        GlobalScope.launch {
            val appWidgetManager = AppWidgetManager.getInstance(context)

            // Only the exact string "Size_4x2" selects the 4x2 default provider. Any other value,
            // including an empty string, refreshes Default_2x2_Widget instead.
            if (sizeType == "Size_4x2") {
                val ids = appWidgetManager.getAppWidgetIds(
                    ComponentName(
                        context,
                        Default_4x2_Widget::class.java
                    )
                )
                for (appWidgetId in ids) {
                    updateDefault_4x2_Widget(context, appWidgetManager, appWidgetId)
                }
            } else {
                val ids = appWidgetManager.getAppWidgetIds(
                    ComponentName(
                        context,
                        Default_2x2_Widget::class.java
                    )
                )
                for (appWidgetId in ids) {
                    updateDefault_2x2_Widget(context, appWidgetManager, appWidgetId)
                }
            }

            // The when has no else branch, so a sortType other than these three strings leaves
            // only the default refresh above. The habit branch here does not touch
            // Defaults_2x2_Widget, unlike updateAllHabitWidget. Only the memorial branch checks
            // sizeType; the habit and countdown branches run for any size.
            when (sortType) {
                "SortHabit" -> {
                    var ids = appWidgetManager.getAppWidgetIds(
                        ComponentName(
                            context,
                            Habit_2x2_Widget::class.java
                        )
                    )
                    for (appWidgetId in ids) {
                        updateHabit_2x2_Widget(context, appWidgetManager, appWidgetId)
                    }

                    ids = appWidgetManager.getAppWidgetIds(
                        ComponentName(
                            context,
                            Habit_2x2_Widget01::class.java
                        )
                    )
                    for (appWidgetId in ids) {
                        updateHabit_2x2_Widget(context, appWidgetManager, appWidgetId)
                    }

                    ids = appWidgetManager.getAppWidgetIds(
                        ComponentName(
                            context,
                            Habit_2x2_Widget02::class.java
                        )
                    )
                    for (appWidgetId in ids) {
                        updateHabit_2x2_Widget(context, appWidgetManager, appWidgetId)
                    }
                }
                "SortCountDown" -> {
                    var ids = appWidgetManager.getAppWidgetIds(
                        ComponentName(
                            context,
                            CountDown_2x2_Widget::class.java
                        )
                    )
                    for (appWidgetId in ids) {
                        updateCountDown_2x2_Widget(context, appWidgetManager, appWidgetId)
                    }

                    ids = appWidgetManager.getAppWidgetIds(
                        ComponentName(
                            context,
                            CountDown_2x2_Widget01::class.java
                        )
                    )
                    for (appWidgetId in ids) {
                        updateCountDown_2x2_Widget(context, appWidgetManager, appWidgetId)
                    }

                    ids = appWidgetManager.getAppWidgetIds(
                        ComponentName(
                            context,
                            CountDown_2x2_Widget02::class.java
                        )
                    )
                    for (appWidgetId in ids) {
                        updateCountDown_2x2_Widget(context, appWidgetManager, appWidgetId)
                    }
                }
                "SortMemorial" -> {
                    // Memorial widgets only exist in 2x2 size
                    if (sizeType != "Size_4x2") {
                        // Declared without a value because each of the three queries below assigns
                        // it in turn.
                        var ids: IntArray
                        ids = appWidgetManager.getAppWidgetIds(
                            ComponentName(
                                context,
                                Memorial_2x2_Widget::class.java
                            )
                        )
                        for (appWidgetId in ids) {
                            updateMemorial_2x2_Widget(context, appWidgetManager, appWidgetId)
                        }

                        ids = appWidgetManager.getAppWidgetIds(
                            ComponentName(
                                context,
                                Memorial_2x2_Widget01::class.java
                            )
                        )
                        for (appWidgetId in ids) {
                            updateMemorial_2x2_Widget(context, appWidgetManager, appWidgetId)
                        }

                        ids = appWidgetManager.getAppWidgetIds(
                            ComponentName(
                                context,
                                Memorial_2x2_Widget02::class.java
                            )
                        )
                        for (appWidgetId in ids) {
                            updateMemorial_2x2_Widget(context, appWidgetManager, appWidgetId)
                        }
                    }
                }
            }
        }
    }
}
