/*
 * Shows a single-choice list for relationship status, religion or occupation, chosen by the
 * SELECT_TYPE extra, and returns the id of the picked option. onCreate binds the views, creates
 * the adapter, fills the matching list with ids counted from 1, marks the item whose id equals
 * SELECT_NUM and then wires the listeners. A tap clears every flag in the active list, marks the
 * tapped item and records its id. The confirm button is enabled only while that id differs from
 * the starting one, and it hands selectedId back to the caller.
 */
package com.lansanix.pie.zzz.userCenter.eidtprofile;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.zzz.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class EditProfileSelectActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TextView confirmButton;
    private Toolbar toolbar;
    private SelectNameAdapter adapter;
    private String selectType;
    /**
     * Id passed in by the caller; -1 when absent, which matches no option because ids start at 1.
     */
    private int selectedNum;
    /**
     * Only the list for the current selectType is filled; the other two stay empty.
     */
    private List<SelectItem> statusItems = new ArrayList<>();
    private List<SelectItem> religionItems = new ArrayList<>();
    private List<SelectItem> occupationItems = new ArrayList<>();
    /**
     * Id of the last tapped item; it stays -1 until a tap, and that is what confirm returns if
     * pressed first.
     */
    private int selectedId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_select);

        Intent intent = getIntent();
        selectType = intent.getStringExtra("SELECT_TYPE");
        selectedNum = intent.getIntExtra("SELECT_NUM", -1);

        // Order matters: populateByType needs the toolbar and the adapter, and setupListeners
        // attaches to the adapter.
        bindViews();
        initAdapter();
        populateByType();
        setupListeners();
    }

    private void initAdapter() {
        // Null on the first call, so the adapter is created here; a later call would only ask it
        // to redraw.
        if (adapter == null) {
            adapter = new SelectNameAdapter(R.layout.edit_select_rv_item_layout);
        } else {
            adapter.notifyDataSetChanged();
        }
        recyclerView.setAdapter(adapter);
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        confirmButton = (TextView) findViewById(R.id.tv_edit_userinfo_right);
        recyclerView = (RecyclerView) findViewById(R.id.edit_select_re);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void populateByType() {
        // SELECT_TYPE must be present, since a switch on a null String throws
        // NullPointerException; an unknown type leaves the list empty and the title unchanged.
        switch (selectType) {
            case "STATUS":
                toolbar.setTitle(getResources().getString(R.string.relationship_status));
                addStatusOptions();
                for (int i = 0; i < statusItems.size(); i++) {
                    // Marks the starting choice, e.g. SELECT_NUM 3 under STATUS marks the third
                    // item.
                    if (selectedNum == statusItems.get(i).getId()) {
                        statusItems.get(i).setSelected(true);
                    }
                }
                // The adapter is given this list; the click handler later changes the flags on
                // these same items and asks the adapter to redraw.
                adapter.setNewData(statusItems);
                break;

            case "RELIGION":
                toolbar.setTitle(getResources().getString(R.string.religion));
                addReligionOptions();
                for (int i = 0; i < religionItems.size(); i++) {
                    if (selectedNum == religionItems.get(i).getId()) {
                        religionItems.get(i).setSelected(true);
                    }
                }
                adapter.setNewData(religionItems);
                break;

            case "OCCUPATION":
                toolbar.setTitle(getResources().getString(R.string.edit_professional));
                addOccupationOptions();
                for (int i = 0; i < occupationItems.size(); i++) {
                    if (selectedNum == occupationItems.get(i).getId()) {
                        occupationItems.get(i).setSelected(true);
                    }
                }
                adapter.setNewData(occupationItems);
                break;

            default:
                break;
        }
    }

    private void addStatusOptions() {
        // Ids follow list order from 1, so list position p holds id p + 1.
        statusItems.add(new SelectItem(1, getResources().getString(R.string.single), false));
        statusItems.add(new SelectItem(2, getResources().getString(R.string.love), false));
        statusItems.add(new SelectItem(3, getResources().getString(R.string.marry), false));
        statusItems.add(new SelectItem(4, getResources().getString(R.string.ask_me), false));
    }

    private void addReligionOptions() {
        religionItems.add(new SelectItem(1, getResources().getString(R.string.religion_hindu), false));
        religionItems.add(new SelectItem(2, getResources().getString(R.string.religion_muslim), false));
        religionItems.add(new SelectItem(3, getResources().getString(R.string.religion_christian), false));
        religionItems.add(new SelectItem(4, getResources().getString(R.string.religion_sikh), false));
        religionItems.add(new SelectItem(5, getResources().getString(R.string.religion_buddhists), false));
        religionItems.add(new SelectItem(6, getResources().getString(R.string.religion_jains), false));
        religionItems.add(new SelectItem(7, getResources().getString(R.string.religion_other), false));
    }

    private void addOccupationOptions() {
        // Occupation ids run from 1 to 14 in list order.
        occupationItems.add(new SelectItem(1, getString(R.string.professional_one_student), false));
        occupationItems.add(new SelectItem(2, getString(R.string.professional_two_businessman), false));
        occupationItems.add(new SelectItem(3, getString(R.string.professional_three_self_employed), false));
        occupationItems.add(new SelectItem(4, getString(R.string.professional_four_freelancer), false));
        occupationItems.add(new SelectItem(5, getString(R.string.professional_five_photographer), false));
        occupationItems.add(new SelectItem(6, getString(R.string.professional_six_artist), false));
        occupationItems.add(new SelectItem(7, getString(R.string.professional_seven_model), false));
        occupationItems.add(new SelectItem(8, getString(R.string.professional_eight_consultant), false));
        occupationItems.add(new SelectItem(9, getString(R.string.professional_nine_service), false));
        occupationItems.add(new SelectItem(10, getString(R.string.professional_ten_Admin_job), false));
        occupationItems.add(new SelectItem(11, getString(R.string.professional_eleven_sales), false));
        occupationItems.add(new SelectItem(12, getString(R.string.professional_twelve_finance), false));
        occupationItems.add(new SelectItem(13, getString(R.string.professional_thirteen_human_resource), false));
        occupationItems.add(new SelectItem(14, getString(R.string.professional_fourteen_others), false));
    }

    private void setupListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent();
                // Returns result 2222 with the picked id under NEW_NUM.
                newIntent.putExtra("NEW_NUM", selectedId);
                setResult(2222, newIntent);
                finish();
            }
        });

        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Repeats the type switch from populateByType because the tapped position indexes
                // the list for the current type.
                switch (selectType) {
                    case "STATUS":
                        // Clearing every flag first keeps at most one item selected.
                        for (int i = 0; i < statusItems.size(); i++) {
                            statusItems.get(i).setSelected(false);
                        }
                        SelectItem newStatusItem = statusItems.get(position);
                        newStatusItem.setSelected(true);
                        // E.g. tapping position 0 stores id 1.
                        selectedId = newStatusItem.getId();
                        break;

                    case "RELIGION":
                        for (int i = 0; i < religionItems.size(); i++) {
                            religionItems.get(i).setSelected(false);
                        }
                        SelectItem newReligionItem = religionItems.get(position);
                        newReligionItem.setSelected(true);
                        selectedId = newReligionItem.getId();
                        break;

                    case "OCCUPATION":
                        for (int i = 0; i < occupationItems.size(); i++) {
                            occupationItems.get(i).setSelected(false);
                        }
                        SelectItem newOccupationItem = occupationItems.get(position);
                        newOccupationItem.setSelected(true);
                        selectedId = newOccupationItem.getId();
                        break;

                    default:
                        // An unknown type changes nothing here, but the adapter still redraws and
                        // confirm is re-checked.
                        break;
                }
                // Redraws every row so both the old and the new selection update, then
                // re-evaluates the confirm button.
                adapter.notifyDataSetChanged();
                updateConfirmState();
            }
        });
    }

    private void updateConfirmState() {
        // Enabled only when the tapped id differs from the starting id, e.g. with a start of 3,
        // tapping id 1 enables it and tapping id 3 again disables it.
        confirmButton.setEnabled(selectedNum != selectedId);
        if (confirmButton.isEnabled()) {
            confirmButton.setTextColor(getResources().getColor(R.color.color_domain));
            confirmButton.setTypeface(null, Typeface.BOLD);
        } else {
            confirmButton.setTextColor(getResources().getColor(R.color.black_26242323));
            confirmButton.setTypeface(null, Typeface.NORMAL);
        }
    }
}
