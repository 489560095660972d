/*
 * Exposes each news-service request as one static method. The method builds the request from its
 * arguments, gets the service from RetrofitFactory.doNewsService(), creates the Retrofit Call and
 * enqueues it, and the NewsCallBack then hears of the result asynchronously. Some requests are
 * flattened with ParamBuilder.toMap: channel subscriptions, article lists, recommendations,
 * search, collections, login sync, hidden elements, details, related articles and comment lists.
 * The rest pass their param object itself. Methods that return the Call give callers the in-flight
 * request so they can cancel it, while the void ones give no such handle; no state is kept between
 * calls.
 */
package urun.focus.http;

import java.util.ArrayList;

import retrofit2.Call;

import urun.focus.http.base.NewsCallBack;
import urun.focus.http.base.ParamBuilder;
import urun.focus.http.base.RetrofitFactory;
import urun.focus.http.param.APPRecordParam;
import urun.focus.http.param.ArticleCommentsGetParam;
import urun.focus.http.param.ChannelRecordParam;
import urun.focus.http.param.ChannelSubscriptionGetParam;
import urun.focus.http.param.ChannelSubscriptionUpdateParam;
import urun.focus.http.param.CollectionCheckParam;
import urun.focus.http.param.CollectionGetParam;
import urun.focus.http.param.CommentSubmitParam;
import urun.focus.http.param.CommonParam;
import urun.focus.http.param.DeleteElementParam;
import urun.focus.http.param.FeedbackParam;
import urun.focus.http.param.GetElementParam;
import urun.focus.http.param.LoginSyncParam;
import urun.focus.http.param.NewsDetailGetParam;
import urun.focus.http.param.PraiseCommentParam;
import urun.focus.http.param.RecommendParam;
import urun.focus.http.param.RelationNewsParam;
import urun.focus.http.param.RelieveParam;
import urun.focus.http.param.SearchParam;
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
import urun.focus.model.bean.ChannelSubscription;
import urun.focus.model.bean.UserInterest;

public class NewsApi {

    /**
     * Returns the enqueued Call so the caller can cancel the city fetch; no request parameters are
     * sent.
     */
    public static Call<CityResp> callGetCities(NewsCallBack<CityResp> callBack) {
        Call<CityResp> call = RetrofitFactory.doNewsService().callGetCities();
        call.enqueue(callBack);
        return call;
    }

    public static void callUpdateChannels(ChannelSubscription channelSubscription, NewsCallBack<ChannelUpdateResp> callBack) {
        ChannelSubscriptionUpdateParam param = new ChannelSubscriptionUpdateParam();
        // The subscription object supplies both fields: its request-form subscribe list, and its
        // city ID, which goes out as the area ID.
        param.setSubscribes(channelSubscription.getSubscribesRequestParam());
        param.setAreaID(channelSubscription.getCityID());
        Call<ChannelUpdateResp> call = RetrofitFactory.doNewsService().callUpdateChannels(param);
        call.enqueue(callBack);
    }

    public static void callGetChannelSubscription(String id, NewsCallBack<ChannelSubscriptionResp> callBack) {
        ChannelSubscriptionGetParam param = new ChannelSubscriptionGetParam(id);
        Call<ChannelSubscriptionResp> call = RetrofitFactory.doNewsService().callGetChannelSubscription(ParamBuilder.toMap(param));
        call.enqueue(callBack);
    }

    public static Call<FeedbackResp> callAddFeedback(String content, NewsCallBack<FeedbackResp> callBack) {
        FeedbackParam feedbackParam = new FeedbackParam(content);
        Call<FeedbackResp> call = RetrofitFactory.doNewsService().callAddFeedback(feedbackParam);
        call.enqueue(callBack);
        return call;
    }

    public static void callDefaultGetIP(NewsCallBack<HostResp> callBack) {
        // The service receives a fixed absolute URL string rather than a param object. The
        // HostResp delivered to the callback is the only output, and nothing here stores it.
        Call<HostResp> call = RetrofitFactory.doNewsService().callDefaultGetIP("http://api.newsfeed.example:5001/?groupName=sight&tag=v1.0.0");
        call.enqueue(callBack);
    }

