/*
 * Maps an integer icon code to an Android drawable resource ID for home-screen widget icons, using
 * two parallel tables. One table returns the plain variants, whose names end in _epb, and the
 * other returns the variants with a background. Both tables accept the same codes, 0 through 93,
 * and both return 0 for any other code, so an unknown code yields 0 rather than an exception. Each
 * lookup first picks a group by the tens digit (type / 10) and then matches the exact code inside
 * that group. A code added to one table must be added to the other under the same tens group, or
 * the two icon styles go out of step for that code.
 */
package com.syradex.dao

import com.syradex.R

/**
 * Holds no fields, so each result depends only on the argument passed in, and the two methods can
 * be called in any order.
 */
object WidgetIconData {

    //不带背景的小部件图标
    fun getWidgetIcon(type: Int): Int {
        // Starts at 0 and keeps that value when no inner branch matches. 0 is the conventional "no
        // resource" value on Android (Resources.ID_NULL), so callers must check for it before
        // using the result as a drawable.
        var flagResId: Int = 0
        // Kotlin integer division truncates toward zero, so for 0..99 the outer key is the tens
        // digit: 47 / 10 = 4 selects the group holding 40..49, and the inner match on 47 picks the
        // learnlaw icon. Codes -9..-1 also land in group 0 but match no inner branch, 94..99 land
        // in group 9 and match nothing, and 100 or more has no group; all of these leave the
        // result at 0.
        when (type / 10) {
            // Each inner when lists only the ten codes whose tens digit equals the outer key, so a
            // code placed under the wrong group could never be reached.
            0 -> when (type) {
                0 -> flagResId = R.drawable.ic_target_yoga_epb
                1 -> flagResId = R.drawable.ic_target_birsday_epb
                2 -> flagResId = R.drawable.ic_target_childrens_epb
                3 -> flagResId = R.drawable.ic_target_christmas_epb
                4 -> flagResId = R.drawable.ic_target_dragons_epb
                5 -> flagResId = R.drawable.ic_target_exam_epb
                6 -> flagResId = R.drawable.ic_target_goschool_epb
                7 -> flagResId = R.drawable.ic_target_graduation_epb
                8 -> flagResId = R.drawable.ic_target_holiday_epb
                9 -> flagResId = R.drawable.ic_target_loves_epb
            }
            1 -> when (type) {
                // Codes 10..15 are ones the background table serves from ic_days_* drawables; here
                // they, like every other code, use an ic_target_*_epb drawable.
                10 -> flagResId = R.drawable.ic_target_midautumns_epb
                11 -> flagResId = R.drawable.ic_target_nationals_epb
                12 -> flagResId = R.drawable.ic_target_newyears_epb
                13 -> flagResId = R.drawable.ic_target_settle_epb
                14 -> flagResId = R.drawable.ic_target_spring_epb
                15 -> flagResId = R.drawable.ic_target_wedding_epb
                16 -> flagResId = R.drawable.ic_target_basketball_epb
                17 -> flagResId = R.drawable.ic_target_boking_epb
                18 -> flagResId = R.drawable.ic_target_breakfast_epb
                19 -> flagResId = R.drawable.ic_target_cake_epb
            }
            2 -> when (type) {
                20 -> flagResId = R.drawable.ic_target_cat_epb
                21 -> flagResId = R.drawable.ic_target_claencat_epb
                22 -> flagResId = R.drawable.ic_target_clean_epb
                23 -> flagResId = R.drawable.ic_target_climb_epb
                24 -> flagResId = R.drawable.ic_target_clipvideo_epb
                25 -> flagResId = R.drawable.ic_target_code_epb
                26 -> flagResId = R.drawable.ic_target_communication_epb
                27 -> flagResId = R.drawable.ic_target_cook_epb
                28 -> flagResId = R.drawable.ic_target_cycing_epb
                29 -> flagResId = R.drawable.ic_target_dance_epb
            }
            3 -> when (type) {
                30 -> flagResId = R.drawable.ic_target_diary_epb
                31 -> flagResId = R.drawable.ic_target_dinner_epb
                32 -> flagResId = R.drawable.ic_target_dishes_epb
                33 -> flagResId = R.drawable.ic_target_dohomework_epb
                34 -> flagResId = R.drawable.ic_target_drawing_epb
                35 -> flagResId = R.drawable.ic_target_drawing2_epb
                36 -> flagResId = R.drawable.ic_target_drive_epb
                37 -> flagResId = R.drawable.ic_target_eatfood_epb
                38 -> flagResId = R.drawable.ic_target_feedingpets_epb
                39 -> flagResId = R.drawable.ic_target_financial_epb
            }
            4 -> when (type) {
                40 -> flagResId = R.drawable.ic_target_flower_epb
                41 -> flagResId = R.drawable.ic_target_fruit_epb
                42 -> flagResId = R.drawable.ic_target_games_epb
                43 -> flagResId = R.drawable.ic_target_getup_epb
                44 -> flagResId = R.drawable.ic_target_guitar_epb
                45 -> flagResId = R.drawable.ic_target_language_epb
                46 -> flagResId = R.drawable.ic_target_laundry_epb
                47 -> flagResId = R.drawable.ic_target_learnlaw_epb
                48 -> flagResId = R.drawable.ic_target_lookon_epb
                49 -> flagResId = R.drawable.ic_target_lunch_epb
            }
            5 -> when (type) {
                50 -> flagResId = R.drawable.ic_target_makebed_epb
                51 -> flagResId = R.drawable.ic_target_makeup_epb
                52 -> flagResId = R.drawable.ic_target_manual_epb
                53 -> flagResId = R.drawable.ic_target_medicine_epb
                54 -> flagResId = R.drawable.ic_target_money_epb
                55 -> flagResId = R.drawable.ic_target_music_epb
                56 -> flagResId = R.drawable.ic_target_noangly_epb
                57 -> flagResId = R.drawable.ic_target_nodelay_epb
                58 -> flagResId = R.drawable.ic_target_nofood_epb
                59 -> flagResId = R.drawable.ic_target_nogame_epb
            }
            6 -> when (type) {
                60 -> flagResId = R.drawable.ic_target_nogossip_epb
                61 -> flagResId = R.drawable.ic_target_nolate_epb
                62 -> flagResId = R.drawable.ic_target_nolazy_epb
                63 -> flagResId = R.drawable.ic_target_nolying_epb
                64 -> flagResId = R.drawable.ic_target_nomilktea_epb
                65 -> flagResId = R.drawable.ic_target_noonbreak_epb
                66 -> flagResId = R.drawable.ic_target_noorder_epb
                67 -> flagResId = R.drawable.ic_target_nosit_epb
                68 -> flagResId = R.drawable.ic_target_nosnack_epb
                69 -> flagResId = R.drawable.ic_target_notiktok_epb
            }
            7 -> when (type) {
                70 -> flagResId = R.drawable.ic_target_photograph_epb
                71 -> flagResId = R.drawable.ic_target_playgames_epb
                72 -> flagResId = R.drawable.ic_target_reading_epb
                73 -> flagResId = R.drawable.ic_target_recitewords_epb
                74 -> flagResId = R.drawable.ic_target_running_epb
                75 -> flagResId = R.drawable.ic_target_shower_epb
                76 -> flagResId = R.drawable.ic_target_sing_epb
                77 -> flagResId = R.drawable.ic_target_skate_epb
                78 -> flagResId = R.drawable.ic_target_skincare_epb
                79 -> flagResId = R.drawable.ic_target_sleep_epb
            }
            8 -> when (type) {
                80 -> flagResId = R.drawable.ic_target_spech_epb
                81 -> flagResId = R.drawable.ic_target_sportout_epb
                82 -> flagResId = R.drawable.ic_target_storage_epb
                83 -> flagResId = R.drawable.ic_target_swiming_epb
                84 -> flagResId = R.drawable.ic_target_teeth_epb
                85 -> flagResId = R.drawable.ic_target_think_epb
                86 -> flagResId = R.drawable.ic_target_training_epb
                87 -> flagResId = R.drawable.ic_target_vegetables_epb
                88 -> flagResId = R.drawable.ic_target_voice_epb
                89 -> flagResId = R.drawable.ic_target_walkadog_epb
            }
            // The highest code in this table is 93. Adding 94 means a new branch here and a
            // matching one in getWidgetIconWithBg. Adding 100 or more would also need a new outer
            // group 10 in both methods.
            9 -> when (type) {
                90 -> flagResId = R.drawable.ic_target_washfoot_epb
                91 -> flagResId = R.drawable.ic_target_washhair_epb
                92 -> flagResId = R.drawable.ic_target_write_epb
                93 -> flagResId = R.drawable.ic_target_writing_epb
            }
        }

        // Returns the value assigned by the matched branch, or the initial 0 when none matched.
        return flagResId
    }

