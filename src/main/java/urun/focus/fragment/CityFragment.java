/*
 * Adds location-based city switching to a CommonFragment channel list. A lazy load starts a
 * location request, and hiding the fragment stops it. On success, the located city name is matched
 * against known cities; a new location is recorded and, if the subscribed city differs, a dialog
 * offers a switch whose confirmation posts a CityChangeEvent. A failure toast is shown only while
 * the stored failure count is zero.
 */
package urun.focus.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;

import urun.focus.R;
import urun.focus.application.BaseDialog;
import urun.focus.dialog.SwitchCityDialog;
import urun.focus.lbs.Location;
import urun.focus.model.bean.ChannelSubscription;
import urun.focus.model.bean.City;
import urun.focus.model.event.BusHelper;
import urun.focus.model.event.CityChangeEvent;
import urun.focus.model.manager.ChannelManager;
import urun.focus.model.manager.CityManager;
import urun.focus.model.manager.SettingManager;
import urun.focus.util.ToastUtil;

public class CityFragment extends CommonFragment {

    private int mLocateFailCount;

    private SettingManager mSettingManager;

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        mSettingManager = new SettingManager();
    }

    @Override
    public void lazyLoading() {
        // The parent's refresh logic runs before location starts.
        super.lazyLoading();
        startLocation();
    }

    @Override
    protected void onInvisibleToUser() {
        super.onInvisibleToUser();
        Location.getInstance().stop();
    }

    private void startLocation() {
        Location.getInstance().start(new Location.LocationChangedListener() {
            @Override
            public void onSuccess(AMapLocation amapLocation) {
                handle(amapLocation);
            }

            @Override
            public void onFailure() {
                // Once the stored count is non-zero, later failures stay silent; the field starts
                // at 0 per instance, so the first failure stores 1.
                if (mSettingManager.getLocateFailCount() == 0) {
                    ToastUtil.show(R.string.city_locate_failed);
                    mLocateFailCount += 1;
                    mSettingManager.setLocateFailCount(mLocateFailCount);
                }
            }
        });
    }

    private void handle(AMapLocation amapLocation) {
        String currentLocateCity = amapLocation.getCity();
        ArrayList<City> cities = new CityManager().getCities();
        for (City city : cities) {
            // Substring match, e.g. a located "Hangzhou City" matches a listed "Hangzhou".
            if (currentLocateCity.contains(city.getName())) {
                if (differentWith(currentLocateCity)) {
                    mSettingManager.setLastLocateCity(currentLocateCity);
                    if (compareLocationOrChannel(currentLocateCity)) {
                        showSwitchCityDialog(city);
                    }
                }
                // Stops at the first matching city whether or not a dialog was shown, so later
                // entries are never checked.
                break;
            }
        }
    }

    private boolean differentWith(String currentLocateCity) {
        String lastLocateCity = mSettingManager.getLastLocateCity();
        // If nothing was stored yet, equals returns false for null, so the location counts as
        // different.
        return !currentLocateCity.equals(lastLocateCity);
    }

    private boolean compareLocationOrChannel(String currentLocateCity) {
        ChannelSubscription subscription = new ChannelManager().getChannelSubscription();
        // Offers a switch only when the located name does not contain the subscribed channel's
        // city name.
        return !currentLocateCity.contains(subscription.getCityName());
    }

    private void showSwitchCityDialog(final City city) {
        if (getActivity() != null) {
            SwitchCityDialog dialog = new SwitchCityDialog(getActivity());
            dialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
                @Override
                public void onSubmitClick(BaseDialog dialog, View v) {
                    // The dialog is closed before the event is posted for listeners to switch
                    // city.
                    dialog.cancel();
                    BusHelper.post(new CityChangeEvent(city));
                }

                @Override
                public void onCancelClick(BaseDialog dialog, View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
            // The message is set after show, with the city name filled into the string resource as
            // HTML.
            Spanned result = Html.fromHtml(getString(R.string.city_whether_switch, city.getName()));
            dialog.setMessage(result);
        }
    }

}
