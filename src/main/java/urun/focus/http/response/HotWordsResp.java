/*
 * Response carrying an ArrayList of HotWord entries; every constructor argument is forwarded as is
 * to BaseResponse.
 */
package urun.focus.http.response;

import java.util.ArrayList;

import urun.focus.http.base.BaseResponse;
import urun.focus.model.bean.HotWord;

public class HotWordsResp extends BaseResponse<ArrayList<HotWord>> {
    public HotWordsResp(int statusCode, String message, ArrayList<HotWord> data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }
}
