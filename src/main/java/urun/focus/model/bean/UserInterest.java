/*
 * Write-only Serializable, Gson-mapped record of the tag titles chosen in one category; it is
 * built with setters and has no getters.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户在一个兴趣类别下选中的标签
 */
public class UserInterest implements Serializable {

    private static final long serialVersionUID = -2447393440016513447L;

    @SerializedName("categoryID")
    private int categoryID;

    /**
     * 选中标签的标题
     */
    @SerializedName("tags")
    private ArrayList<String> tags;

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }
}
