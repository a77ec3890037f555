/*
 * Holds the app's fixed configuration as static members: endpoint addresses on several web hosts,
 * cache key names, image addresses, object storage settings, and lookup tables kept as JSON text
 * or as lists of string arrays. No logic runs here; other classes read these members directly, and
 * every entry in the list tables, numbers included, is a String that readers must parse. Many
 * addresses are built by joining APPAPI_SERVER_URL or SERVER_URL with a relative path, while
 * others spell out the host in a full literal. The one mutable member is the isLoading flag,
 * shared by every reader in the process.
 */
package com.example.oceanpowerchemical.application;

import java.util.Arrays;
import java.util.List;

/**
 * 常量类
 *
 */
public class Constant {


    /**
     * The only non-final field in the class, so any code can read or set it. It starts false, and
     * nothing in this class ever changes it, so what true means is decided entirely by the callers
     * that toggle it.
     */
    public static boolean isLoading = false;

    /**
     * Kept as JSON text rather than a parsed object, so readers must run it through a JSON parser,
     * either on each use or once with the result cached. It has a numeric code field, an optype
     * array pairing a three-letter id with a display name, an exttype array whose ids are the
     * digit strings 0 to 6 and 8, and a msg field. A name is found by matching its id, e.g. id
     * "TFR" gives the transfer-out label.
     */
    public static final String STR_RETTYPES = "{\"code\":200,\"optype\":[{\"id\":\"TRC\",\"name\":\"任务奖励\"},{\"id\":\"RTC\",\"name\":\"悬赏主题\"},{\"id\":\"RAC\",\"name\":\"最佳答案\"},{\"id\":\"MRC\",\"name\":\"道具随机获取\"},{\"id\":\"BMC\",\"name\":\"购买道具\"},{\"id\":\"TFR\",\"name\":\"转账转出\"},{\"id\":\"RCV\",\"name\":\"转账接收\"},{\"id\":\"CEC\",\"name\":\"积分兑换\"},{\"id\":\"ECU\",\"name\":\"UCenter积分兑换支出\"},{\"id\":\"SAC\",\"name\":\"出售附件\"},{\"id\":\"BAC\",\"name\":\"购买附件\"},{\"id\":\"PRC\",\"name\":\"帖子被评分\"},{\"id\":\"RSC\",\"name\":\"帖子评分\"},{\"id\":\"STC\",\"name\":\"出售主题\"},{\"id\":\"BTC\",\"name\":\"购买主题\"},{\"id\":\"AFD\",\"name\":\"购买积分\"},{\"id\":\"UGP\",\"name\":\"购买扩展用户组\"},{\"id\":\"RPC\",\"name\":\"举报奖惩\"},{\"id\":\"ACC\",\"name\":\"参与活动\"},{\"id\":\"RCT\",\"name\":\"回帖奖励\"},{\"id\":\"RCA\",\"name\":\"回帖中奖\"},{\"id\":\"RCB\",\"name\":\"返还回帖奖励积分\"},{\"id\":\"CDC\",\"name\":\"卡密充值\"},{\"id\":\"RGC\",\"name\":\"回收红包\"},{\"id\":\"BGC\",\"name\":\"埋下红包\"},{\"id\":\"AGC\",\"name\":\"获得红包\"},{\"id\":\"RKC\",\"name\":\"竞价排名\"},{\"id\":\"BME\",\"name\":\"购买勋章\"},{\"id\":\"RPR\",\"name\":\"后台积分奖惩清零\"},{\"id\":\"FCP\",\"name\":\"付费版块\"}],\"exttype\":[{\"id\":\"0\",\"name\":\"不限\"},{\"id\":\"1\",\"name\":\"帖数\"},{\"id\":\"2\",\"name\":\"威望\"},{\"id\":\"3\",\"name\":\"财富\"},{\"id\":\"4\",\"name\":\"魅力\"},{\"id\":\"5\",\"name\":\"贡献点\"},{\"id\":\"6\",\"name\":\"海川币\"},{\"id\":\"8\",\"name\":\"鲜花\"}],\"msg\":\"处理成功\"}";

    /**
     * Twenty-two rows of three strings: a level label followed by two decimal numbers stored as
     * text, so callers need Integer.parseInt or similar before comparing them. Arrays.asList gives
     * a fixed-size list: add and remove throw UnsupportedOperationException, but set and writes
     * into the inner arrays still succeed and change the table for every reader, because final
     * fixes only the reference.
     */
    public static final List<String[]> JIFEN_XIANGXI=Arrays.asList(
            new String[] {"海川小学1年级","0", "10" },
            new String[] {"海川小学2年级","10", "20" },
            new String[] {"海川小学3年级","15", "30" },
            new String[] {"海川小学4年级","40", "40" },
            new String[] {"海川小学5年级","80", "55" },
            new String[] {"海川小学6年级","15", "55" },
            new String[] {"海川初中1年级","20", "60" },
            new String[] {"海川初中2年级","30", "65" },
            new String[] {"海川初中3年级","40", "70" },
            new String[] {"海川高中1年级","60", "75" },
            new String[] {"海川高中2年级","90", "80" },
            new String[] {"海川高中3年级","1200", "85" },
            new String[] {"海川大学1年级","2000", "90" },
            new String[] {"海川大学2年级","3000", "95" },
            new String[] {"海川大学3年级","5000","100"},
            new String[] {"海川大学4年级","7000","110"},
            new String[] {"海川研究院硕士","10000","120"},
            new String[] {"海川研究院博士","20000","150"},
            new String[] {"海川副教授","30000","150"},
            new String[] {"海川教授","50000","150"},
            new String[] {"海川院士","100000","150"},
            new String[] {"普通会员","300000","60"}
    );

