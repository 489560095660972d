/*
 * Account response holding a UserInfo, the same payload type as LoginResp, forwarded with status
 * code and message to BaseAccountResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseAccountResponse;
import urun.focus.model.bean.UserInfo;

/**
 * Description:普通注册返回
 */

public class RegisterResp extends BaseAccountResponse<UserInfo>{
    public RegisterResp(int statusCode, String message,UserInfo data) {
        super(statusCode, message, data);
    }
}
