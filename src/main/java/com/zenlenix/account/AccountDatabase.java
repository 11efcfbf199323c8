/*
 * Opens the account database through the generated open helper and keeps one session from it,
 * which AccountManager uses for user and login-cache queries.
 */
package com.zenlenix.account;

import android.content.Context;

import com.zenlenix.account.greendao.gen.DaoMaster;
import com.zenlenix.account.greendao.gen.DaoSession;

public class AccountDatabase {

    private DaoSession daoSession;

    public AccountDatabase(Context context) {
        DaoMaster.AccountOpenHelper openHelper = new DaoMaster.AccountOpenHelper(context, "pie_account.db", null);
        // getWritableDatabase opens or creates the database file right here, during construction.
        DaoMaster daoMaster = new DaoMaster(openHelper.getWritableDatabase());
        this.daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