    /**
     * Thirteen rules, each {action, period, limit, rewards}. The period is either a daily or a
     * one-time label. The limit is usually a digit string, but the first two rows hold the text
     * for unlimited, so integer parsing must handle that case. The rewards field joins entries
     * with commas, and each entry is a credit name and a signed change split at '#'. For
     * "帖数#+1,财富#+1", splitting on ',' and then on '#' gives ("帖数","+1") and ("财富","+1"), and
     * Integer.parseInt accepts the leading plus, giving 1.
     */
    public static final List<String[]> JIFEN_GUIZE=Arrays.asList(
    new String []{"帖子被屏蔽","每天","不限次数","财富#-5"},
    new String []{"收到警告","每天","不限次数","财富#-10"},
    new String []{"评论","每天","3","帖数#+1"},
    new String []{"发表日志","每天","5","帖数#+1"},
    new String []{"发表记录","每天","5","帖数#+1"},
    new String []{"留言","每天","5","帖数#+1"},
    new String []{"访问别人空间","一次性","1","魅力#+1"},
    new String []{"每天登录","一次性","1","魅力#+1"},
    new String []{"发短消息","每天","99999","财富#-1"},
    new String []{"下载附件","每天","99999","财富#-1"},
    new String []{"加精华","每天","10000","财富#+10"},
    new String []{"发表回复","每天","99999","帖数#+1"},
    new String []{"发表主题","每天","99999","帖数#+1,财富#+1"}
    );

    /**
     * Four option arrays read by position. Indexes 0 and 2 hold the same nine credit names, and
     * indexes 1 and 3 hold the same three direction labels (any, add, subtract). The first element
     * of every array is the no-filter label.
     */
    public static final List<String[]> JILU_TERMS=Arrays.asList(
            new String []{"不限","积分","财富","帖数","威望","魅力","贡献点","海川币","鲜花"},
            new String []{"不限","加","减"},
            new String []{"不限","积分","财富","帖数","威望","魅力","贡献点","海川币","鲜花"},
            new String []{"不限","加","减"});

    /**
     * Pairs of {id, label} in display order. The first row's label says to keep the current
     * question and answer, "0" means no question, and "1" to "7" are the selectable questions. Ids
     * are strings and the first one is not a number, so match ids with equals rather than by
     * parsing them.
     */
    public static final List<String[]> SECURITY_QUESTIONS=Arrays.asList(
    new String [] {"","保持原有的安全提问和答案"},
    new String [] {"0","无安全提问"},
    new String [] {"1","母亲的名字"},
    new String [] {"2","爷爷的名字"},
    new String [] {"3","父亲出生的城市"},
    new String [] {"4","您其中一位老师的名字"},
    new String [] {"5","您个人计算机的型号"},
    new String [] {"6","您最喜欢的餐馆名称"},
    new String [] {"7","驾驶执照最后四位数字"}
    );

    /**
     * Six amounts stored as strings in ascending order, 1 through 50. Like the other Arrays.asList
     * tables, this list has a fixed size.
     */
    public static final List<String> EXTNUMS= Arrays.asList(new String [] {"1","2","5","10",
    "20","50"});




    /**
     * Base ending in a slash. The constants built from it append paths without a leading slash, so
     * APPAPI_SERVER_URL + "api/User/logout" gives the base followed directly by api/User/logout.
     * Editing it moves only the concatenated constants, not the many full literals that name the
     * same host themselves.
     */
    public static final String APPAPI_SERVER_URL = "https://appapi.chemforum.example/index.php/";

