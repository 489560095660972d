/*
 * Response carrying an ArrayList of Collection beans; the total count travels with the list to
 * BaseResponse alongside status code and message.
 */
package urun.focus.http.response;

import java.util.ArrayList;

import urun.focus.http.base.BaseResponse;
import urun.focus.model.bean.Collection;

/**
 * Description:文章收藏列表
 */

public class CollectListResp extends BaseResponse<ArrayList<Collection>> {
    public CollectListResp(int statusCode, String message, ArrayList<Collection> data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }
}
