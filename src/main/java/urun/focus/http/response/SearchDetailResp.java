/*
 * Response whose payload is a single SearchDetail. The constructor forwards the state, error data,
 * payload and total count to BaseResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;
import urun.focus.model.bean.SearchDetail;

public class SearchDetailResp extends BaseResponse<SearchDetail> {

    public SearchDetailResp(boolean state, int errorType, String errorMessage, SearchDetail t, int totalCount) {
        super(state, errorType, errorMessage, t, totalCount);
    }

}
