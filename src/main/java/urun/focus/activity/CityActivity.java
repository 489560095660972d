/*
 * Shows a city picker. It loads the city list from CityManager's local store, or from NewsApi when
 * that store is empty, saving a fetched list locally. The list is sorted with PinyinComparator and
 * led by a current-city row built from the device location. A text filter and a letter side bar
 * help find entries. Picking a row that has a city ID posts a CityChangeEvent and closes the
 * screen.
 */
package urun.focus.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import urun.focus.R;
import urun.focus.adapter.CitySortAdapter;
import urun.focus.application.AppBackActivity;
import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.response.CityResp;
import urun.focus.lbs.Location;
import urun.focus.model.bean.City;
import urun.focus.model.event.BusHelper;
import urun.focus.model.event.CityChangeEvent;
import urun.focus.model.manager.CityManager;
import urun.focus.view.ActionBar;
import urun.focus.view.RetryView;
import urun.focus.view.lettersortsidebar.CharacterParser;
import urun.focus.view.lettersortsidebar.LetterSortedSideBar;
import urun.focus.view.lettersortsidebar.PinyinComparator;

public class CityActivity extends AppBackActivity implements AdapterView.OnItemClickListener, View.OnClickListener, LetterSortedSideBar.OnTouchingLetterChangedListener {

    /**
     * Replaced by showCities; after that, index 0 is always the current-city row.
     */
    private ArrayList<City> mCities = new ArrayList<>();
    /**
     * Carries an empty city ID when no listed city matches the location, which makes the row
     * unpickable in onItemClick.
     */
    private City mCurrentCity;

    private CitySortAdapter mAdapter;
    private ListView mCityLv;
    private EditText mFilterEdt;
    private LetterSortedSideBar mSortedSbr;
    private LinearLayout mContentLlyt;
    private RetryView mRetryLlyt;

