/*
 * Searches for a user by the typed keyword and shows the match as a tappable card that opens that
 * user's profile, next to entries that open the contacts or Facebook friend-import guide and
 * buttons that share through Facebook or WhatsApp. An editor action on the search field runs
 * searchFriend, which sends a SearchFriendRequest. Its callbacks either call showUserCard, which
 * hides the two import entries, or bring those entries back and show a toast. The result views and
 * the import entries take turns on screen, so each outcome sets the visibility of all four views.
 */
package com.lansanix.pie.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.jsonbean.PiePoint;
import com.lansanix.pie.jsonbean.UserCardBean;
import com.lansanix.pie.requests.SearchFriendRequest;
import com.lansanix.pie.requests.callbacks.SimpleBeanCallBack2;
import com.lansanix.pie.room.ShareDialog;
import com.lansanix.pie.ui.widget.ClickRelativeLayout;
import com.lansanix.pie.ui.widget.UserSexAgeView;
import com.lansanix.pie.util.DateUtils;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.KeyboardUtil;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;

public class AddFriendActivity extends BaseActivity {

    /**
     * Created on the first tap of either share button and reused by both after that, so it keeps
     * the user id and nickname read at that first tap.
     */
    private ShareDialog shareHelper;

    /**
     * Needs no extras, since onCreate reads nothing from the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        context.startActivity(intent);
    }

    private EditText searchEdit;
    private View clearContainer;
    private ImageView searchIcon;

    private ImageView searchAvatar;
    private TextView searchTitle;
    private TextView searchName;
    private TextView searchId;
    private UserSexAgeView sexAgeView;

    private ClickRelativeLayout searchResultLayout;
    private LinearLayout contactsLayout;
    private LinearLayout facebookLayout;

    /**
     * Fills the result card from the found user and makes a tap on it open that user's profile by
     * user id. The import entries stay hidden while a result is shown, and only the not-found and
     * error paths in searchFriend bring them back.
     */
    private void showUserCard(final UserCardBean userCard) {
        facebookLayout.setVisibility(View.GONE);
        contactsLayout.setVisibility(View.GONE);

        searchTitle.setVisibility(View.VISIBLE);
        searchResultLayout.setVisibility(View.VISIBLE);
        ImageUtils.displayCircleImageOrDefault(searchAvatar, HostUrlCache.getHeadPicUrl(userCard.getUser().headPic), R.drawable.ic_default_avater, 144);
        searchName.setText(userCard.getUser().nickName);
        searchId.setText("ID:" + userCard.getUser().userId);
        Long birthday = userCard.getUser().birthday;
        int age = DateUtils.yearsBetween(System.currentTimeMillis(), birthday);
        sexAgeView.setSexAndAge(userCard.getUser().sex, age);
        // The listener is replaced on every successful search, so a tap always opens the user from
        // the latest result.
        searchResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCenterActivity.UserCenterLauncher.start(userCard.getUser().userId, AddFriendActivity.this);
            }
        });
    }

    /**
     * Shows the clear control only when the text has something other than whitespace, so "  "
     * counts as empty. It runs from afterTextChanged, so the setText("") calls in the clear
     * handlers also hide it.
     */
    private void updateClearButton() {
        if (searchEdit.getText().toString().trim().length() > 0) {
            clearContainer.setVisibility(View.VISIBLE);
        } else {
            clearContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every editor action of the search field. The keyboard is hidden first, even when the
     * keyword is empty and the method returns after a hint toast. Only zero-length text is stopped
     * here: text made only of spaces is sent, although updateClearButton treats it as empty.
     */
    private void searchFriend() {
        KeyboardUtil.hideKeyboard(searchEdit);
        String keyWord = searchEdit.getText().toString();
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtils.show(R.string.hint_add_friend);
            return;
        }
        // The progress indicator shown here is hidden again on each of the three callback paths
        // below.
        showActivityProgress();
        new SearchFriendRequest(keyWord, this, new SimpleBeanCallBack2() {
            @Override
            public void onFaile() {
                hideActivityProgress();
                searchTitle.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.GONE);
                facebookLayout.setVisibility(View.VISIBLE);
                contactsLayout.setVisibility(View.VISIBLE);
                ToastUtils.show(R.string.no_such_user);
            }

            @Override
            public void onFaile(int errCode) {
                hideActivityProgress();
                searchTitle.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.GONE);
                facebookLayout.setVisibility(View.VISIBLE);
                contactsLayout.setVisibility(View.VISIBLE);
                ToastUtils.show(R.string.network_not_available);
            }

            @Override
            public void onSuccess(Object object) {
                onUserFound((UserCardBean) object);
            }

            public void onUserFound(UserCardBean userCard) {
                hideActivityProgress();
                // The search point event is logged only on this path, for a found user and for a
                // null result alike, and never on the two onFaile paths.
                PiePointLogger.log(new PiePoint(AddFriendActivity.this.getClass().getSimpleName(), "DataSta_Click_AddFriendsPage_Search"));
                if (userCard != null) {
                    showUserCard(userCard);
                } else {
                    searchTitle.setVisibility(View.GONE);
                    searchResultLayout.setVisibility(View.GONE);
                    facebookLayout.setVisibility(View.VISIBLE);
                    contactsLayout.setVisibility(View.VISIBLE);
                    ToastUtils.show(R.string.no_such_user);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        ConstraintLayout rootLayout = ((ConstraintLayout) findViewById(R.id.ll_root));
        searchEdit = (EditText) findViewById(R.id.et_friend_id);
        clearContainer = findViewById(R.id.rl_clear_content);
        View shareFacebookView = findViewById(R.id.ll_share_facebook);
        View shareWhatsAppView = findViewById(R.id.ll_share_whatsapp);
        searchIcon = (ImageView) findViewById(R.id.img_friend_search);
        ImageView deleteIcon = (ImageView) findViewById(R.id.img_friend_delete);
        TextView searchCancelTv = (TextView) findViewById(R.id.search_cancel);
        searchTitle = (TextView) findViewById(R.id.text_search_title);
        searchResultLayout = (ClickRelativeLayout) findViewById(R.id.text_search_bg);
        searchAvatar = (ImageView) findViewById(R.id.img_search_pic);
        searchName = (TextView) findViewById(R.id.text_search_name);
        searchId = (TextView) findViewById(R.id.text_search_id);
        sexAgeView = (UserSexAgeView) findViewById(R.id.user_search_sex);
        contactsLayout = (LinearLayout) findViewById(R.id.tv_constacts_bt);
        facebookLayout = (LinearLayout) findViewById(R.id.tv_facebook_bt);
        // The delete icon and the clear container both empty the field, and the text watcher then
        // hides the clear container.
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEdit.setText("");
            }
        });
        searchCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A tap on the background only hides the keyboard, and the typed text stays.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtil.hideKeyboard(searchEdit);
            }
        });
        // actionId and event are ignored, so any editor action starts a search, not only a search
        // key. Returning true consumes the action.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchFriend();
                return true;
            }
        });
        contactsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 5 selects contacts and 1 (below) selects Facebook. These are the same codes
                // LeadinginFriendsActivity reads from its "type" extra.
                Intent contactIntent = new Intent(AddFriendActivity.this, LeadinginFriendsGuideActivity.class);
                contactIntent.putExtra("type", 5);
                startActivity(contactIntent);
            }
        });
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent facebookIntent = new Intent(AddFriendActivity.this, LeadinginFriendsGuideActivity.class);
                facebookIntent.putExtra("type", 1);
                startActivity(facebookIntent);
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        toolbar.setTitle(R.string.title_add_friend);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only afterTextChanged does any work. It keeps the clear control in step with every edit,
        // including the setText calls made in code.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        // The icon depends only on focus: the un_default drawable while focused, the default one
        // otherwise.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    searchIcon.setImageResource(R.drawable.icon_friend_search_un_default);
                else
                    searchIcon.setImageResource(R.drawable.icon_friend_search_default);
            }
        });
        clearContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
        shareFacebookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the Facebook share logs a point event; the WhatsApp share does not.
                PiePointLogger.log(new PiePoint(AddFriendActivity.this.getClass().getSimpleName(), "DataSta_Click_AddFriendsPage_Facebook"));
                if (shareHelper == null)
                    shareHelper = new ShareDialog(AddFriendActivity.this, true).forUser(PiE.Companion.getUser().getUserId(),
                            PiE.Companion.getUser().getNickName(), "", "");
                // prepareShareContent runs before every share, whether the dialog was just created
                // or reused.
                shareHelper.prepareShareContent();
                shareHelper.shareToFacebook();
            }
        });
        shareWhatsAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareHelper == null)
                    shareHelper = new ShareDialog(AddFriendActivity.this, true).forUser(PiE.Companion.getUser().getUserId(),
                            PiE.Companion.getUser().getNickName(), "", "");

                shareHelper.prepareShareContent();
                shareHelper.shareToWhatsApp();
            }
        });
    }
}
