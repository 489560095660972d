/*
 * Response with an Object payload built on BaseAccountResponse, whose constructor takes no total
 * count.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseAccountResponse;

public class NicknameModifyResp extends BaseAccountResponse<Object> {
    public NicknameModifyResp(boolean state, int errorType, String errorMessage, Object t) {
        super(state, errorType, errorMessage, t);
    }
}
