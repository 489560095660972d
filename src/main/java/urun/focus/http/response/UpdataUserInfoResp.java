/*
 * Account response with an untyped Object payload, forwarding status code, message and data to
 * BaseAccountResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseAccountResponse;

/**
 * Description:修改用户信息
 */

public class UpdataUserInfoResp extends BaseAccountResponse<Object> {
    public UpdataUserInfoResp(int mStatusCode, String mMessage, Object mData) {
        super(mStatusCode, mMessage, mData);
    }
}
