/*
 * Typed response whose payload is APPInfo. The constructor passes every argument unchanged to
 * BaseAccountResponse, which takes no total count.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseAccountResponse;
import urun.focus.model.bean.APPInfo;

public class APPCheckResp extends BaseAccountResponse<APPInfo> {

    public APPCheckResp(boolean state, int errorType, String errorMessage, APPInfo t) {
        super(state, errorType, errorMessage, t);
    }
}
