package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Description 上传头像返回数据类
 */
public class UploadHeadFile {

    /**
     * Host : files.example:80
     * Path : M00/00/08/wAAsRVj-ypiAPsL7AAANwerPvhg595.gif
     * OldFilename : wAAsRVj-ypiAPsL7AAANwerPvhg595.gif
     * FileExt : gif
     * Group : group1
     */

    @SerializedName("Host")
    private String mHost;
    /**
     * Only Gson reflection writes these fields. The class declares no accessors.
     */
    @SerializedName("Path")
    private String mPath;
    @SerializedName("OldFilename")
    private String mOldFilename;
    @SerializedName("FileExt")
    private String mFileExt;
    @SerializedName("Group")
    private String mGroup;
}
