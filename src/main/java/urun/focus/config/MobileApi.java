/*
 * Builds the server URLs the app calls. Relative endpoint paths are appended to the mutable HOST
 * when a getter runs. A host switch, such as the one BaseActivity makes on each resume, therefore
 * changes every URL built afterwards, while a URL string already built keeps the old host.
 * Account-server URLs and the external user and token URLs are complete constants fixed at class
 * load and ignore HOST.
 */
package urun.focus.config;

import urun.focus.model.manager.HostSwithManager;

public class MobileApi {

    /**
     * A full URL, not a base; nothing here appends a path to it.
     */
    public static final String SWITCH_HOST = "https://203.0.113.4:8085/Default/GetIP";
    /**
     * These bases end in a slash and the relative paths below start without one, so joining them
     * gives a single separator; a HOST lacking the trailing slash would run host and path
     * together.
     */
    public static final String CURRENT_HOST = "http://203.0.113.1:38011/";
    public static final String ALPHA_HOST = "http://203.0.113.2:38011/";
    public static final String ACCOUNT_HOST = "https://203.0.113.3:8121/";
    public static final String IMG_HOST = "http://203.0.113.2:38012/";
    /**
     * Private paths leave this class only through the getters, each of which prefixes the current
     * HOST.
     */
    private static final String GET_CHANNELS = "Channel/GetChannel";
    private static final String UPDATE_CHANNELS = "User/UpdateSubscription";
    private static final String GET_CHANNEL_SUbS = "User/GetSubScription";
    private static final String GET_CITIES = "Place/GetPlace";
    private static final String GET_RECOMMENDS = "NewRecommend/RecommendArticle";
    private static final String GET_COLLECTION = "Server/GetCollectionArticle";
    private static final String GET_CHANNEL_ARTICLES = "Channel/ChannelArticle";
    private static final String GET_CITY_ARTICLES = "Place/PlaceArticle";
    private static final String GET_VIDEOS = "Server/GetVideoList";
    private static final String GET_SEARCHS = "Server/SearchNews";
    private static final String GET_SPECIALS = "NewRecommend/SpecialArticle";
    private static final String GET_MESSAGES = "Server/GetPushLog";
    private static final String GET_LOCAL_SEARCH_DETAIL = "Server/GetSearchInfo";
    private static final String GET_GLOBAL_SEARCH_DETAIL = "Server/GetSearchInfoByUrl";
    private static final String GET_ARTICLE_DETAIL = "Article/GetArticle";
    private static final String USER_HOBBY = "User/SubmitStatus";
    private static final String SUBMIT_FEEDBACK = "SubmitFeedback";
    private static final String COMMENT_TO_ARTICLE = "Server/PostComment";
    private static final String GET_ARTICLE_COMMENTS = "Server/GetComment";
    private static final String GET_COMMENTS_SUBCOMMENTS = "Server/GetSubComment";
    private static final String RELATIVE_ARTICLE = "NewRecommend/MatchArticle";
    private static final String PRAISE_TO_ARTICLE_COMMENTS = "Server/PraiseComment";
    private static final String CHECK_WHETHER_PRAISED = "CheckLog";
    private static final String CHECK_WHEHTER_COLLECTED = "User/CheckIsCollect";
    private static final String SUBMIT_ARTICLE_ATTR = "Server/ActionAttribute";
    private static final String SUBMIT_CHANNEL_RECORD = "User/ChannelTimeRecord";
    private static final String SUBMIT_APP_RECORD = "User/AppRecord";
    private static final String SUBMIT_ARTICLE_BEHAVIOR = "User/ActionRecord";
    private static final String SUBMIT_RELEVANCE_LOG = "NewRecommend/LogRelevance";
    private static final String HOT_WORDS = "Server/SearchHotWord";
    private static final String INIT_RELEVANCE = "NewRecommend/InitRelevance";
    private static final String GET_RELEVANCE = "Debug/GetRelevanceDict";
    /**
     * Built by compile-time concatenation with ACCOUNT_HOST, so these are constants and do not
     * follow HOST changes.
     */
    public static final String LOGIN = ACCOUNT_HOST + "DataCenter/CustomerService/Login";
    public static final String REGISTER = ACCOUNT_HOST + "DataCenter/CustomerService/Regist";
    public static final String CHECK_PHONE = ACCOUNT_HOST + "DataCenter/CustomerService/CheckName";
    public static final String MODIFY_PASSWORD = ACCOUNT_HOST + "DataCenter/CustomerService/UpdatePN";
    public static final String MODIFY_NICKNAME = ACCOUNT_HOST + "DataCenter/CustomerService/UpdatePN";
    public static final String MODIFY_AVATAR = ACCOUNT_HOST + "DataCenter/CustomerService/SaveUserImg";
    public static final String CHECK_APP_VERSION = ACCOUNT_HOST + "DataCenter/CustomerService/GetSystemInfo";
    public static final String DOWNLOAD_APP = ACCOUNT_HOST + "AplicationUpdate/download.action";
    /**
     * Unlike its neighbouring constants, this one is a relative path; submitUserFigure adds HOST
     * to it, while using it directly gives only the path.
     */
    public static final String SUBMIT_USER_FIGURE = "NewRecommend/LogUserFigureScore";
    /**
     * Absolute external endpoints; the getters below never touch them.
     */
    public static final String GET_WECHAT_USER = "https://api.weixin.qq.com/sns/userinfo";
    public static final String GET_WEIBO_USER = "https://api.weibo.com/2/users/show.json";
    public static final String GET_WECHAT_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
    /**
     * Set when the class loads, from HostSwithManager, and reassigned by BaseActivity.onResume; it
     * is a plain static rather than final, so every getter reads its value at call time.
     */
    public static String HOST = HostSwithManager.getValidHost();

