/*
 * Groups the greenDAO DAOs for PlayHistory and LoginUser over one database. The constructor copies
 * each table's DaoConfig from the given map and gives the copy its own identity scope of the
 * requested type. It then builds the DAO and registers it by entity class, so the base session's
 * generic calls can find it. clear() empties both identity caches.
 */
package com.elnerel.poetry.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.elnerel.poetry.entity.LoginUser;
import com.elnerel.poetry.entity.PlayHistory;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig playHistoryDaoConfig;
    private final DaoConfig loginUserDaoConfig;

    private final PlayHistoryDao playHistoryDao;
    private final LoginUserDao loginUserDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that this session's identity scope is not shared with other
        // sessions built from the same map. The map must contain an entry for each DAO class, or
        // get returns null and clone throws.
        playHistoryDaoConfig = daoConfigMap.get(PlayHistoryDao.class).clone();
        playHistoryDaoConfig.initIdentityScope(type);

        loginUserDaoConfig = daoConfigMap.get(LoginUserDao.class).clone();
        loginUserDaoConfig.initIdentityScope(type);

        playHistoryDao = new PlayHistoryDao(playHistoryDaoConfig, this);
        loginUserDao = new LoginUserDao(loginUserDaoConfig, this);

        // Registering maps each entity class to its DAO for the base session's class-based
        // operations.
        registerDao(PlayHistory.class, playHistoryDao);
        registerDao(LoginUser.class, loginUserDao);
    }

    public void clear() {
        // This empties only the in-memory entity caches; rows in the database are untouched.
        playHistoryDaoConfig.clearIdentityScope();
        loginUserDaoConfig.clearIdentityScope();
    }

    public PlayHistoryDao getPlayHistoryDao() {
        return playHistoryDao;
    }

    public LoginUserDao getLoginUserDao() {
        return loginUserDao;
    }

}