    /**
     * 服务器地址
     */
    public static final String QRLOGIN_LOGIN = "https://app.chemforum.example/index.php/Company/Qrlogin/login";
    /**
     * Full addresses that name their host inside the literal. The host changes from one constant
     * to the next (app, appapi and bbs subdomains all appear), so read the host off each string
     * rather than assuming it from the constant's neighbours.
     */
    public static final String GET_TOPIC_ADLIST = "https://app.chemforum.example/index.php/topic/topic/getTopicAdList";
    public static final String GETRECOVIDEOLIST = "https://app.chemforum.example/index.php/topic/topic/getRecoVideoList";
    public static final String USER_CODELOGIN = "https://appapi.chemforum.example/index.php/api/User/CodeLogin";
    public static final String USER_UPLOGIN = "https://appapi.chemforum.example/index.php/api/User/up_login";
    public static final String ARTICLE_GETLOADADINFO = "https://appapi.chemforum.example/index.php/api/other_base/getLoadAdInfo";
    public static final String API_ARTICLE_GETARTICLEDETAIL = "https://appapi.chemforum.example/index.php/api/Article/getArticleDetail";
    public static final String USER_DOFOLLOW = "https://appapi.chemforum.example/index.php/api/User/doFollow";
    /**
     * The name and the route differ: TOPIC_ADDFOCUS points at the topic module's doCollect route.
     */
    public static final String TOPIC_ADDFOCUS = "https://appapi.chemforum.example/index.php/api/topic/doCollect";
    public static final String API_ARTICLE_GETARTICLECLASSLIST = "https://appapi.chemforum.example/index.php/api/Article/getArticleClassList";
    public static final String GET_REWARD_HISTORY = "https://appapi.chemforum.example/index.php/api/topic_post/get_reward_history";
    /**
     * Second base for concatenated constants, on a different host from APPAPI_SERVER_URL, and also
     * ending in a slash. Both parts of each join are constant expressions, so the compiler folds
     * each one into a single literal that is inlined into calling classes; after editing this
     * value, those callers must be recompiled.
     */
    public static final String SERVER_URL = "https://app.chemforum.example/index.php/";
    /**
     * API_ARTICLE_FAVARTICLE and API_ARTICLE_CANCELCOLLECT hold the identical address. Whether a
     * call collects or cancels therefore cannot come from the URL and has to be carried in the
     * request itself.
     */
    public static final String API_ARTICLE_FAVARTICLE = "https://appapi.chemforum.example/index.php/api/Article/doCollect";
    public static final String API_ARTICLE_CANCELCOLLECT = "https://appapi.chemforum.example/index.php/api/Article/doCollect";
    public static final String API_ARTICLE_MYCOLLECTVZ = "https://appapi.chemforum.example/index.php/api/Video/myCollectVZ";
    public static final String TOPIC_GETCOLLECTLIST = "https://appapi.chemforum.example/index.php/api/topic/getCollectList";
    public static final String TOPIC_POST_CHECK_POWER = "https://appapi.chemforum.example/index.php/api/User/check_power";
    public static final String TOPIC_POST_GETMYPOST = "https://app.chemforum.example/index.php/topic/topic_post/getMypost";
    public static final String GRT_MY_FOCUS = "https://app.chemforum.example/index.php/topic/topic_post/get_my_focus";
    public static final String API_ARTICLE_CANCELALLCOLLECT = "https://app.chemforum.example/index.php/api/Article/cancelAllCollect";
    public static final String YUNPAN_USER_GETINFO = "https://app.chemforum.example/index.php/yunpan/User_Attach/getinfo";
    public static final String YUNPAN_ATTACH_ASSORT = "https://app.chemforum.example/index.php/yunpan/attach/attach_assort";
    /**
     * The route sits under the topic1 module's User controller, not under the api module that the
     * constant's prefix might suggest.
     */
    public static final String API_USER_DELVIDEO = "https://app.chemforum.example/index.php/topic1/User/delUploadObject";
    /**
     * HOME_APP_RETTYPES, HOME_APP_CREDIT, CHANGEPASSWORD and HOME_APP_EXCHANGE are the
     * BBS_SERVER_HOME_APP page with different mod query values. Any further parameter appended to
     * them must start with '&', not '?'.
     */
    public static final String HOME_APP_RETTYPES = "https://bbs.chemforum.example/home_app.php?mod=rettypes";
    public static final String HOME_APP_CREDIT = "https://bbs.chemforum.example/home_app.php?mod=credit";
    public static final String TOPIC_POST_GETSCOREBASE = "https://appapi.chemforum.example/index.php/api/topic_post/getScoreBase";
    /**
     * The name says post list, but the route is getNewestThreadList.
     */
    public static final String TOPIC_POST_GETNEWESTPOSTLIST = "https://appapi.chemforum.example/index.php/api/topic_post/getNewestThreadList";
    public static final String GETLIVEURL = "https://app.chemforum.example/index.php/api/Article/getLiveUrl";
    /**
     * A plugin page with no query string. The plugin constants further down repeat this address
     * with their own id parameter instead of being concatenated onto it.
     */
    public static final String BBS_SERVER_URL = "https://bbs.chemforum.example/plugin.php";
    public static final String TOPIC_POST_SET_CLOSE_OPEN = "https://appapi.chemforum.example/index.php/api/topic_post/set_close_open";
    public static final String TOPIC_POST_SET_DELETE_POST = "https://appapi.chemforum.example/index.php/api/topic_post/delete_post";
    public static final String TOPIC_POST_SET_TOP = "https://appapi.chemforum.example/index.php/api/topic_post/set_top";
    /**
     * Short names rather than addresses, unlike the constants around them. Each is a plain string
     * compared exactly, so any change in case or spelling makes it a different key.
     */
    public static final String CATCH_KEY_TOPICLIST = "TopicList";
    public static final String CATCH_KEY_TOPICLISTHOME = "TopicListHome";
    public static final String CATCH_KEY_GETVIDEOCLASS = "getVideoClass";
    /**
     * USER_SENDADVICE and API_USER_FEEDBACK share the route api/User/feedBack but point at
     * different hosts, so they are not interchangeable.
     */
    public static final String USER_SENDADVICE = "https://app.chemforum.example/index.php/api/User/feedBack";
    public static final String API_USER_FEEDBACK = "https://appapi.chemforum.example/index.php/api/User/feedBack";
    public static final String CATCH_KEY_USERDATA = "userData";
    /**
     * The four POSTGIFT constants share one plugin address and differ only in the do value: gift,
     * rank, hash and money.
     */
    public static final String POSTGIFT_GIFT = "https://bbs.chemforum.example/plugin.php?id=nimba_postgift:admincpapp&do=gift";
    public static final String POSTGIFT_RANK = "https://bbs.chemforum.example/plugin.php?id=nimba_postgift:admincpapp&do=rank";
    public static final String POSTGIFT_HASH = "https://bbs.chemforum.example/plugin.php?id=nimba_postgift:admincpapp&do=hash";
    public static final String POSTGIFT_MONEY = "https://bbs.chemforum.example/plugin.php?id=nimba_postgift:admincpapp&do=money";
    public static final String CATCH_KEY_GETPUSHINDEX = "GetPushIndex";
    public static final String BBS_SERVER_HOME_APP = "https://bbs.chemforum.example/home_app.php";
    public static final String CHANGEPASSWORD = "https://bbs.chemforum.example/home_app.php?mod=changepassword";

