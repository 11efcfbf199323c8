/*
 * Leads the user to find app friends among their Facebook friends (type 1) or phone contacts (type
 * 5). onCreate reads the type, initViews sets the texts, and refreshState either waits for a
 * button tap or starts loading at once when a token or the contacts permission already exists.
 * Loading fills a static list, then sendNextFriendBatch sends up to 20 ids at a time to
 * PieFriendQuery and gathers matches in addedFriends until there are 10 or the list runs out. It
 * then opens LeadinginFriendsActivity with the lists as JSON, or LeadinginFriendsEmptyActivity
 * when nothing matched, and finishes this screen.
 */
package com.lansanix.pie.friends;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlenix.account.login.FacebookLoginHandler;
import com.zenlenix.account.login.LoginManager;
import com.zenlenix.account.model.UserInfo2;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.lansanix.pie.R;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.jsonbean.FacebookFriend;
import com.lansanix.pie.jsonbean.FriendAddBean;
import com.lansanix.pie.jsonbean.MaillistFriend;
import com.lansanix.pie.ui.widget.ScaleButton;
import com.lansanix.pie.util.CountryCodeUtils;
import com.lansanix.pie.util.DebugLog;
import com.lansanix.pie.util.NetworkUtils;
import com.lansanix.pie.util.SafeJsonUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class LeadinginFriendsGuideActivity extends BaseActivity
        implements LoginManager.ProfileCallback, EasyPermissions.PermissionCallbacks
{

    /**
     * Drives Facebook login: it is built in onCreate, gets activity results through
     * onActivityResult and calls back onLogin.
     */
    private LoginManager loginManager;

    private int friendsType;

    /**
     * Static, so a loaded list outlives this activity and the prepare methods reuse it instead of
     * loading again. The batch offsets below are instance fields, so each new instance starts
     * batching at 0.
     */
    private static List<FacebookFriend> facebookFriends = new ArrayList<FacebookFriend>();
    private static List<MaillistFriend> maillistFriends = new ArrayList<MaillistFriend>();
    /**
     * Matches returned by PieFriendQuery over all batches so far; its size decides whether another
     * batch is queried (under 10) or the flow moves on.
     */
    private List<FriendAddBean> addedFriends = new ArrayList<FriendAddBean>(); //PiE添加好友的联系人
    private List<FriendAddBean> suggestedFriends = new ArrayList<FriendAddBean>();

    /**
     * Offset of the next batch into facebookFriends; nextFacebookBatch advances it and it is
     * passed on as "lastFStartIndex".
     */
    private int facebookStartIndex = 0;
    /**
     * Offset of the next batch into maillistFriends; it is passed on as "lastMStartIndex".
     */
    private int maillistStartIndex = 0;

    /**
     * Requested through EasyPermissions with request code 17 on Android M and later.
     */
    private String[] permissions = {Manifest.permission.READ_CONTACTS};
    private boolean resumeFlag = false;

    /**
     * These flags make launchFriendsActivity and openEmptyActivity open their screen once even if
     * several callbacks reach them; onResume clears both.
     */
    private boolean launched = false;
    private boolean emptyLaunched = false;

    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;
    private ImageView guideImage;
    private TextView guideTitle;
    private TextView guideContent;
    private ScaleButton actionButton;

    //******************************************Facebook Methods*******************************************//

    /**
     * 准备Facebook好友查询数据，是否是连续完成查询
     * @param type
     */
    private void prepareFacebookFriends(final Activity activity, final int type) {
        if(facebookFriends!=null && facebookFriends.size()>0) { //顺延
            sendNextFriendBatch(activity, type);
        } else { //从Facebook加载
            queryFacebookFriends(activity, new FriendQueryCallback() {
                @Override
                public void onSuccess() {
                    DebugLog.log("queryAllFacebookFriends.onSuccess:"+(facebookFriends==null?"null":facebookFriends.size()));
                    sendNextFriendBatch(activity, type);
                }

                @Override
                public void onFailure(Exception e) {
                    // A failed Graph call leads straight to the empty screen.
                    openEmptyActivity(activity, type);
                }
            });
        }
    }

    //获取Facebook好友
    private void queryFacebookFriends(final Activity activity, final FriendQueryCallback callback) {
        final AccessToken lastToken = FacebookLoginHandler.getLastToken();
        // Without a token nothing is queried and the callback is not called. The flow resumes in
        // onLogin, which calls loadFriendsByType again once login completes.
        if(lastToken == null) {
            requestFacebookLogin();
        } else {
            Bundle parameters = new Bundle();
            // Only id and name are read from each entry below.
            parameters.putString("fields", "id, name , birthday");
            GraphRequest request = GraphRequest.newMyFriendsRequest(lastToken, new GraphRequest.GraphJSONArrayCallback() {
                @Override
                public void onCompleted(JSONArray jsonArray, GraphResponse response) {
                    // The friend list is taken from the "data" array of the raw response object,
                    // not from the jsonArray argument; either being null counts as a failure.
                    if (jsonArray != null && response != null) {
                        if (response != null && response.getJSONObject() != null) {
                            JSONArray dataArray = SafeJsonUtils.getJsonArraySafe(response.getJSONObject(), "data");
                            List<FacebookFriend> thisFriendList = new ArrayList<FacebookFriend>();

                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject facebookFriendJson = SafeJsonUtils.getJsonObjectSafe(dataArray, i);
                                String id = SafeJsonUtils.getStringSafe(facebookFriendJson, "id");
                                String name = SafeJsonUtils.getStringSafe(facebookFriendJson, "name");
                                thisFriendList.add(new FacebookFriend().setId(id).setName(name));
                            }
                            // An empty result still ends in onSuccess with an empty list, so
                            // sendNextFriendBatch gets no batch, has no matches and opens the
                            // empty screen.
                            if(thisFriendList.size() > 0) {
                                facebookFriends = thisFriendList;
                            } else {
                                facebookFriends = new ArrayList<FacebookFriend>();
                            }
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(new Exception(""));
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(new Exception(""));
                        }
                    }
                }
            });
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    //******************************************All Friends Methods & Send Next Batch*******************************************//

    interface FriendQueryCallback {
        public void onSuccess();
        public void onFailure(Exception e);
    }

    //获取手机通讯录
    private void queryMaillistFriends(final Activity actvity, final FriendQueryCallback callback) {
        // Each phone number is one row, so a contact with two numbers gives two entries with the
        // same name.
        Cursor cursor = actvity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);

        // A null cursor is reported as a failure, which the caller turns into the empty screen.
        if(cursor==null) {
            if(callback!=null) {
                callback.onFailure(new Exception(""));
            }
        } else {
            if(cursor.getCount() > 0) {
                maillistFriends = new ArrayList<MaillistFriend>();
                final String countryCode = CountryCodeUtils.getCountryCode(actvity);

                // The cursor starts before the first row, so it must be moved before the do-while
                // reads; the count check above ensures a row exists.
                cursor.moveToFirst();
                JSONArray jsonArray = new JSONArray();// 准备存放Mail List的JSON数组
                do {
                    //遍历所有电话
                    String name = cursor.getString(0);
                    String number = cursor.getString(1);
                    MaillistFriend maillistFriend = new MaillistFriend();
                    // Ids are "+", the code from CountryCodeUtils and the number without a leading
                    // trunk zero joined, or the number itself when it already starts with "+".
                    // They are sent as-is to PieFriendQuery.
                    maillistFriend.setId(toPhoneId(countryCode, number));
                    maillistFriend.setName(name);
                    SafeJsonUtils.putSafe(jsonArray, maillistFriend.toString());
                    maillistFriends.add(maillistFriend);
                } while(cursor.moveToNext());
            } else {
                openEmptyActivity(actvity, friendsType);
            }
            cursor.close();
            DebugLog.log("requestMaillistFriendList.allMaillistFriends.size="+maillistFriends.size());
            if(callback!=null)
                callback.onSuccess();
        }
    }

    /**
     * Example with code "44": "0123456" gives "+44123456", "555" gives "+44555", and "+331234" is
     * returned unchanged.
     */
    private static String toPhoneId(String countryCode, String number) {
        if (number != null && number.startsWith("+")) {
            return number;
        }
        if (number != null && number.startsWith("0")) {
            number = number.substring(1);
        }
        return "+" + countryCode + number;
    }

    private void openEmptyActivity(final Activity actvity, final int type) {
        // The first call passes the type on to LeadinginFriendsEmptyActivity and finishes this
        // screen with no transition animation; later calls do nothing until onResume clears the
        // flag.
        if(!emptyLaunched) {
            emptyLaunched = true;
            Intent intent = new Intent(actvity, LeadinginFriendsEmptyActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    /**
     * One step of the batch loop: take the next slice for the type, send its ids, and on reply
     * either call itself for the next slice or leave this screen. Each step starts the next one
     * only from its own query callback.
     */
    private void sendNextFriendBatch(final Activity activity, final int type) {
        switch (type) {
            case 1:
            {
                DebugLog.log("queryPieFriends.facebook");
                List<FacebookFriend> facebooks = nextFacebookBatch();

                // No slice is left, either because the list was empty or because it has been fully
                // sent. With no matches yet the empty screen opens; otherwise the results screen
                // opens with what was found.
                if(facebooks==null || facebooks.size()==0) { //facebook列表空了
                    DebugLog.log("queryPieFriends.facebook.size=null or 0");

                    if(addedFriends.size()==0) { //没有好友
                        openEmptyActivity(activity, type);
                        return;
                    }

                    final String allFacebookFriendsJson = getFacebookFriendsJson();
                    // For the Facebook type the contacts JSON is passed as an empty string.
                    final String allMaillistFriendsJson = "";
                    final String addedFriendsJson = getAddedFriendsJson();
                    launchFriendsActivity(activity, type, allFacebookFriendsJson, allMaillistFriendsJson, addedFriendsJson);
                    return;
                }
                DebugLog.log("queryPieFriends.facebook.size="+facebooks.size());

                final String[] ids = new String[facebooks.size()];
                for(int i=0; i<facebooks.size(); i++) {
                    ids[i] = facebooks.get(i).getId();
                }

                PieFriendQuery friendQuery = new PieFriendQuery();
                // The full cached lists go along with the slice's ids.
                friendQuery.queryPieFriends(activity, type, ids, facebookFriends, maillistFriends, new PieFriendQuery.QueryCallback() {
                    @Override
                    public void onQueryError() {
                        // An error or failure keeps the matches already found: if there are any,
                        // the results screen still opens.
                        if(addedFriends.size()==0) { //没有好友
                            openEmptyActivity(activity, type);
                        } else {
                            final String allFacebookFriendsJson = getFacebookFriendsJson();
                            final String allMaillistFriendsJson = "";
                            final String addedFriendsJson = getAddedFriendsJson();
                            launchFriendsActivity(activity, type, allFacebookFriendsJson, allMaillistFriendsJson, addedFriendsJson);
                        }
                    }

                    @Override
                    public void onQueryFailed(int code) {
                        onQueryError();
                    }

                    @Override
                    public void onQuerySuccess(List<FriendAddBean> added) {
                        if(added!=null&&added.size()>0) {
                            for(FriendAddBean b : added) {
                                addedFriends.add(b);
                            }
                        }
                        // Example: slices giving 4, 3 and 5 matches bring the total to 4, 7, then
                        // 12. The third reply reaches 10 and opens the results screen, so no later
                        // slice is queried.
                        if(addedFriends.size()<10) {
                            sendNextFriendBatch(activity, type);
                        } else { //添加了好友，进入下一步
                            final String allFacebookFriendsJson = getFacebookFriendsJson();
                            final String allMaillistFriendsJson = "";
                            final String addedFriendsJson = getAddedFriendsJson();
                            launchFriendsActivity(activity, type, allFacebookFriendsJson, allMaillistFriendsJson, addedFriendsJson);
                        }
                    }
                });
            }
            break;

            case 5:
            {
                DebugLog.log("queryPieFriends.maillist");
                // Same loop as the Facebook case, run over maillistFriends with
                // maillistStartIndex; here the Facebook JSON is the empty string.
                List<MaillistFriend> maillist = nextMaillistBatch();

                if(maillist==null || maillist.size()==0) { //通讯录列表空了
                    DebugLog.log("queryPieFriends.maillist.size=null or 0");

                    if(addedFriends.size()==0) { //没有添加好友
                        openEmptyActivity(activity, type);
                        return;
                    }

                    final String allFacebookFriendsJson = "";
                    final String allMaillistFriendsJson = getMaillistFriendsJson();
                    final String addedFriendsJson = getAddedFriendsJson();
                    launchFriendsActivity(activity, type, allFacebookFriendsJson, allMaillistFriendsJson, addedFriendsJson);
                    return;
                }
                DebugLog.log("queryPieFriends.maillist.size="+maillist.size());

                final String[] ids = new String[maillist.size()];
                for(int i=0; i<maillist.size(); i++) {
                    ids[i] = maillist.get(i).getId();
                }

                PieFriendQuery friendQuery = new PieFriendQuery();
                friendQuery.queryPieFriends(activity, type, ids, facebookFriends, maillistFriends, new PieFriendQuery.QueryCallback() {
                    @Override
                    public void onQueryError() {
                        if(addedFriends.size()==0) { //没有添加好友
                            openEmptyActivity(activity, type);
                        } else {
                            final String allFacebookFriendsJson = "";
                            final String allMaillistFriendsJson = getMaillistFriendsJson();
                            final String addedFriendsJson = getAddedFriendsJson();
                            launchFriendsActivity(activity, type, allFacebookFriendsJson, allMaillistFriendsJson, addedFriendsJson);
                        }
                    }

                    @Override
                    public void onQueryFailed(int code) {
                        onQueryError();
                    }

                    @Override
                    public void onQuerySuccess(List<FriendAddBean> added) {
                        if(added!=null&&added.size()>0) {
                            for(FriendAddBean b : added) {
                                addedFriends.add(b);
                            }
                        }
                        // Below 10 matches the next slice is queried; at 10 or more the results
                        // screen opens.
                        if(addedFriends.size()<10) {
                            sendNextFriendBatch(activity, type);
                        } else { //添加了好友，进入下一步
                            final String allFacebookFriendsJson = "";
                            final String allMaillistFriendsJson = getMaillistFriendsJson();
                            final String addedFriendsJson = getAddedFriendsJson();
                            launchFriendsActivity(activity, type, allFacebookFriendsJson, allMaillistFriendsJson, addedFriendsJson);
                        }
                    }
                });
            }
            break;
        }
    }

    /**
     * The offsets are sent so the next screen knows where batching stopped. A second call is
     * ignored until onResume clears the flag.
     */
    private void launchFriendsActivity(final Activity activity, int type, String allFacebookFriendsJson, String allMaillistFriendsJson, String addedFriendsJson) {
        if(!launched) {
            launched = true;
            Intent intent = new Intent(activity, LeadinginFriendsActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("allFacebookFriends", allFacebookFriendsJson);
            intent.putExtra("allMaillistFriends", allMaillistFriendsJson);
            intent.putExtra("curList", addedFriendsJson);
            intent.putExtra("lastFStartIndex", facebookStartIndex);
            intent.putExtra("lastMStartIndex", maillistStartIndex);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    /**
     * 准备手机好友查询数据，是否是连续完成查询
     * @param activity
     */
    private void prepareMaillistFriends(final Activity activity, final int type) {
        // Cached contacts are reused and batching continues from the current offset; otherwise the
        // contacts are read from the phone.
        if(maillistFriends!=null && maillistFriends.size()>0) { //顺延
            sendNextFriendBatch(activity, type);
        } else { //从手机加载
            // Contacts are read through this activity rather than the activity argument; in the
            // shown calls both are this.
            queryMaillistFriends(this, new FriendQueryCallback() {
                @Override
                public void onSuccess() {
                    DebugLog.log("queryAllMaillistFriends.onSuccess:"+(maillistFriends==null?"null":maillistFriends.size()));
                    sendNextFriendBatch(activity, type);
                }

                @Override
                public void onFailure(Exception e) {
                    openEmptyActivity(activity, type);
                }
            });
        }
    }

    //******************************************Other Methods*******************************************//

    private void initViews() {
        contentLayout = (LinearLayout)findViewById(R.id.ll_activity_friends_leadingin_guide_content);
        loadingLayout = (LinearLayout)findViewById(R.id.ll_activity_friends_leadingin_guide_loading);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar_common);
        guideImage = (ImageView)findViewById(R.id.iv_activity_friends_leadingin_guide_img);
        guideTitle = (TextView)findViewById(R.id.tv_activity_friends_leadingin_guide_title);
        guideContent = (TextView)findViewById(R.id.tv_activity_friends_leadingin_guide_content);
        actionButton = (ScaleButton)findViewById(R.id.btn_activity_friends_leadingin_guide);
        actionButton.setIsBigBtn(true);

        // Each type also logs its own analytics point before its texts are set.
        switch(friendsType) {
            case 1:
                PiePointLogger.log(getClass().getSimpleName(), "DataSta_Click_MyFriendsPage_Facebook");
                toolbar.setTitle(R.string.friends_loaddingin_friends_of_facebook);
                guideImage.setImageResource(R.drawable.icon_invitation_facebook);
                guideTitle.setText(R.string.friends_find_from_facebook_title);
                guideContent.setText(R.string.friends_find_from_facebook_content);
                actionButton.setText(R.string.friends_find_from_facebook_btn);
                break;

            case 5:
                PiePointLogger.log(getClass().getSimpleName(), "DataSta_Click_MyFriendsPage_Contacts");
                toolbar.setTitle(R.string.friends_loaddingin_friends_of_maillist);
                guideImage.setImageResource(R.drawable.icon_invitation_maillist);
                guideTitle.setText(R.string.friends_find_from_maillist_title);
                guideContent.setText(R.string.friends_find_from_maillist_content);
                actionButton.setText(R.string.friends_find_from_maillist_title);
                break;
        }

        //返回上一级
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network a toast is shown and no loading starts.
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils.showToast(R.string.network_not_available);
                    return;
                }

                loadFriendsByType();
            }
        });
    }

    /**
     * Decides at start whether the user must tap the button: type 1 needs a stored Facebook token
     * and type 5 the contacts permission. If it is present, the guide is hidden, the loading view
     * is shown and loading begins. Other types return before any visibility changes.
     */
    private void refreshState() {
        boolean isReloadFriends = false;
        switch(friendsType) {
            case 1:
            {
                final AccessToken lastToken = FacebookLoginHandler.getLastToken();
                isReloadFriends = (lastToken != null);
            }
            break;

            case 5:
            {
                isReloadFriends = EasyPermissions.hasPermissions(this, permissions);
            }
            break;

            default:
                return;
        }
        if(!isReloadFriends) { //没有授权--->需要界面
            contentLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        } else { //已经授权，不需要用户点击
            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadFriendsByType();
        }
    }

    /**
     * Type 1 takes the Facebook path and type 5 the permission check before contacts; any other
     * type does nothing.
     */
    private void loadFriendsByType() {
        switch (friendsType) {
            case 1: {
                prepareFacebookFriends(this, friendsType);
            }
            break;
            case 5: {
                loadMaillistWithPermission();
            }
            break;
        }
    }

    private void requestFacebookLogin() {
        // The code 7 is passed to LoginManager as given; the result arrives through
        // onActivityResult and then onLogin.
        loginManager.startLogin(7);
    }

    private void loadMaillistWithPermission() {
        // Below Android M the permission is granted at install time, so contacts are read
        // directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!EasyPermissions.hasPermissions(this, permissions)) {
                // Shows a combined title and description with request code 17; the outcome comes
                // back through onRequestPermissionsResult to onPermissionsGranted or
                // onPermissionsDenied.
                EasyPermissions.requestPermissions(this,
                        getString(R.string.systeminmail_apply_permission_title) +
                                getString(R.string.systeminmail_apply_permission_des),
                        R.string.confirm, R.string.cancel, 17, permissions);
            } else { //查询通讯录好友
                prepareMaillistFriends(this, friendsType);
            }
        } else { //查询通讯录好友
            prepareMaillistFriends(this, friendsType);
        }
    }

    //******************************************json*******************************************//

    private String getFacebookFriendsJson() {
        // An empty or null list gives "", the same value used for the list of the other type.
        if(facebookFriends==null || facebookFriends.size()==0) {
            return "";
        }
        return JSON.toJSONString(facebookFriends);
    }

    private String getMaillistFriendsJson() {
        if(maillistFriends==null || maillistFriends.size()==0) {
            return "";
        }
        return JSON.toJSONString(maillistFriends);
    }

    private String getAddedFriendsJson() {
        // Unlike the two methods above, this always serialises, so no matches yield an empty JSON
        // array rather than "".
        return JSON.toJSONString(addedFriends);
    }

    /**
     * Returns the next batch of up to 20 and advances the offset, or returns null when no batch is
     * left. For example, with 45 entries the calls give indices 0-19, 20-39 and 40-44, then null.
     * The offset goes 20, 40, 45.
     */
    private List<FacebookFriend> nextFacebookBatch() {
        int start = facebookStartIndex;
        DebugLog.log("getQueryNextFacebookFriends.start:"+facebookStartIndex+"|"+facebookFriends.size());
        if(facebookFriends!=null && start<facebookFriends.size()) {
            List<FacebookFriend> target = new ArrayList<FacebookFriend>();
            if((start+20)<=(facebookFriends.size()-1)) {
                for (int i=start; i<(start+20); i++) {
                    target.add(facebookFriends.get(i));
                }
                facebookStartIndex += 20;
            } else {
                for (int i=start; i<=(facebookFriends.size()-1); i++) { //start, end越界问题
                    target.add(facebookFriends.get(i));
                }
                // The offset parks past the end, so the next call fails the start check and
                // returns null.
                facebookStartIndex = facebookFriends.size();
            }
            return target;
        } else {
            return null;
        }
    }

    /**
     * Same slicing as nextFacebookBatch. Example with 21 contacts: the first call takes 0-19 and
     * sets the offset to 20; the second takes index 20 only, since 40 > 20, and sets it to 21; the
     * third returns null.
     */
    private List<MaillistFriend> nextMaillistBatch() {
        int start = maillistStartIndex;
        DebugLog.log("getNextQueryMaillistFriends.start:"+maillistStartIndex+"|"+maillistFriends.size());
        if(maillistFriends!=null && start<maillistFriends.size()) {
            List<MaillistFriend> target = new ArrayList<MaillistFriend>();
            if((start+20)<=(maillistFriends.size()-1)) {
                for (int i=start; i<(start+20); i++) {
                    target.add(maillistFriends.get(i));
                }
                maillistStartIndex += 20;
            } else {
                for (int i=start; i<=(maillistFriends.size()-1); i++) {
                    target.add(maillistFriends.get(i));
                }
                maillistStartIndex = maillistFriends.size();
            }
            return target;
        } else {
            return null;
        }
    }

    //******************************************Override Methods*******************************************//

    @Override
    public void onError(int progress, String bytesWritten, long totalBytes) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (perms != null) {
            perms.size();
        }
    }

    @Override
    public void onSuccess(long attempt) {
    }

    @Override
    public void onLogin(UserInfo2 userInfo2) {
        // After login the token exists, so loading is retried and this time reaches the Graph
        // call.
        loadFriendsByType();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Contacts are read only when at least one permission came back granted.
        if(perms!=null && perms.size()>0) {
            prepareMaillistFriends(this, friendsType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that the login flow started by requestFacebookLogin gets its result.
        loginManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_leadingin_guide);

        Intent intent = getIntent();
        friendsType = intent.getIntExtra("type", 1);

        // Must exist before refreshState runs, since loading may start there and call
        // requestFacebookLogin.
        loginManager = new LoginManager(getString(R.string.google_server_client_id), this, this);

        initViews();
        refreshState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handing the results to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeFlag = false;
        // Clearing both flags lets a next screen be opened again after the user returns here.
        launched = false;
        emptyLaunched = false;
    }
}