    /**
     * 获取全部频道
     *
     * @return
     */
    public static String getChannels() {
        // Example: with HOST equal to CURRENT_HOST this returns CURRENT_HOST followed by
        // Channel/GetChannel, as a new string on each call.
        return HOST + GET_CHANNELS;
    }

    /**
     * 更新频道
     *
     * @return
     */
    public static String updateChannels() {
        return HOST + UPDATE_CHANNELS;
    }

    /**
     * 根据userid获取用户订阅信息
     *
     * @return
     */
    public static String getChannelSubscription() {
        return HOST + GET_CHANNEL_SUbS;
    }

    /**
     * 获取城市信息列表
     *
     * @return
     */
    public static String getCities() {
        return HOST + GET_CITIES;
    }

    /**
     * 推荐广场数据
     *
     * @return
     */
    public static String getRecommends() {
        // Recommend, special, relevance and related-article paths share the NewRecommend segment,
        // so moving that service means changing each of those constants.
        return HOST + GET_RECOMMENDS;
    }

    /**
     * 搜索广场数据
     *
     * @return
     */
    public static String getSearchs() {
        // The search list, local detail and global detail resolve to three different paths under
        // Server, and the hot-word list to a fourth.
        return HOST + GET_SEARCHS;
    }

    /**
     * 收藏数据
     *
     * @return
     */
    public static String getCollections() {
        return HOST + GET_COLLECTION;
    }

    /**
     * 获取频道文章
     *
     * @return
     */
    public static String getChannelArticles() {
        return HOST + GET_CHANNEL_ARTICLES;
    }

    /**
     * 根据城市id获取城市下的文章
     *
     * @return
     */
    public static String getCityArticles() {
        // City articles live under Place, alongside the city list from getCities, while channel
        // articles live under Channel.
        return HOST + GET_CITY_ARTICLES;
    }

    /**
     * 获取视频列表
     *
     * @return
     */
    public static String getVideos() {
        return HOST + GET_VIDEOS;
    }

    /**
     * 获取汇聚列表
     *
     * @return
     */
    public static String getSpecials() {
        return HOST + GET_SPECIALS;
    }

    /**
     * 获取推送消息列表
     *
     * @return
     */
    public static String getMessages() {
        return HOST + GET_MESSAGES;
    }

    /**
     * 获取本地搜索结果详情
     *
     * @return
     */
    public static String getLocalSearchDetail() {
        return HOST + GET_LOCAL_SEARCH_DETAIL;
    }

