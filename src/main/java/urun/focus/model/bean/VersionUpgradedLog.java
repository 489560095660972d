package urun.focus.model.bean;

/**
 * Pairs a version name with a flag telling whether that version has been upgraded. It has no JSON
 * or database mapping, and values are set only through the constructor or the setters.
 */
public class VersionUpgradedLog {

    /**
     * 版本名称
     */
    private String mVersionName;

    /**
     * 该版本是否被升级
     */
    private boolean isUpgraded;

    public VersionUpgradedLog(String versionName, boolean isUpgraded) {
        mVersionName = versionName;
        this.isUpgraded = isUpgraded;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public void setVersionName(String versionName) {
        mVersionName = versionName;
    }

    public boolean isUpgraded() {
        return isUpgraded;
    }

    public void setUpgraded(boolean upgraded) {
        isUpgraded = upgraded;
    }
}
