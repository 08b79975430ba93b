/*
 * Holds app-wide data operations in one object: it resets local state when a user unbinds or logs
 * out, merges the stored app list with the installed packages, builds day-by-day and hour-by-hour
 * usage statistics, and reports a failed order to the server. State is shared through ConfigConsts
 * (the signed-in user, the in-memory app list and the lock flags), through preference keys read
 * and written via PreferenceManager, and through tables reached via the *DaoUtil helpers. The two
 * focus packers read raw focus records after a saved id cursor and fold them into per-day rows.
 * They merge the day that is already stored and then move the cursor, so the next call starts
 * where the last one stopped. Every @Synchronized method here locks the ApiDaoImp instance, the
 * same monitor unBindUser takes while clearing the app list.
 */
package com.syradex.dao

import android.app.usage.UsageEvents
import android.content.Context
import android.text.TextUtils
import com.syradex.ConfigConsts
import com.syradex.MyApplication
import com.syradex.bean.AntiAddictionData
import com.syradex.bean.SortApp.SortHourMapData
import com.syradex.bean.SortApp.SortInfoData
import com.syradex.bean.SortApp.SortPkgInfoData
import com.syradex.bean.anti.AntiInfoData
import com.syradex.bean.anti.AppAntiDayData
import com.syradex.bean.anti.OneAppAntiDayData
import com.syradex.bean.appUse.AppFlowsData
import com.syradex.bean.appUse.DayAppUseData
import com.syradex.bean.appUse.SortAppInfo
import com.syradex.bean.appUse.SortTypeUseData
import com.syradex.bean.wxPay.RequestQueryOrderData
import com.syradex.greendao.AntiInfoDataDao
import com.syradex.greendao.dao.AntiAddictionDataDaoUtil
import com.syradex.greendao.dao.AntiInfoDaoUtil
import com.syradex.greendao.dao.AppAntiDayDaoUtil
import com.syradex.greendao.dao.AppInfoDaoUtil
import com.syradex.greendao.dao.OneAppAntiDayDaoUtil
import com.syradex.greendao.dao.SlotTimeDataDaoUtil
import com.syradex.greendao.dao.UserInfoDaoUtil
import com.syradex.util.AppUseInfoUtil.GuideAppSizeUtils
import com.syradex.util.AppUseInfoUtil.GuideAppUseTime
import com.syradex.util.RxHttp.RxRetrofit
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.SaveFileUtil
import com.syradex.util.appUtil.ToolUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ApiDaoImp {

    /**
     * Clears the signed-in user off the calling thread. The lock is held only while the coroutine
     * is launched, and the clearing itself runs afterwards on GlobalScope's default dispatcher.
     * The callback always gets 0, on the main thread, after every step above it has finished; a
     * null callback just skips that report. With isLogOut false, only the in-memory user, the user
     * rows and IsOfficePlus are reset, and the app tables and lock preferences are kept.
     */
    @Synchronized
    fun unBindUser(context: Context, isLogOut: Boolean, callbacks: CallBackResult<Int>?) {
        GlobalScope.launch  {
            ConfigConsts.mUserInfo = null
            UserInfoDaoUtil.instance(context)
                .deleteAll()
            PreferenceManager.getInstance(context)
                .putInt("IsOfficePlus",0)
                ?.commit()
            // Logout also drops the lock and focus flags, the in-memory app list, the slot-time,
            // anti-addiction and app tables, and the saved category JSON.
            if(isLogOut){
                ConfigConsts.isPhoneTempLock = false
                ConfigConsts.isPhoneUnLock = false
                ConfigConsts.isFocusIng = false
                ConfigConsts.isKeepDoIng = false
                // updateLocalApp rebuilds mAppList while holding this same ApiDaoImp monitor, so
                // taking it here keeps the clear from landing in the middle of that rebuild.
                synchronized(ApiDaoImp) {
                    ConfigConsts.mAppList?.clear()
                }
                SlotTimeDataDaoUtil.instance(context)
                    .deleteAll()
                AntiAddictionDataDaoUtil.instance(context)
                    .deleteAll()
                AppInfoDaoUtil.instance(context)
                    .deleteAll()
                PreferenceManager.getInstance(context)
                    .putBoolean("PhoneTempLockState",false)
                    ?.putLong("PhoneLockTime",0L)?.commit()
                // If readSortAppJson later returns this empty text, judgeAppSort treats the saved
                // mapping as absent and falls back to sortappjson.json.
                SaveFileUtil.saveSortAppJson(MyApplication.getMContext(),"")
            }
            withContext(Dispatchers.Main) {
                callbacks?.onResult(0)
            }
        }

    }

    //更新App信息 判断进入待机App
    @Synchronized
    fun updateLocalApp() : Boolean{
        // Runs only when both the PermissionReadWhite and isAgreeApp preferences are true;
        // otherwise nothing is touched and false is returned. It merges the stored app rows with
        // the installed packages and marks each app 1 when installed or 0 when not. It rebuilds
        // ConfigConsts.mAppList and the app table from that merge, and returns true when any app's
        // install status differs from the value it held before.
        val hasWhite = PreferenceManager.getInstance(MyApplication.getMContext())
            .getBoolean("PermissionReadWhite",false)
        val antiContinue = PreferenceManager.getInstance(MyApplication.getMContext())
            .getBoolean("isAgreeApp",false)
        if(hasWhite && antiContinue){
            // Once the shared list exists, the same object is cleared and refilled instead of
            // replaced, so anyone holding the ConfigConsts.mAppList reference sees the rebuilt
            // contents.
            val realAppList = ConfigConsts.mAppList ?: ArrayList()
            if(ConfigConsts.mAppList == null){
                ConfigConsts.mAppList = realAppList
            }else{
                realAppList.clear()
            }
            // A HashSet keeps only the first of any equal apps. Stored rows go in first, so when
            // an installed package equals a stored row, the stored object, with its previous
            // appInstallStatus, is the one compared below.
            val localList =  HashSet<AppFlowsData>()
            val localListAll = AppInfoDaoUtil.instance(MyApplication.getMContext()).queryAllOrder()
            localList.addAll(localListAll)
            val phoneList = GuideAppSizeUtils.getInstance(MyApplication.getMContext()).getPhoneInstallPackages()
            val waitAppList = ArrayList<SortAppInfo>()
            var isUpdate = false
            // isUpdate marks an incremental pass: the isFirstUpdateApp flag is set and the table
            // already has rows. Otherwise every installed package goes to setAppSettingList with
            // the first-update flag, and no waiting entries are queued later, because that step
            // depends on isUpdate.
            if(PreferenceManager.getInstance(MyApplication.getMContext()).getBoolean("isFirstUpdateApp",false) && localListAll!=null && localListAll.size!=0){
                isUpdate = true
            }else{
                val localPkg = ArrayList<String>()
                for(data in phoneList){
                    if(localPkg.contains(data.packageName)){
                        waitAppList.add(SortAppInfo(data.appName,data.packageName,IAntiAppType.Flag.antiSystemWhiteApp))
                    }else{
                        waitAppList.add(SortAppInfo(data.appName,data.packageName,IAntiAppType.Flag.antiNormalApp))
                    }
                }
                setAppSettingList(waitAppList,true)
            }
            localList.addAll(phoneList)
            var isNeedOrder = false
            // Each status is recomputed from scratch: it is reset to 0, then set to 1 only if the
            // app equals an installed package. Example: a stored row at 1 whose package is gone
            // ends at 0, which makes isNeedOrder true. A stored row at 0 that is installed again
            // goes to 1 and, in an update pass, is queued as a waiting app.
            for(data in localList){
                val mLastStatus = data.appInstallStatus
                data.appInstallStatus = 0
                for(data2 in phoneList){
                    if(data == data2){
                        data.appInstallStatus = 1
                        break
                    }
                }
                if(isUpdate  && mLastStatus == 0 && data.appInstallStatus == 1){
                   //更新程序 新增的信息
                   waitAppList.add(SortAppInfo(data.appName,data.packageName,IAntiAppType.Flag.antiWaitApp))
                    // The AntiAddictionData row is written only while a user is signed in; the
                    // waiting entry above is queued either way.
                    if(ConfigConsts.mUserInfo!=null){
                        val antiData = AntiAddictionData().apply {
                            appName = data.appName ?: ""
                            appPkg = data.packageName ?: ""
                            appSettingTypeId = IAntiAppType.Flag.antiWaitApp
                        }
                        AntiAddictionDataDaoUtil.instance(MyApplication.getMContext()).insertBean(antiData)
                    }
                }
                if(!isNeedOrder && mLastStatus != data.appInstallStatus){
                    isNeedOrder = true
                }
                // Every merged app goes into the shared list and the table, installed or not, so
                // apps that are gone stay listed with status 0.
                realAppList.add(data)
            }
            AppInfoDaoUtil.instance(MyApplication.getMContext()).insertMultOrder(realAppList)
            // Waiting entries are handed over only in an update pass, and only when at least one
            // app newly appeared as installed.
            if(isUpdate && waitAppList.size!=0){
                setAppSettingList(waitAppList,false)
            }
            return isNeedOrder
        }
        return false
    }

    /**
     * Returns the package-to-category mapping. It uses the saved JSON when there is any; otherwise
     * it uses the sortappjson.json text read through ToolUtil with the given context, or returns
     * null when there is no context to read it with. Gson parses either text into SortPkgInfoData,
     * and malformed JSON makes Gson throw to the caller.
     */
    fun judgeAppSort(context: Context?) : SortPkgInfoData?{

        val json = SaveFileUtil.readSortAppJson(MyApplication.getMContext())
         return if(TextUtils.isEmpty(json)){
             if(context == null){
                 null
             }else{
                 val data = ToolUtil.getJsonStr("sortappjson.json",context)
                 Gson().fromJson<SortPkgInfoData>(data, object : TypeToken<SortPkgInfoData>() {

                }.type)
             }
           }else{
             Gson().fromJson<SortPkgInfoData>(json, object : TypeToken<SortPkgInfoData>() {

            }.type)
        }
    }

    //按小时统计各分类App使用时长
    private fun getHourSortAppData(context: Context,serviceData: SortPkgInfoData,mSortDataList: ArrayList<SortInfoData>): ArrayList<SortTypeUseData>{
        // Builds today's usage seconds per category for each hour from 0 to 23. It then pivots
        // that into one SortTypeUseData per entry of mSortDataList, carrying that type's total
        // seconds and an hour-to-seconds map. Category membership comes from judgeAppSort, and a
        // package found in none of the six lists counts as other.
        val socialList = ArrayList<String>()
        val videoList = ArrayList<String>()
        val lifeList = ArrayList<String>()
        val officeList = ArrayList<String>()
        val systemList = ArrayList<String>()
        val paypalList = ArrayList<String>()
        val serviceData = judgeAppSort(context)
        // When judgeAppSort gives null or a mapping without a map, all six lists stay empty and
        // every app's time lands in the other category.
        serviceData?.map?.let { serviceMap ->
            socialList.addAll(serviceMap[ISortAppType.Flag.sortSocial]!!)
            lifeList.addAll(serviceMap[ISortAppType.Flag.sortLife]!!)
            videoList.addAll(serviceMap[ISortAppType.Flag.sortVideo]!!)
            officeList.addAll(serviceMap[ISortAppType.Flag.sortOffice]!!)
            systemList.addAll(serviceMap[ISortAppType.Flag.sortSystem]!!)
            paypalList.addAll(serviceMap[ISortAppType.Flag.sortPlay]!!)
        }
        // Each hour window is built as text from today's date tag and parsed back by
        // DateUtil.getTimer. For h = 9, the window runs from "<tag> 09:00:00" to "<tag> 10:00:00".
        val curTag = DateUtil.getDate2ShortMStr(Date())
        val hourDataList = ArrayList<SortHourMapData>()
        var h = 0
        /* 当前app 使用时间*/
        do {
            val tempData = SortHourMapData()
            // Each hour takes its own list from ToolUtil.depCopy, and startTime, endTime, lastType
            // and useTime are accumulated on that list's entries.
            val tempAppList = ToolUtil.depCopy(ConfigConsts.mAppList)
            tempData.hour = h
            val curHourTag = String.format("%s %02d:00:00",curTag,h)
            val beginTime = DateUtil.getTimer(curHourTag)
            val endTag = DateUtil.getTimer(String.format("%s %02d:00:00",curTag,h+1))
            val mUsageEventsList = GuideAppUseTime.newInstance(context.applicationContext).getPackNameUseEventMap(beginTime,endTag)
            val event = UsageEvents.Event()
            // An event is applied to the first app entry with the same package; event types other
            // than foreground and background are ignored. Example: foreground at 09:10 and
            // background at 09:25 add 900000 ms. A background event while lastType is still 0
            // means no foreground event was seen this hour, so time counts from the window start:
            // background at 09:05 adds 300000 ms.
            while (mUsageEventsList.hasNextEvent()) {
                mUsageEventsList.getNextEvent(event)
                for(data in tempAppList){
                    if(data.packageName == event.packageName){
                        when (event.eventType) {
                            UsageEvents.Event.MOVE_TO_FOREGROUND->{//app进入前台
                                data.startTime = event.timeStamp
                                data.lastType = 1
                            }
                            UsageEvents.Event.MOVE_TO_BACKGROUND->{//app切换后台
                                if(data.lastType == 1){
                                    data.endTime = event.timeStamp
                                    data.useTime += (data.endTime-data.startTime)
                                    data.lastType = 2
                                }else if(data.lastType == 0){//处理初始进来时前台错误问题
                                    data.endTime = event.timeStamp
                                    data.useTime += (data.endTime-beginTime)
                                    data.lastType = 2
                                }
                            }
                        }

                        break
                    }
                }
            }
            // When isComputeUseTimeError is set, apps still in the foreground at the window end
            // are charged up to that end. Example: foreground at 09:50 with no later background
            // adds 600000 ms. These entries are moved to the end of the list, which does not
            // change the sums below.
            if(ConfigConsts.isComputeUseTimeError ) {
                val useList = ArrayList<AppFlowsData>()
                for(i in tempAppList){
                    if(i.lastType == 1){
                        useList.add(i)
                    }
                }
                for(data in useList){
                    data.endTime = endTag
                    data.useTime += (data.endTime-data.startTime)
                    tempAppList.remove(data)
                    tempAppList.add(data)
                }
            }
            // Sums seconds per category for this hour. Each app's useTime is divided by 1000
            // before adding, so sub-second remainders are dropped per app. The first matching list
            // wins, in the order social, video, life, office, system, play. Example: 900000 ms
            // from a social app adds 900 to the social entry.
            val sortHashMap = HashMap<Int,Int>()
            for(data in tempAppList){
                if (socialList.contains(data.packageName)) {
                    sortHashMap[ISortAppType.Flag.sortSocial] =
                        ((sortHashMap[ISortAppType.Flag.sortSocial] ?: 0) + data.useTime/1000).toInt()
                } else if (videoList.contains(data.packageName)) {
                    sortHashMap[ISortAppType.Flag.sortVideo] =
                        ((sortHashMap[ISortAppType.Flag.sortVideo] ?: 0) + data.useTime/1000).toInt()
                } else if (lifeList.contains(data.packageName)) {
                    sortHashMap[ISortAppType.Flag.sortLife] =
                        ((sortHashMap[ISortAppType.Flag.sortLife] ?: 0) + data.useTime/1000).toInt()
                } else if (officeList.contains(data.packageName)) {
                    sortHashMap[ISortAppType.Flag.sortOffice] =
                        ((sortHashMap[ISortAppType.Flag.sortOffice] ?: 0) + data.useTime/1000).toInt()
                } else if (systemList.contains(data.packageName)) {
                    sortHashMap[ISortAppType.Flag.sortSystem] =
                        ((sortHashMap[ISortAppType.Flag.sortSystem] ?: 0) + data.useTime/1000).toInt()
                } else if (paypalList.contains(data.packageName)) {
                    sortHashMap[ISortAppType.Flag.sortPlay] =
                        ((sortHashMap[ISortAppType.Flag.sortPlay] ?: 0) + data.useTime/1000).toInt()
                } else {//其它
                    sortHashMap[ISortAppType.Flag.sortOther] =
                        ((sortHashMap[ISortAppType.Flag.sortOther] ?: 0) + data.useTime/1000).toInt()
                }
            }
            tempData.sortMap = sortHashMap
            hourDataList.add(tempData)
            h++
        } while (h < 24)
        // A category with no usage in an hour gets 0 for that hour, so every map has 24 keys. The
        // total comes from sortData.useTime, converted from milliseconds to seconds.
        val mSortAppHourData = ArrayList<SortTypeUseData>()
        try {
             for(sortData in mSortDataList){
                val tempHourMap = HashMap<Int,Int>()
                 for(d in hourDataList){
                     val hour = d.hour
                     tempHourMap[hour] = d.sortMap?.get(sortData.types)?:0
                 }
                 mSortAppHourData.add(SortTypeUseData(sortData.types,sortData.useTime/1000L,tempHourMap))
             }
        }catch (e: Exception) {
        }
        return mSortAppHourData
    }

    /**
     * Returns seven DayAppUseData entries in ascending date order. Each one holds a local midnight
     * in milliseconds and its short weekday name in the Chinese locale.
     */
    fun getWeekDay() : List<DayAppUseData>{
        val mCalendar = Calendar.getInstance()
        mCalendar.firstDayOfWeek = Calendar.SUNDAY
        // The time fields are zeroed, so every timestamp added below is the start of its day.
        mCalendar[Calendar.HOUR_OF_DAY] = 0
        mCalendar[Calendar.MINUTE] = 0
        mCalendar[Calendar.SECOND] = 0
        mCalendar[Calendar.MILLISECOND] = 0
        // The week start is Sunday, whatever the device locale.
        mCalendar[Calendar.DAY_OF_WEEK] = mCalendar.firstDayOfWeek //设置为一周中的第一天
        val dayList = ArrayList<DayAppUseData>()
        // When today is the week's Sunday, the list ends on today. The first pass adds that
        // Sunday, the next six passes each step back one day, and reverse orders them from the
        // Monday six days earlier up to today.
        if(DateUtil.isOneDay(Date(),mCalendar.time)){
            var idx = 0
            do {
                if(idx !=0){
                    mCalendar.add(Calendar.DATE, -1)
                }
                val dayName = mCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT,Locale.CHINA)
                dayList.add(DayAppUseData(mCalendar.timeInMillis,dayName))
                idx++
            } while (idx <= 6)
            dayList.reverse()
        }else{
            var idx = 0
            do {
                // Otherwise the step comes before the first add, so the list covers the seven days
                // after the week start, that is Monday through the following Sunday.
                mCalendar.add(Calendar.DATE, 1)
                val dayName = mCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT,Locale.CHINA)
                dayList.add(DayAppUseData(mCalendar.timeInMillis,dayName))
                idx++
            } while (idx <= 6)
        }
        return dayList
    }
    /*打包本地专注数据 分天*/
    @Synchronized
    fun packLocalFocusData(context: Context){
        // Folds focus records into one AppAntiDayData row per day. RemindAntiTime holds the l_id
        // of the last record handled, and RemindLastFocus holds a JSON copy of that record as it
        // was then; the copy is needed because the record at the cursor is read again on the next
        // call. The newest stored day row is updated in place and newer days are inserted. The
        // cursor moves only when the insert reports success, so a failed insert leaves the same
        // records to be read again.
        val calendar: Calendar = Calendar.getInstance()
        val lastTime = PreferenceManager.getInstance(context.applicationContext).getLong("RemindAntiTime",0)
        val focusList = AntiInfoDaoUtil.instance(context.applicationContext).queryOrderByNativeSql("where ${AntiInfoDataDao.Properties.L_id.columnName}>=?",arrayOf(lastTime.toString()))
        // Only the newest stored day row is loaded, so new data can be merged into that one day
        // only; any other day key goes to the insert list.
        val lastData = AppAntiDayDaoUtil.instance(context.applicationContext).queryOrderLast()
        var lastDayTmp : AppAntiDayData? = null
        if(!lastData.isNullOrEmpty()){
            lastDayTmp = lastData[0]
        }
        // With no records at or after the cursor, nothing is written and both preferences keep
        // their values.
        if(focusList == null || focusList.size == 0) return
        val lastInfoStr = PreferenceManager.getInstance(context.applicationContext).getString("RemindLastFocus", "")
        // Gson parses an empty saved string to null, which is the first-run state checked below.
        val mLastInfoData = Gson().fromJson<AntiInfoData>(lastInfoStr, object : TypeToken<AntiInfoData>() {
        }.type)
        val tempDayMap = HashMap<Long,AppAntiDayData>()
        val oAnalysisData = ArrayList<AppAntiDayData>() //要插入的分天数据
        var tempLId = lastTime
        var idx = 0
        // tempLId follows each record's l_id in turn and ends on the last one, which becomes the
        // new cursor.
        for(data in focusList){
            idx++
            tempLId = data.l_id
            // The last record is saved as the next RemindLastFocus value before its duration is
            // checked, so it replaces the old copy even when it is too short to count. If its id
            // equals the old cursor and no earlier copy existed, the loop stops before counting
            // it.
            if(idx == focusList.size){//最后一个
                val saveStr = Gson().toJson(data)
                PreferenceManager.getInstance(context.applicationContext).putString("RemindLastFocus",saveStr)?.commit()
                if(tempLId!=null){
                    if(lastTime == tempLId && mLastInfoData==null) break//没有新的专注数据
                }
            }
            //判断时长 以及类型
            //不满5分钟不记录
            if(data.alreadyTime < 1000*60*5L) continue
            // Records with equal belongTime share one day row. Calendar.MONTH is zero-based, hence
            // the + 1.
            if(tempDayMap[data.belongTime] == null){
                val dayAnalysisData = AppAntiDayData()
                calendar.time = Date(data.belongTime)
                dayAnalysisData.belongTime = data.belongTime
                dayAnalysisData.belongYear = calendar[Calendar.YEAR]
                dayAnalysisData.belongMonth = calendar[Calendar.MONTH] + 1
                dayAnalysisData.belongDay = calendar[Calendar.DAY_OF_MONTH]
                tempDayMap[data.belongTime] = dayAnalysisData
            }
            val aData = tempDayMap[data.belongTime]
            // Per record, state 1 counts the full planTime. State 3 counts alreadyTime, plus any
            // unused span endTime - beginTime - alreadyTime as rest. Other non-zero states count
            // alreadyTime plus restRealTime. State 0 adds no time but still raises the count.
            // Simple sessions differ: state 1 takes its rest from the span minus planTime, and
            // other non-zero states from the span minus alreadyTime. Example: a simple session
            // from 10:00 to 10:40 in state 2 with alreadyTime 30 min adds 30 min to antiSimpleTime
            // and allTime, and 10 min to restTime.
            aData?.let {
                it.tomatoCount += data.tomatoCount
                it.tomatoPlanCount += data.tomatoPlanCount
                if(data.antiFlag == 2){//意志
                    if(data.state == 1){
                        it.antiExamTime += data.planTime
                        it.allTime += data.planTime
                        if(it.longAntiTime < data.planTime){
                            it.longAntiTime = data.planTime
                        }
                        it.restTime +=data.restRealTime
                    }else if(data.state == 3){//放弃时判断是否还有剩余的休息未休息完
                        it.antiExamTime += data.alreadyTime
                        val lastRestTime = data.endTime-data.beginTime-data.alreadyTime
                        if(lastRestTime > 0L){
                            it.restTime += lastRestTime
                        }
                        it.allTime += data.alreadyTime
                        if(it.longAntiTime < data.alreadyTime){
                            it.longAntiTime = data.alreadyTime
                        }
                    }else if(data.state != 0){
                        it.antiExamTime += data.alreadyTime
                        it.allTime += data.alreadyTime
                        if(it.longAntiTime < data.alreadyTime){
                            it.longAntiTime = data.alreadyTime
                        }
                        it.restTime +=data.restRealTime
                    }
                    it.antiExamCount++
                }else if(data.antiFlag == 1){//普通加强
                    if(data.state == 1){
                        it.antiPlusTime += data.planTime
                        it.allTime += data.planTime
                        if(it.longAntiTime < data.planTime){
                            it.longAntiTime = data.planTime
                        }
                        it.restTime +=data.restRealTime
                    }else if(data.state == 3){
                        it.antiPlusTime += data.alreadyTime
                        val lastRestTime = data.endTime-data.beginTime-data.alreadyTime
                        if(lastRestTime > 0L){
                            it.restTime += lastRestTime
                        }
                        it.allTime += data.alreadyTime
                        if(it.longAntiTime < data.alreadyTime){
                            it.longAntiTime = data.alreadyTime
                        }
                    }else if(data.state != 0){
                        it.antiPlusTime += data.alreadyTime
                        it.allTime += data.alreadyTime
                        if(it.longAntiTime < data.alreadyTime){
                            it.longAntiTime = data.alreadyTime
                        }
                        it.restTime +=data.restRealTime
                    }
                    it.antiPlusCount++
                }else{//普通
                    if(data.state == 1){
                        it.antiSimpleTime += data.planTime
                        val lastRestTime = data.endTime-data.beginTime-data.planTime
                        if(lastRestTime > 0L){
                            it.restTime += lastRestTime
                        }
                        it.allTime += data.planTime
                        if(it.longAntiTime < data.planTime){
                            it.longAntiTime = data.planTime
                        }
                    }else if(data.state != 0){//未开始不算
                        it.antiSimpleTime += data.alreadyTime
                        val lastRestTime = data.endTime-data.beginTime-data.alreadyTime
                        if(lastRestTime > 0L){
                            it.restTime += lastRestTime
                        }
                        it.allTime += data.alreadyTime
                        if(it.longAntiTime < data.alreadyTime){
                            it.longAntiTime = data.alreadyTime
                        }
                    }
                    it.antiSimpleCount++
                }
                // Each day row keeps the earliest beginTime and the latest endTime of its counted
                // records; 0 means the start is not set yet.
                if(it.earlyAntiTime == 0L || it.earlyAntiTime > data.beginTime){
                    it.earlyAntiTime = data.beginTime
                }
                if(it.lateAntiTime<data.endTime){
                    it.lateAntiTime = data.endTime
                }
            }
        }
        // Each collected day is either merged into the stored last day row with the same
        // belongTime or queued for insert.
        for(entry in tempDayMap.entries){
            val key = entry.key
            val dValue = entry.value
            if(lastDayTmp != null && key == lastDayTmp.belongTime) {//相同日
                val tmp = lastDayTmp
                // The cursor query above uses >=, so the record that was last on the previous run
                // is read again and already counted in this stored day row; its saved snapshot is
                // subtracted here first, and only when it lasted at least 5 minutes.
                if(mLastInfoData!=null && key == mLastInfoData.belongTime){//未结束的专注 先减去
                    if(mLastInfoData.alreadyTime >= 1000*60*5L){
                        tmp.tomatoCount -= mLastInfoData.tomatoCount
                        tmp.tomatoPlanCount -= mLastInfoData.tomatoPlanCount
                        if(mLastInfoData.antiFlag == 2){
                            if(mLastInfoData.state == 1){
                                tmp.antiExamTime -= mLastInfoData.planTime
                                tmp.allTime -= mLastInfoData.planTime
                                tmp.restTime -= mLastInfoData.restRealTime
                            }else if(mLastInfoData.state == 3){
                                tmp.antiExamTime -= mLastInfoData.alreadyTime
                                val lastRestTime = mLastInfoData.endTime-mLastInfoData.beginTime-mLastInfoData.alreadyTime
                                if(lastRestTime > 0L){
                                    tmp.restTime -= lastRestTime
                                }
                                tmp.allTime -= mLastInfoData.alreadyTime
                            }else if(mLastInfoData.state != 0){
                                tmp.antiExamTime -= mLastInfoData.alreadyTime
                                tmp.allTime -= mLastInfoData.alreadyTime
                                tmp.restTime -= mLastInfoData.restRealTime
                            }
                            tmp.antiExamCount -= 1
                        }else if(mLastInfoData.antiFlag == 1){
                            if(mLastInfoData.state == 1){
                                tmp.antiPlusTime -= mLastInfoData.planTime
                                tmp.allTime -= mLastInfoData.planTime
                                tmp.restTime -= mLastInfoData.restRealTime
                            }else if(mLastInfoData.state == 3){
                                tmp.antiPlusTime -= mLastInfoData.alreadyTime
                                val lastRestTime = mLastInfoData.endTime-mLastInfoData.beginTime-mLastInfoData.alreadyTime
                                if(lastRestTime > 0L){
                                    tmp.restTime -= lastRestTime
                                }
                                tmp.allTime -= mLastInfoData.alreadyTime
                            }else if(mLastInfoData.state != 0){
                                tmp.antiPlusTime -= mLastInfoData.alreadyTime
                                tmp.allTime -= mLastInfoData.alreadyTime
                                tmp.restTime -= mLastInfoData.restRealTime
                            }
                            tmp.antiPlusCount -= 1
                        }else{
                            if(mLastInfoData.state == 1){
                                tmp.antiSimpleTime -= mLastInfoData.planTime
                                val lastRestTime = mLastInfoData.endTime-mLastInfoData.beginTime-mLastInfoData.planTime
                                if(lastRestTime > 0L){
                                    tmp.restTime -= lastRestTime
                                }
                                tmp.allTime -= mLastInfoData.planTime
                            }else if(mLastInfoData.state != 0){
                                tmp.antiSimpleTime -= mLastInfoData.alreadyTime
                                val lastRestTime = mLastInfoData.endTime-mLastInfoData.beginTime-mLastInfoData.alreadyTime
                                if(lastRestTime > 0L){
                                    tmp.restTime -= lastRestTime
                                }
                                tmp.allTime -= mLastInfoData.alreadyTime
                            }
                            tmp.antiSimpleCount -= 1
                        }
                    }
                }
                // After the old copy is taken out, the fresh sums are added. Because the re-read
                // record is part of those sums, its current values replace its old ones. Example:
                // a session counted as 20 min last time and 35 min now leaves the stored total 15
                // min higher. The longest, earliest and latest fields are only ever widened here.
                tmp.antiSimpleTime += dValue.antiSimpleTime
                tmp.antiPlusTime += dValue.antiPlusTime
                tmp.antiExamTime += dValue.antiExamTime
                tmp.restTime += dValue.restTime
                tmp.allTime += dValue.allTime
                tmp.antiPlusCount += dValue.antiPlusCount
                tmp.antiSimpleCount += dValue.antiSimpleCount
                tmp.antiExamCount += dValue.antiExamCount
                tmp.tomatoCount += dValue.tomatoCount
                tmp.tomatoPlanCount += dValue.tomatoPlanCount
                if(tmp.earlyAntiTime == 0L || tmp.earlyAntiTime > dValue.earlyAntiTime){
                    tmp.earlyAntiTime = dValue.earlyAntiTime
                }
                if(tmp.lateAntiTime<dValue.lateAntiTime){
                    tmp.lateAntiTime = dValue.lateAntiTime
                }
                if(tmp.longAntiTime < dValue.longAntiTime){
                    tmp.longAntiTime = dValue.longAntiTime
                }
                ALog.e("记录的数据for333=${tmp.allTime}")
            }else{
                oAnalysisData.add(dValue)
            }
        }
        // Inserted day rows go in ascending belongTime order.
        if(oAnalysisData.size>1){
            oAnalysisData.sortWith(Comparator { o1, o2 -> o1.belongTime.compareTo(o2.belongTime) })
        }
        // The stored last day row is written back whenever it exists, even when no collected day
        // matched it.
        if(lastDayTmp!=null){
            AppAntiDayDaoUtil.instance(context.applicationContext).updateOrder(lastDayTmp)
        }
        if(AppAntiDayDaoUtil.instance(context.applicationContext).insertMultOrder(oAnalysisData)){
            PreferenceManager.getInstance(context.applicationContext).putLong("RemindAntiTime",tempLId)?.commit()
        }
    }

    /*打包单个专注的本地数据 分天*/
    @Synchronized
    fun packLocalOneFocusData(context: Context,focusId: Long){
        // Applies the same per-day folding as packLocalFocusData, but only to records of one
        // focusId, and writes OneAppAntiDayData rows. The cursor key carries the focusId, so each
        // focus keeps its own position. The query uses a strict >, so the cursor record is not
        // read twice, and nothing is subtracted before merging.
        val calendar: Calendar = Calendar.getInstance()
        var lastTime = PreferenceManager.getInstance(context.applicationContext).getLong("RemindOneAntiTime_$focusId",0)
        val focusList = AntiInfoDaoUtil.instance(context.applicationContext).queryOrderByNativeSql("where ${AntiInfoDataDao.Properties.L_id.columnName}>? and ${AntiInfoDataDao.Properties.FocusId.columnName}=?",arrayOf(lastTime.toString(),focusId.toString()))
        // Only the newest stored row for this focusId can absorb new records; every other day
        // becomes an insert.
        val lastData = OneAppAntiDayDaoUtil.instance(context.applicationContext).queryOrderLast(focusId)
        var lastDayTmp : OneAppAntiDayData? = null
        if(!lastData.isNullOrEmpty()){
            lastDayTmp = lastData[0]
        }
        // With no new records, nothing is written and the cursor stays where it is.
        if(focusList == null || focusList.size == 0) return
        val tempDayMap = HashMap<Long,OneAppAntiDayData>()
        val oAnalysisData = ArrayList<OneAppAntiDayData>()
        for(data in focusList){
            lastTime = data.l_id
            if(tempDayMap[data.belongTime] == null){
                val dayAnalysisData = OneAppAntiDayData()
                calendar.time = Date(data.belongTime)
                dayAnalysisData.focusId = focusId
                dayAnalysisData.belongTime = data.belongTime
                dayAnalysisData.belongYear = calendar[Calendar.YEAR]
                dayAnalysisData.belongMonth = calendar[Calendar.MONTH] + 1
                dayAnalysisData.belongDay = calendar[Calendar.DAY_OF_MONTH]
                tempDayMap[data.belongTime] = dayAnalysisData
            }
            val aData = tempDayMap[data.belongTime]
            aData?.let {
                // Records under five minutes are not skipped here: each adds one to
                // tomatoGiveUpCount and nothing else. Example: a 4-minute record adds 1 to the
                // give-up count and no time. Longer records follow the same state rules as
                // packLocalFocusData.
                if(data.alreadyTime<(1000*60*5L)){
                    it.tomatoGiveUpCount +=1
                }else{
                    it.tomatoCount += data.tomatoCount
                    it.tomatoPlanCount += data.tomatoPlanCount
                    if(data.antiFlag == 2){//意志
                        if(data.state == 1){
                            it.antiExamTime += data.planTime
                            it.allTime += data.planTime
                            if(it.longAntiTime < data.planTime){
                                it.longAntiTime = data.planTime
                            }
                            it.restTime +=data.restRealTime
                        }else if(data.state == 3){//放弃时判断是否还有剩余的休息未休息完
                            it.antiExamTime += data.alreadyTime
                            val lastRestTime = data.endTime-data.beginTime-data.alreadyTime
                            if(lastRestTime > 0L){
                                it.restTime += lastRestTime
                            }
                            it.allTime += data.alreadyTime
                            if(it.longAntiTime < data.alreadyTime){
                                it.longAntiTime = data.alreadyTime
                            }
                        }else if(data.state != 0){
                            it.antiExamTime += data.alreadyTime
                            it.allTime += data.alreadyTime
                            if(it.longAntiTime < data.alreadyTime){
                                it.longAntiTime = data.alreadyTime
                            }
                            it.restTime +=data.restRealTime
                        }
                        it.antiExamCount++
                    }else if(data.antiFlag == 1){//普通加强
                        if(data.state == 1){
                            it.antiPlusTime += data.planTime
                            it.allTime += data.planTime
                            if(it.longAntiTime < data.planTime){
                                it.longAntiTime = data.planTime
                            }
                            it.restTime +=data.restRealTime
                        }else if(data.state == 3){
                            it.antiPlusTime += data.alreadyTime
                            val lastRestTime = data.endTime-data.beginTime-data.alreadyTime
                            if(lastRestTime > 0L){
                                it.restTime += lastRestTime
                            }
                            it.allTime += data.alreadyTime
                            if(it.longAntiTime < data.alreadyTime){
                                it.longAntiTime = data.alreadyTime
                            }
                        }else if(data.state != 0){
                            it.antiPlusTime += data.alreadyTime
                            it.allTime += data.alreadyTime
                            if(it.longAntiTime < data.alreadyTime){
                                it.longAntiTime = data.alreadyTime
                            }
                            it.restTime +=data.restRealTime
                        }
                        it.antiPlusCount++
                    }else{//普通
                        if(data.state == 1){
                            it.antiSimpleTime += data.planTime
                            val lastRestTime = data.endTime-data.beginTime-data.planTime
                            if(lastRestTime > 0L){
                                it.restTime += lastRestTime
                            }
                            it.allTime += data.planTime
                            if(it.longAntiTime < data.planTime){
                                it.longAntiTime = data.planTime
                            }
                        }else if(data.state != 0){//未开始不算
                            it.antiSimpleTime += data.alreadyTime
                            val lastRestTime = data.endTime-data.beginTime-data.alreadyTime
                            if(lastRestTime > 0L){
                                it.restTime += lastRestTime
                            }
                            it.allTime += data.alreadyTime
                            if(it.longAntiTime < data.alreadyTime){
                                it.longAntiTime = data.alreadyTime
                            }
                        }
                        it.antiSimpleCount++
                    }
                    if(it.earlyAntiTime == 0L || it.earlyAntiTime > data.beginTime){
                        it.earlyAntiTime = data.beginTime
                    }
                    if(it.lateAntiTime<data.endTime){
                        it.lateAntiTime = data.endTime
                    }
                }
            }
        }
        // Same-day sums, give-up count included, are added onto the stored row. The earliest,
        // latest and longest fields are only widened.
        for(entry in tempDayMap.entries){
            val key = entry.key
            val dValue = entry.value
            if(lastDayTmp != null && key == lastDayTmp.belongTime) {//相同日
                val tmp = lastDayTmp
                tmp.antiSimpleTime += dValue.antiSimpleTime
                tmp.antiPlusTime += dValue.antiPlusTime
                tmp.antiExamTime += dValue.antiExamTime
                tmp.restTime += dValue.restTime
                tmp.allTime += dValue.allTime
                tmp.antiPlusCount += dValue.antiPlusCount
                tmp.antiSimpleCount += dValue.antiSimpleCount
                tmp.antiExamCount += dValue.antiExamCount
                tmp.tomatoCount += dValue.tomatoCount
                tmp.tomatoPlanCount += dValue.tomatoPlanCount
                tmp.tomatoGiveUpCount += dValue.tomatoGiveUpCount
                if(tmp.earlyAntiTime == 0L || tmp.earlyAntiTime > dValue.earlyAntiTime){
                    tmp.earlyAntiTime = dValue.earlyAntiTime
                }
                if(tmp.lateAntiTime<dValue.lateAntiTime){
                    tmp.lateAntiTime = dValue.lateAntiTime
                }
                if(tmp.longAntiTime < dValue.longAntiTime){
                    tmp.longAntiTime = dValue.longAntiTime
                }
            }else{
                oAnalysisData.add(dValue)
            }
        }
        if(oAnalysisData.size>1){
            oAnalysisData.sortWith(Comparator { o1, o2 -> o1.belongTime.compareTo(o2.belongTime) })
        }
        if(lastDayTmp!=null){
            OneAppAntiDayDaoUtil.instance(context.applicationContext).updateOrder(lastDayTmp)
        }
        // After the insert call, the cursor becomes the l_id of the last record read.
        OneAppAntiDayDaoUtil.instance(context.applicationContext).insertMultOrder(oAnalysisData)
        PreferenceManager.getInstance(context.applicationContext).putLong("RemindOneAntiTime_$focusId",lastTime)?.commit()
    }

    fun setAppSettingList(list: ArrayList<SortAppInfo>,isFirstUpdate : Boolean){
    }

    /**
     * Reports a failed order through ApiService.orderUpdate. The request carries a fixed app code,
     * the order number and the given message, plus the signed-in user's uuid, open id, union id
     * and session key when there is a user. The call runs on the io scheduler and is observed on
     * the main thread. Success is ignored; failure is logged, sets PayErrorApi and keeps the
     * request as JSON under PayErrorApiTxt.
     */
    fun sendFailMsg(context: Context?,msg : String,orderId : String){
        val orderStatusData = RequestQueryOrderData()
        orderStatusData.app_code = "CharmSpace"
        if(ConfigConsts.mUserInfo!=null){
            orderStatusData.uuid = ConfigConsts.mUserInfo!!.uuid
            orderStatusData.open_id = ConfigConsts.mUserInfo!!.openid
            orderStatusData.union_id = ConfigConsts.mUserInfo!!.unionid
            orderStatusData.session_key = ConfigConsts.mUserInfo!!.session_key
        }
        orderStatusData.order_no =  orderId
        orderStatusData.msg_code = msg
        RxRetrofit.getInstance().create(ApiService::class.java).orderUpdate(orderStatusData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, { e ->
                ALog.e("异常数据:$e")
                // PayErrorApiTxt is written only when putBoolean returns a non-null object, and
                // one commit at the end of that chain saves both values.
                PreferenceManager.getInstance(context?.applicationContext).putBoolean("PayErrorApi",true)?.let {
                    it.putString("PayErrorApiTxt",Gson().toJson(orderStatusData))?.commit()
                }
            })
    }

}