    public static Call<NewsResp> callArticleList(CommonParam param, NewsCallBack<NewsResp> callBack) {
        // The caller builds the CommonParam and this method only maps it, so every field the list
        // request needs must be set before the call.
        Call<NewsResp> call = RetrofitFactory.doNewsService().callArticleList(ParamBuilder.toMap(param));
        call.enqueue(callBack);
        return call;
    }

    public static Call<RecommentResp> callRecommendArticleList(RecommendParam param, NewsCallBack<RecommentResp> callBack) {
        Call<RecommentResp> call = RetrofitFactory.doNewsService().callRecommendArticleList(ParamBuilder.toMap(param));
        call.enqueue(callBack);
        return call;
    }

    public static Call<NewsResp> callSearchNewsList(String keyWord, int pageNo, boolean isLocal, NewsCallBack<NewsResp> callBack) {
        // Keyword, page number and the local flag go into one SearchParam. pageNo is passed on
        // exactly as given, so the caller tracks which page comes next.
        SearchParam searchParam = new SearchParam(keyWord, pageNo, isLocal);
        Call<NewsResp> call = RetrofitFactory.doNewsService().callSearchNewsList(ParamBuilder.toMap(searchParam));
        call.enqueue(callBack);
        return call;
    }

    public static Call<NewsResp> callGetCollections(int pageNo, NewsCallBack<NewsResp> callBack) {
        // Collections come back as the same NewsResp type as article lists and search, so one list
        // callback can handle all three.
        CollectionGetParam collectionGetParam = new CollectionGetParam(pageNo);
        Call<NewsResp> call = RetrofitFactory.doNewsService().callGetCollections(ParamBuilder.toMap(collectionGetParam));
        call.enqueue(callBack);
        return call;
    }

    public static void callLoginSync(NewsCallBack<LoginSyncResp> callBack) {
        // LoginSyncParam is built with no arguments, so whatever it sends comes from the param
        // class itself, not from this call.
        LoginSyncParam param = new LoginSyncParam();
        Call<LoginSyncResp> call = RetrofitFactory.doNewsService().callLoginSync(ParamBuilder.toMap(param));
        call.enqueue(callBack);
    }

    public static void callSubmitAppRecord(String startTime, String endTime, long during, NewsCallBack<APPRecordResp> callBack) {
        // Start and end times arrive as strings and the duration as a separate long; nothing here
        // checks that during matches the gap between them.
        APPRecordParam param = new APPRecordParam(startTime, endTime, during);
        Call<APPRecordResp> call = RetrofitFactory.doNewsService().callSubmitAppRecord(param);
        call.enqueue(callBack);
    }

    public static void callSubmitChannelRecord(ChannelRecordParam param, NewsCallBack<ChannelRecordResp> callBack) {
        Call<ChannelRecordResp> call = RetrofitFactory.doNewsService().callSubmitChannelRecord(param);
        call.enqueue(callBack);
    }

    public static void callInitRelevance(ArrayList<UserInterest> userInterests, NewsCallBack<UserInteresInitedtResp> callBack) {
        // The whole interest list is wrapped in one param and sent as the request body in a single
        // call.
        UserInterestInitedParam param = new UserInterestInitedParam(userInterests);
        Call<UserInteresInitedtResp> call = RetrofitFactory.doNewsService().callInitRelevance(param);
        call.enqueue(callBack);
    }

    /**
     * 获取屏蔽的标签可作者
     *
     * @param type
     * @param shield
     * @param callBack
     */
    public static void callGetHateElement(int type, int shield, int pageindex, NewsCallBack<GetElementResp> callBack) {
        // pageindex is the third constructor argument, after type and shield, and is passed on as
        // the page index; the param is then sent as a map.
        GetElementParam param = new GetElementParam(type, shield, pageindex);
        Call<GetElementResp> call = RetrofitFactory.doNewsService().callGetHateElement(ParamBuilder.toMap(param));
        call.enqueue(callBack);
    }

    public static void callDeleteElement(DeleteElementParam param, NewsCallBack<DeleteElementResp> callBack) {
        // Takes a ready-made DeleteElementParam, whereas callrelieveElement below builds its param
        // from a single int id.
        Call<DeleteElementResp> call = RetrofitFactory.doNewsService().callDeleteElement(param);
        call.enqueue(callBack);
    }

