/*
 * Response carrying an ArrayList of GetElement beans; status code, message, list and total count
 * are passed unchanged to BaseResponse's constructor.
 */
package urun.focus.http.response;

import java.util.ArrayList;

import urun.focus.http.base.BaseResponse;
import urun.focus.model.bean.GetElement;

/**
 * Description:用户频道
 */

public class GetElementResp extends BaseResponse<ArrayList<GetElement>> {
    public GetElementResp(int statusCode, String message, ArrayList<GetElement> data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }

}
