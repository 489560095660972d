/*
 * Declares the news, comment, channel, favorites, logging and user-element endpoints as a Retrofit
 * interface, built through RetrofitFactory.doNewsService() with UrlManager.HOST as its base URL.
 * Each method returns an unexecuted Call, and the caller chooses whether to run it with execute()
 * or enqueue(). GET methods pass their query map as query parameters, and POST methods send a
 * param object that Gson serialises as the JSON body. The last method sends a request to a full
 * URL that ignores the base.
 */
package urun.focus.http.interfaces;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import urun.focus.http.param.APPRecordParam;
import urun.focus.http.param.ChannelRecordParam;
import urun.focus.http.param.ChannelSubscriptionUpdateParam;
import urun.focus.http.param.CollectionCheckParam;
import urun.focus.http.param.CommentSubmitParam;
import urun.focus.http.param.DeleteElementParam;
import urun.focus.http.param.FeedbackParam;
import urun.focus.http.param.PraiseCommentParam;
import urun.focus.http.param.RelieveParam;
import urun.focus.http.param.UserInterestInitedParam;
import urun.focus.http.param.UserOperatingParam;
import urun.focus.http.response.APPRecordResp;
import urun.focus.http.response.ArticleCommentsGetResp;
import urun.focus.http.response.ArticleDetailResp;
import urun.focus.http.response.ChannelRecordResp;
import urun.focus.http.response.ChannelSubscriptionResp;
import urun.focus.http.response.ChannelUpdateResp;
import urun.focus.http.response.CityResp;
import urun.focus.http.response.CollectionStateResp;
import urun.focus.http.response.CommentSubmitResp;
import urun.focus.http.response.DeleteElementResp;
import urun.focus.http.response.FeedbackResp;
import urun.focus.http.response.GetElementResp;
import urun.focus.http.response.HostResp;
import urun.focus.http.response.HotWordsResp;
import urun.focus.http.response.LoginSyncResp;
import urun.focus.http.response.NewsResp;
import urun.focus.http.response.PraiseStateResp;
import urun.focus.http.response.RecommentResp;
import urun.focus.http.response.RelieveResp;
import urun.focus.http.response.UserInteresInitedtResp;
import urun.focus.http.response.UserOperatingResp;

public interface NewsService {

    /**
     * Paths have no leading slash, so Retrofit resolves them under the path of the base URL. Each
     * map entry becomes one query parameter, such as PageIndex=2.
     */
    @GET("v1.0.1/Article/GetArticleList")
    Call<NewsResp> callArticleList(@QueryMap Map<String, String> article);

    @GET("v1.0.1/Article/GetRecommendList")
    Call<RecommentResp> callRecommendArticleList(@QueryMap Map<String, String> data);

    /**
     * The favorites list is decoded into the same NewsResp type as the article list.
     */
    @GET("v1.0.1/Favorites/GetFavoritesList")
    Call<NewsResp> callGetCollections(@QueryMap Map<String, String> data);

    @POST("v1.0.1/Favorites/AddFavorites")
    Call<CollectionStateResp> callAddFavorites(@Body CollectionCheckParam model);

    @GET("v1.0.1/Article/Search")
    Call<NewsResp> callSearchNewsList(@QueryMap Map<String, String> searchString);

    @GET("v1.0.1/Comment/GetCommentList")
    Call<ArticleCommentsGetResp> callGetCommentList(@QueryMap Map<String, String> data);

    @POST("v1.0.1/Comment/AddComment")
    Call<CommentSubmitResp> callAddComment(@Body CommentSubmitParam model);

    @POST("v1.0.1/Comment/Praise")
    Call<PraiseStateResp> callCommentPraise(@Body PraiseCommentParam model);

    /**
     * Reads the user's channel subscriptions, while callUpdateChannels below writes them back with
     * a ChannelSubscriptionUpdateParam body.
     */
    @GET("v1.0.1/Category/GetUserCategoryList")
    Call<ChannelSubscriptionResp> callGetChannelSubscription(@QueryMap Map<String, String> data);

    @POST("v1.0.1/Category/UserCategoryCommit")
    Call<ChannelUpdateResp> callUpdateChannels(@Body ChannelSubscriptionUpdateParam data);

    /**
     * Sends an APPRecordParam usage record, whose user ID and area were taken when it was built.
     */
    @POST("v1.0.1/Other/AddUseLog")
    Call<APPRecordResp> callSubmitAppRecord(@Body APPRecordParam data);

    @POST("v1.0.1/Other/AddCategoryLog")
    Call<ChannelRecordResp> callSubmitChannelRecord(@Body ChannelRecordParam data);

    /**
     * Takes no arguments, so only the interceptor headers go with it.
     */
    @GET("v1.0.1/Area/GetAreaList")
    Call<CityResp> callGetCities();

    @GET("v1.0.1/Article/GetArticleDetail")
    Call<ArticleDetailResp> callGetArticleDetail(@QueryMap Map<String, String> data);

    @GET("v1.0.1/Article/GetRelatedRecommend")
    Call<NewsResp> callGetRelatedRecommend(@QueryMap Map<String, String> data);

    @POST("v1.0.1/Other/AddFeedBack")
    Call<FeedbackResp> callAddFeedback(@Body FeedbackParam data);

    @GET("v1.0.1/Other/GetHotWord")
    Call<HotWordsResp> callGetHotWords();

    @POST("v1.0.1/Category/SetRecommendCategory")
    Call<UserInteresInitedtResp> callInitRelevance(@Body UserInterestInitedParam data);

    /**
     * The UserElement group records score updates and hidden elements, reads the hidden list back
     * and syncs it at login.
     */
    @POST("v1.0.1/UserElement/UpdateScore")
    Call<UserOperatingResp> callUpdateScore(@Body UserOperatingParam data);

    @POST("v1.0.1/UserElement/HateElement")
    Call<DeleteElementResp> callDeleteElement(@Body DeleteElementParam data);

    @GET("v1.0.1/UserElement/GetHateElement")
    Call<GetElementResp> callGetHateElement(@QueryMap Map<String, String> data);

    @GET("v1.0.1/UserElement/LoginSync")//登录同步
    Call<LoginSyncResp> callLoginSync(@QueryMap Map<String, String> data);

    @POST("v1.0.1/UserElement/UpdateHateElement")//屏蔽解除
    Call<RelieveResp> callrelieveElement(@Body RelieveParam data);

    @GET
    Call<HostResp> callDefaultGetIP(@Url String url);
}
