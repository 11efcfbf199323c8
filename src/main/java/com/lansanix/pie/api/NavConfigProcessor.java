/*
 * Loads the host URL table that other requests read from HostUrlCache, then tries to refresh it
 * from the server. getConfig first calls loadHostConfig, which fills the cache from the stored
 * HostUrlData table if it has rows, or else from the nav_online asset with its placeholder host
 * rewritten to NavRequest.server(). Then, when the device is online, getConfig asks the nav
 * endpoint for a newer config. Both the asset and the server reply pass through applyConfig, which
 * fills the cache, gives the account URLs to AccountManager, stores the table and saves location
 * prefs.
 */
package com.lansanix.pie.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.zenlenix.account.AccountManager;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.PiE;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.SystemConfigEntity;
import com.lansanix.pie.jsonbean.database.HostUrlData;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.DeviceUtils;
import com.lansanix.pie.util.JsonUtils;
import com.lansanix.pie.util.NetworkUtils;
import com.lansanix.sdk.config.ISharedPrefUtils;
import com.lansanix.sdk.config.LogUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavConfigProcessor {
    /** The asset nav_online holds each key's path under this host; NavRequest.server() replaces it. */
    private static final String ASSET_HOST = "http://pie.server";

    /**
     * Gives the four account endpoints from HostUrlCache to AccountManager. It reads the cache, so
     * each caller runs it after HostUrlCache.putAll. Any exception is printed and ignored.
     */
    private void initUserSession() {
        try {

            AccountManager.getInstance()
                    .saveThirdData(
                            HostUrlCache.getUrl("login_third"),
                            HostUrlCache.getUrl("user_init"),
                            HostUrlCache.getUrl("user_self"),
                            HostUrlCache.getUrl("user_update"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the asset through the app context from PiE and joins its lines with no separator, so
     * the lines "{\"a\":" and "1}" come back as "{\"a\":1}". On any failure, including a missing
     * asset, it returns the empty string.
     */
    public String readAssetText(String filename) {
        String result = "";
        try {
            InputStreamReader inputReader = null;
            BufferedReader bufReader = null;
            Context context;
            context = PiE.Companion.getPieContext();
            inputReader = new InputStreamReader(context.getResources().getAssets().open(filename));
            bufReader = new BufferedReader(inputReader);
            // The inner finally closes the reader even when readLine throws, and the outer catch
            // then prints the error.
            try {
                String line;
                while ((line = bufReader.readLine()) != null) {
                    result += line;
                }
            } finally {
                bufReader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Writes the key-to-URL map to the HostUrlData table in the background. Entries become rows on
     * a new thread and are gathered into one list. That list is inserted or replaced in a single
     * transaction on the io scheduler, so keys already stored take their new values. A database
     * error is swallowed and a stream error is only logged, so a failed save leaves the in-memory
     * cache filled but nothing stored.
     */
    private void saveHostUrls(Map<String, String> mapMap) {
        io.reactivex.Observable.fromIterable(mapMap.entrySet())
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .map(new Function<Map.Entry<String, String>, HostUrlData>() {
                    @Override
                    public HostUrlData apply(Map.Entry<String, String> entry) throws Exception {
                        return new HostUrlData(entry.getKey(), entry.getValue());
                    }
                }).toList()
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<List<HostUrlData>>() {
                    @Override
                    public void accept(List<HostUrlData> hostUrlDatas) throws Exception {
                        try {
                            PiE.Companion.getDaoSession().getHostUrlDataDao().insertOrReplaceInTx(hostUrlDatas);
                        } catch (Exception e) {
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i(throwable.getMessage());
                    }
                });
    }

    /**
     * Fills HostUrlCache from local data and calls the callback on the main thread. The stored
     * table is queried on the caller's thread before any scheduler switch. If it has at least one
     * row, those rows are used and the asset is not read.
     */
    private void loadHostConfig(final ConfigCallback callback) {
        List<HostUrlData> savedHostUrls = PiE.Companion.getDaoSession().getHostUrlDataDao().getSession().queryBuilder(HostUrlData.class).list();
        LogUtils.e("getLocalHost ----- start ");
        if (savedHostUrls != null && savedHostUrls.size() > 0) {
            io.reactivex.Observable.<List<HostUrlData>>just(savedHostUrls)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new Function<List<HostUrlData>, Map<String, String>>() {
                        @Override
                        public Map<String, String> apply(List<HostUrlData> hostUrlData) throws Exception {
                            Map<String, String> navs = new HashMap<>();
                            for (HostUrlData entry : hostUrlData) {
                                // If two rows share a name, the later row overwrites the earlier
                                // one in this map.
                                navs.put(entry.getUrlName(), entry.getUrlValue());
                            }
                            return navs;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Map<String, String>>() {
                        @Override
                        public void accept(Map<String, String> hostUrls) throws Exception {
                            // The cache is filled before initUserSession because that method reads
                            // its URLs from the cache.
                            HostUrlCache.putAll(hostUrls);
                            initUserSession();
                            if (callback != null) {
                                callback.onConfigReady();
                            }
                        }
                    });
        } else {
            //本地没有，取出默认的json
            String format = "online".equals("online") ? "nav_online" : "nav_offline";
            // just() takes a value that is already computed, so readAssetText runs on the calling
            // thread and only the parsing moves to io.
            io.reactivex.Observable<String> source = io.reactivex.Observable.just(readAssetText(format));
            LogUtils.e("getLocalHost -----  online");
            source.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new Function<String, SystemConfigEntity>() {
                           @Override
                           public SystemConfigEntity apply(String navJson) throws Exception {
                               LogUtils.e("getLocalHost apply -----  " + navJson);
                               // RxJava 2 does not allow a mapper to return null. An empty asset,
                               // or a reply with no dataInfo, therefore ends the stream in the
                               // error consumer below, and the callback is never called.
                               if (TextUtils.isEmpty(navJson)) return null;
                               TypeReference<BaseResponse<SystemConfigEntity>> type = new TypeReference<BaseResponse<SystemConfigEntity>>() {
                               };
                               LogUtils.e("getLocalHost apply -----  " + type.getType().toString());
                               BaseResponse<SystemConfigEntity> response = JsonUtils.parseJsonWithType(navJson.replace(ASSET_HOST, NavRequest.server()), type);
                               LogUtils.e("getLocalHost apply -----  " + response);
                               SystemConfigEntity entity = response.dataInfo;
                               LogUtils.e("getLocalHost apply -----  " + entity);
                               return entity;
                           }
                       }
                    )
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SystemConfigEntity>() {
                        @Override
                        public void accept(SystemConfigEntity systemConfigEntity) throws Exception {
                            if (systemConfigEntity != null) {
                                // Unlike the stored-table branch, applyConfig also saves the
                                // asset's table when navs is non-empty, so the next run takes the
                                // first branch.
                                applyConfig(systemConfigEntity);
                                if (callback != null) {
                                    callback.onConfigReady();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("getLocalHost -----  exception");
                            LogUtils.e(throwable.getMessage());
                        }
                    });

        }
    }


    /**
     * Applies a config from the asset or the server. Navs replace matching keys in the cache. An
     * empty or missing navs map leaves the cache, the stored table and the channel code unchanged.
     * The cache is filled before initUserSession reads it.
     */
    private void applyConfig(SystemConfigEntity entity) {
        if (entity.navs != null && entity.navs.size() > 0) {
            HostUrlCache.putAll(entity.navs);
            initUserSession();
            // save the info of HostUrlCache
            saveHostUrls(entity.navs);
            //set local ip
            DeviceUtils.setChannelCode(entity.ip);

        }
        // A gis map missing either key passes null as that pref's value.
        if (entity.gis != null) {
            String latitude = entity.gis.get("latitude");
            String longitude = entity.gis.get("longitude");
            ISharedPrefUtils.getPref(PiE.Companion.getPieContext()).putStringValue("latitude", latitude);
            ISharedPrefUtils.getPref(PiE.Companion.getPieContext()).putStringValue("longitude", longitude);
        }
    }

    /**
     * The callback is called only from the local load. The server reply updates the cache, the
     * table and the prefs through applyConfig without calling it again, so URLs read at callback
     * time may be replaced later. Failures and exceptions from the request are ignored, and the
     * local config stays in use.
     */
    public void getConfig(final ConfigCallback callback) {
        //load config immediately with cache or default config.
        LogUtils.i("FrontEndProcessor", "开始getConfig");
        loadHostConfig(callback);
        //then make request to the backend to get the latest config.
        if (NetworkUtils.isNetworkConnected()) {
            // The stored NavVersion is sent as query parameter v.
            String navVersion = ISharedPrefUtils.getPref(PiE.Companion.getPieContext()).getStringValue("NavVersion");
            new NavRequest().request("v", navVersion,
                    new BaseHttpCallback() {
                        public void handleResponse(BaseResponse<SystemConfigEntity> response) {
                            if (response != null && response.dataInfo != null) {
                                applyConfig(response.dataInfo);
                            }
                        }

                        @Override
                        public void onFailed(int errorCode) {
                        }

                        @Override
                        public void onException(HttpResponse response) {
                        }

                        @Override
                        public void onSuccess(Object o) {
                            handleResponse((BaseResponse) o);
                        }
                    });
        }
    }

    /**
     * Called on the main thread once HostUrlCache holds a table loaded from local data.
     */
    public interface ConfigCallback {
        void onConfigReady();
    }
}