    /**
     * Site root with a trailing slash. Unlike SERVER_URL and APPAPI_SERVER_URL, no constant in
     * this class is built from it or from BBS_SERVER_URL.
     */
    public static final String BBS_SERVER_HOME_URL = "https://bbs.chemforum.example/";
    /*  文件上传  */
    public static final String USER_SETAVATAR = "https://appapi.chemforum.example/index.php/api/User/setAvatar";
    /**
     * UPLOAD_UPLOAD and TOPIC_UPLOAD_UPLOAD share the upload route name but sit on different hosts
     * and modules. The two *_VIDEOS variants are both on the app host, split between the api
     * module and the topic module.
     */
    public static final String UPLOAD_UPLOAD = "https://app.chemforum.example/index.php/api/Upload/upload";
    public static final String TOPIC_UPLOAD_UPLOAD = "https://appapi.chemforum.example/index.php/api/upload_topic/upload";
    public static final String TOPIC_UPLOAD_UPLOAD_VERIFY = "https://app.chemforum.example/index.php/topic/upload/upload_verify";
    public static final String UPLOAD_UPLOAD_VIDEOS = "https://app.chemforum.example/index.php/api/Upload/upload_videos";
    public static final String TOPIC_UPLOAD_UPLOAD_VIDEOS = "https://app.chemforum.example/index.php/topic/Upload/upload_videos";

    /*用户相关*/
    public static final String USER_REGUSER = "https://appapi.chemforum.example/index.php/api/User/regUser";
    /**
     * Holds the same address as TOPIC_FRIEND_USER_INFO_APP further down. Neither refers to the
     * other, so editing one leaves the other unchanged.
     */
    public static final String USER_USERINFO = "https://appapi.chemforum.example/index.php/api/User/userInfo";
    public static final String API_USER_TEACHREQ = "https://app.chemforum.example/index.php/api/User/teachReq";
    public static final String CLIENT_GETVERSION = "https://appapi.chemforum.example/index.php/api/Client/getVersion";
    public static final String GETDIANPINGCOMMENTLIST = "https://appapi.chemforum.example/index.php/api/post_comment/getDianpingCommentList";
    public static final String ADDDIANPINGCOMMENT = "https://appapi.chemforum.example/index.php/api/post_comment/addDianpingComment";
    public static final String ADDREPORTING = "https://appapi.chemforum.example/index.php/api/post_comment/addReporting";
    public static final String API_SUB_INDEX_INDEX = "https://app.chemforum.example/index.php/api/sub_index/index";
    public static final String USER_SIGN = "https://appapi.chemforum.example/index.php/api/User/k_misignset";
    public static final String GET_TOPIC_MESSAGE_LIST = "https://appapi.chemforum.example/index.php/api/user_message/topic_message_list";
    public static final String GET_SYSTEM_MESSAGE_LIST = "https://appapi.chemforum.example/index.php/api/user_message/system_message_list";
    public static final String USER_MESSAGE_SETREAD = "https://appapi.chemforum.example/index.php/api/user_message/set_read";
    public static final String TOPIC_TOPIC_POST_REWARD_VIDEO = "https://appapi.chemforum.example/index.php/api/video/reward_video";
    public static final String TOPIC_TOPIC_POST_GET_VIDEOREWARD_HISTORY = "https://appapi.chemforum.example/index.php/api/video/get_videoreward_history";
    public static final String USER_SIGN_INFO = "https://appapi.chemforum.example/index.php/api/User/k_misignset_info";
    public static final String USER_SIGN_RANKING_LIST = "https://appapi.chemforum.example/index.php/api/User/k_misignset_ranking_list";


    /**
     * QUESTION_POSTINFO, QUESTION_GETPOSTLIST, QUESTION_GETMYQUESTION and QUESTION_ADDCOMMENT
     * spell out the app-host address in full. The question constants built on SERVER_URL reach the
     * same host, but only they follow an edit to SERVER_URL.
     */
    public static final String QUESTION_POSTINFO = "https://app.chemforum.example/index.php/api/question/postInfo";
    public static final String QUESTION_GETPOSTLIST = "https://app.chemforum.example/index.php/api/question/getPostList";
    //发表问题
    public static final String QUESTION_ADDQUSTION = SERVER_URL + "api/question/addQuestion";
    //问题评论数据
    public static final String QUESTION_COMMENT_GETCOMMENTLIST = SERVER_URL + "api/question_comment/getCommentList";
    public static final String QUESTION_COMMENT_ADDADMIRE = SERVER_URL + "api/question_comment/addAdmire";
    public static final String QUESTION_ANSWER_GETANSWERLIST = SERVER_URL + "api/question_answer/getAnswerList";
    public static final String QUESTION_ANSWER_GETANSWERDETAIL = SERVER_URL + "api/question_answer/getAnswerDetail";
    public static final String QUESTION_ANSWER_ADDANSWER = SERVER_URL + "api/question_answer/addAnswer";
    public static final String RESUME_GETMYRESUME = SERVER_URL + "api/Resume/getMyResume";
    public static final String RESUME_ADDBASEINFO = SERVER_URL + "api/Resume/addBaseInfo";
    /**
     * The one constant in this block built from APPAPI_SERVER_URL rather than SERVER_URL, so it
     * lands on the other host even though it sits among the question and Resume routes.
     */
    public static final String TOPIC_POST_SCORE = APPAPI_SERVER_URL + "api/topic_post/score";
    public static final String RESUME_SETAVATAR = SERVER_URL + "api/Resume/setAvatar";
    public static final String WQ_WECHATCOLLECTING_APPLIST = "https://bbs.chemforum.example/plugin.php?id=wq_wechatcollecting&mod=applist";
    /**
     * Separate open and close routes under the topic module on the app host. The combined
     * TOPIC_POST_SET_CLOSE_OPEN route lives on the appapi host.
     */
    public static final String SET_OPEN = "https://app.chemforum.example/index.php/topic/topic_post/set_open";
    public static final String SET_CLOSE = "https://app.chemforum.example/index.php/topic/topic_post/set_close";
    public static final String DISK_DELETE_MOVE_FODERLIST = "https://app.chemforum.example/index.php/yunpan/disk/move_folderlist";

