/*
 * Request body that wraps an already-built JSON string under the single key "json".
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Function: 用户对单篇文章操作行为提交接口对应的请求参数
 */
public class ArticleBehaviorSubmitParam {

    @SerializedName("json")
    private String mJson;

    public ArticleBehaviorSubmitParam(String json) {
        this.mJson = json;
    }
}
