/*
 * Serializable bean that holds a service URL, a branch and a tag string, which Gson parses from
 * keys with the same names.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HostBean implements Serializable {

    private static final long serialVersionUID = 4221637545916703801L;
    /**
     * These fields use the JSON names directly with no m prefix, unlike most of the beans beside
     * it.
     */
    @SerializedName("serviceUrl")
    private String serviceUrl;
    @SerializedName("branch")
    private String branch;
    @SerializedName("tagStr")
    private String tagStr;

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getTagStr() {
        return tagStr;
    }

    public void setTagStr(String tagStr) {
        this.tagStr = tagStr;
    }

}
