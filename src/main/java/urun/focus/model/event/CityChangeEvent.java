/*
 * Holds one City object as the payload of a city-change event; it is set through the constructor
 * or replaced later with the setter.
 */
package urun.focus.model.event;

import urun.focus.model.bean.City;

public class CityChangeEvent {

    private City mCity;

    public CityChangeEvent(City city) {
        mCity = city;
    }

    public City getCity() {
        return mCity;
    }

    public void setCity(City city) {
        mCity = city;
    }
}