    //带背景的小部件图标
    fun getWidgetIconWithBg(type: Int): Int {
        // Never reassigned, so it serves only as the 0 handed back for unmatched codes.
        var iconResId: Int = 0
        // Uses the same tens-digit grouping as getWidgetIcon, but each group returns directly from
        // its inner when instead of assigning. The else arm is required because a when used as an
        // expression must be exhaustive, and it yields 0 for codes such as 95 or -3 that reach a
        // group without matching.
        when (type / 10) {

            0 -> return when (type) {
                // Code 0 is the only code below 16 served from ic_target_*. Codes 1..15 use
                // ic_days_* drawables, and 16 upward use ic_target_* again. For every code the
                // base name matches the _epb icon that getWidgetIcon returns, apart from the
                // prefix for 1..15.
                0 -> R.drawable.ic_target_yoga
                1 -> R.drawable.ic_days_birsday
                2 -> R.drawable.ic_days_childrens
                3 -> R.drawable.ic_days_christmas
                4 -> R.drawable.ic_days_dragons
                5 -> R.drawable.ic_days_exam
                6 -> R.drawable.ic_days_goschool
                7 -> R.drawable.ic_days_graduation
                8 -> R.drawable.ic_days_holiday
                9 -> R.drawable.ic_days_loves
                else -> iconResId
            }
            1 -> return when (type) {
                10 -> R.drawable.ic_days_midautumns
                11 -> R.drawable.ic_days_nationals
                12 -> R.drawable.ic_days_newyears
                13 -> R.drawable.ic_days_settle
                14 -> R.drawable.ic_days_spring
                15 -> R.drawable.ic_days_wedding
                16 -> R.drawable.ic_target_basketball
                17 -> R.drawable.ic_target_boking
                18 -> R.drawable.ic_target_breakfast
                19 -> R.drawable.ic_target_cake
                else -> iconResId
            }
            2 -> return when (type) {
                20 -> R.drawable.ic_target_cat
                21 -> R.drawable.ic_target_claencat
                22 -> R.drawable.ic_target_clean
                23 -> R.drawable.ic_target_climb
                24 -> R.drawable.ic_target_clipvideo
                25 -> R.drawable.ic_target_code
                26 -> R.drawable.ic_target_communication
                27 -> R.drawable.ic_target_cook
                28 -> R.drawable.ic_target_cycing
                29 -> R.drawable.ic_target_dance
                else -> iconResId
            }
            3 -> return when (type) {
                30 -> R.drawable.ic_target_diary
                31 -> R.drawable.ic_target_dinner
                32 -> R.drawable.ic_target_dishes
                33 -> R.drawable.ic_target_dohomework
                34 -> R.drawable.ic_target_drawing
                35 -> R.drawable.ic_target_drawing2
                36 -> R.drawable.ic_target_drive
                37 -> R.drawable.ic_target_eatfood
                38 -> R.drawable.ic_target_feedingpets
                39 -> R.drawable.ic_target_financial
                else -> iconResId
            }
            4 -> return when (type) {
                40 -> R.drawable.ic_target_flower
                41 -> R.drawable.ic_target_fruit
                42 -> R.drawable.ic_target_games
                43 -> R.drawable.ic_target_getup
                44 -> R.drawable.ic_target_guitar
                45 -> R.drawable.ic_target_language
                46 -> R.drawable.ic_target_laundry
                47 -> R.drawable.ic_target_learnlaw
                48 -> R.drawable.ic_target_lookon
                49 -> R.drawable.ic_target_lunch
                else -> iconResId
            }
            5 -> return when (type) {
                50 -> R.drawable.ic_target_makebed
                51 -> R.drawable.ic_target_makeup
                52 -> R.drawable.ic_target_manual
                53 -> R.drawable.ic_target_medicine
                54 -> R.drawable.ic_target_money
                55 -> R.drawable.ic_target_music
                56 -> R.drawable.ic_target_noangly
                57 -> R.drawable.ic_target_nodelay
                58 -> R.drawable.ic_target_nofood
                59 -> R.drawable.ic_target_nogame
                else -> iconResId
            }
            6 -> return when (type) {
                60 -> R.drawable.ic_target_nogossip
                61 -> R.drawable.ic_target_nolate
                62 -> R.drawable.ic_target_nolazy
                63 -> R.drawable.ic_target_nolying
                64 -> R.drawable.ic_target_nomilktea
                65 -> R.drawable.ic_target_noonbreak
                66 -> R.drawable.ic_target_noorder
                67 -> R.drawable.ic_target_nosit
                68 -> R.drawable.ic_target_nosnack
                69 -> R.drawable.ic_target_notiktok
                else -> iconResId
            }
            7 -> return when (type) {
                70 -> R.drawable.ic_target_photograph
                71 -> R.drawable.ic_target_playgames
                72 -> R.drawable.ic_target_reading
                73 -> R.drawable.ic_target_recitewords
                74 -> R.drawable.ic_target_running
                75 -> R.drawable.ic_target_shower
                76 -> R.drawable.ic_target_sing
                77 -> R.drawable.ic_target_skate
                78 -> R.drawable.ic_target_skincare
                79 -> R.drawable.ic_target_sleep
                else -> iconResId
            }
            8 -> return when (type) {
                80 -> R.drawable.ic_target_spech
                81 -> R.drawable.ic_target_sportout
                82 -> R.drawable.ic_target_storage
                83 -> R.drawable.ic_target_swiming
                84 -> R.drawable.ic_target_teeth
                85 -> R.drawable.ic_target_think
                86 -> R.drawable.ic_target_training
                87 -> R.drawable.ic_target_vegetables
                88 -> R.drawable.ic_target_voice
                89 -> R.drawable.ic_target_walkadog
                else -> iconResId
            }
            // This is the last group, ending at 93, so 94..99 take the else arm and return 0.
            9 -> return when (type) {
                90 -> R.drawable.ic_target_washfoot
                91 -> R.drawable.ic_target_washhair
                92 -> R.drawable.ic_target_write
                93 -> R.drawable.ic_target_writing
                else -> iconResId
            }
        }

        // Reached only when type / 10 falls outside 0..9, that is for type 100 or more or -10 or
        // less, because every listed group returns from inside its own when.
        return iconResId
    }

}
