/*
 * Lets the user pick one profession from a fixed list of fourteen and returns its number and name
 * to the caller. onCreate reads the 'SELECT_NUM' extra first, because initProfessions passes it to
 * applySelection to mark the current choice. Then the RecyclerView, ProfessionalAdapter and click
 * listener are set up in that order, since the listener is attached to the adapter. A tap clears
 * every mark, checks the tapped row, returns RESULT_OK with 'ProfessionalNum' and
 * 'ProfessionalName', and finishes.
 */
package com.lansanix.pie.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.SelectProfessionalData;
import com.lansanix.pie.zzz.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectProfessionalActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private List<SelectProfessionalData> professions;
    private ProfessionalAdapter adapter;
    /**
     * Raw 'SELECT_NUM' extra, expected to hold one profession number as text; it may be null or
     * empty.
     */
    private String selectedNum;

    private void initProfessions() {
        professions = new ArrayList<>();
        // The numbers 1 to 14 identify each profession in applySelection and in the returned
        // 'ProfessionalNum'.
        professions.add(new SelectProfessionalData(1, getString(R.string.professional_one_student), false));
        professions.add(new SelectProfessionalData(2, getString(R.string.professional_two_businessman), false));
        professions.add(new SelectProfessionalData(3, getString(R.string.professional_three_self_employed), false));
        professions.add(new SelectProfessionalData(4, getString(R.string.professional_four_freelancer), false));
        professions.add(new SelectProfessionalData(5, getString(R.string.professional_five_photographer), false));
        professions.add(new SelectProfessionalData(6, getString(R.string.professional_six_artist), false));
        professions.add(new SelectProfessionalData(7, getString(R.string.professional_seven_model), false));
        professions.add(new SelectProfessionalData(8, getString(R.string.professional_eight_consultant), false));
        professions.add(new SelectProfessionalData(9, getString(R.string.professional_nine_service), false));
        professions.add(new SelectProfessionalData(10, getString(R.string.professional_ten_Admin_job), false));
        professions.add(new SelectProfessionalData(11, getString(R.string.professional_eleven_sales), false));
        professions.add(new SelectProfessionalData(12, getString(R.string.professional_twelve_finance), false));
        professions.add(new SelectProfessionalData(13, getString(R.string.professional_thirteen_human_resource), false));
        professions.add(new SelectProfessionalData(14, getString(R.string.professional_fourteen_others), false));
        // Must run after the list is built, because it only marks entries already present.
        applySelection(selectedNum);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.select_professional);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initAdapter() {
        adapter = new ProfessionalAdapter(R.layout.item_select_professional, professions);
        recyclerView.setAdapter(adapter);
    }

    private void setupListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, final int position) {
                // Every mark is cleared first, so the toggle below always checks the tapped row
                // and at most one row ends checked.
                for(int i = 0; i < professions.size(); i++){
                    SelectProfessionalData data = professions.get(i);
                    data.setChick(false);
                    professions.set(i, data);
                }
                SelectProfessionalData language = professions.get(position);
                language.setChick(!language.isChick());
                professions.set(position, language);
                adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                // The caller receives the profession number and its localized name; the number is
                // what comes back in 'SELECT_NUM' next time.
                intent.putExtra("ProfessionalNum", professions.get(position).getProfessionalNum());
                intent.putExtra("ProfessionalName", professions.get(position).getProfessionalName());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Clears every mark and returns early when no number was given. Otherwise it parses the whole
     * string on each pass and checks only the entry whose number matches. Text that is not a
     * number falls back to 1, so "abc" checks the first profession, while "5" checks the fifth. A
     * number outside 1 to 14 leaves all entries unchecked.
     */
    public void applySelection(String professionNumbers)
    {
        for(int i = 0; i < professions.size(); i++){
            SelectProfessionalData data = professions.get(i);
            data.setChick(false);
            professions.set(i, data);
        }

        Integer numItem = 1;
        if (professionNumbers == "" || professionNumbers== null || professionNumbers.equals(""))
            return;
        else{
            for(int i = 0; i < professions.size(); i++){
                try {
                    numItem = Integer.valueOf(professionNumbers);
                } catch (NumberFormatException e) {
                    numItem = 1;

                }
                SelectProfessionalData data;
                if (professions.get(i).getProfessionalNum() == numItem){
                    data = professions.get(i);
                    data.setChick(true);
                }else{
                    data = professions.get(i);
                    data.setChick(false);
                }
                professions.set(i, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_professional);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        toolbar.setTitle(R.string.edit_professional);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // May be null when the caller sends no extra, and applySelection then leaves all entries
        // unchecked.
        selectedNum = intent.getStringExtra("SELECT_NUM");

        initProfessions();
        initRecyclerView();
        initAdapter();
        setupListeners();
    }

    /**
     * Binds the profession name and sets the checkbox from isChick; the row click listener, not
     * the checkbox, changes the state.
     */
    class ProfessionalAdapter extends BaseQuickAdapter<SelectProfessionalData, BaseViewHolder> {

        public ProfessionalAdapter(int layoutResId, List<SelectProfessionalData> professions) {
            super(layoutResId, professions);
        }

        @Override
        protected void convert(BaseViewHolder helper, SelectProfessionalData item) {
            helper.setText(R.id.professional_text, item.getProfessionalName());
            final CheckBox c_s_CheckBox = helper.getView(R.id.professional_checkBox);
            c_s_CheckBox.setChecked(item.isChick());
        }
    }
}
