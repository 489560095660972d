/*
 * Account response with an untyped Object payload, forwarding status code, message and data to
 * BaseAccountResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseAccountResponse;

/**
 * Description:密码修改结果；
 */

public class PasswordModifyResp extends BaseAccountResponse<Object> {
    public PasswordModifyResp(int statusCode, String message, Object data) {
        super(statusCode, message, data);
    }
}
