package com.vallarex.framework.db;

import android.content.Context;

import com.vallarex.framework.db.dao.DaoMaster;
import com.vallarex.framework.db.dao.DaoSession;

/**
 * Holds the app's one greenDAO session. init must run once (the Application does it) before the
 * services call getDBEncryption.
 *
 * The name speaks of encryption, but greenDAO's encrypted database needs SQLCipher, which this
 * build does not have, so the database is a plain SQLite file.
 */
public class DBMaster {

    private static final String DB_NAME = "vallarex.db";

    /**
     * One session for the whole process, shared by all services.
     */
    private static DaoSession mDaoSession;

    private static Context mContext;

    /**
     * Opens (and on first use creates) the database; later calls from the same application keep
     * the open session.
     */
    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        // A new session is opened only when there is none yet or the call comes from another
        // application object.
        if (mDaoSession == null || mContext != appContext) {
            // DevOpenHelper drops every table when SCHEMA_VERSION rises, so stored users, carts
            // and history are lost on such an upgrade.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(appContext, DB_NAME);
            mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
            mContext = appContext;
        }
    }

    /**
     * The session the services read their DAOs from; null until init has run.
     */
    public static DaoSession getDBEncryption() {
        return mDaoSession;
    }
}