    /**
     * 接口地址
     */
    public static final String USER_EXCHANGE = APPAPI_SERVER_URL + "api/User/exchange";
    public static final String USER_EXCHANGELIST = APPAPI_SERVER_URL + "api/User/exchangeList";
    public static final String USER_LOGOUT = APPAPI_SERVER_URL + "api/User/logout";
    public static final String USER_THIRDLOGIN = APPAPI_SERVER_URL + "api/User/thirdLogin";
    public static final String USER_BIND_MOBILE = APPAPI_SERVER_URL + "api/User/bind_mobile";
    public static final String USER_SENDCODE = APPAPI_SERVER_URL + "api/User/sendCode";
    public static final String USER_BIND_USER_PWD = APPAPI_SERVER_URL + "api/User/bind_user_pwd";
    public static final String CLIENT_COLLECT_DATA = APPAPI_SERVER_URL + "api/Client/collect_data";
    public static final String TOPIC_POST_ADDPOST = APPAPI_SERVER_URL + "api/topic_post/addPost";
    /**
     * The names do not match the routes here: TOPIC_POST_GETRESULT points at search, and
     * TOPIC_POST_GETPOSTLIST points at getPostListPreloading.
     */
    public static final String TOPIC_POST_GETRESULT = APPAPI_SERVER_URL + "api/topic_post/search";
    public static final String TOPIC_POST_DOWNLOADATTACHMENT = APPAPI_SERVER_URL + "api/topic_post/downloadAttachment";
    public static final String TOPIC_POST_GETPOSTLIST = APPAPI_SERVER_URL + "api/topic_post/getPostListPreloading";
    public static final String TOPIC_POST_MYCOLLECT = APPAPI_SERVER_URL + "api/topic_post/myCollectThread";
    //fn_video_z
    public static final String VIDEO_SHARE_HEAD = "https://bbs.chemforum.example/plugin.php?id=fn_video_z&m=playv";
    public static final String NTHREAD_APPSRET = "https://bbs.chemforum.example/plugin.php?id=nthread:appsret";
    public static final String TOPIC_POST_POSTINFO = APPAPI_SERVER_URL + "api/topic_post/postInfo";
    public static final String TOPIC_POST_GETCOMMENTLIST = APPAPI_SERVER_URL + "api/post_comment/getCommentList";
    /**
     * TOPIC_POST_GETCOMMENTLIST and this constant both fetch comment lists, but through different
     * routes: api/post_comment on the APPAPI_SERVER_URL base versus topic/topic_post_comment on
     * the SERVER_URL base.
     */
    public static final String TOPIC_POST_COMMENT_GETCOMMENTLIST = SERVER_URL + "topic/topic_post_comment/getCommentList";
    public static final String TOPIC_TOPIC_POST_COMMENT_TOP_COMMENT = SERVER_URL + "topic/topic_post_comment/top_comment";
    public static final String TOPIC_TOPIC_POST_COMMENT_DEL_COMMENT = APPAPI_SERVER_URL + "api/post_comment/del_comment";
    public static final String TOPIC_TOPIC_POST_COMMENT_SET_PINGBI = APPAPI_SERVER_URL + "api/post_comment/set_pingbi";
    public static final String TOPIC_POST_COMMENT_ADDCOMMENT = APPAPI_SERVER_URL + "api/post_comment/addComment";
    public static final String ADD_FOLLOW = SERVER_URL + "topic/friend/add_follow";
    public static final String REMOVE_FOLLOW = SERVER_URL + "topic/friend/remove_follow";
    public static final String TOPIC_TOPIC_POST_COMMENT_AJAX_POST = SERVER_URL + "topic/topic_post_comment/ajax_post";
    //发表主题发帖类型
    public static final String TOPIC_GET_TOPIC_CATE = APPAPI_SERVER_URL + "api/topic/get_topic_cate";
    public static final String QUESTION_GETMYQUESTION = "https://app.chemforum.example/index.php/api/question/getMyQuestion";

    /**
     * These video routes join the video module onto APPAPI_SERVER_URL, even though their names
     * begin with API_USER.
     */
    public static final String API_USER_GETVIDEOLIST = APPAPI_SERVER_URL + "api/video/getVideoList";
    public static final String API_USER_GETMYVIDEOLIST = APPAPI_SERVER_URL + "api/video/getPushVideoList";
    public static final String API_USER_ADDVIDEO = APPAPI_SERVER_URL + "api/video/addVideo";
    public static final String API_USER_GETVIDEODETIAL = APPAPI_SERVER_URL + "api/video/getVideoDetial";
    public static final String API_USER_GETALIOSSTOKEN = APPAPI_SERVER_URL + "api/video/getAliOssToken";
    public static final String GETMYSHAREAWARD = APPAPI_SERVER_URL + "api/User/getMyShareAward";
    public static final String GETRANKINGLIST = APPAPI_SERVER_URL + "api/video/getRankingList";

