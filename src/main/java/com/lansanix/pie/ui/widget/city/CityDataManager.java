/*
 * Loads a bundled JSON list of world cities into a greenDAO table, then builds an in-memory index
 * from it for city pickers. importCityData must run before the first index build, because
 * buildCityIndex and the two getters fill cityGroups and countries from the table only while these
 * are empty, and from then on they serve that cache. The cached CityOfWorld rows are shared, and
 * each getter rewrites their sortLetter for its own list before returning them, so a list's
 * letters hold only until the next call.
 */
package com.lansanix.pie.ui.widget.city;

import android.text.TextUtils;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.CityOfWorld;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.util.JsonUtils;
import com.greendao.gen.CityOfWorldDao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市数据管理类
 */
public class CityDataManager {
    public String countryName;
    public String provinceName;
    public String cityName;

    private static CityDataManager instance;
    /**
     * Country name, then a city name for rows whose municipality is 0 or else a province name,
     * then the rows under that key; filled by buildCityIndex.
     */
    public Map<String, Map<String, List<CityOfWorld>>> cityGroups = new HashMap<>();
    /**
     * One entry per country, which is the first row read for it, in table order.
     */
    public List<CityOfWorld> countries = new ArrayList<>();

    private SortLetterFormatter sortFormatter = new SortLetterFormatter();
    private CityOfWorldDao cityDao = DatabaseManager.getDaoSession().getCityOfWorldDao();

    public static CityDataManager getInstance() {
        if (instance == null) {
            synchronized (CityDataManager.class) {
                if (instance == null) {
                    instance = new CityDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Joins the lines with no separator, so line breaks are dropped; closing the reader also
     * closes the stream, even when a read throws.
     */
    public static String readStream(InputStream inStream) throws IOException {
        BufferedReader buffer = null;
        StringBuffer bufferString = new StringBuffer();
        String line = "";
        try {
            buffer = new BufferedReader(new InputStreamReader(inStream));
            while ((line = buffer.readLine()) != null) {
                bufferString.append(line);
            }
        } finally {
            if (buffer != null) {
                buffer.close();
            }
        }
        return bufferString.toString();
    }

    /**
     * 传入一个国家名，获取该国家下的所有城市
     */
    public final List<CityOfWorld> getCitiesOfCountry(String country) {
        // An empty index triggers the build; with an empty table the index stays empty and every
        // call queries again.
        if (cityGroups.size() == 0) {
            buildCityIndex();
        }
        List<CityOfWorld> cities = new ArrayList<>();
        Map<String, List<CityOfWorld>> citiesOfProvinces = cityGroups.get(country);
        if (citiesOfProvinces == null) {
            return cities;
        }
        // Each key yields one entry: for a city key its only row, and for a province key the first
        // row of that province. E.g. keys "Lyon" (municipality 0) and "Hubei" give entries
        // lettered "L" and "H".
        for (String key : citiesOfProvinces.keySet()) {
            List<CityOfWorld> cityList = citiesOfProvinces.get(key);
            if (cityList.size() > 0) {
                CityOfWorld c = cityList.get(0);
                if (c != null) {
                    c.setSortLetter(c.getMunicipality() == 0 ? sortFormatter.formatSortLetter(c.city) : sortFormatter.formatSortLetter(c.province));
                }
                cities.add(c);
            }
        }
        return cities;
    }

    /**
     * 传入指定省份，返回该省内的所有城市
     */
    public final List<CityOfWorld> getCitiesOfProvince(String country, String province) {
        if (cityGroups.size() == 0) {
            buildCityIndex();
        }
        List<CityOfWorld> citiesOfProvince = new ArrayList<>();
        Map<String, List<CityOfWorld>> p = cityGroups.get(country);
        if (p != null) {
            // For rows whose municipality is 0 the key is a city name, so passing one returns that
            // city's single-row list.
            List<CityOfWorld> cityOfWorlds = p.get(province);
            if (cityOfWorlds != null) {
                for (CityOfWorld item : cityOfWorlds) {
                    item.setSortLetter(sortFormatter.formatSortLetter(item.getCity()));
                    citiesOfProvince.add(item);
                }
            }
        }
        return citiesOfProvince;
    }

    /**
     * Replaces the whole table; null or empty input leaves it as it is. The in-memory index is not
     * rebuilt here.
     */
    public void saveCities(List<CityOfWorld> cityList) {
        if (cityList != null && !cityList.isEmpty()) {
            //先清空
            cityDao.deleteAll();
            cityDao.insertInTx(cityList);
        }
    }

    public final List<CityOfWorld> buildCityIndex() {
        // A built index is returned with its letters reset to the country initial, since
        // getCitiesOfCountry may have overwritten the letter of a row that also stands for its
        // country.
        if (countries.size() > 0) {
            for (CityOfWorld country : countries) {
                country.setSortLetter(sortFormatter.formatSortLetter(country.country));
            }
            return countries;
        }
        List<CityOfWorld> list = cityDao.queryBuilder().build().list();
        for (CityOfWorld city : list) {
            if (city == null) {
                continue;
            }
            // The first row seen for a country creates its map and doubles as that country's entry
            // in countries.
            Map<String, List<CityOfWorld>> provinces = cityGroups.get(city.getCountry());
            if (provinces == null) {
                provinces = new HashMap<>();
                city.setSortLetter(sortFormatter.formatSortLetter(city.country));
                countries.add(city);
                cityGroups.put(city.getCountry(), provinces);
            }

            // City-keyed rows keep only the first row per city; province rows are all kept, and a
            // row whose municipality is not 0 and whose province is empty is dropped.
            if (city.getMunicipality() == 0) {
                List<CityOfWorld> cities = provinces.get(city.getCity());
                if (cities == null) {
                    cities = new ArrayList<>();
                    provinces.put(city.getCity(), cities);
                } else {
                    continue;
                }
                cities.add(city);
            } else if (!TextUtils.isEmpty(city.getProvince())) {
                List<CityOfWorld> cities = provinces.get(city.getProvince());
                if (cities == null) {
                    cities = new ArrayList<>();
                    provinces.put(city.getProvince(), cities);
                }
                cities.add(city);
            }
        }
        return countries;
    }

    /**
     * 从本地Json中读取城市信息，导入数据库
     */
    public void importCityData() {
        // This runs only when the table is empty, so the bundled file is imported once. It runs
        // on the caller's thread, so the read the screens make right after this call finds the rows.
        if (cityDao.count() > 0) {
            return;
        }
        new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = PiE.Companion.getPieContext().getResources().openRawResource(R.raw.city);
                try {
                    String jsonString = readStream(inputStream);
                    List<CityOfWorld> cityList = JsonUtils.parseJsonArray(jsonString, CityOfWorld.class);
                    // An empty parse result leaves the table empty, so the next call tries the
                    // import again.
                    if (cityList.size() > 0) {
                        saveCities(cityList);
                    }

                } catch (IOException e1) {

                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.run();
    }

}
