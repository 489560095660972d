/*
 * Stores the city list in LitePal's City table; initCitiesToDB seeds the table from the bundled
 * "city" JSON asset.
 */
package urun.focus.model.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.litepal.crud.DataSupport;

import urun.focus.model.bean.City;
import urun.focus.util.FileUtil;

public class CityManager {

    private static final String CITY = "city";

    public ArrayList<City> getCities() {
        return (ArrayList<City>) DataSupport.findAll(City.class);
    }

    public int clearCities() {
        // Returns the number of rows that LitePal deleted.
        return DataSupport.deleteAll(City.class);
    }

    public void saveCities(ArrayList<City> cities) {
        DataSupport.saveAll(cities);
    }

    public void initCitiesToDB() {
        String json = FileUtil.getAssetsBy(CITY);
        // The anonymous TypeToken subclass keeps the generic ArrayList<City> type for Gson, which
        // a plain class literal would lose.
        Type type = new TypeToken<ArrayList<City>>() {
        }.getType();
        ArrayList<City> citys = new Gson().fromJson(json, type);
        // Rows are added without clearing the table first; clearCities is a separate call.
        DataSupport.saveAll(citys);
    }
}