    public static final String AWARDDOWNAPP = APPAPI_SERVER_URL + "api/Client/awardDownApp";
    public static final String USER_GETVIDEOFREQUENCY = APPAPI_SERVER_URL + "api/User/getVideoFrequency";
    public static final String USER_ADDAUTHENTICATION = APPAPI_SERVER_URL + "/api/User/addAuthentication";
    public static final String USER_GETAUTHENTICATION = APPAPI_SERVER_URL + "/api/User/getAuthentication";

    /**
     * ACTICLE_DOCOLLECT (topic_post module), API_ARTICLE_FAVARTICLE (Article module) and FAVVIDEO
     * (video module) all end in doCollect, but they are distinct routes.
     */
    public static final String ACTICLE_DOCOLLECT = "https://appapi.chemforum.example/index.php/api/topic_post/doCollect";
    public static final String DELETE_FRIEND = "https://appapi.chemforum.example/index.php/api/Friend/delete_friend";
    public static final String FOLLOWLIST = "https://appapi.chemforum.example/index.php/api/topic_post/followlist";
    public static final String GET_ARTICLE_LIST = "https://appapi.chemforum.example/index.php/api/Article/get_article_list";
    public static final String TOPIC_FRIEND_USER_INFO_APP = "https://appapi.chemforum.example/index.php/api/User/userInfo";
    public static final String FRIEND_SEND_MSG_APP = "https://appapi.chemforum.example/index.php/api/user_message/send_msg_app";
    public static final String FRIEND_APPLICATION_PROCESSING = "https://appapi.chemforum.example/index.php/api/Friend/friend_application_processing";
    public static final String GET_FRIEND_LIST = "https://appapi.chemforum.example/index.php/api/Friend/get_friend_list";
    public static final String USER_ADDINFO = "https://appapi.chemforum.example/index.php/api/User/addinfo";
    public static final String GET_FRIENDGROUP_LIST = "https://appapi.chemforum.example/index.php/api/Friend/get_friendgroup_list";
    public static final String GET_FOLLOW_LIST = "https://appapi.chemforum.example/index.php/api/Friend/get_follow_list";
    public static final String GET_FOLLOWFANS_LIST = "https://appapi.chemforum.example/index.php/api/Friend/get_followfans_list";
    public static final String GET_FRIEND_REQUEST_LIST = "https://appapi.chemforum.example/index.php/api/Friend/get_friend_request_list";
    public static final String UPDATE_GROUP = "https://appapi.chemforum.example/index.php/api/Friend/update_group";
    public static final String API_USER_GETMYNOTICELIST = "https://appapi.chemforum.example/index.php/api/User/getMyNoticeList";
    public static final String GET_PEOPLE_MIGHT_LIST = "https://appapi.chemforum.example/index.php/api/Friend/get_people_might_list";
    public static final String FRIEND_APPLICATION_IGNORE = "https://appapi.chemforum.example/index.php/api/Friend/friend_application_ignore";
    public static final String ADD_FRIEND = "https://appapi.chemforum.example/index.php/api/Friend/add_friend";
    public static final String GET_MEMBER_LIST = "https://appapi.chemforum.example/index.php/api/Friend/get_member_list";
    /**
     * Named almost like GET_MEMSSAGE_LIST below, differing only by the S, yet it points at
     * pm_message_list rather than get_message_list.
     */
    public static final String GET_MEMSSAGES_LIST = "https://appapi.chemforum.example/index.php/api/user_message/pm_message_list";
    public static final String USER_SETNICK = "https://app.chemforum.example/index.php/api/User/setNick";
    public static final String USER_SETSIGN = "https://app.chemforum.example/index.php/api/user/set_sign";
    public static final String PUSH_INDEX = "https://appapi.chemforum.example/index.php/api/push_news/index";
    public static final String GETACTIVEMENU = "https://app.chemforum.example/index.php/api/User/getActiveMenu";
    public static final String GET_MYCHANNEL = "https://appapi.chemforum.example/index.php/api/push_news/getMyChannel";
    public static final String GET_LISTBY_TAGCLASSID = "https://appapi.chemforum.example/index.php/api/push_news/getListByTagClassId";
    public static final String GET_READ_LIST = "https://appapi.chemforum.example/index.php/api/push_news/get_read_list";
    public static final String TOPIC_POST_REWARD = "https://appapi.chemforum.example/index.php/api/topic_post/reward";
    public static final String ACTICLE_MYCOLLECT = "https://appapi.chemforum.example/index.php/api/Article/myCollect";
    public static final String USER_USEVIDEOPOINTS = "https://appapi.chemforum.example/index.php/api/User/useVideoPoints";
    public static final String API_USER_GETVIDEOCOMMENTLIST = "https://appapi.chemforum.example/index.php/api/Video/getVideoCommentList";
    public static final String UPDATE_MYCHANNEL = "https://appapi.chemforum.example/index.php/api/push_news/updateMyChannel";
    public static final String DIRECTIONLIST = "https://appapi.chemforum.example/index.php/api/push_news/directionList";
    /**
     * VIDEO_DIRECTIONLISTUSER and DIRECTIONLISTUSER share a route name in different modules: Video
     * versus push_news.
     */
    public static final String VIDEO_DIRECTIONLISTUSER = "https://appapi.chemforum.example/index.php/api/Video/directionListUser";
    public static final String DIRECTIONLISTUSER = "https://appapi.chemforum.example/index.php/api/push_news/directionListUser";
    /**
     * The constant name does not match the route: UPDATEDIRECTION points at directionSubmit.
     */
    public static final String UPDATEDIRECTION = "https://appapi.chemforum.example/index.php/api/push_news/directionSubmit";
    public static final String ADDKEYWORDBYUSER = "https://appapi.chemforum.example/index.php/api/push_news/addKeywordByUser";
    public static final String USER_FASTREG = "https://appapi.chemforum.example/index.php/api/User/fastReg";
    public static final String GET_HOTSEARCHKEYS = "https://appapi.chemforum.example/index.php/api/topic_post/getHotSearchKeys";
    public static final String TOPIC_GETTOPICINFO = "https://appapi.chemforum.example/index.php/api/topic/getTopicInfo";
    public static final String TOPIC_GETTOPICLIST = "https://appapi.chemforum.example/index.php/api/topic/getTopicList";
    public static final String TOPIC_POST_SCORELIS = "https://appapi.chemforum.example/index.php/api/topic_post/scoreList";
    public static final String ACTICLE_COMMENT_ADDCOMMENT = "https://app.chemforum.example/index.php/api/article_comment/addComment";
    public static final String ACTICLE_COMMENT_GETCOMMENTLIST = "https://app.chemforum.example/index.php/api/article_comment/getCommentList";
    public static final String CHECKVIDEOEXIST = "https://app.chemforum.example/index.php/api/User/checkVideoExist";
    public static final String ADDTOPICZAN = "https://appapi.chemforum.example/index.php/api/post_comment/addTopicZan";
    public static final String PUSH_HISTORY = "https://appapi.chemforum.example/index.php/api/push_news/history";
    public static final String UPDATE_READ_LIST = "https://app.chemforum.example/index.php/api/push/update_read_list";
    public static final String REPLY_MESSAGE = "https://appapi.chemforum.example/index.php/api/user_message/reply_message";

