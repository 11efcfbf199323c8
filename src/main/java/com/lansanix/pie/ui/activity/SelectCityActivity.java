/*
 * Shows the cities of the province picked earlier as a letter-indexed list and records the tapped
 * city in the shared CityDataManager. onCreate inflates the layout, then initViews loads and
 * orders the cities before setupListeners wires the SideBar jump and row taps, so the listeners
 * always find an adapter in place. The country and province names come from CityDataManager, which
 * imports its city data on first use. A tap stores the city name, returns RESULT_OK with no extras
 * and finishes, so the caller reads the choice from the singleton.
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

public class SelectCityActivity extends BaseActivity {

    private String tag = SelectCityActivity.class.getSimpleName();
    private ListView listView;
    private SideBar sideBar;
    private SortLetterComparator comparator;
    private CountryListAdapter adapter;
    private List<CityOfWorld> cities = new ArrayList<>();
    private Pattern letterPattern;


    {
        // Matches one ASCII letter in either case; sortCities only tests single-character strings
        // against it.
        letterPattern = Pattern.compile("[a-zA-Z]");
    }

    /**
     * Stable partition of an already sorted list. Entries whose sortLetter starts with an ASCII
     * letter go first, and everything else (digits, '#', other scripts, empty sortLetter) goes
     * after. Each group keeps its incoming order, so sorted [#, A, C] becomes [A, C, #]. A null or
     * empty input returns a new empty list.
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


                // An empty sortLetter skips the letter test and falls through to others, because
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

        // cities is still the empty field list at this point, so the adapter starts with no rows.
        // The real data is swapped in below through setCities.
        Collections.sort(cities, comparator);
        List<CityOfWorld> filteredCities = sortCities(cities);

        adapter = new CountryListAdapter(this, filteredCities, 3);
        listView.setAdapter(adapter);

        String countryName = CityDataManager.getInstance().countryName;
        String provinceName = CityDataManager.getInstance().provinceName;
        // The city data is imported into the singleton only once; later screens reuse the loaded
        // cityGroups.
        if(CityDataManager.getInstance().cityGroups.size() <= 0){
            CityDataManager.getInstance().importCityData();
        }
        cities = CityDataManager.getInstance().getCitiesOfProvince(countryName,provinceName);
        Collections.sort(cities, comparator);
        filteredCities = sortCities(cities);
        adapter.setCities(filteredCities);
    }

    private void setupListeners() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps the touched letter to the first row of its section. A result of
                // -1 means no row starts with that letter, and the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // When a header view exists, ListView positions run one ahead of adapter rows,
                    // hence position + 1; '*' scrolls to the header itself.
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
                    // The result intent carries no extras, so the caller learns the chosen city
                    // only through this singleton field.
                    CityDataManager.getInstance().cityName = city.city;
                    Intent intent = new Intent();
                    intent.setClass(SelectCityActivity.this, SelectProvinceActivity.class);
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                }


            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_select);
        initViews();
        setupListeners();
    }
}
