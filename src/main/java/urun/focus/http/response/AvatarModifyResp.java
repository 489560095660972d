/*
 * Account response whose payload is a String; it forwards status code, message and data to
 * BaseAccountResponse, with no total count.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseAccountResponse;

/**
 * Description:修改头像结果
 */

public class AvatarModifyResp extends BaseAccountResponse<String> {
    public AvatarModifyResp(int mStatusCode, String mMessage, String mData) {
        super(mStatusCode, mMessage, mData);
    }
}