    public static final String GET_MEMSSAGE_LIST = "https://appapi.chemforum.example/index.php/api/user_message/get_message_list";
    /**
     * CANCELFAVVIDEO and FAVVIDEO below both resolve to APPAPI_SERVER_URL plus
     * api/video/doCollect. The two actions can only be told apart by what the request carries.
     */
    public static final String CANCELFAVVIDEO = APPAPI_SERVER_URL + "api/video/doCollect";
    public static final String REPORTINGTYPELIST = APPAPI_SERVER_URL + "api/Video/reportingTypeList";

    /**
     * FN_VIDEO_COMMENTREPLY and FN_VIDEO_COMMENT resolve to the same doComment address, so whether
     * a call is a reply or a top-level comment has to travel in the request.
     */
    public static final String FN_VIDEO_COMMENTREPLY = APPAPI_SERVER_URL + "api/video/doComment";
    public static final String FN_VIDEO_COMMENT = APPAPI_SERVER_URL + "api/video/doComment";
    public static final String FN_VIDEO_SUPPORT = APPAPI_SERVER_URL + "api/video/doSupport";
    public static final String FN_VIDEO_COMMENTSUPPORT = APPAPI_SERVER_URL + "api/video/doCommentSupport";

    public static final String API_USER_GETVIDEOCLASS = APPAPI_SERVER_URL + "api/video/getVideoClass";
    public static final String FAVVIDEO = APPAPI_SERVER_URL + "api/video/doCollect";
    /**
     * Job and Resume routes joined onto SERVER_URL. As with the other joins, the compiler folds
     * each into one literal.
     */
    public static final String JOB_DETAIL = SERVER_URL+"api/Job/detail";
    public static final String RESUME_DO_EDU = SERVER_URL+"api/Resume/do_edu";
    public static final String JOB_GETLIST = SERVER_URL+"api/Job/getList";
    public static final String RESUME_DELETE_EDU = SERVER_URL+"api/Resume/delete_edu";
    public static final String RESUME_DO_EXPERIENCE = SERVER_URL+"api/Resume/do_experience";
    public static final String RESUME_SEND_RESUME = SERVER_URL+"api/Resume/send_resume";
    public static final String RESUME_DELETE_EXPERIENCE = SERVER_URL+"api/Resume/delete_experience";
    public static final String RESUME_HOPE_JOB = SERVER_URL+"api/Resume/hope_job";
    public static final String ADDENTERPRISE = "https://appapi.chemforum.example/index.php/api/enterprise_entry/addEnterprise";
    public static final String ADDENTERMEDIA = "https://appapi.chemforum.example/index.php/api/enterprise_entry/addEnterMedia";
    /**
     * Fixed image addresses on the storage host, grouped by the prefixes RUZHU_QIYE, RUZHU_MEITI,
     * RUZHU_TOUXIAN and RUZHU_MAIN. File numbers are not derived from constant numbers:
     * RUZHU_QIYE_IMG1 maps to file 002, while RUZHU_QIYE_IMG3 maps to file 001.
     */
    public static final String RUZHU_QIYE_MAIN_IMG1 = "https://oss.chemforum.example/2017/rz_02_01.png";
    public static final String RUZHU_QIYE_MAIN_IMG2 = "https://oss.chemforum.example/2017/rz_02_02.png";
    public static final String RUZHU_QIYE_MAIN_IMG3 = "https://oss.chemforum.example/2017/rz_02_03.png";
    public static final String RUZHU_QIYE_IMG1 = "https://oss.chemforum.example/2017/rzhc_002.png";
    public static final String RUZHU_QIYE_IMG2 = "https://oss.chemforum.example/2017/rzhc_003.png";
    public static final String RUZHU_QIYE_IMG3 = "https://oss.chemforum.example/2017/rzhc_001.png";
    /**
     * A bare host name with no scheme or path, unlike the other addresses here, so anything that
     * needs a full URL must add the scheme itself.
     */
    public static final String OSS_ENDPOINT = "oss-cn-hangzhou.aliyuncs.com";
    public static final String RUZHU_QIYE_IMG_1 = "https://oss.chemforum.example/2017/rzwz_003_01.png";
    public static final String RUZHU_QIYE_IMG_2 = "https://oss.chemforum.example/2017/rzwz_003_02.png";
    public static final String RUZHU_QIYE_IMG_3 = "https://oss.chemforum.example/2017/rzwz_003_03.png";
    public static final String RUZHU_MEITI_IMG = "https://oss.chemforum.example/2017/mtrz_02.png";
    public static final String RUZHU_TOUXIAN_IMG = "https://oss.chemforum.example/2017/q_02.png";
    public static final String RUZHU_TOUXIAN_IMG1 = "https://oss.chemforum.example/2017/q_03_01.png";
    public static final String RUZHU_TOUXIAN_IMG2 = "https://oss.chemforum.example/2017/q_03_02.png";
    public static final String RUZHU_TOUXIAN_IMG3 = "https://oss.chemforum.example/2017/q_03_03.png";
    public static final String RUZHU_MAIN_IMG1 = "https://oss.chemforum.example/2017/rz-qt1.png";
    public static final String RUZHU_MAIN_IMG2 = "https://oss.chemforum.example/2017/rz-qt2.png";
    /**
     * A plain bucket name with no host, scheme or slashes.
     */
    public static final String OSS_TEST_BUCKET = "hcbbsftp";
    /**
     * Five canned short praise phrases. Unlike the Arrays.asList tables, this is a raw array, so
     * final fixes only the reference: any caller can overwrite an element and every later reader
     * will see the change. Copy the array before altering it.
     */
    public static final String[] WORD = new String[]{"说得真好", "不错，赞一个", "给力", "有才", "不错，支持下"};

