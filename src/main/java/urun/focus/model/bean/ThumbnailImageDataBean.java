package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable Gson target for a thumbnail-image query: the ThumbnailImageBean list under data and
 * a count under total.
 */
public class ThumbnailImageDataBean implements Serializable {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = -6920100027418310308L;
    /**
     * 封装图类型返回数据
     */
    @SerializedName("data")
    private ArrayList<ThumbnailImageBean> thumbnailImageList;

    /**
     * Read from total on its own, not computed from the list, so it can differ from
     * getThumbnailImageList().size().
     */
    @SerializedName("total")
    private int mTotal;

    public ArrayList<ThumbnailImageBean> getThumbnailImageList() {
        return thumbnailImageList;
    }

    public void setThumbnailImageList(ArrayList<ThumbnailImageBean> thumbnailImageList) {
        this.thumbnailImageList = thumbnailImageList;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }
}
