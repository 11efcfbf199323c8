/*
 * Holds the single account state: the current user, a copy parsed into the caller's user class,
 * the login flag and the token. init must run first, because it creates the database session and
 * the endpoint store that the other methods reach. saveUser writes users to the database,
 * restoreLogin rebuilds state from the one cached login row and reports to the listener, and
 * logout clears the stored token, the login cache and the in-memory state.
 */
package com.zenlenix.account;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenlenix.account.model.LoginUserCache;
import com.zenlenix.account.model.UserProfile;
import com.zenlenix.account.greendao.gen.DaoSession;
import com.zenlenix.account.greendao.gen.LoginUserCacheDao;
import com.zenlenix.account.greendao.gen.UserDao;
import com.lansanix.pie.util.JsonUtils;
import com.zenlenix.libnetworkcomponent.RequestCommonParams;

public class AccountManager {

    private Context context;

    /**
     * Starts as an empty profile, and logout resets it the same way; updateCurrentUser ignores
     * null, so this field is never null.
     */
    private UserProfile currentUser = new UserProfile();
    /**
     * Set by updateCurrentUser from the current user's full JSON parsed as userClass; logout
     * clears it to null.
     */
    private UserProfile typedUser;
    private ThirdLoginStore thirdLoginStore;

    private DaoSession daoSession;
    private boolean loggedIn = false;
    public Class<? extends UserProfile> userClass;
    private String token;
    public AccountListener listener;
    private static volatile AccountManager instance;

