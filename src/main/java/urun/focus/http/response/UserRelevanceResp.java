/*
 * Response carrying an ArrayList of UserRelevance beans; the constructor passes status code,
 * message, list and total count unchanged to BaseResponse's constructor.
 */
package urun.focus.http.response;

import java.util.ArrayList;

import urun.focus.http.base.BaseResponse;
import urun.focus.model.bean.UserRelevance;

/**
 * Description:第三方账号关联查询
 */

public class UserRelevanceResp extends BaseResponse<ArrayList<UserRelevance>> {
    public UserRelevanceResp(int statusCode, String message, ArrayList<UserRelevance> data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }
}
