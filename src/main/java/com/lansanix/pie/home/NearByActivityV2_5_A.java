/*
 * Shows a single-page pager that hosts one nearby-users list fragment, together with a filter
 * dialog, pull-to-refresh and a banner for missing location access. onResume wires the banner's
 * click handler and starts location updates, and onPause removes them again. The first usable fix
 * is stored in currentLocation and makes the fragment reload. Permission answers pass through
 * EasyPermissions into the two callbacks, which toggle the banner and may open the system location
 * settings. Coming back from those settings re-checks the providers and the banner state.
 */
package com.lansanix.pie.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.KeyboardUtil;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.home.fragment.FragmentNearByList;
import com.lansanix.pie.home.fragmentDiscover.BannerRefreshLayout;
import com.lansanix.pie.room.FilterDialog;
import com.solvetec.topmessage.manager.TopActivityManager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.BezierPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class NearByActivityV2_5_A extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    ViewPager viewPager;
    FragmentPagerAdapter pagerAdapter;
    FragmentNearByList nearByFragment;
    ImageView filterButton;
    View locationPermissionView;
    TextView openSettingsTips;
    LocationManager locationManager;
    /**
     * Request code given to EasyPermissions by the banner click; both permission callbacks ignore
     * answers carrying any other code.
     */
    private final int permissionRequestCode = 0x1;
    /**
     * Last filter chosen in the dialog, kept here so the dialog reopens with it; null, null and -1
     * until the first change.
     */
    private String filterRegion = null;
    private String filterCategory = null;
    private int filterCode = -1;

    /**
     * Filled by setupTabs with a single title; the navigator adapter's count reads this list's
     * size.
     */
    List<String> tabTitles = new ArrayList<>();

    private BannerRefreshLayout refreshLayout;

    /**
     * Marks the return from the system location settings screen in onActivityResult.
     */
    private int locationSettingsRequestCode = 0x0A;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_v2_5_a);
        initViews();
    }

    /**
     * Keeps only the first fix whose latitude and longitude are both nonzero, because
     * currentLocation must still be null; later fixes are only logged. For example, a fix at (0,
     * 0) is skipped, and a later fix at (31.2, 121.5) is stored and reloads the fragment once.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                LogUtils2.logDebug("PIELog Provider onLocationChanged == > latitude :" +
                        location.getLatitude() + " ;longitude : " + location.getLongitude());
                if (currentLocation == null && location.getLatitude() != 0 && location.getLongitude() != 0) {
                    currentLocation = location;
                    if (nearByFragment != null) {
                        nearByFragment.reload();
                    }
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LogUtils2.logDebug("PIELog Provider onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogUtils2.logDebug("PIELog Provider now is enabled..");
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogUtils2.logDebug("PIELog Provider now is disabled..");
        }
    };

    /**
     * Set at most once per activity instance by the listener; onPause does not clear it.
     */
    Location currentLocation = null;

    /**
     * 开始获取用户当前位置
     */
    @SuppressWarnings("MissingPermission")
    private void startLocationUpdates() {
        // hasPermissions is true only when both location permissions are granted; otherwise the
        // banner is shown and no updates are requested.
        boolean isLocationPermissionOpen = EasyPermissions.hasPermissions(this, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (!isLocationPermissionOpen) {
            locationPermissionView.setVisibility(View.VISIBLE);
            refreshNearbyList();
            return;
        }

        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
        boolean gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean netWorkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // With both providers off there is nothing to listen to, so the banner stays visible; with
        // at least one on, the banner is hidden.
        if (!gpsEnable && !netWorkEnable) {
            locationPermissionView.setVisibility(View.VISIBLE);
            refreshNearbyList();
            return;
        } else {
            locationPermissionView.setVisibility(View.GONE);
            refreshNearbyList();
        }
        // Asks the current top activity to request location permission, but only when it is a
        // BaseActivity, which need not be this one.
        Activity activity = TopActivityManager.getInstance().getTopActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.requestLocationPermission();
        }
        // This second check passes when either the fine or the coarse permission is granted.
        if (locationManager == null || (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        // GPS is used whenever it is enabled, so with both providers on only GPS updates arrive;
        // the network provider is used only when GPS is off.
        try {
            // A 0 ms and 0 m interval asks for every update from an enabled provider. Runs again on each onResume.
            locationManager.requestLocationUpdates(gpsEnable ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The result comes back to onActivityResult under locationSettingsRequestCode, where the
     * providers are checked again.
     */
    private void openLocationSettings() {
        startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), locationSettingsRequestCode);
    }

    /**
     * Appends to tabTitles on each call and is called once, from initViews.
     */
    private void setupTabs() {
        String tab1 = getString(R.string.nearby_users);
        tabTitles.add(tab1);

        // Adjust mode set to true spreads the titles across the full width of the navigator.
        CommonNavigator navigator = new CommonNavigator(this, true, -DensityUtil.dpToPx(0f));
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context, 10.0d);
                titleView.setText(tabTitles.get(index));
                titleView.setTextSize(23);
                titleView.getPaint().setFakeBoldText(true);
                // Only the first title gets an 8 dp left padding; every title gets 7 dp at the
                // bottom.
                titleView.setPadding(index == 0 ? DensityUtil.dpToPx(8) : 0, 0, 0, DensityUtil.dpToPx(7));
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setSelectedColor(Color.parseColor("#242323"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BezierPagerIndicator indicator = new BezierPagerIndicator(context);
                // An alpha of 00 makes the indicator fully transparent.
                indicator.setColors(Color.parseColor("#00ffffff"));
                return indicator;
            }

        });

    }


    /**
     * Starts no load itself; it only asks the fragment to scroll after its next load, and only
     * while page 0 is shown.
     */
    private void refreshNearbyList() {
        if (nearByFragment == null) {
            return;
        }
        if (viewPager != null && viewPager.getCurrentItem() == 0) {
            nearByFragment.setScrollAfterLoad(true);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == permissionRequestCode) {
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            String permissionFormat = getResources().getString(R.string.request_permission);
            String temp = permissionFormat + "\n\n";
            boolean isHasLocationPermission = false;
            for (String per : perms) {
                String itemValue = "";
                if (per.equals(Manifest.permission.RECORD_AUDIO)) {
                    itemValue = getResources().getString(R.string.permission_microphone);
                } else if (per.equals(Manifest.permission.CAMERA)) {
                    itemValue = getResources().getString(R.string.permission_camera);
                } else if (per.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    itemValue = getResources().getString(R.string.permission_storage);
                } else if (per.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || per.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Two location permissions map to one text line, so the second one is skipped.
                    if (!isHasLocationPermission) {
                        itemValue = getResources().getString(R.string.permission_location);
                        isHasLocationPermission = true;
                    } else {
                        continue;
                    }
                }
                temp += itemValue + "\n";
            }
            // Checks only the location pair, whatever else perms contained.
            final boolean ishasLocactionPermission = EasyPermissions.somePermissionPermanentlyDenied(this, permissions);
            if (ishasLocactionPermission) {
                new AppSettingsDialog.Builder(this).setRationale(temp).build().show();
            } else {
                locationPermissionView.setVisibility(View.VISIBLE);
                refreshNearbyList();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == permissionRequestCode) {
            locationPermissionView.setVisibility(View.GONE);
            refreshNearbyList();
            if (viewPager.getCurrentItem() == 0) {
                // Only the fragment is reset; filterRegion, filterCode and filterCategory keep
                // their values, so the dialog still opens on the old choice.
                nearByFragment.setFilter("", 0, "");
            }
            if (locationManager == null || (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                openLocationSettings();
            }
        }
    }

    public void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.home_tab_nearby);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) return;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                finish();
            }
        });
        // One fragment instance per activity; the pager adapter hands out this same object for
        // position 0.
        nearByFragment = new FragmentNearByList();
        locationPermissionView = findViewById(R.id.request_loc_permission);
        openSettingsTips = (TextView) findViewById(R.id.tips_open);
        // ORs the underline flag into the existing paint flags so the other flags are kept.
        openSettingsTips.setPaintFlags(openSettingsTips.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        filterButton = (ImageView) findViewById(R.id.iv_filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener stores the new choice before passing it to the fragment, so the
                // next dialog starts from it.
                FilterDialog dialog = new FilterDialog(filterRegion, filterCode, filterCategory, NearByActivityV2_5_A.this, new FilterDialog.FilterListener() {
                    @Override
                    public void onFilterChanged(String region, int code, String category) {
                        filterRegion = region;
                        filterCategory = category;
                        filterCode = code;
                        nearByFragment.setFilter(region, code, category);
                    }
                });
                dialog.show();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the only page, so this runs whenever it is selected again: it
                // re-requests permission through the top activity and shows the filter button.
                if (position == 0) {
                    Activity activity = TopActivityManager.getInstance().getTopActivity();
                    if (activity != null && activity instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) activity;
                        baseActivity.requestLocationPermission();
                    }
                    filterButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The count is 1, so getItem is only asked for position 0; any other position would get
        // null.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return nearByFragment;
                }
                return null;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        setupTabs();
        refreshLayout = (BannerRefreshLayout) findViewById(R.id.nearby_refresh);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setColorSchemeResources(R.color.color_domain);
        // The spinner is stopped only when the fragment calls back through Refreshable, so it
        // stays visible until that load finishes.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (nearByFragment != null) {
                    nearByFragment.refresh(false, new Refreshable() {
                        @Override
                        public void refresh() {
                            refreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (locationManager == null) {
            return;
        }
        if (requestCode == locationSettingsRequestCode) {
            boolean gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean netWorkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!gpsEnable && !netWorkEnable) {
                locationPermissionView.setVisibility(View.VISIBLE);
                refreshNearbyList();
            } else {
                locationPermissionView.setVisibility(View.GONE);
                refreshNearbyList();
                Activity activity = TopActivityManager.getInstance().getTopActivity();
                if (activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    baseActivity.requestLocationPermission();
                }
            }
        } else if (requestCode == 16061) {
            // back from the app settings screen
            startLocationUpdates();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
        // When permissions are already granted, the banner can only mean both providers are off,
        // so the click opens the settings; otherwise it requests both permissions with the
        // rationale text.
        locationPermissionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLocationPermissionOpen = EasyPermissions.hasPermissions(getBaseContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
                if (isLocationPermissionOpen) {
                    openLocationSettings();
                } else {
                    EasyPermissions.requestPermissions(NearByActivityV2_5_A.this, getString(R.string.loc_permission_request), R.string.confirm, R.string.cancel, permissionRequestCode,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
        });
        // Runs on every resume and registers the listener that onPause removes, so updates only
        // arrive while the activity is in the foreground.
        startLocationUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (locationManager != null) {
            // Without this, the 0 ms and 0 m request would keep delivering fixes after the
            // activity leaves the screen.
            locationManager.removeUpdates(locationListener);
        }
    }


}