    /**
     * 获取全网搜索结果详情
     *
     * @return
     */
    public static String getGlobalSearchDetail() {
        return HOST + GET_GLOBAL_SEARCH_DETAIL;
    }

    /**
     * 获取文章详情
     *
     * @return
     */
    public static String getArticleDetail() {
        // Article detail is the only path under the Article segment.
        return HOST + GET_ARTICLE_DETAIL;
    }

    /**
     * 描述用户爱好
     *
     * @return
     */
    public static String submitUserHobby() {
        return HOST + USER_HOBBY;
    }

    /**
     * 文章评论
     *
     * @return
     */
    public static String commentToArticle() {
        return HOST + COMMENT_TO_ARTICLE;
    }

    /**
     * 获取文章评论
     *
     * @return
     */
    public static String getComments() {
        // Fetching comments and sub-comments, posting a comment and praising one all resolve under
        // Server, so they always share whichever HOST is current.
        return HOST + GET_ARTICLE_COMMENTS;
    }

    /**
     * 获取评论下的子评论
     *
     * @return
     */
    public static String submitSubcomments() {
        return HOST + GET_COMMENTS_SUBCOMMENTS;
    }

    /**
     * 赞同评论
     *
     * @return
     */
    public static String praiseToComments() {
        return HOST + PRAISE_TO_ARTICLE_COMMENTS;
    }

    /**
     * 获取相关文章
     *
     * @return
     */
    public static String getRelativeArticles() {
        return HOST + RELATIVE_ARTICLE;
    }

    /**
     * 判断文章是否点赞
     *
     * @return
     */
    public static String checkWhetherPraised() {
        // This path has no controller segment, so the URL sits directly under the HOST root.
        return HOST + CHECK_WHETHER_PRAISED;
    }

    /**
     * 判断是否收藏文章
     *
     * @return
     */
    public static String checkWhetherCollected() {
        return HOST + CHECK_WHEHTER_COLLECTED;
    }

    /**
     * 提交文章的点赞/分享/评论/收藏
     *
     * @return
     */
    public static String submitArticleAttr() {
        return HOST + SUBMIT_ARTICLE_ATTR;
    }

    /**
     * 提交频道阅读时间
     *
     * @return
     */
    public static String submitChannelRecord() {
        // Channel reading time, app start and article behaviour records are three separate User
        // paths, each resolved against HOST on every call.
        return HOST + SUBMIT_CHANNEL_RECORD;
    }

    /**
     * 提交APP启动记录
     *
     * @return
     */
    public static String submitAppRecord() {
        return HOST + SUBMIT_APP_RECORD;
    }

    /**
     * 提交最后一次记录
     *
     * @return
     */
    public static String submitArticleBehavior() {
        return HOST + SUBMIT_ARTICLE_BEHAVIOR;
    }

    /**
     * 提交用户画像
     *
     * @return
     */
    public static String submitUserFigure() {
        // The only getter whose path constant is public; the result is HOST plus that constant,
        // with HOST read at call time.
        return HOST + SUBMIT_USER_FIGURE;
    }

    /**
     * 提交相关文章日志
     *
     * @return
     */
    public static String submitRelevanceLog() {
        return HOST + SUBMIT_RELEVANCE_LOG;
    }

    /**
     * 获取热词
     *
     * @return
     */
    public static String hotWords() {
        return HOST + HOT_WORDS;
    }

    /**
     * 初次安装获取历史关联
     *
     * @return
     */
    public static String initRelevance() {
        return HOST + INIT_RELEVANCE;
    }

    /**
     * 获取全部相关文章字典
     *
     * @return
     */
    public static String getRelevance() {
        // Resolves under the Debug segment of whatever HOST is current, the same as every other
        // getter.
        return HOST + GET_RELEVANCE;
    }

    /**
     * 用户反馈
     *
     * @return
     */
    public static String submitFeedback() {
        // Like checkWhetherPraised, this path has no controller segment and is appended straight
        // to HOST.
        return HOST + SUBMIT_FEEDBACK;
    }
}