    private CityManager mCityManager;
    private PinyinComparator mPinyinComparator = new PinyinComparator();
    private CharacterParser mCharacterParser = CharacterParser.getInstance();

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CityActivity.class);
        activity.startActivity(intent);
        // Slides in from the right; no result is returned, and the choice travels as a bus event
        // instead.
        activity.overridePendingTransition(R.anim.in_from_right, 0);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_city;
    }

    @Override
    protected void initVariables() {
        mCityManager = new CityManager();
    }

    @Override
    protected void initActionBar() {
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setActionBarLeftText(R.string.actionbar_city);
        mActionBar.setOnBackImageListnenr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {
        findViews();
        setViews();
        // Runs after setViews so the adapter exists before any list is shown.
        getCities();
    }

    private void findViews() {
        mContentLlyt = (LinearLayout) findViewById(R.id.city_llyt_content);
        mCityLv = (ListView) findViewById(R.id.city_lv_city);
        mRetryLlyt = (RetryView) findViewById(R.id.retry_flyt_view);
        mRetryLlyt.setReloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCities();
            }
        });
        mFilterEdt = (EditText) findViewById(R.id.city_edt_filter);
        mSortedSbr = (LetterSortedSideBar) findViewById(R.id.city_lsbr_sorted);
    }

    private void setViews() {
        setAdapter();
        setListener();
        // Content starts visible; getCities switches to the retry view only if a network fetch is
        // needed.
        hideRetryView();
    }

    private void setAdapter() {
        mAdapter = new CitySortAdapter(this, mCities);
        mCityLv.setAdapter(mAdapter);
    }

    private void setListener() {
        mCityLv.setOnItemClickListener(this);
        mSortedSbr.setOnTouchingLetterChangedListener(this);
        mFilterEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The list is refiltered on every text change, not only after editing ends.
                filterByCityName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void filterByCityName(String filter) {
        List<City> cities = new ArrayList<>();
        // An empty filter restores the full list, current-city row included; otherwise only
        // matching rows with a one-character sort letter are kept.
        if (TextUtils.isEmpty(filter)) {
            cities = mCities;
        } else {
            cities.clear();
            for (City city : mCities) {
                if (isCityFitted(filter, city.getName()) && city.getSortedLetter().length() == 1) {    // 只是大写字母的长度都为一
                    cities.add(city);
                }
            }
        }
        mAdapter.updateListView(cities);
    }

    /**
     * Matches either a substring of the city name or a prefix of its spelling from getSelling; for
     * example, filter "bei" matches a city whose spelling starts with "bei". The prefix check is
     * case-sensitive.
     */
    private boolean isCityFitted(String filter, String cityName) {
        // 汉字匹配或者首字母匹配
        return cityName.contains(filter) || mCharacterParser.getSelling(cityName).startsWith(filter);
    }

    private void getCities() {
        ArrayList<City> cities = mCityManager.getCities();
        // A non-empty local list skips the network entirely.
        if (cities.size() == 0) {
            getCitiesFromServer();
        } else {
            showCities(cities);
        }
    }

    private void getCitiesFromServer() {
        // true shows the loading indicator, false the error layout whose reload button calls
        // getCities again.
        showRetryView(true);
        NewsApi.callGetCities(new NewsCallBack<CityResp>() {
            @Override
            public void onSuccess(CityResp response) {
                hideRetryView();
                // Saved before it is shown, because showing adds the current-city row to the list.
                saveCitiesToDB(response.getData());
                showCities(response.getData());
            }

            @Override
            public void onError(int code, String msg) {
                // Both error paths show the same retry layout.
                showRetryView(false);
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                showRetryView(false);
            }
        });
    }

    private void showRetryView(boolean isShowLoadPbr) {
        mRetryLlyt.setVisibility(View.VISIBLE);
        mContentLlyt.setVisibility(View.GONE);
        if (isShowLoadPbr) {
            mRetryLlyt.showRetryLoadPbr();
        } else {
            mRetryLlyt.showRetryErrorLlyt();
        }
    }

    private void hideRetryView() {
        mContentLlyt.setVisibility(View.VISIBLE);
        mRetryLlyt.setVisibility(View.GONE);
    }

    /**
     * Sorting happens in place before the current-city row is inserted, so that row stays first
     * rather than being sorted in.
     */
    private void showCities(ArrayList<City> cities) {
        mCities = cities;
        Collections.sort(mCities, mPinyinComparator);
        initCurrentCity(mCities);
        mCities.add(0, mCurrentCity);
        mAdapter.updateListView(mCities);
    }

    private void initCurrentCity(ArrayList<City> cities) {
        String currentCity = Location.getInstance().getCity();
        if (!TextUtils.isEmpty(currentCity)) {
            // The list is already sorted, so the first city whose name appears in the location
            // string wins, in pinyin order.
            for (City city : cities) {
                if (currentCity.contains(city.getName())) {
                    mCurrentCity = new City(city.getCityID(), city.getName(), getResources().getString(R.string.city_locate_current_city));
                    return;
                }
            }
        }
        // Fallback row: empty ID and a "locate failed" label.
        mCurrentCity = new City("", getResources().getString(R.string.city_locate_failed), getResources().getString(R.string.city_locate_current_city));
    }

    private void saveCitiesToDB(ArrayList<City> cities) {
        mCityManager.saveCities(cities);
    }

    @Override
    public void onClick(View v) {
        // Only the retry button reacts; other clicks are ignored.
        if (R.id.retry_view_tv_retry == v.getId()) {
            getCities();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        City city = mAdapter.getItem(position);
        // Rows with an empty ID, such as a failed-location row, do nothing when tapped.
        if (!TextUtils.isEmpty(city.getCityID()) && mCities.size() > 0) {
            BusHelper.post(new CityChangeEvent(city));
            super.onBackPressed();
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Jumps to the first city under the touched letter; -1 means no city has it, and the list
        // stays put.
        int position = mAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            mCityLv.setSelection(position);
        }
    }

}
