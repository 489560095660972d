/*
 * Response carrying an ArrayList of HostBean entries, built by forwarding status code, message,
 * list and total count to BaseResponse.
 */
package urun.focus.http.response;

import java.util.ArrayList;

import urun.focus.http.base.BaseResponse;
import urun.focus.model.bean.HostBean;

/**
 * Description:  热门标签
 */

public class HostResp extends BaseResponse<ArrayList<HostBean>> {
    public HostResp(int statusCode, String message, ArrayList<HostBean> data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }
}
