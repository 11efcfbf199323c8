/*
 * Second step of the location picker: it lists the entries CityDataManager returns for the chosen
 * country and writes the picked province into that singleton. initViews orders the rows and loads
 * the data, and setupListeners wires the SideBar jump and row taps. For a row whose municipality
 * value is 0, the choice ends here with RESULT_OK. For any other value, SelectCityActivity opens,
 * and its RESULT_OK is passed back up the same way. Names travel through CityDataManager fields,
 * not intent extras.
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
import com.lansanix.pie.zzz.home.fragment.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectProvinceActivity extends BaseActivity {

    private String tag = SelectProvinceActivity.class.getSimpleName();
    private ListView listView;
    private SideBar sideBar;
    private SortLetterComparator comparator;
    private CountryListAdapter adapter;
    private List<CityOfWorld> cities = new ArrayList<>();
    private Pattern letterPattern;


    {
        // Matches one ASCII letter in either case; sortCities tests only the first character of
        // sortLetter.
        letterPattern = Pattern.compile("[a-zA-Z]");
    }

    /**
     * Keeps the comparator order but moves entries whose sortLetter starts with an ASCII letter
     * ahead of the rest, so sorted [#, E, G] becomes [E, G, #]. A null or empty input returns an
     * empty list.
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

                // Null entries are dropped and appear in neither group.
                if(cityOfWorld != null){
                    // An empty sortLetter bypasses the letter test and goes to others, because
                    // charAt(0) would throw on it.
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
        }

        firstTemp.addAll(english);
        firstTemp.addAll(others);
        return firstTemp;
    }

    private void initViews() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_common);
        mToolbar.setTitle(R.string.title_city_select);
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


        comparator = new SortLetterComparator();

        // The field list is still empty here, so the adapter is created with no rows and filled by
        // setCities below.
        Collections.sort(cities, comparator);
        List<CityOfWorld> filteredCities = sortCities(cities);

        // The third argument is 2 on this screen, 1 on the country screen and 3 on the city
        // screen.
        adapter = new CountryListAdapter(this, filteredCities, 2);
        listView.setAdapter(adapter);

        String countryName = CityDataManager.getInstance().countryName;
        // Imports city data into the singleton only if nothing has been loaded yet.
        if(CityDataManager.getInstance().cityGroups.size() <= 0){
            CityDataManager.getInstance().importCityData();
        }
        // Relies on SelectCountryActivity having stored countryName before this screen opened.
        cities = CityDataManager.getInstance().getCitiesOfCountry(countryName);
        Collections.sort(cities, comparator);
        filteredCities = sortCities(cities);
        adapter.setCities(filteredCities);
    }

    private void setupListeners() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter returns -1 when no row starts with the touched letter, and the list
                // is left in place.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // With a header view, rows sit one below their adapter index, hence position +
                    // 1; '*' jumps to the header at 0.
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

                    // When the value is 0, the row's city field becomes provinceName and cityName
                    // is cleared, so no stale city remains from an earlier pick. Any other value
                    // stores the row's province field instead and defers the city choice to
                    // SelectCityActivity.
                    if(city.getMunicipality() == 0){
                        CityDataManager.getInstance().provinceName = city.city;
                        CityDataManager.getInstance().cityName = "";
                        Intent intent = new Intent();
                        intent.setClass(SelectProvinceActivity.this, SelectCountryActivity.class);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }else{
                        CityDataManager.getInstance().provinceName = city.province;
                        Intent intent = new Intent();
                        intent.setClass(SelectProvinceActivity.this, SelectCityActivity.class);
                        // onActivityResult ignores request code 100 and reacts to any RESULT_OK.
                        startActivityForResult(intent, 100);
                    }

                }


            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A finished city step returns RESULT_OK to the country screen, which then closes too. A
        // cancelled city step keeps this list open.
        if(resultCode == Activity.RESULT_OK){
            Intent intent = new Intent();
            intent.setClass(SelectProvinceActivity.this, SelectCountryActivity.class);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_select);
        initViews();
        setupListeners();
    }
}
