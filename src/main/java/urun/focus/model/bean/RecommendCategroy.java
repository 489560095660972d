/*
 * Gson-mapped interest category with its tag list, read through getters only; the fields are set
 * by deserialization because there is no setter or constructor.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import urun.focus.view.taglistview.Tag;

/**
 * 首次启动时可选的兴趣类别(assets/recommend_categroy)
 */
public class RecommendCategroy {

    @SerializedName("categoryID")
    private int categoryID;

    @SerializedName("categoryName")
    private String categoryName;

    /**
     * 1~5,决定图标和颜色
     */
    @SerializedName("type")
    private int type;

    @SerializedName("tags")
    private ArrayList<Tag> tags;

    public int getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getType() {
        return type;
    }

    /**
     * Null when the JSON has no tags array, since Gson leaves absent fields unset.
     */
    public ArrayList<Tag> getTags() {
        return tags;
    }
}
