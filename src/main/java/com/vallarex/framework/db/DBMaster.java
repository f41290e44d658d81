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

    private static DaoSession mDaoSession;

    /**
     * Opens (and on first use creates) the database; later calls keep the open session.
     */
    public static synchronized void init(Context context) {
        if (mDaoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
            mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    /**
     * The session the services read their DAOs from; null until init has run.
     */
    public static DaoSession getDBEncryption() {
        return mDaoSession;
    }
}
