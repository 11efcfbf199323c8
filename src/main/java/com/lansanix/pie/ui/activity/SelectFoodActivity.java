/*
 * Lets the user pick one dish from a fixed list of ten and returns its name and number to the
 * caller. onCreate reads the comma-separated 'foodNum' extra, and loadFoods builds the list and
 * marks the preselected entry. Then the RecyclerView and FoodAdapter are set up and the click
 * listener is attached. This order matters because applySelection needs selectedNums, and the
 * adapter needs foods. A tap checks only the tapped dish, returns RESULT_OK with 'FoodHabby' and
 * 'FoodHabbyNum', and finishes.
 */
package com.lansanix.pie.ui.activity;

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
import com.lansanix.pie.jsonbean.SelectFoodData;
import com.lansanix.pie.zzz.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectFoodActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private FoodAdapter adapter;
    /**
     * This field is static, so all instances share one list; loadFoods replaces it on each
     * onCreate.
     */
    private static List<SelectFoodData> foods;
    /**
     * Holds the pieces of the incoming 'foodNum' extra after splitting on commas; for example,
     * "3,5" gives ["3", "5"].
     */
    private String[] selectedNums;

    private void loadFoods() {
        foods = new ArrayList<>();

        // The numbers 1 to 10 identify each dish in applySelection and in the returned
        // 'FoodHabbyNum'.
        foods.add(new SelectFoodData(1, getResources().getString(R.string.food_one_biryani), false));
        foods.add(new SelectFoodData(2, getResources().getString(R.string.food_two_butter_chicken), false));
        foods.add(new SelectFoodData(3, getResources().getString(R.string.food_three_pani_puri), false));
        foods.add(new SelectFoodData(4, getResources().getString(R.string.food_four_papdi_chat), false));
        foods.add(new SelectFoodData(5, getResources().getString(R.string.food_five_naan), false));
        foods.add(new SelectFoodData(6, getResources().getString(R.string.food_six_paratha), false));
        foods.add(new SelectFoodData(7, getResources().getString(R.string.food_seven_chicken_tikka_masala), false));
        foods.add(new SelectFoodData(8, getResources().getString(R.string.food_eight_samosa), false));
        foods.add(new SelectFoodData(9, getResources().getString(R.string.food_nine_mutton_curry), false));
        foods.add(new SelectFoodData(10, getResources().getString(R.string.food_ten_palak_paneer), false));
        // Runs after the list is filled, because it only changes the marks of existing entries.
        applySelection(selectedNums);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.select_food);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initAdapter() {
        adapter = new FoodAdapter(R.layout.item_select_food, foods);
        recyclerView.setAdapter(adapter);
    }

    private void setupListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, final int position) {
                // Clearing every mark first means the toggle below always sets the tapped item to
                // checked, and at most one item is checked.
                for(int i = 0; i < foods.size(); i++){
                    SelectFoodData data = foods.get(i);
                    data.setFood(false);
                    foods.set(i, data);
                }
                SelectFoodData language = foods.get(position);
                language.setFood(!language.isFood());
                foods.set(position, language);
                adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                String food = foods.get(position).getFoodName();
                // Appending a comma and then cutting the last character leaves just the number;
                // for example, 7 becomes "7," and then "7".
                String foodNum = foods.get(position).getFoodNum()+",";
                intent.putExtra("FoodHabby", food);
                intent.putExtra("FoodHabbyNum", foodNum.substring(0, foodNum.length() - 1));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Clears every mark, then for each non-empty piece marks the matching dish and unmarks all
     * others. Because each piece rewrites the whole list, the last piece decides the outcome:
     * ["3","5"] ends with dish 5 checked and dish 3 unchecked. A piece that fails to parse leaves
     * numItem at 0, which matches no dish.
     */
    public void applySelection(String[] foodNumbers)
    {
        for(int i = 0; i < foods.size(); i++){
            SelectFoodData data = foods.get(i);
            data.setFood(false);
            foods.set(i, data);
        }

        for(int i = 0; i < foodNumbers.length; i++){
            Integer numItem = 0;
            // "".split(",") yields [""], which is skipped here, so an empty extra leaves every
            // dish unchecked.
            if (foodNumbers[i] == null || foodNumbers[i].isEmpty())
                continue;
            try {
                numItem = Integer.valueOf(foodNumbers[i]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            for(int j = 0; j < foods.size(); j++){
                SelectFoodData data;
                if (foods.get(j).getFoodNum() == numItem){
                    data = foods.get(j);
                    data.setFood(true);
                }else{
                    data = foods.get(j);
                    data.setFood(false);
                }
                foods.set(j, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_food);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        toolbar.setTitle(R.string.edit_diet);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        String strFoods = intent.getStringExtra("foodNum");
        // Splits the extra on commas; a single number gives a one-element array.
        selectedNums = strFoods.split(",");
        loadFoods();
        initRecyclerView();
        initAdapter();
        setupListeners();
    }

    /**
     * Binds each entry's name and checkbox state. The checkbox only reflects isFood; changes come
     * from the row click listener.
     */
    class FoodAdapter extends BaseQuickAdapter<SelectFoodData, BaseViewHolder> {

        public FoodAdapter(int layoutResId, List<SelectFoodData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SelectFoodData item) {
            helper.setText(R.id.food_text, item.getFoodName());
            final CheckBox c_s_CheckBox = helper.getView(R.id.food_checkBox);
            c_s_CheckBox.setChecked(item.isFood());
        }
    }
}
