/*
 * Body for uploading a head picture. It pairs the current user's ID, sent under the key ID, with
 * the UploadHeadFile passed in. Gson writes that file as a nested File object.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.model.bean.UploadHeadFile;
import urun.focus.model.manager.UserManager;

public class UpdataUserPicParam
{

    @SerializedName("ID")
    private String userID;

    @SerializedName("File")
    private UploadHeadFile file;

    public UpdataUserPicParam(UploadHeadFile file)
    {
        this.userID = UserManager.getInstance().getCurrentUserID();
        this.file = file;
    }
}
