/*
 * Declares a single set of string keys, nested as the Flag annotation, that lint restricts String
 * parameters and fields to when they are marked with it. Source retention means the check happens
 * only at compile time; at runtime these are ordinary public static final String constants. The
 * value, not the constant name, is what callers read and compare, so renaming a constant leaves
 * behaviour unchanged, while editing a value changes the string every caller sees. A new key has
 * to be both declared in the body and added to the @StringDef list.
 */
package com.syradex.dao;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ShareInfoFlag {

    /**
     * The list order differs from the declaration order below. For lint this does not matter,
     * because membership is all that is checked.
     */
    @StringDef({
            Flag.PermissionCountFocus,
            Flag.PermissionCountWhite,
            Flag.PermissionReadWhite,
            Flag.isOpenMusicSet,
            Flag.isOpenTouchSet,
            Flag.LastActivityTime,
            Flag.PlusActivityCode,
            Flag.IsShowPlusActivity,
            Flag.PhoneLockTime,
            Flag.PhoneTempLockState,
            Flag.QuitPlayWhiteApp,
            Flag.QuitPlayDoingId,
            Flag.KeepWhiteApp,
            Flag.KeepDoingId,
            Flag.AskOnePlusDialog,
            Flag.ActiveDayFlag,
            Flag.isAskWritePermissCancel,
            Flag.isAskShortcutPermissCancel,
            Flag.isAskReadInfoPermiss,
            Flag.isAskPermissAndCancel,
            Flag.isInitLocData,
            Flag.isInitTimeLocData,
            Flag.isInitFocusLocData,
            Flag.IsOfficePlus,
            Flag.IsAgreeApp,
            Flag.isNoAgreeAlreadyFlag,
            Flag.SelfStartOpen,
            Flag.isAutoStartGet,
            Flag.MinFloatX,
            Flag.MinFloatY,
            Flag.MinClockAnti,
            Flag.LastUpdateWeather,
            Flag.UploadFocusID,
            Flag.RemindLastFocus,
            Flag.RemindAppVersion,
            Flag.RemindAntiTime,
            Flag.RemindAntiDayTime,
            Flag.RemindLastDoFocusId,
            Flag.RemindLastDoFocusTomatoId,
            Flag.RemindLastDoFocusType,
            Flag.RemindOneAntiTime,
            Flag.RemindOneAntiDayTime,
            Flag.RemindOpenFocusVersion,
            Flag.KeepShowContent,
            Flag.KeepShowDefType,
            Flag.RemindUserLevel,
            Flag.AutoWidgetHintAgain,
            Flag.PagRemindPos,
            Flag.keyErrorCount,
            Flag.keyErrorNextTime,
            Flag.VipLevelFlag,
            Flag.ParentHabitFlag,
            Flag.ParentFocusFlag,
            Flag.isInAppFirst,
            Flag.SaveTargetType,
            Flag.SaveTargetStopType,
            Flag.isFirstUpdateApp,
            Flag.LocationCity,
            Flag.LocationDistrict,
            Flag.LocationPos,
            Flag.IsRoundPlusTime,
            Flag.IsRoundPlusNumber,
            Flag.IsHaveUserAward,
            Flag.YesterdayTimeFlag,
            Flag.PayErrorApi,
            Flag.PayErrorApiTxt,
            Flag.isUpDateAdFirst,
            Flag.LocalRemindDay7Weather,
            Flag.LocalRemindWeather,
            Flag.RoomRemindNewFlag,
            Flag.RoomRemindDialog,
            Flag.SaveRemindTime,
            Flag.IsShowGoodDiaFlag,
            Flag.IsShowPlusActivityDialog,
            Flag.UserLoginGiftPrice,
            Flag.UserLoginGiftTime,
            Flag.isBindAccountFlag,
            Flag.FocusDoingID,
            Flag.UpdateTodayTime,
            Flag.UpdateServiceTime,
            Flag.FocusDoingFlag,
            Flag.AddSortFlag,
            Flag.FocusSkinType,
            Flag.LastRemindLocation,
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface Flag {

        String PermissionCountFocus = "PermissionCountFocus";
        String PermissionCountWhite = "PermissionCountWhite";
        String PermissionReadWhite = "PermissionReadWhite";


        // Keys are case-sensitive strings. "isOpenMusicSet" and a hypothetical "IsOpenMusicSet"
        // would be different keys, so the exact spelling of each value matters.
        String isOpenMusicSet = "isOpenMusicSet";
        String isOpenTouchSet = "isOpenTouchSet";
        String LastActivityTime = "LastActivityTime";
        String PlusActivityCode = "PlusActivityCode";
        String IsShowPlusActivity = "IsShowPlusActivity";
        // "IsShowPlusActivity" is a prefix of "IsShowPlusActivityDialog", yet the two are unequal
        // strings, so an exact comparison never confuses them.
        String IsShowPlusActivityDialog = "IsShowPlusActivityDialog";

        String PhoneLockTime = "PhoneLockTime";
        String PhoneTempLockState = "PhoneTempLockState";
        String QuitPlayWhiteApp = "QuitPlayWhiteApp";
        String QuitPlayDoingId = "QuitPlayDoingId";
        String KeepWhiteApp = "KeepWhiteApp";
        String KeepDoingId = "KeepDoingId";

        String AskOnePlusDialog = "AskOnePlusDialog";
        String ActiveDayFlag = "ActiveDayFlag";

        String isAskWritePermissCancel = "isAskWritePermissCancel";
        String isAskShortcutPermissCancel = "isAskShortcutPermissCancel";
        String isAskReadInfoPermiss = "isAskReadInfoPermiss";
        String isAskPermissAndCancel = "isAskPermissAndCancel";

        String isInitLocData = "isInitLocData";
        String isInitTimeLocData = "isInitTimeLocData";
        String isInitFocusLocData = "isInitFocusLocData";

        String IsOfficePlus = "IsOfficePlus";
        // Here the value differs from the constant name by case: IsAgreeApp holds "isAgreeApp"
        // with a lower-case i. A lookup built from the constant's name would not match.
        String IsAgreeApp = "isAgreeApp";
        String isNoAgreeAlreadyFlag = "isNoAgreeAlreadyFlag";
        String SelfStartOpen = "SelfStartOpen";
        String isAutoStartGet = "isAutoStartGet";

        String MinFloatX = "MinFloatX";
        String MinFloatY = "MinFloatY";
        String MinClockAnti = "MinClockAnti";
        String LastUpdateWeather = "LastUpdateWeather";

        String UploadFocusID = "UploadFocusID";

        String RemindLastFocus = "RemindLastFocus";
        String RemindAppVersion = "RemindAppVersion";
        String RemindAntiTime = "RemindAntiTime";
        String RemindAntiDayTime = "RemindAntiDayTime";
        String RemindLastDoFocusId = "RemindLastDoFocusId";
        String RemindLastDoFocusTomatoId = "RemindLastDoFocusTomatoId";
        String RemindLastDoFocusType = "RemindLastDoFocusType";
        String RemindOneAntiTime = "RemindOneAntiTime";
        String RemindOneAntiDayTime = "RemindOneAntiDayTime";
        String RemindOpenFocusVersion = "RemindOpenFocusVersion";
        String KeepShowContent = "KeepShowContent";
        String KeepShowDefType = "KeepShowDefType";
        // Declared with the Remind keys but listed last in the @StringDef list above. Both places
        // are needed for lint to accept it.
        String LastRemindLocation = "LastRemindLocation";

        String RemindUserLevel = "RemindUserLevel";


        String AutoWidgetHintAgain = "AutoWidgetHintAgain";
        String PagRemindPos = "PagRemindPos";
        String keyErrorCount = "keyErrorCount";
        String keyErrorNextTime = "keyErrorNextTime";
        String VipLevelFlag = "VipLevelFlag";
        String ParentHabitFlag = "ParentHabitFlag";
        String ParentFocusFlag = "ParentFocusFlag";
        String isInAppFirst = "isInAppFirst";

        // The value carries a V2 suffix that the constant name lacks. Code using the constant gets
        // "SaveTargetTypeV2", and the bare string "SaveTargetType" is not among the allowed
        // values.
        String SaveTargetType = "SaveTargetTypeV2";
        String SaveTargetStopType = "SaveTargetStopType";
        String isFirstUpdateApp = "isFirstUpdateApp";

        String LocationCity = "LocationCity";

        String LocationDistrict = "LocationDistrict";


        String LocationPos = "LocationPos";

        String IsRoundPlusTime = "IsRoundPlusTime";
        String IsRoundPlusNumber = "IsRoundPlusNumber";

        String IsHaveUserAward = "IsHaveUserAward";

        String YesterdayTimeFlag = "YesterdayTimeFlag";

        String PayErrorApi = "PayErrorApi";
        String PayErrorApiTxt = "PayErrorApiTxt";

        String isUpDateAdFirst = "isUpDateAdFirst";

        String LocalRemindWeather = "LocalRemindWeather";

        String LocalRemindDay7Weather = "LocalRemindDay7Weather";

        String RoomRemindNewFlag = "RoomRemindNewFlag";
        String RoomRemindDialog = "RoomRemindDialog";
        String SaveRemindTime = "SaveRemindTime";
        String IsShowGoodDiaFlag = "IsShowGoodDiaFlag";

        String UserLoginGiftPrice = "UserLoginGiftPrice";

        String UserLoginGiftTime = "UserLoginGiftTime";

        String isBindAccountFlag = "isBindAccountFlag";


        String FocusDoingID = "FocusDoingID";
        String UpdateTodayTime = "UpdateTodayTime";
        String UpdateServiceTime = "UpdateServiceTime";
        String FocusDoingFlag = "FocusDoingFlag";
        String AddSortFlag = "AddSortFlag";

        // Last declared key. Every value in this block is distinct, so no two constants resolve to
        // the same string.
        String FocusSkinType = "FocusSkinType";



    }
}
