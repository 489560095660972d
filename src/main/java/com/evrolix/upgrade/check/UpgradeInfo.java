/*
 * Holds one new version's number, name, release notes, download URL and file name, and turns them
 * into and out of an Android Parcel. The static CREATOR is what the platform uses to rebuild an
 * instance from a parcel.
 */
package com.evrolix.upgrade.check;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 新版本信息。由 Intent 以 Parcelable 传给 UpdateService;应用也把它存为 Gson JSON,字段名不可改。
 */
public class UpgradeInfo implements Parcelable {

    private int versionCode;
    private String versionName;
    private String description;
    private String downloadUrl;
    private String fileName;

    public UpgradeInfo() {
    }

    /**
     * Reads the int version code and then the four strings in the order writeToParcel writes them.
     * Adding or moving a field on one side without the other shifts every later value.
     */
    protected UpgradeInfo(Parcel in) {
        versionCode = in.readInt();
        versionName = in.readString();
        description = in.readString();
        downloadUrl = in.readString();
        fileName = in.readString();
    }

    public static final Creator<UpgradeInfo> CREATOR = new Creator<UpgradeInfo>() {
        @Override
        public UpgradeInfo createFromParcel(Parcel in) {
            return new UpgradeInfo(in);
        }

        @Override
        public UpgradeInfo[] newArray(int size) {
            // Only allocates the array; its slots stay null until filled.
            return new UpgradeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(description);
        dest.writeString(downloadUrl);
        dest.writeString(fileName);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
