/*
 * Account response holding one UploadHeadFile bean; status code, message and bean are forwarded to
 * BaseAccountResponse, which takes no total count.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseAccountResponse;
import urun.focus.model.bean.UploadHeadFile;

/**
 * Description:头像上传
 */

public class UploadHeadFileResp extends BaseAccountResponse<UploadHeadFile>{
    public UploadHeadFileResp(int mStatusCode, String mMessage, UploadHeadFile mData) {
        super(mStatusCode, mMessage, mData);
    }
}
