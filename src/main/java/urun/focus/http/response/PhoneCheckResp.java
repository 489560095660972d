/*
 * Account response with an untyped Object payload; status code, message and data go to
 * BaseAccountResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseAccountResponse;

/**
 * Description:校验手机号是否存在
 */

public class PhoneCheckResp extends BaseAccountResponse<Object> {
    public PhoneCheckResp(int mStatusCode, String mMessage, Object mData) {
        super(mStatusCode, mMessage, mData);
    }
}
