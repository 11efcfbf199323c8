/*
 * Entry screen of a country, then province, then city picker chain. It lists the entries returned
 * by CityDataManager.buildCityIndex, ordered the same way as the other pickers. A tap stores the
 * country in CityDataManager and opens SelectProvinceActivity for a result. When that step returns
 * RESULT_OK, the whole choice is complete and this screen closes with result code 2222 for its own
 * caller; a cancelled province step leaves the list open. All picked names live in the
 * CityDataManager singleton, not in intent extras.
 */
package com.lansanix.pie.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.CityOfWorld;
import com.lansanix.pie.ui.widget.city.CityDataManager;
import com.lansanix.pie.ui.widget.city.CountryListAdapter;
import com.lansanix.pie.ui.widget.city.SortLetterComparator;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.home.fragment.IndexBar;
import com.lansanix.pie.zzz.home.fragment.SideBar;
import com.lansanix.pie.zzz.userCenter.eidtprofile.NewEditProfileActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectCountryActivity extends BaseActivity {

    private String tag = SelectCountryActivity.class.getSimpleName();
    private ListView listView;
    private SideBar sideBar;
    private IndexBar indexBar;
    private SortLetterComparator comparator;
    private CountryListAdapter adapter;
    private List<CityOfWorld> cities = new ArrayList<>();
    private Pattern letterPattern;


    {
        // Matches one ASCII letter in either case; sortCities applies it to a single character.
        letterPattern = Pattern.compile("[a-zA-Z]");
    }

    /**
     * Moves entries whose sortLetter begins with an ASCII letter ahead of all others, keeping the
     * comparator's order inside both groups. For example, sorted [1, B, D] becomes [B, D, 1]. A
     * null or empty input returns an empty list.
     */
    private List<CityOfWorld> sortCities(List<CityOfWorld> cityOfWorlds){

        List<CityOfWorld> others = new ArrayList<>();
        List<CityOfWorld> english = new ArrayList<>();
        List<CityOfWorld> firstTemp = new ArrayList<>();

        boolean check = false;

        //以字母开头的名称排在前面，其余排在后面
        if(cityOfWorlds != null && cityOfWorlds.size() > 0){
            for(int i = 0;i< cityOfWorlds.size();i++){
                CityOfWorld cityOfWorld = cityOfWorlds.get(i);


                // Entries with an empty sortLetter are never tested and land in others, which
                // avoids charAt(0) on an empty string.
                if(!cityOfWorld.sortLetter.equals("")){
                    String oneChar = cityOfWorld.sortLetter.charAt(0) + "";

                    Matcher matcher = letterPattern.matcher(oneChar);
                    check = matcher.matches();

                    if (check) {
                        english.add(cityOfWorld);
                        continue;
                    }

                }

                others.add(cityOfWorld);
            }
        }

        firstTemp.addAll(english);
        firstTemp.addAll(others);
        return firstTemp;
    }

    private void findLastLocation() {

    }

    private void setupViews() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_common);
        mToolbar.setTitle(R.string.title_country_select);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.country_lv_list);
        sideBar = (SideBar) this.findViewById(R.id.country_sidebar);
        indexBar = (IndexBar) this.findViewById(R.id.index_bar);


        comparator = new SortLetterComparator();

        // The cities list is still empty here, so this first adapter shows nothing until setCities
        // below.
        Collections.sort(cities, comparator);
        List<CityOfWorld> filteredCities = sortCities(cities);

        // The third constructor argument is 1 here, 2 in SelectProvinceActivity and 3 in
        // SelectCityActivity.
        adapter = new CountryListAdapter(this, filteredCities, 1);
        listView.setAdapter(adapter);

        // The city data is loaded into the singleton only when cityGroups is still empty.
        if(CityDataManager.getInstance().cityGroups.size() <= 0){
            CityDataManager.getInstance().importCityData();
        }

        cities = CityDataManager.getInstance().buildCityIndex();
        Collections.sort(cities, comparator);
        filteredCities = sortCities(cities);
        adapter.setCities(filteredCities);
    }

    private void setupListeners() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // A result of -1 means no section starts with the touched letter, and the list is
                // not moved.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // A header view shifts every row down by one, so the selection is position +
                    // 1; '*' means the very top.
                    if (listView.getHeaderViewsCount() != 0) {
                        if ("*".equals(s)) {
                            // 表示滑动到最顶端
                            listView.setSelection(0);
                            return;
                        }
                        listView.setSelection(position + 1);
                    } else {
                        listView.setSelection(position);
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CityOfWorld city = (CityOfWorld) adapter.getItem(i);
                if (null != city) {
                    // Only the country is set here. The province and city fields are written later
                    // by SelectProvinceActivity and SelectCityActivity.
                    CityDataManager.getInstance().countryName = city.country;
                    Intent intent = new Intent();
                    intent.setClass(SelectCountryActivity.this, SelectProvinceActivity.class);
                    // onActivityResult does not check request code 100; any RESULT_OK ends this
                    // screen.
                    startActivityForResult(intent, 100);

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from the province step means the chain finished, so 2222 is passed up with an
        // intent that carries no extras. Any other result code leaves the user on the country
        // list.
        if(resultCode == Activity.RESULT_OK){
            Intent intent = new Intent();
            intent.setClass(SelectCountryActivity.this, NewEditProfileActivity.class);
            setResult(2222, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_select);

        setupViews();
        setupListeners();
        findLastLocation();
    }
}