    public static AccountManager getInstance() {
        if (null == instance) {
            synchronized (AccountManager.class) {
                if (null == instance) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    // Looks up the stored user with the given id
    public UserProfile findUserById(String userId){
        return getDaoSession().getUserDao().queryBuilder().where(UserDao.Properties.UserId.like(userId)).build().unique();

    }

    public void init(Context context, Class<? extends UserProfile> userClass) {
        this.context = context;
        this.userClass = userClass;
        daoSession = new AccountDatabase(context).getDaoSession();
        thirdLoginStore = new ThirdLoginStore(context);
    }

    public void saveUser(UserProfile user) {
        // The in-memory state changes before the row is written, so the login flag is already
        // updated if the insert then fails.
        updateCurrentUser(user);
        getDaoSession().getUserDao().insertOrReplace(user);
    }



    public void setListener(AccountListener listener) {
        this.listener = listener;
    }

    public void saveThirdData(String REGISTER_THIRD, String CONF_INDEX, String USER_SELF, String USER_UPDATE) {
        thirdLoginStore.saveThirdData(REGISTER_THIRD, CONF_INDEX, USER_SELF, USER_UPDATE);
    }

    public boolean hasStoredToken() {
        // A missing PieToken key reads as the empty default, so it counts as no token.
        return !TextUtils.isEmpty((String) PrefsUtil.get(context, "PieToken",""));
    }

    public void restoreLogin() {
        LoginUserCache lastLogin = getDaoSession().getLoginUserCacheDao().queryBuilder().build().unique();
        if (null != lastLogin && !TextUtils.isEmpty(lastLogin.getLoginKey()) && !TextUtils.isEmpty(lastLogin.getUserId())) {
            if (null!= findUserById(lastLogin.getUserId())) {
                // updateCurrentUser also recomputes the login flag from the stored full JSON.
                updateCurrentUser(findUserById(lastLogin.getUserId()));
                setToken(lastLogin.getLoginKey());
                if (listener != null) {
                    listener.onUserUpdated(getCurrentUser());
                }
            } else {
                // Without a stored profile, the listener still gets a bare profile that carries
                // only the cached user id, while the manager's own state and token stay unchanged.
                if (listener != null){
                    UserProfile user = new UserProfile();
                    user.setUserId(lastLogin.getUserId());
                    listener.onUserUpdated(user);
                }
            }

            // Once a user_self endpoint has been saved, a server refresh starts whether or not the
            // local profile was found.
            if (!TextUtils.isEmpty(thirdLoginStore.getUserSelf())) {
                AccountRequest.registerNormal();
            }
        }

    }

    // Replaces the cached login with this user's
    public void deleteUserCache(UserProfile user) {
        LoginUserCache loginUserCache = new LoginUserCache(user.getUserId(), user.getLoginKey());
        LoginUserCacheDao loginUserCacheDao = getDaoSession().getLoginUserCacheDao();
        // Deleting everything first keeps the table at one row, which the unique() query in
        // restoreLogin relies on.
        loginUserCacheDao.deleteAll();
        loginUserCacheDao.insertOrReplace(loginUserCache);
    }
    public void clearUserCache() {
        getDaoSession().getLoginUserCacheDao().deleteAll();
    }

    public void setToken(String token) {
        this.token = token;
        // Also pushes the token into the shared common parameters that AccountRequest attaches to
        // its requests.
        RequestCommonParams.getInstance().updateToken(token);
    }


    public ThirdLoginStore getThirdLoginStore() {
        return thirdLoginStore;
    }


    public DaoSession getDaoSession() {
        return daoSession;
    }



    public void updateCurrentUser(UserProfile loginInfo) {

        if (null == loginInfo) {
            return;
        }

        currentUser = loginInfo;

        // Without a class from init, the user becomes current but the login flag keeps its
        // previous value.
        if (null == userClass) {
            return;
        }

        // The user counts as logged in only when the full JSON is present, parses into userClass,
        // and the user has both an id and a login key. For example, a profile with JSON and an id
        // but an empty login key leaves typedUser set while loggedIn is false.
        if (!TextUtils.isEmpty(loginInfo.getTotalData())) {
            typedUser = JsonUtils.parseJsonObjectAs(loginInfo.getTotalData(), userClass);
            if (null != typedUser && !TextUtils.isEmpty(loginInfo.getUserId())
						&& !TextUtils.isEmpty(loginInfo.getLoginKey())) {
                typedUser.setLoginKey(loginInfo.getLoginKey());
                setLoggedIn(true);
                return;
            }
        }
        setLoggedIn(false);
    }


    public <T extends UserProfile> void cacheUser(T user) {
        // Serializes the subclass with all its fields, reads it back as a base UserProfile and
        // keeps the full JSON as total data, so updateCurrentUser can rebuild the subclass from it
        // later.
        String json = JSON.toJSONString(user);
        UserProfile info = JsonUtils.parseJsonObjectAs(json, UserProfile.class);
        info.setTotalData(json);
        saveUser(info);
    }


    public UserProfile getCurrentUser() {
        return currentUser;
    }




    public <T extends UserProfile> T getCachedUser() {
        // Unchecked cast: the caller's T must match userClass, or a ClassCastException shows up
        // where the result is used.
        return (T) typedUser;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isCurrentUser(String other_user_id) {
        if (TextUtils.isEmpty(other_user_id)) {
            return false;
        }
        return loggedIn && getCurrentUser() != null && other_user_id.equals(getCurrentUser().getUserId());
    }

    public void setLoggedIn(boolean isLoggedIn) {
        loggedIn = isLoggedIn;
    }

    public String getToken() {
        return token;
    }

    public void logout() {
        PrefsUtil.put(context, "PieToken", "");
        clearUserCache();
        setLoggedIn(false);
        currentUser = new UserProfile();
        typedUser = null;
        // Because the fresh empty profile has no full JSON, this leaves loggedIn false.
        updateCurrentUser(currentUser);

        setToken("");
    }

    public int getIntegrity(){
        if(null != currentUser){
            return currentUser.getIntegrity();
        }else{
            return 0;
        }
    }

    public String getCurrentUserId() {
        String userId = "";
        // Returns an empty string, not null, when logged out; while logged in it returns whatever
        // id the profile holds.
        if (isLoggedIn()) {
            UserProfile currentUserProfile = getCurrentUser();
            if (null != currentUserProfile) {
                userId = currentUserProfile.getUserId();
            }
        }
        return userId;
    }

    /**
     * Refreshes the current user from the server (user_self); only the listener hears the result.
     */
    public void refresh() {
        AccountRequest.registerNormal();
    }

    public String getUserId() {
        return getCurrentUserId();
    }

    public interface AccountListener {

        void onFailure(int code);

        void onUserUpdated(UserProfile userProfile);
    }
}
