/*
 * Response carrying an ArrayList of City entries, whose constructor hands status code, message,
 * list and total count to BaseResponse.
 */
package urun.focus.http.response;

import java.util.ArrayList;

import urun.focus.http.base.BaseResponse;
import urun.focus.model.bean.City;

/**
 * 城市列表
 */

public class CityResp extends BaseResponse<ArrayList<City>> {

    public CityResp(int statusCode, String message, ArrayList<City> data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }

}