    /**
     * Ends with an empty uid parameter, so the user id is appended directly: RECHARGE + 12345
     * gives an address ending in uid=12345. Appending nothing leaves uid empty.
     */
    public static final String RECHARGE = "https://bbs.chemforum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid=";


    public static final String FACE_SETFACE = SERVER_URL+"api/face/setFace";
    public static final String FACE_GETLIST = SERVER_URL+"api/face/getList";
    public static final String FACE_GETDETAIL = SERVER_URL+"api/face/getdetail";
    /**
     * Cloud disk routes joined onto SERVER_URL. The controller spelling differs in case between
     * YUNPAN_USER_STORE (user_attach) and YUNPAN_GETSLIDE (User_attach).
     * DISK_DELETE_MOVE_FODERLIST and YUNPAN_DISK_GETFOLDER spell out the host instead, so they do
     * not follow edits to SERVER_URL.
     */
    public static final String YUNPAN_USER_STORE = SERVER_URL + "yunpan/user_attach/store";
    public static final String YUNPAN_DISK_GETDISK = SERVER_URL + "yunpan/disk/getdisk";
    public static final String YUNPAN_DISK_DELETE_FILE = SERVER_URL + "yunpan/disk/delete_file";
    public static final String YUNPAN_DISK_DELETE_FOLDER = SERVER_URL + "yunpan/disk/delete_folder";
    public static final String YUNPAN_DISK_EDIT_FOLDER = SERVER_URL + "yunpan/disk/edit_folder";
    public static final String YUNPAN_DISK_MOVE_ATTACH = SERVER_URL + "yunpan/disk/move_attach";
    public static final String YUNPAN_DISK_MOVE_FOLDER = SERVER_URL + "yunpan/disk/move_folder";
    public static final String YUNPAN_SETFOLDER = SERVER_URL + "yunpan/disk/set_folder";
    public static final String YUNPAN_GETSLIDE = SERVER_URL + "yunpan/User_attach/getslide";

    public static final String TOPIC_POST_DIGEST_POST = "https://appapi.chemforum.example/index.php/api/topic_post/digest_post";

    public static final String QUESTION_ADDCOMMENT = "https://app.chemforum.example/index.php/api/question_comment/addComment";
    public static final String YUNPAN_DISK_GETFOLDER = "https://app.chemforum.example/index.php/yunpan/disk/get_folder";

    /**
     * The three NIMBA_VERIFY constants share one plugin address and differ only in the do value:
     * info, my and com.
     */
    public static final String NIMBA_VERIFY_INFO = "https://bbs.chemforum.example/plugin.php?id=nimba_verify:appconfig&do=info";
    public static final String NIMBA_VERIFY = "https://bbs.chemforum.example/plugin.php?id=nimba_verify:appconfig&do=my";
    public static final String NIMBA_VERIFY_COM = "https://bbs.chemforum.example/plugin.php?id=nimba_verify:appconfig&do=com";

    /**
     * Shares its exchange name with USER_EXCHANGE, but this one is the forum host's home_app page
     * with mod=exchange, not the api route on APPAPI_SERVER_URL.
     */
    public static final String HOME_APP_EXCHANGE = "https://bbs.chemforum.example/home_app.php?mod=exchange";

    /**
     * The query already ends in action=uid, so any extra parameter must follow with '&'.
     */
    public static final String USERAPIFORH5 = "https://bbs.chemforum.example/userapiforh5.php?action=uid";

}
