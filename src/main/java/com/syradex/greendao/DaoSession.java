/*
 * Gives one unit of work its own set of the seventeen DAOs, each built on a private copy of a
 * configuration the master registered. The constructor runs in three passes: it copies each
 * configuration and sets its identity scope for the chosen type, then builds each DAO on its copy,
 * then registers each DAO under its entity class so the base session's entity-typed calls reach
 * it. Because the copies belong to this session, entity caches are not shared with other sessions,
 * and clear empties only this session's caches. The getters return the same DAO instances for the
 * whole life of the session.
 */
package com.syradex.greendao;

import com.syradex.bean.AntiAddictionData;
import com.syradex.bean.anti.AntiInfoData;
import com.syradex.bean.anti.AntiInfoShowData;
import com.syradex.bean.anti.AppAntiDayData;
import com.syradex.bean.anti.AppAntiMonthData;
import com.syradex.bean.anti.OneAppAntiDayData;
import com.syradex.bean.anti.OneAppAntiMonthData;
import com.syradex.bean.anti.WhiteAppInfoData;
import com.syradex.bean.appUse.AppFlowsData;
import com.syradex.bean.appUse.AppSaveUseData;
import com.syradex.bean.appUse.SlotTimeData;
import com.syradex.bean.appUse.SortBigTypeInfoData;
import com.syradex.bean.desFloat.FKeepDoInfo;
import com.syradex.bean.desFloat.FQuitPlayDoInfo;
import com.syradex.bean.widget.WidgetDataShowData;
import com.syradex.bean.widget.WidgetInfoData;
import com.syradex.bean.wxPay.ResponseLoginData;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Instances come from DaoMaster.newSession; the map passed in must hold an entry for every DAO
 * class used below.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configurations; each carries this session's identity
     * scope, which its DAO reads and clear empties.
     */
    private final DaoConfig antiAddictionDataDaoConfig;
    private final DaoConfig antiInfoDataDaoConfig;
    private final DaoConfig antiInfoShowDataDaoConfig;
    private final DaoConfig appAntiDayDataDaoConfig;
    private final DaoConfig appAntiMonthDataDaoConfig;
    private final DaoConfig oneAppAntiDayDataDaoConfig;
    private final DaoConfig oneAppAntiMonthDataDaoConfig;
    private final DaoConfig whiteAppInfoDataDaoConfig;
    private final DaoConfig appFlowsDataDaoConfig;
    private final DaoConfig appSaveUseDataDaoConfig;
    private final DaoConfig slotTimeDataDaoConfig;
    private final DaoConfig sortBigTypeInfoDataDaoConfig;
    private final DaoConfig fKeepDoInfoDaoConfig;
    private final DaoConfig fQuitPlayDoInfoDaoConfig;
    private final DaoConfig widgetDataShowDataDaoConfig;
    private final DaoConfig widgetInfoDataDaoConfig;
    private final DaoConfig responseLoginDataDaoConfig;

    /**
     * One DAO per entity type, each bound to its configuration copy and to this session; created
     * once in the constructor and never replaced.
     */
    private final AntiAddictionDataDao antiAddictionDataDao;
    private final AntiInfoDataDao antiInfoDataDao;
    private final AntiInfoShowDataDao antiInfoShowDataDao;
    private final AppAntiDayDataDao appAntiDayDataDao;
    private final AppAntiMonthDataDao appAntiMonthDataDao;
    private final OneAppAntiDayDataDao oneAppAntiDayDataDao;
    private final OneAppAntiMonthDataDao oneAppAntiMonthDataDao;
    private final WhiteAppInfoDataDao whiteAppInfoDataDao;
    private final AppFlowsDataDao appFlowsDataDao;
    private final AppSaveUseDataDao appSaveUseDataDao;
    private final SlotTimeDataDao slotTimeDataDao;
    private final SortBigTypeInfoDataDao sortBigTypeInfoDataDao;
    private final FKeepDoInfoDao fKeepDoInfoDao;
    private final FQuitPlayDoInfoDao fQuitPlayDoInfoDao;
    private final WidgetDataShowDataDao widgetDataShowDataDao;
    private final WidgetInfoDataDao widgetInfoDataDao;
    private final ResponseLoginDataDao responseLoginDataDao;

    /**
     * daoConfigMap is the map filled by DaoMaster's registerDaoClass calls; for a class missing
     * from it, get returns null and the clone call below throws a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session a configuration of its own, so the scope set on the next line
        // belongs to the copy and the master's entry stays untouched for later sessions.
        antiAddictionDataDaoConfig = daoConfigMap.get(AntiAddictionDataDao.class).clone();
        // For IdentityScopeType.Session this attaches an empty entity cache keyed by primary key;
        // for None no cache is attached.
        antiAddictionDataDaoConfig.initIdentityScope(type);

        antiInfoDataDaoConfig = daoConfigMap.get(AntiInfoDataDao.class).clone();
        antiInfoDataDaoConfig.initIdentityScope(type);

        antiInfoShowDataDaoConfig = daoConfigMap.get(AntiInfoShowDataDao.class).clone();
        antiInfoShowDataDaoConfig.initIdentityScope(type);

        appAntiDayDataDaoConfig = daoConfigMap.get(AppAntiDayDataDao.class).clone();
        appAntiDayDataDaoConfig.initIdentityScope(type);

        appAntiMonthDataDaoConfig = daoConfigMap.get(AppAntiMonthDataDao.class).clone();
        appAntiMonthDataDaoConfig.initIdentityScope(type);

        oneAppAntiDayDataDaoConfig = daoConfigMap.get(OneAppAntiDayDataDao.class).clone();
        oneAppAntiDayDataDaoConfig.initIdentityScope(type);

        oneAppAntiMonthDataDaoConfig = daoConfigMap.get(OneAppAntiMonthDataDao.class).clone();
        oneAppAntiMonthDataDaoConfig.initIdentityScope(type);

        whiteAppInfoDataDaoConfig = daoConfigMap.get(WhiteAppInfoDataDao.class).clone();
        whiteAppInfoDataDaoConfig.initIdentityScope(type);

        appFlowsDataDaoConfig = daoConfigMap.get(AppFlowsDataDao.class).clone();
        appFlowsDataDaoConfig.initIdentityScope(type);

        appSaveUseDataDaoConfig = daoConfigMap.get(AppSaveUseDataDao.class).clone();
        appSaveUseDataDaoConfig.initIdentityScope(type);

        slotTimeDataDaoConfig = daoConfigMap.get(SlotTimeDataDao.class).clone();
        slotTimeDataDaoConfig.initIdentityScope(type);

        sortBigTypeInfoDataDaoConfig = daoConfigMap.get(SortBigTypeInfoDataDao.class).clone();
        sortBigTypeInfoDataDaoConfig.initIdentityScope(type);

        fKeepDoInfoDaoConfig = daoConfigMap.get(FKeepDoInfoDao.class).clone();
        fKeepDoInfoDaoConfig.initIdentityScope(type);

        fQuitPlayDoInfoDaoConfig = daoConfigMap.get(FQuitPlayDoInfoDao.class).clone();
        fQuitPlayDoInfoDaoConfig.initIdentityScope(type);

        widgetDataShowDataDaoConfig = daoConfigMap.get(WidgetDataShowDataDao.class).clone();
        widgetDataShowDataDaoConfig.initIdentityScope(type);

        widgetInfoDataDaoConfig = daoConfigMap.get(WidgetInfoDataDao.class).clone();
        widgetInfoDataDaoConfig.initIdentityScope(type);

        responseLoginDataDaoConfig = daoConfigMap.get(ResponseLoginDataDao.class).clone();
        responseLoginDataDaoConfig.initIdentityScope(type);

        // DAOs are built only after every configuration is scoped, because each DAO takes its
        // identity scope from the configuration when it is constructed; scoping afterwards would
        // leave the DAO without the cache. Passing this binds the DAO to the session.
        antiAddictionDataDao = new AntiAddictionDataDao(antiAddictionDataDaoConfig, this);
        antiInfoDataDao = new AntiInfoDataDao(antiInfoDataDaoConfig, this);
        antiInfoShowDataDao = new AntiInfoShowDataDao(antiInfoShowDataDaoConfig, this);
        appAntiDayDataDao = new AppAntiDayDataDao(appAntiDayDataDaoConfig, this);
        appAntiMonthDataDao = new AppAntiMonthDataDao(appAntiMonthDataDaoConfig, this);
        oneAppAntiDayDataDao = new OneAppAntiDayDataDao(oneAppAntiDayDataDaoConfig, this);
        oneAppAntiMonthDataDao = new OneAppAntiMonthDataDao(oneAppAntiMonthDataDaoConfig, this);
        whiteAppInfoDataDao = new WhiteAppInfoDataDao(whiteAppInfoDataDaoConfig, this);
        appFlowsDataDao = new AppFlowsDataDao(appFlowsDataDaoConfig, this);
        appSaveUseDataDao = new AppSaveUseDataDao(appSaveUseDataDaoConfig, this);
        slotTimeDataDao = new SlotTimeDataDao(slotTimeDataDaoConfig, this);
        sortBigTypeInfoDataDao = new SortBigTypeInfoDataDao(sortBigTypeInfoDataDaoConfig, this);
        fKeepDoInfoDao = new FKeepDoInfoDao(fKeepDoInfoDaoConfig, this);
        fQuitPlayDoInfoDao = new FQuitPlayDoInfoDao(fQuitPlayDoInfoDaoConfig, this);
        widgetDataShowDataDao = new WidgetDataShowDataDao(widgetDataShowDataDaoConfig, this);
        widgetInfoDataDao = new WidgetInfoDataDao(widgetInfoDataDaoConfig, this);
        responseLoginDataDao = new ResponseLoginDataDao(responseLoginDataDaoConfig, this);

        // registerDao maps each entity class to its DAO, so generic session calls such as
        // insert(entity) or load(Class, key) find the right DAO from the entity's class; an entity
        // class not registered here cannot be used through those calls.
        registerDao(AntiAddictionData.class, antiAddictionDataDao);
        registerDao(AntiInfoData.class, antiInfoDataDao);
        registerDao(AntiInfoShowData.class, antiInfoShowDataDao);
        registerDao(AppAntiDayData.class, appAntiDayDataDao);
        registerDao(AppAntiMonthData.class, appAntiMonthDataDao);
        registerDao(OneAppAntiDayData.class, oneAppAntiDayDataDao);
        registerDao(OneAppAntiMonthData.class, oneAppAntiMonthDataDao);
        registerDao(WhiteAppInfoData.class, whiteAppInfoDataDao);
        registerDao(AppFlowsData.class, appFlowsDataDao);
        registerDao(AppSaveUseData.class, appSaveUseDataDao);
        registerDao(SlotTimeData.class, slotTimeDataDao);
        registerDao(SortBigTypeInfoData.class, sortBigTypeInfoDataDao);
        registerDao(FKeepDoInfo.class, fKeepDoInfoDao);
        registerDao(FQuitPlayDoInfo.class, fQuitPlayDoInfoDao);
        registerDao(WidgetDataShowData.class, widgetDataShowDataDao);
        registerDao(WidgetInfoData.class, widgetInfoDataDao);
        registerDao(ResponseLoginData.class, responseLoginDataDao);
    }
    
    /**
     * Empties the entity cache of every configuration in this session, so later loads read row
     * values from the database instead of returning cached objects. Use it after rows were changed
     * outside these DAOs, for example by raw SQL, so stale cached objects do not hide the new
     * values. Objects already handed out are not changed by this call.
     */
    public void clear() {
        antiAddictionDataDaoConfig.clearIdentityScope();
        antiInfoDataDaoConfig.clearIdentityScope();
        antiInfoShowDataDaoConfig.clearIdentityScope();
        appAntiDayDataDaoConfig.clearIdentityScope();
        appAntiMonthDataDaoConfig.clearIdentityScope();
        oneAppAntiDayDataDaoConfig.clearIdentityScope();
        oneAppAntiMonthDataDaoConfig.clearIdentityScope();
        whiteAppInfoDataDaoConfig.clearIdentityScope();
        appFlowsDataDaoConfig.clearIdentityScope();
        appSaveUseDataDaoConfig.clearIdentityScope();
        slotTimeDataDaoConfig.clearIdentityScope();
        sortBigTypeInfoDataDaoConfig.clearIdentityScope();
        fKeepDoInfoDaoConfig.clearIdentityScope();
        fQuitPlayDoInfoDaoConfig.clearIdentityScope();
        widgetDataShowDataDaoConfig.clearIdentityScope();
        widgetInfoDataDaoConfig.clearIdentityScope();
        responseLoginDataDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor; every call gives the same instance, tied to this
     * session's cache.
     */
    public AntiAddictionDataDao getAntiAddictionDataDao() {
        return antiAddictionDataDao;
    }

    public AntiInfoDataDao getAntiInfoDataDao() {
        return antiInfoDataDao;
    }

    public AntiInfoShowDataDao getAntiInfoShowDataDao() {
        return antiInfoShowDataDao;
    }

    public AppAntiDayDataDao getAppAntiDayDataDao() {
        return appAntiDayDataDao;
    }

    public AppAntiMonthDataDao getAppAntiMonthDataDao() {
        return appAntiMonthDataDao;
    }

    public OneAppAntiDayDataDao getOneAppAntiDayDataDao() {
        return oneAppAntiDayDataDao;
    }

    public OneAppAntiMonthDataDao getOneAppAntiMonthDataDao() {
        return oneAppAntiMonthDataDao;
    }

    public WhiteAppInfoDataDao getWhiteAppInfoDataDao() {
        return whiteAppInfoDataDao;
    }

    public AppFlowsDataDao getAppFlowsDataDao() {
        return appFlowsDataDao;
    }

    public AppSaveUseDataDao getAppSaveUseDataDao() {
        return appSaveUseDataDao;
    }

    public SlotTimeDataDao getSlotTimeDataDao() {
        return slotTimeDataDao;
    }

    public SortBigTypeInfoDataDao getSortBigTypeInfoDataDao() {
        return sortBigTypeInfoDataDao;
    }

    /**
     * Returns the DAO for FKeepDoInfo built in the constructor, bound to this session like the
     * others.
     */
    public FKeepDoInfoDao getFKeepDoInfoDao() {
        return fKeepDoInfoDao;
    }

    public FQuitPlayDoInfoDao getFQuitPlayDoInfoDao() {
        return fQuitPlayDoInfoDao;
    }

    public WidgetDataShowDataDao getWidgetDataShowDataDao() {
        return widgetDataShowDataDao;
    }

    public WidgetInfoDataDao getWidgetInfoDataDao() {
        return widgetInfoDataDao;
    }

    /**
     * Like the other getters, the returned DAO belongs to this session, so objects it loads are
     * cached here and dropped from the cache by clear together with the other entity types.
     */
    public ResponseLoginDataDao getResponseLoginDataDao() {
        return responseLoginDataDao;
    }

}
