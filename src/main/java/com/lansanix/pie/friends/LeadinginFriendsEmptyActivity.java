/*
 * Shows a placeholder screen when importing friends from Facebook (type 1) or phone contacts (type
 * 5) finds nobody to show, and offers invitations through Facebook and WhatsApp. onCreate reads
 * the "type" extra before initViews runs. initViews then binds the views, chooses texts and image
 * by type, and wires the toolbar back arrow and the two invite rows. Both rows share one lazily
 * built ShareDialog kept in inviteHelper.
 */
package com.lansanix.pie.friends;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.room.ShareDialog;

public class LeadinginFriendsEmptyActivity extends BaseActivity {

    private ImageView emptyImage;
    private TextView emptyTitle;
    private TextView emptyContent;
    private ImageView facebookInviteIcon;
    private TextView facebookInviteName;
    private ImageView whatsappInviteIcon;
    private TextView whatsappInviteName;

    /**
     * Created on the first invite tap for the current user, then reused by both invite rows for
     * the rest of this screen's life.
     */
    private ShareDialog inviteHelper;

    /**
     * Copied from the "type" intent extra in onCreate before initViews runs, because initViews
     * switches on it.
     */
    private int friendsType;

    private void initViews() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar_common);
        this.emptyImage = (ImageView)findViewById(R.id.iv_activity_friends_leaddingin_empty_img);
        this.emptyTitle = (TextView)findViewById(R.id.tv_activity_friends_leaddingin_empty_title);
        this.emptyContent = (TextView)findViewById(R.id.tv_activity_friends_leaddingin_empty_content);

        LinearLayout invite1 = (LinearLayout)findViewById(R.id.include_invite_from_facebook);
        // Both included rows use the same child ids, so each lookup is scoped to its own row
        // container; an activity-wide findViewById would not tell the two rows apart.
        this.facebookInviteIcon = (ImageView)invite1.findViewById(R.id.iv_item_invite_from_x_icon);
        this.facebookInviteName = (TextView)invite1.findViewById(R.id.tv_item_invite_from_x_name);

        LinearLayout invite2 = (LinearLayout)findViewById(R.id.include_invite_from_whatsapp);
        this.whatsappInviteIcon = (ImageView)invite2.findViewById(R.id.iv_item_invite_from_x_icon);
        this.whatsappInviteName = (TextView)invite2.findViewById(R.id.tv_item_invite_from_x_name);

        // Type 1 picks the Facebook texts and type 5 the contacts texts; any other value leaves
        // the title, image and texts as the layout defines them.
        switch(this.friendsType) {
            case 1:
                toolbar.setTitle(R.string.friends_loaddingin_friends_of_facebook);
                this.emptyImage.setImageResource(R.drawable.icon_invitation_facebook);
                this.emptyTitle.setText(R.string.friends_loaddingin_empty_facebook_title);
                this.emptyContent.setText(R.string.friends_loaddingin_empty_facebook_content);
                break;

            case 5:
                toolbar.setTitle(R.string.friends_loaddingin_friends_of_maillist);
                this.emptyImage.setImageResource(R.drawable.icon_invitation_maillist);
                this.emptyTitle.setText(R.string.friends_loaddingin_empty_maillist_title);
                this.emptyContent.setText(R.string.friends_loaddingin_empty_maillist_content);
                break;
        }

        // The invite rows are filled the same way whatever the type is.
        this.facebookInviteIcon.setImageResource(R.drawable.icon_invitation_facebook);
        this.facebookInviteName.setText(R.string.friends_loaddingin_empty_invite_facebook);

        this.whatsappInviteIcon.setImageResource(R.drawable.icon_invitation_whatsapp);
        this.whatsappInviteName.setText(R.string.friends_loaddingin_empty_invite_whatsapp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        //点击facebook邀请
        invite1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Built only once per activity, so a later tap on either row reuses the same
                // helper.
                if (inviteHelper == null) {
                    inviteHelper = new ShareDialog(LeadinginFriendsEmptyActivity.this, true).forUser(PiE.Companion.getUser().getUserId(),
                            PiE.Companion.getUser().getNickName(), "", "");
                }
                // The share content is prepared again on every tap, before the share is started.
                inviteHelper.prepareShareContent();
                inviteHelper.shareToFacebook();
            }
        });

        //点击whatsapp邀请
        invite2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (inviteHelper == null) {
                    inviteHelper = new ShareDialog(LeadinginFriendsEmptyActivity.this, true).forUser(PiE.Companion.getUser().getUserId(),
                            PiE.Companion.getUser().getNickName(), "", "");
                }
                inviteHelper.prepareShareContent();
                inviteHelper.shareToWhatsApp();
            }
        });
    }

    //******************************************Override Methods*******************************************//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_leadingin_empty);

        Intent intent = getIntent();
        // Falls back to 1, the Facebook case, when the extra is absent.
        this.friendsType = intent.getIntExtra("type", 1);

        initViews();
    }
}
