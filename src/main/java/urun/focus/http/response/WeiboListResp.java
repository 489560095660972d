/*
 * Wraps the list of WeiboList beans that Gson reads from a JSON statuses array.
 */
package urun.focus.http.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import urun.focus.model.bean.WeiboList;

/**
 * Description:微博列表
 */

public class WeiboListResp {
    @SerializedName("statuses")
    private ArrayList<WeiboList> mWeiboLists;

    public WeiboListResp(ArrayList<WeiboList> weiboLists) {
        mWeiboLists = weiboLists;
    }
}
