/*
 * Numbers the habit icon choices as int constants habit_00 to habit_93, held in a nested
 * annotation type so each one is implicitly public static final. Values run without gaps from 0 to
 * 93, each equal to its two-digit suffix, which gives 94 codes.
 */
package com.syradex.dao;

public interface IWidgetIconType {
    /**
     * Holds only constants. As a nested member of an interface it is implicitly public and static,
     * so callers refer to names such as IWidgetIconType.IconHabit.habit_05.
     */
    @interface IconHabit {

        /**
         * Zero is a real icon code here, so 0 cannot also stand for no icon without clashing with
         * habit_00.
         */
        int habit_00 = 0;
        int habit_01 = 1;
        int habit_02 = 2;
        int habit_03 = 3;
        int habit_04 = 4;
        int habit_05 = 5;
        int habit_06 = 6;
        int habit_07 = 7;
        int habit_08 = 8;
        int habit_09 = 9;
        int habit_10 = 10;
        int habit_11 = 11;
        int habit_12 = 12;
        int habit_13 = 13;
        int habit_14 = 14;
        int habit_15 = 15;
        int habit_16 = 16;
        int habit_17 = 17;
        int habit_18 = 18;
        int habit_19 = 19;

        /**
         * Blank lines split the constants into groups by tens digit; they carry no meaning for the
         * values.
         */
        int habit_20 = 20;
        int habit_21 = 21;
        int habit_22 = 22;
        int habit_23 = 23;
        int habit_24 = 24;
        int habit_25 = 25;
        int habit_26 = 26;
        int habit_27 = 27;
        int habit_28 = 28;
        int habit_29 = 29;


        int habit_30 = 30;
        int habit_31 = 31;
        int habit_32 = 32;
        int habit_33 = 33;
        int habit_34 = 34;
        int habit_35 = 35;
        int habit_36 = 36;
        int habit_37 = 37;
        int habit_38 = 38;
        int habit_39 = 39;


        int habit_40 = 40;
        int habit_41 = 41;
        int habit_42 = 42;
        int habit_43 = 43;
        int habit_44 = 44;
        int habit_45 = 45;
        int habit_46 = 46;
        int habit_47 = 47;
        int habit_48 = 48;
        int habit_49 = 49;

        int habit_50 = 50;
        int habit_51 = 51;
        int habit_52 = 52;
        int habit_53 = 53;
        int habit_54 = 54;
        int habit_55 = 55;
        int habit_56 = 56;
        int habit_57 = 57;
        int habit_58 = 58;
        int habit_59 = 59;


        int habit_60 = 60;
        int habit_61 = 61;
        int habit_62 = 62;
        int habit_63 = 63;
        int habit_64 = 64;
        int habit_65 = 65;
        int habit_66 = 66;
        int habit_67 = 67;
        int habit_68 = 68;
        int habit_69 = 69;


        int habit_70 = 70;
        int habit_71 = 71;
        int habit_72 = 72;
        int habit_73 = 73;
        int habit_74 = 74;
        int habit_75 = 75;
        int habit_76 = 76;
        int habit_77 = 77;
        int habit_78 = 78;
        int habit_79 = 79;


        int habit_80 = 80;
        int habit_81 = 81;
        int habit_82 = 82;
        int habit_83 = 83;
        int habit_84 = 84;
        int habit_85 = 85;
        int habit_86 = 86;
        int habit_87 = 87;
        int habit_88 = 88;
        int habit_89 = 89;


        /**
         * The last code is 93. A new icon continues the run as habit_94 = 94 so that values stay
         * gapless and equal to their suffixes.
         */
        int habit_90 = 90;
        int habit_91 = 91;
        int habit_92 = 92;
        int habit_93 = 93;

    }
}
