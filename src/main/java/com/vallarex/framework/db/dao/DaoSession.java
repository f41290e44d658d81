package com.vallarex.framework.db.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.vallarex.framework.db.bean.UserInfo;
import com.vallarex.framework.db.bean.WatchHistory;
import com.vallarex.framework.db.bean.ShoppingInfo;
import com.vallarex.framework.db.bean.MerchantInfo;

// Written as greenDAO's generator writes a session; no generator runs in this build.
/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig watchHistoryDaoConfig;
    private final DaoConfig shoppingInfoDaoConfig;
    private final DaoConfig merchantInfoDaoConfig;

    private final UserInfoDao userInfoDao;
    private final WatchHistoryDao watchHistoryDao;
    private final ShoppingInfoDao shoppingInfoDao;
    private final MerchantInfoDao merchantInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each session clones the master's config so that it gets its own identity scope instead
        // of sharing one.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        watchHistoryDaoConfig = daoConfigMap.get(WatchHistoryDao.class).clone();
        watchHistoryDaoConfig.initIdentityScope(type);

        shoppingInfoDaoConfig = daoConfigMap.get(ShoppingInfoDao.class).clone();
        shoppingInfoDaoConfig.initIdentityScope(type);

        merchantInfoDaoConfig = daoConfigMap.get(MerchantInfoDao.class).clone();
        merchantInfoDaoConfig.initIdentityScope(type);

        // The configs must be ready before the DAOs are built from them.
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        watchHistoryDao = new WatchHistoryDao(watchHistoryDaoConfig, this);
        shoppingInfoDao = new ShoppingInfoDao(shoppingInfoDaoConfig, this);
        merchantInfoDao = new MerchantInfoDao(merchantInfoDaoConfig, this);

        // Lets the session's generic calls find the DAO from an entity's class.
        registerDao(UserInfo.class, userInfoDao);
        registerDao(WatchHistory.class, watchHistoryDao);
        registerDao(ShoppingInfo.class, shoppingInfoDao);
        registerDao(MerchantInfo.class, merchantInfoDao);
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public WatchHistoryDao getWatchHistoryDao() {
        return watchHistoryDao;
    }

    public ShoppingInfoDao getShoppingInfoDao() {
        return shoppingInfoDao;
    }

    public MerchantInfoDao getMerchantInfoDao() {
        return merchantInfoDao;
    }

}
