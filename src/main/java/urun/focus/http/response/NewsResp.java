/*
 * Response carrying an ArrayList of News2 items, whose constructor hands status code, message,
 * list and total count to BaseResponse.
 */
package urun.focus.http.response;

import java.util.ArrayList;

import urun.focus.http.base.BaseResponse;
import urun.focus.model.bean.News2;

/**
 * 获取新闻列表
 */

public class NewsResp extends BaseResponse<ArrayList<News2>> {

    public NewsResp(int statusCode, String message, ArrayList<News2> data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }

}
