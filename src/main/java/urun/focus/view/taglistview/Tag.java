package urun.focus.view.taglistview;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One tag of a TagListView. Also parsed by Gson from the recommend_categroy asset; the checked
 * flag holds the user's pick.
 */
public class Tag implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private int mId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("checked")
    private boolean mChecked;

    public Tag() {
    }

    public Tag(int id, String title) {
        this.mId = id;
        this.mTitle = title;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        this.mChecked = checked;
    }
}
