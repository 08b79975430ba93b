/*
 * Declares the font paths that parameters and fields marked with the Str annotation may hold,
 * checked by lint at compile time only. Each value is a relative path under a fonts/ folder that
 * includes its exact .ttf or .otf extension.
 */
package com.syradex.dao;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TxtFontInfo {

    @StringDef({
            Str.GilroyBoldTxt,
            Str.GilroyMediumTxt,
            Str.MuyaoSoftbrushTxt,
            Str.RobotoTxt,
            Str.YouSheBiaoTxt,
            Str.sucaijishikkTxt,
            Str.Baloo2SemiBoldTxt,
            Str.HSans_BoldTxt,
            Str.HSans_MediumTxt,
            Str.NumberTxt,
            Str.MontsLight5,
            Str.ZhenyanGBRegularTxt,
            Str.DINAltBold,
            Str.RubikRegularTxt,
            Str.RubikBoldTxt,
            Str.RubikMediumTxt,
            Str.PermanentMarkerTxt,
            Str.JetBrainsMonoBoldTxt,
            Str.PTSerifTxt,
            Str.CaveatBrushRegularTxt,
            Str.MaoKenTangYuanTxt
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface Str {
        // Go by the value, not the name. GilroyBoldTxt, GilroyMediumTxt and RobotoTxt all hold
        // "fonts/Roboto.ttf", and HSans_MediumTxt and NumberTxt share one Barlow file. Because
        // lint compares values, a @StringDef check cannot tell these constants apart.
        String GilroyBoldTxt = "fonts/Roboto.ttf";
        String GilroyMediumTxt = "fonts/Roboto.ttf";
        String MuyaoSoftbrushTxt = "fonts/Muyao-Softbrush-2.ttf";

        String RobotoTxt = "fonts/Roboto.ttf";
        String YouSheBiaoTxt = "fonts/YouSheBiao.ttf";
        String sucaijishikkTxt = "fonts/sucaijishikk.ttf";
        String Baloo2SemiBoldTxt = "fonts/Baloo2-SemiBold.otf";

        String HSans_BoldTxt = "fonts/mind_mono_medium.otf";
        String HSans_MediumTxt = "fonts/Barlow-Medium.otf";
        String NumberTxt = "fonts/Barlow-Medium.otf";
        String MontsLight5 = "fonts/Montserrat5.otf";
        String ZhenyanGBRegularTxt = "fonts/ZhenyanGBRegular.ttf";

        String DINAltBold = "fonts/Barlow-Bold.otf";

        String RubikRegularTxt = "fonts/Rubik-Regular.ttf";
        String RubikBoldTxt = "fonts/Rubik-Bold.ttf";
        String RubikMediumTxt = "fonts/Rubik-Medium.ttf";

        String PermanentMarkerTxt = "fonts/PermanentMarker.ttf";
        String JetBrainsMonoBoldTxt = "fonts/jet_brains_mono_bold.ttf";
        String PTSerifTxt = "fonts/PTSerif.ttf";
        String CaveatBrushRegularTxt = "fonts/CaveatBrush-Regular.ttf";
        String MaoKenTangYuanTxt = "fonts/MaoKenTangYuan.ttf";


    }
}
