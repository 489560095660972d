/*
 * Account response holding a UserInfo, forwarding status code, message and user data to
 * BaseAccountResponse without a total count.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseAccountResponse;
import urun.focus.model.bean.UserInfo;

/**
 * Description: 登录
 */

public class LoginResp extends BaseAccountResponse<UserInfo> {
    public LoginResp(int statusCode, String message, UserInfo data) {
        super(statusCode, message, data);
    }
}