    public static void callrelieveElement(int id, NewsCallBack<RelieveResp> callBack) {
        RelieveParam param = new RelieveParam(id);
        Call<RelieveResp> call = RetrofitFactory.doNewsService().callrelieveElement(param);
        call.enqueue(callBack);
    }

    public static void callGetHotWords(NewsCallBack<HotWordsResp> callBack) {
        // Like callGetCities this sends no parameters, but it returns nothing, so the caller
        // cannot cancel the hot-word request.
        Call<HotWordsResp> call = RetrofitFactory.doNewsService().callGetHotWords();
        call.enqueue(callBack);
    }

    public static Call<ArticleDetailResp> callGetArticleDetail(int articleID, int categoryID, int articleType, NewsCallBack<ArticleDetailResp> callBack) {
        // Fields are set through setters instead of a constructor, and their order does not
        // matter. The arguments run articleID then categoryID here, the reverse of
        // callGetRelatedRecommend, so swapped int arguments still compile.
        NewsDetailGetParam param = new NewsDetailGetParam();
        param.setCategoryID(categoryID);
        param.setArticleID(articleID);
        param.setArticleType(articleType);
        Call<ArticleDetailResp> call = RetrofitFactory.doNewsService().callGetArticleDetail(ParamBuilder.toMap(param));
        call.enqueue(callBack);
        return call;
    }

    public static Call<NewsResp> callGetRelatedRecommend(int categoryID, int articleID, NewsCallBack<NewsResp> callBack) {
        // Takes categoryID first, then articleID, matching the order of RelationNewsParam's
        // constructor.
        RelationNewsParam param = new RelationNewsParam(categoryID, articleID);
        Call<NewsResp> call = RetrofitFactory.doNewsService().callGetRelatedRecommend(ParamBuilder.toMap(param));
        call.enqueue(callBack);
        return call;
    }

    public static Call<CollectionStateResp> callAddFavorites(int state, int articleID, int categoryID, NewsCallBack<CollectionStateResp> callBack) {
        // state is copied unchanged alongside the article and category IDs; this method attaches
        // no meaning to its value.
        CollectionCheckParam param = new CollectionCheckParam();
        param.setArticleID(articleID);
        param.setState(state);
        param.setCategoryID(categoryID);
        Call<CollectionStateResp> call = RetrofitFactory.doNewsService().callAddFavorites(param);
        call.enqueue(callBack);
        return call;
    }

    public static void callUpdateScore(UserOperatingParam operatingParam, NewsCallBack<UserOperatingResp> callBack) {
        // The caller's param goes out as the body unchanged.
        Call<UserOperatingResp> call = RetrofitFactory.doNewsService().callUpdateScore(operatingParam);
        call.enqueue(callBack);
    }

    public static Call<ArticleCommentsGetResp> callGetCommentList(ArticleCommentsGetParam param, NewsCallBack<ArticleCommentsGetResp> callBack) {
        // The comment list sends its param as a map, whereas callAddComment below posts its param
        // as the body; both return the Call for cancelling.
        Call<ArticleCommentsGetResp> call = RetrofitFactory.doNewsService().callGetCommentList(ParamBuilder.toMap(param));
        call.enqueue(callBack);
        return call;
    }

    public static Call<CommentSubmitResp> callAddComment(CommentSubmitParam param, NewsCallBack<CommentSubmitResp> callBack) {
        Call<CommentSubmitResp> call = RetrofitFactory.doNewsService().callAddComment(param);
        call.enqueue(callBack);
        return call;
    }

    /**
     * 评论点赞
     *
     * @param commentID
     * @param callBack
     */
    public static void callCommentPraise(int commentID, NewsCallBack<PraiseStateResp> callBack) {
        // Only the comment ID is sent. The method returns nothing, so once a praise request is
        // enqueued it cannot be cancelled from here.
        PraiseCommentParam param = new PraiseCommentParam(commentID);
        Call<PraiseStateResp> call = RetrofitFactory.doNewsService().callCommentPraise(param);
        call.enqueue(callBack);
    }

}
