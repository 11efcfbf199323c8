/*
 * Shows the contact screen. It hosts a FragmentMessageContact in the fl_fragment container, closes
 * when the toolbar's navigation icon is tapped, and opens AddFriendActivity from the add button.
 */
package com.lansanix.pie.zzz.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lansanix.pie.R;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.friends.AddFriendActivity;

public class ContactActivity extends BaseActivity {
    private ImageView addButton;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private FragmentMessageContact messageFragment;

    /**
     * Opens this screen with an explicit intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactActivity.class));
    }

    /**
     * Adds FragmentMessageContact into fl_fragment (or reuses the one restored there) and keeps a reference to it. initListeners
     * relies on both messageFragment and addButton being set here.
     */
    private void initViews() {
        addButton = (ImageView) findViewById(R.id.img_add_fragments);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_fragment);
        // A new instance is built on every call, but it is dropped below when the container
        // already holds a FragmentMessageContact, as happens after the activity is recreated from
        // saved state.
        this.messageFragment = new FragmentMessageContact();


        this.fragmentManager = getSupportFragmentManager();
        // Reusing the restored fragment keeps a second copy from being added on top of it.
        if (fragmentManager.findFragmentById(R.id.fl_fragment) instanceof FragmentMessageContact) {
            this.messageFragment = (FragmentMessageContact) fragmentManager.findFragmentById(R.id.fl_fragment);
        } else {
            this.fragmentTransaction = fragmentManager.beginTransaction();
            this.fragmentTransaction.add(R.id.fl_fragment, this.messageFragment).commit();
        }

    }

    private void initListeners() {
        // A separate transaction shows messageFragment, whether it was just added or restored.
        getSupportFragmentManager().beginTransaction()
                .show(messageFragment)
                .commit();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFriendActivity.start(ContactActivity.this);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        Toolbar toolbar = findViewById(R.id.toolbar_common);
        // The navigation icon only finishes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        // Order matters here. The content view must be set before any lookup, and initListeners
        // uses the fragment and button created by initViews.
        initViews();
        initListeners();
    }


}
