/*
 * Holds the app's fixed configuration as static constants: server base addresses, request URLs
 * built by appending paths to those bases, cache key names, an object-storage endpoint and bucket
 * name, and small lookup tables. Most URLs are formed at compile time by concatenating a base such
 * as SERVER_URL or BBS_SERVER_URL with a path or query string, so the base values decide where
 * nearly every request goes. Constants near the end are written out as full literals instead, and
 * these do not follow a change to the bases. Nothing here has behaviour or mutable state beyond
 * the arrays and fixed-size lists, whose elements can still be reassigned.
 */
package com.example.oceanpowerchemical.application;

import java.util.Arrays;
import java.util.List;

/**
 * Contains only static members and declares no constructor, so Java supplies a public no-argument
 * one; an instance would carry no state, and callers read the fields through the class name.
 * Because every String field here is a compile-time constant, its value is copied into each class
 * that reads it. After editing any of these values, recompile those classes as well, or they keep
 * the old text.
 */
public class Constant_1107 {
    /**
     * The trailing slash matters: every path appended to this base has no leading slash. For
     * example, SERVER_URL + "api/User/logout" becomes ".../index.php/api/User/logout". Without the
     * slash it would become ".../index.phpapi/User/logout", and every derived URL would break.
     */
    public static final String SERVER_URL = "https://app.board.example/index.php/";
    /**
     * Base for the plugin.php script. Constants built on it append a query that begins with "?",
     * such as "?id=wq_wechatcollecting&mod=applist", so this value must not end with a slash or an
     * existing query.
     */
    public static final String BBS_SERVER_URL = "https://bbs.board.example/plugin.php";
    /**
     * Site-root base ending in "/", so a file name is appended directly to it. USERAPIFORH5
     * appends "userapiforh5.php?action=uid", for example.
     */
    public static final String BBS_SERVER_HOME_URL = "https://bbs.board.example/";
    /**
     * Base for a script that other constants extend with "?mod=" queries, such as "?mod=credit" or
     * "?mod=changepassword". Like BBS_SERVER_URL, it must stay free of any query of its own.
     */
    public static final String BBS_SERVER_HOME_APP = "https://bbs.board.example/home_app.php";
    /**
     * Textually equals SERVER_URL + "api/", but it is a separate literal rather than an expression
     * on SERVER_URL. Changing SERVER_URL therefore leaves this value unchanged.
     */
    public static final String TEST_SERVER_URL = "https://app.board.example/index.php/api/";
    /**
     * Built from SERVER_URL, which is declared above it, so the concatenation is resolved at
     * compile time with no forward-reference problem.
     */
    public static final String USER_LOGOUT = SERVER_URL+"api/User/logout";


    /**
     * The field is final but the array is not: any code can replace an element, for example
     * WORD[0] = "...", and every later reader sees the change. WORD.length is 5.
     */
    public static final String[] WORD = new String[]{"说得真好","不错，赞一个","给力","有才","不错，支持下"};

    /**
     * key
     */
    public static final String CATCH_KEY_USERDATA = "userData";
    /**
     * These key strings are compared exactly, so "TopicList" and "TopicListHome" name separate
     * entries even though one is a prefix of the other. Reusing one literal for two purposes would
     * make them share an entry.
     */
    public static final String CATCH_KEY_TOPICLIST = "TopicList";
    /**
     * Kept distinct from CATCH_KEY_TOPICLIST so that data stored under one key does not overwrite
     * data stored under the other.
     */
    public static final String CATCH_KEY_TOPICLISTHOME = "TopicListHome";
    /**
     * Key name only, with no URL attached. It pairs by convention with whichever request result
     * the caller stores under it.
     */
    public static final String CATCH_KEY_GETPUSHINDEX = "GetPushIndex";
    /**
     * The literal matches the last path segment of API_USER_GETVIDEOCLASS, but the two are
     * unrelated strings, and renaming one does not affect the other.
     */
    public static final String CATCH_KEY_GETVIDEOCLASS = "getVideoClass";


    /**
     * Login endpoint under the "api/User" controller, the same controller as USER_SENDCODE and
     * USER_USERINFO on the next lines.
     */
    public static final String USER_CODELOGIN = SERVER_URL + "api/User/codeLogin"; //用户登录
    public static final String USER_SENDCODE = SERVER_URL + "api/User/sendCode"; //发送验证码
    public static final String USER_USERINFO = SERVER_URL + "api/User/userInfo"; //获取用户信息
    /**
     * Unlike most constants, this one already carries a query string ("?action=uid"). Further
     * parameters appended to it must start with "&", not "?".
     */
    public static final String USERAPIFORH5 = BBS_SERVER_HOME_URL+"userapiforh5.php?action=uid"; //登录



    /**
     * Derived from SERVER_URL, so it resolves to ".../index.php/api/sub_index/index".
     */
    public static final String API_SUB_INDEX_INDEX = SERVER_URL + "api/sub_index/index";     //客户端轮播图片

    /* 设置模块的地址API_USER_  */

    public static final String USER_SETAVATAR = SERVER_URL + "api/User/setAvatar"; // 设置头像
    public static final String USER_SETNICK = SERVER_URL + "api/User/setNick"; //设置昵称
    public static final String API_USER_ADDVIDEO = SERVER_URL + "api/User/addVideo"; //添加用户上传视频
    /**
     * The path root here is "topic1/User", not the "api/User" used by its neighbours. The
     * resulting URL is ".../index.php/topic1/User/delUploadObject".
     */
    public static final String API_USER_DELVIDEO = SERVER_URL + "topic1/User/delUploadObject"; //移除OSS对象
    public static final String API_USER_GETMYNOTICELIST = SERVER_URL+ "api/User/getMyNoticeList"; //我的通知
    public static final String API_USER_GETMYVIDEOLIST = SERVER_URL+ "api/User/getMyVideoList";//我的视频
    /**
     * Uses the "api/User1" controller segment, unlike the "api/User" segment on the surrounding
     * lines. The segment is kept exactly as written.
     */
    public static final String API_USER_GETALIOSSTOKEN = SERVER_URL+ "api/User1/getAliOssToken"; //获取oss上传token
    public static final String API_USER_GETVIDEOLIST = SERVER_URL+ "api/User/getVideoList";//获取视频列表
    public static final String API_USER_GETVIDEOCOMMENTLIST = SERVER_URL+ "api/User/getVideoCommentList";//获取视频评论列表
    public static final String API_USER_FEEDBACK = SERVER_URL+ "api/User/feedBack"; //意见反馈
    public static final String API_USER_TEACHREQ = SERVER_URL+ "api/User/teachReq";//教师证开通与认证接口
    public static final String API_USER_GETVIDEODETIAL = SERVER_URL+ "api/User/getVideoDetial";//获取视频详情
    public static final String API_USER_GETVIDEOCLASS = SERVER_URL+ "api/User/getVideoClass";//获取视频分类及标签

    /**
     * The controller segment is lowercase "user" here, while AWARDDOWNAPP below uses "User". The
     * strings differ, so any code that matches URLs by exact text treats them as different
     * endpoints.
     */
    public static final String GETMYSHAREAWARD = SERVER_URL+"api/user/getMyShareAward";  //兑换记录
    /**
     * Resolves to SERVER_URL + "api/User/awardDownApp". Like the other SERVER_URL constants, it is
     * fixed at compile time.
     */
    public static final String AWARDDOWNAPP= SERVER_URL+"api/User/awardDownApp"; //安装APP 是否领取积分
    /**
     * Resolves to ".../index.php/api/User/getActiveMenu". No query string is attached, so any
     * parameters must be added by the caller.
     */
    public static final String GETACTIVEMENU = SERVER_URL+"api/User/getActiveMenu";

    /* 首页的地址 API_ARTICLE_ */
    public static final String API_ARTICLE_GETARTICLEDETAIL = SERVER_URL + "api/Article/getArticleDetail";// articleid 获取文章明细

    /**
     * Host name only, with no scheme and no trailing slash, unlike the URL constants above.
     * Whatever consumes it must add the scheme itself.
     */
    public static final String OSS_ENDPOINT = "oss-cn-hangzhou.aliyuncs.com"; // bucket所属的的Endpoint地址
    /**
     * Bucket name read together with OSS_ENDPOINT. Uploads authorised through
     * API_USER_GETALIOSSTOKEN target this bucket value as written.
     */
    public static final String OSS_TEST_BUCKET = "YOUR_OSS_BUCKET";//BUCKET

    /**
     * 问答 QUESTION
     */
    public static final String QUESTION_ADDQUSTION=SERVER_URL+"api/question/addQuestion";
    /**
     * Shares the "api/question" controller with QUESTION_ADDQUSTION, QUESTION_GETMYQUESTION and
     * QUESTION_POSTINFO.
     */
    public static final String QUESTION_GETPOSTLIST=SERVER_URL+"api/question/getPostList";
    public static final String QUESTION_GETMYQUESTION=SERVER_URL+"api/question/getMyQuestion";
    public static final String QUESTION_POSTINFO=SERVER_URL+"api/question/postInfo";

    public static final String QUESTION_ANSWER_ADDANSWER=SERVER_URL+"api/question_answer/addAnswer";//添加回复
    public static final String QUESTION_ANSWER_GETANSWERLIST=SERVER_URL+"api/question_answer/getAnswerList";
    public static final String QUESTION_ANSWER_GETANSWERDETAIL=SERVER_URL+"api/question_answer/getAnswerDetail";//获取回复详情

    //    问题评论
    public static final String QUESTION_ADDCOMMENT=SERVER_URL+"api/question_comment/addComment";
    /**
     * Shares the "api/question_comment" controller with QUESTION_ADDCOMMENT and
     * QUESTION_COMMENT_GETCOMMENTLIST.
     */
    public static final String QUESTION_COMMENT_ADDADMIRE=SERVER_URL+"api/question_comment/addAdmire";
    public static final String QUESTION_COMMENT_GETCOMMENTLIST=SERVER_URL+"api/question_comment/getCommentList";
    /**
     * Same action name ("addComment") as QUESTION_ADDCOMMENT, but under the "api/article_comment"
     * controller. The two reach different endpoints.
     */
    public static final String ACTICLE_COMMENT_ADDCOMMENT =SERVER_URL+"api/article_comment/addComment";
    public static final String ACTICLE_COMMENT_GETCOMMENTLIST =SERVER_URL+"api/article_comment/getCommentList";


    /**
     * Lives under the "topic" root (".../index.php/topic/topic_post_comment/addTopicZan"), not
     * under "api" like the surrounding question and article constants.
     */
    public static final String ADDTOPICZAN =SERVER_URL+"topic/topic_post_comment/addTopicZan";//主题赞
    //意见反馈
    public static final String USER_SENDADVICE = SERVER_URL+ "api/User/feedBack";
    //    客户端版本检测
    public static final String CLIENT_GETVERSION = SERVER_URL+ "api/client/getVersion";
    //    数据收集
    public static final String CLIENT_COLLECT_DATA = SERVER_URL+ "api/client/collect_data";

    //    手机快速注册接口
    public static final String USER_FASTREG = SERVER_URL+"api/user/fastReg";
    //    注册于用户名
    public static final String USER_REGUSER = SERVER_URL+"api/user/regUser";
    //    用户登录
    public static final String USER_UPLOGIN = SERVER_URL+"api/user/up_login";
    //    第三方登录绑定
    public static final String USER_THIRDLOGIN = SERVER_URL+"api/user/thirdLogin";
    //    补充用户信息
    public static final String USER_ADDINFO = SERVER_URL+"api/user/addinfo";
    //    绑定手机号
    public static final String USER_BIND_MOBILE = SERVER_URL+"api/user/bind_mobile";
    //    绑定账号
    public static final String USER_BIND_USER_PWD = SERVER_URL+"api/user/bind_user_pwd";
    //    设置个性签名
    public static final String USER_SETSIGN = SERVER_URL+"api/user/set_sign";
    //    获取文章列表
    public static final String GET_ARTICLE_LIST = SERVER_URL+"api/articleapp/get_article_list?id=wq_wechatcollecting&mod=applist";
    //    文章收藏
    public static final String ACTICLE_DOCOLLECT = SERVER_URL+"api/Article/doCollect";
    //    文章取消所有收藏
    public static final String API_ARTICLE_CANCELALLCOLLECT = SERVER_URL+"api/Article/cancelAllCollect";
    //    取消文章收藏
    public static final String API_ARTICLE_CANCELCOLLECT = SERVER_URL+"api/Article/cancelCollect";
    //    收藏
    public static final String API_ARTICLE_FAVARTICLE = SERVER_URL+"api/Article/favArticle";
    //    视频收藏
    public static final String API_ARTICLE_MYCOLLECTVZ = SERVER_URL+"api/Article/myCollectVZ";
    //    我的收藏列表
    public static final String ACTICLE_MYCOLLECT = SERVER_URL+"api/Article/myCollect";
    //    文件列表
    public static final String YUNPAN_DISK_GETDISK = SERVER_URL+"yunpan/disk/getdisk";
    //    文件夹
    public static final String YUNPAN_DISK_GETFOLDER = SERVER_URL+"yunpan/disk/get_folder";
    //    上传接口
    public static final String YUNPAN_USER_STORE = SERVER_URL+"yunpan/user_attach/store";
    //    容量获取
    public static final String YUNPAN_USER_GETINFO = SERVER_URL+"yunpan/User_Attach/getinfo";
    //    创建文件夹
    public static final String YUNPAN_SETFOLDER = SERVER_URL+"yunpan/disk/set_folder";
    //    修改文件夹
    public static final String YUNPAN_DISK_EDIT_FOLDER = SERVER_URL+"yunpan/disk/edit_folder";
    //    获取文件夹列表 默认文件夹id为0  修改文件夹移动
    public static final String DISK_DELETE_MOVE_FODERLIST = SERVER_URL+"yunpan/disk/move_folderlist";
//    移动文件夹
    public static final String YUNPAN_DISK_MOVE_FOLDER = SERVER_URL+"yunpan/disk/move_folder";
    //    移动文件
    public static final String YUNPAN_DISK_MOVE_ATTACH = SERVER_URL+"yunpan/disk/move_attach";
    //    删除文件夹
    public static final String YUNPAN_DISK_DELETE_FOLDER = SERVER_URL+"yunpan/disk/delete_folder";
    //    删除文件
    public static final String YUNPAN_DISK_DELETE_FILE = SERVER_URL+"yunpan/disk/delete_file";
    //    文件分类
    public static final String YUNPAN_ATTACH_ASSORT = SERVER_URL+"yunpan/attach/attach_assort";
//    文件类型总数
    public static final String YUNPAN_GETSLIDE = SERVER_URL+"yunpan/User_attach/getslide";
    //    修改头像
    public static final String RESUME_SETAVATAR = SERVER_URL+"api/Resume/setAvatar";
    //   基本信息提交
    public static final String RESUME_ADDBASEINFO = SERVER_URL+"api/Resume/addBaseInfo";
    //   兴趣、求职意向
    public static final String RESUME_HOPE_JOB = SERVER_URL+"api/Resume/hope_job";
    //   教育经历
    public static final String RESUME_DO_EDU = SERVER_URL+"api/Resume/do_edu";
    //   删除教育经历
    public static final String RESUME_DELETE_EDU = SERVER_URL+"api/Resume/delete_edu";

    //   工作经历
    public static final String RESUME_DO_EXPERIENCE = SERVER_URL+"api/Resume/do_experience";
    //   删除工作经历
    public static final String RESUME_DELETE_EXPERIENCE = SERVER_URL+"api/Resume/delete_experience";
//    获取简历信息
    public static final String RESUME_GETMYRESUME = SERVER_URL+"api/Resume/getMyResume";
    //    投递简历
    public static final String RESUME_SEND_RESUME = SERVER_URL+"api/Resume/send_resume";
    //    获取未读消息
    public static final String GET_MEMSSAGE_LIST = SERVER_URL+"api/user_message/get_message_list";
    //    已读未读
    public static final String USER_MESSAGE_SETREAD = SERVER_URL+"api/user_message/set_read";
    //    获取回复消息列表
    public static final String GET_MEMSSAGES_LIST = SERVER_URL+"api/user_message/pm_message_list";
    //    系统消息
    public static final String GET_SYSTEM_MESSAGE_LIST = SERVER_URL+"api/user_message/system_message_list";
    //    话题消息
    public static final String GET_TOPIC_MESSAGE_LIST = SERVER_URL+"api/user_message/topic_message_list";
    //    回复消息
    public static final String REPLY_MESSAGE = SERVER_URL+"api/user_message/reply_message";
    //    好友接口数据
    //    待处理朋友
    public static final String GET_FRIEND_REQUEST_LIST = SERVER_URL+"api/friend/get_friend_request_list";
    //    朋友忽略
    public static final String FRIEND_APPLICATION_IGNORE = SERVER_URL+"api/friend/friend_application_ignore";
//    朋友处理
    public static final String FRIEND_APPLICATION_PROCESSING = SERVER_URL+"api/friend/friend_application_processing";
//朋友申请
    public static final String ADD_FRIEND = SERVER_URL+"api/friend/add_friend";
//    成员列表
    public static final String GET_MEMBER_LIST = SERVER_URL+"api/friend/get_member_list";
//    我的朋友列表
    public static final String GET_FRIEND_LIST = SERVER_URL+"api/friend/get_friend_list";
//    获取粉丝列表
    public static final String GET_FOLLOWFANS_LIST = SERVER_URL+"api/friend/get_followfans_list";
//    获取可能认识的人
    public static final String GET_PEOPLE_MIGHT_LIST = SERVER_URL+"api/friend/get_people_might_list";
//    获取用户组
    public static final String GET_FRIENDGROUP_LIST = SERVER_URL+"api/friend/get_friendgroup_list";
//    删除好友
    public static final String DELETE_FRIEND = SERVER_URL+"api/friend/delete_friend";
//    friendid friendgroupid
    public static final String UPDATE_GROUP = SERVER_URL+"api/friend/update_group";
    //我的关注
    public static final String GET_FOLLOW_LIST = SERVER_URL+"api/friend/get_follow_list";
    //   广告获取
    public static final String ARTICLE_GETLOADADINFO = SERVER_URL+"api/Article/getLoadAdInfo";
    //    直播链接
    public static final String GETLIVEURL = SERVER_URL+"api/Article/getLiveUrl";

    /**
     * Appends a query to BBS_SERVER_URL, giving
     * ".../plugin.php?id=wq_wechatcollecting&mod=applist". GET_ARTICLE_LIST carries the same query
     * text, but on a SERVER_URL path instead.
     */
    public static final String WQ_WECHATCOLLECTING_APPLIST = BBS_SERVER_URL+"?id=wq_wechatcollecting&mod=applist";
    //获取我的礼品
    public static final String POSTGIFT_GIFT = BBS_SERVER_URL+"?id=nimba_postgift:admincpapp&do=gift";
    //获取条件
    public static final String POSTGIFT_HASH = BBS_SERVER_URL+"?id=nimba_postgift:admincpapp&do=hash";
//    获取动作
    public static final String POSTGIFT_MONEY = BBS_SERVER_URL+"?id=nimba_postgift:admincpapp&do=money";
//    积分记录
    public static final String POSTGIFT_RANK = BBS_SERVER_URL+"?id=nimba_postgift:admincpapp&do=rank";
//    积分
    public static final String HOME_APP_CREDIT = BBS_SERVER_HOME_APP+"?mod=credit";
//    兑换商品列表
    public static final String HOME_APP_EXCHANGE = BBS_SERVER_HOME_APP+"?mod=exchange";

    /**
     * Third "?mod=" variant on BBS_SERVER_HOME_APP, after HOME_APP_CREDIT and HOME_APP_EXCHANGE.
     * Only the mod value differs between them.
     */
    public static final String HOME_APP_RETTYPES = BBS_SERVER_HOME_APP+"?mod=rettypes";

    /**
     * Sits among the BBS_SERVER_URL constants but is built on SERVER_URL, so it follows the app
     * base, not the BBS base.
     */
    public static final String API_ARTICLE_GETARTICLECLASSLIST = SERVER_URL+"api/Article/getArticleClassList";
//    个人类型申请
    public static final String NIMBA_VERIFY = BBS_SERVER_URL+"?id=nimba_verify:appconfig&do=my";
//    提交企业
    public static final String NIMBA_VERIFY_COM = BBS_SERVER_URL+"?id=nimba_verify:appconfig&do=com";
//    团队提交
    public static final String NIMBA_VERIFY_INFO = BBS_SERVER_URL+"?id=nimba_verify:appconfig&do=info";
//    转账接口
    public static final String RECHARGE = BBS_SERVER_URL+"?id=it618_credits:wap&dotype=recharge&uid=";
    //    修改密码
    public static final String CHANGEPASSWORD = BBS_SERVER_HOME_APP+"?mod=changepassword";
//    热搜关键词
    public static final String GET_HOTSEARCHKEYS =SERVER_URL+"api/Article/getHotSearchKeys";
//    获取搜索结果
    public static final String TOPIC_POST_GETRESULT = SERVER_URL+"topic/search/get_result";

    //获取路径列表
    public static final String DIRECTIONLIST = SERVER_URL+"api/push/directionlist";
    //    关注
    public static final String FOLLOWLIST=SERVER_URL+"api/push/followlist";
    /**
     * Same "api/push" controller as DIRECTIONLIST and FOLLOWLIST above. The three differ only in
     * their final path segment.
     */
    public static final String UPDATEDIRECTION =SERVER_URL+"api/push/updatedirection";
    /*话题接口*/
    public static final String TOPIC_GETTOPICLIST =SERVER_URL+"topic/Topic/getTopicList";
    //    主题添加关注
    public static final String TOPIC_ADDFOCUS=SERVER_URL+"topic/topic/addFocus";
    //    获取主题详情
    public static final String TOPIC_GETTOPICINFO=SERVER_URL+"topic/Topic/getTopicInfo";
    //    获取帖子
    public static final String  TOPIC_POST_GETPOSTLIST=SERVER_URL+"topic/topic_post/getPostList_ReadOnly";
    //   获取主题分类
    public static final String TOPIC_GET_TOPIC_CATE = SERVER_URL+"topic/topic/get_topic_cate";
    //    性别选择
    public static final String TOPIC_FRIEND_USER_INFO_APP = SERVER_URL+"topic/friend/user_info_app";
//    发帖
    public static final String TOPIC_POST_ADDPOST = SERVER_URL+"topic/topic_post/addPost";
    //    获取用户模式审核与图片审核
    public static final String TOPIC_UPLOAD_UPLOAD_VERIFY = SERVER_URL+"topic/upload/upload_verify";
    //    视频审核上传
    public static final String TOPIC_UPLOAD_UPLOAD_VIDEOS = SERVER_URL+"topic/Upload/upload_videos";
    //    广告
    public static final String GET_TOPIC_ADLIST = SERVER_URL+"topic/topic/getTopicAdList";
    //    我的帖子
    public static final String TOPIC_POST_GETMYPOST = SERVER_URL+"topic/topic_post/getMypost";
    //    悬赏历史
    public static final String GET_REWARD_HISTORY = SERVER_URL+"topic/topic_post/get_reward_history";

    /**
     * Shares the "topic/topic_post" controller with the neighbouring reward and post-list
     * constants. Its value is ".../index.php/topic/topic_post/get_my_focus".
     */
    public static final String GRT_MY_FOCUS = SERVER_URL+"topic/topic_post/get_my_focus";
    //    视频悬赏历史
    public static final String TOPIC_TOPIC_POST_GET_VIDEOREWARD_HISTORY = SERVER_URL+"topic/topic_post/get_videoreward_history";
//    打赏
    public static final String TOPIC_TOPIC_POST_REWARD_VIDEO = SERVER_URL+"topic/topic_post/reward_video";
//    检测是否发帖
    public static final String TOPIC_POST_CHECK_POWER = SERVER_URL+"topic/topic_post/check_power";

    //    打赏
    public static final String TOPIC_POST_REWARD = SERVER_URL+"topic/topic_post/reward";
    //    问答获取分页
    public static final String TOPIC_POST_GETCOMMENTLIST = SERVER_URL+"topic/topic_post_comment/getCommentList";

    /**
     * Holds exactly the same string as TOPIC_POST_GETCOMMENTLIST above. Both names reach one
     * endpoint, but each is a separate constant, so editing one does not update the other.
     */
    public static final String TOPIC_POST_COMMENT_GETCOMMENTLIST =SERVER_URL+"topic/topic_post_comment/getCommentList";
    //    加精华
    public static final String TOPIC_POST_SCORE =SERVER_URL+"topic/topic_post/score";
    /**
     * Same action name ("addComment") as ACTICLE_COMMENT_ADDCOMMENT and QUESTION_ADDCOMMENT, but
     * under "topic/topic_post_comment". Each of the three resolves to a different URL.
     */
    public static final String TOPIC_POST_COMMENT_ADDCOMMENT = SERVER_URL+"topic/topic_post_comment/addComment";
    //    获取设置回复答案详情
    public static final String TOPIC_TOPIC_POST_COMMENT_AJAX_POST =SERVER_URL+"topic/topic_post_comment/ajax_post";
    //    设置置顶回复 回复主体需要
    public static final String TOPIC_TOPIC_POST_COMMENT_TOP_COMMENT =SERVER_URL+"topic/topic_post_comment/top_comment";
    //    隐藏贴子
    public static final String TOPIC_TOPIC_POST_COMMENT_SET_PINGBI = SERVER_URL+"topic/topic_post_comment/set_pingbi";
    //    删除回复
    public static final String TOPIC_TOPIC_POST_COMMENT_DEL_COMMENT = SERVER_URL+"topic/topic_post_comment/del_comment";
    //    打开贴子
    public static final String SET_OPEN = SERVER_URL+"topic/topic_post/set_open";
    //    关闭贴子
    public static final String SET_CLOSE = SERVER_URL+"topic/topic_post/set_close";
    //    获取文章详情
    public static final String TOPIC_POST_POSTINFO = SERVER_URL+"topic/topic_post/postInfo";

    /**
     * Pairs with REMOVE_FOLLOW on the same "topic/friend" controller, where only the last segment
     * differs. FOLLOWLIST and GET_FOLLOW_LIST use other controllers ("api/push" and "api/friend").
     */
    public static final String ADD_FOLLOW = SERVER_URL+"topic/friend/add_follow";
    //    取消关注
    public static final String REMOVE_FOLLOW = SERVER_URL+"topic/friend/remove_follow";
    //    发送消息APP
    public static final String FRIEND_SEND_MSG_APP = SERVER_URL+"topic/friend/send_msg_app";

    /**
     * Resolves to ".../index.php/api/Upload/upload". TOPIC_UPLOAD_UPLOAD on the next constant uses
     * the same action under the "topic" root instead.
     */
    public static final String UPLOAD_UPLOAD = SERVER_URL+"api/Upload/upload";

    /**
     * Differs from UPLOAD_UPLOAD only in its root segment ("topic" instead of "api"), so the two
     * names reach separate endpoints.
     */
    public static final String TOPIC_UPLOAD_UPLOAD = SERVER_URL+"topic/Upload/upload";
    //    上传视频
    public static final String UPLOAD_UPLOAD_VIDEOS = SERVER_URL+"api/Upload/upload_videos";

    /**
     * 签到
     */
    public static final String USER_SIGN = SERVER_URL+"topic1/user/user_sign";





    //积分细则
    public static final List<String[]>JIFEN_XIANGXI= Arrays.asList(
            new String[]{"海川小学1年级","0","10"},
            new String[]{"海川小学2年级","10","20"},
            new String[]{"海川小学3年级","15","30"},
            new String[]{"海川小学4年级","40","40"},
            new String[]{"海川小学5年级","80","55"},
            new String[]{"海川小学6年级","15","55"},

            new String[]{"海川初中1年级","20","60"},
            new String[]{"海川初中2年级","30","65"},
            new String[]{"海川初中3年级","40","70"},
            new String[]{"海川高中1年级","60","75"},
            new String[]{"海川高中2年级","90","80"},
            new String[]{"海川高中3年级","1200","85"},

            new String[]{"海川大学1年级","2000","90"},
            new String[]{"海川大学2年级","3000","95"},
            new String[]{"海川大学3年级","5000","100"},
            new String[]{"海川大学4年级","7000","110"},

            new String[]{"海川研究院硕士","10000","120"},
            new String[]{"海川研究院博士","20000","150"},
            new String[]{"海川副教授","30000","150"},
            new String[]{"海川教授","50000","150"},
            new String[]{"海川院士","100000","150"},
            new String[]{"普通会员","300000","60"}
    );
    //    规则明细
    public static  final List<String[]>JIFEN_GUIZE =Arrays.asList(
            new String[]{"帖子被屏蔽","每天","不限次数","财富#-5"},
            new String[]{"收到警告","每天","不限次数","财富#-10"},
            new String[]{"评论","每天","3","帖数#+1"},
            new String[]{"发表日志","每天","5","帖数#+1"},
            new String[]{"发表记录","每天","5","帖数#+1"},
            new String[]{"留言","每天","5","帖数#+1"},
            new String[]{"访问别人空间","一次性","1","魅力#+1"},
            new String[]{"每天登录","一次性","1","魅力#+1"},
            new String[]{"发短消息","每天","99999","财富#-1"},
            new String[]{"下载附件","每天","99999","财富#-1"},
            new String[]{"加精华","每天","10000","财富#+10"},
            new String[]{"发表回复","每天","99999","帖数#+1"},
            new String[]{"发表主题","每天","99999","帖数#+1,财富#+1"}
    );

    //记录类型
    public static final List<String[]>JILU_TERMS=Arrays.asList(
            new String[]{"不限","积分","财富","帖数","威望","魅力","贡献点","海川币","鲜花"},
            new String[]{"不限","加","减"},
            new String[]{"不限","积分","财富","帖数","威望","魅力","贡献点","海川币","鲜花"},
            new String[]{"不限","加","减"}
    );
    //安全提问
    public static final List<String[]>SECURITY_QUESTIONS=Arrays.asList(
            new String[]{"","保持原有的安全提问和答案"},
            new String[]{"0","无安全提问"},
            new String[]{"1","母亲的名字"},
            new String[]{"2","爷爷的名字"},
            new String[]{"3","父亲出生的城市"},
            new String[]{"4","您其中一位老师的名字"},
            new String[]{"5","您个人计算机的型号"},
            new String[]{"6","您最喜欢的餐馆名称"},
            new String[]{"7","驾驶执照最后四位数字"}
    );
    /**
     * Arrays.asList returns a fixed-size list, so add or remove throws
     * UnsupportedOperationException, while set still changes an element for every reader. The
     * values are strings, so callers must parse them to get numbers. For example, "50" yields 50.
     */
    public static final List<String>EXTNUMS=Arrays.asList("1","2","5","10","20","50");

    /**
     * First of the "api/push" constants in this section, alongside PUSH_HISTORY, UPDATE_READ_LIST
     * and GET_READ_LIST. All four are derived from SERVER_URL.
     */
    public static final String PUSH_INDEX = SERVER_URL+"api/push/index";

    /**
     * Path begins with "Company", not with the lowercase "api" or "topic" roots used elsewhere. It
     * resolves to ".../index.php/Company/Qrlogin/login".
     */
    public static final String QRLOGIN_LOGIN = SERVER_URL +"Company/Qrlogin/login";

    /**
     * Derived from SERVER_URL like its push neighbours, so it follows any change to that base.
     */
    public static final String PUSH_HISTORY = SERVER_URL+"api/push/history";
    //    设置已读列表
    public static final String UPDATE_READ_LIST = SERVER_URL+"api/push/update_read_list";

    /**
     * Read counterpart of UPDATE_READ_LIST on the same controller. It resolves to
     * ".../index.php/api/push/get_read_list".
     */
    public static final String GET_READ_LIST = SERVER_URL+"api/push/get_read_list";

    /**
     * From here on, URLs are full string literals rather than SERVER_URL or BBS_SERVER_URL
     * expressions. This one equals SERVER_URL + "api/Job/getList" in text, but changing SERVER_URL
     * will not change it, so each literal must be edited separately.
     */
    public static final String JOB_GETLIST = "https://app.board.example/index.php/api/Job/getList";

    /**
     * Same "api/Job" controller as JOB_GETLIST, and likewise a standalone literal that does not
     * follow SERVER_URL.
     */
    public static final String JOB_DETAIL = "https://app.board.example/index.php/api/Job/detail";
    //人脸头像列表
    public static final String FACE_GETLIST = "https://app.board.example/index.php/api/face/getList";
    //人脸头像详情
    public static final String FACE_GETDETAIL = "https://app.board.example/index.php/api/face/getdetail";
    //人脸头像设置
    public static final String FACE_SETFACE = "https://app.board.example/index.php/api/face/setFace";

    //视频评论
    public static final String FN_VIDEO_COMMENT = "https://bbs.board.example/plugin.php?id=fn_video&m=comment";
    //视频点赞
    public static final String FN_VIDEO_SUPPORT = "https://bbs.board.example/plugin.php?id=fn_video&m=support";

    //视频收藏
    public static final String FAVVIDEO = "https://bbs.board.example/plugin.php?id=fn_video&m=favvideo";

    //取消视频收藏
    public static final String CANCELFAVVIDEO = "https://bbs.board.example/plugin.php?id=fn_video&m=cancelfavvideo";

    //评论回复
    public static final String FN_VIDEO_COMMENTREPLY = "https://bbs.board.example/plugin.php?id=fn_video&m=commentreply";

    //评论点赞
    public static final String FN_VIDEO_COMMENTSUPPORT = "https://bbs.board.example/plugin.php?id=fn_video&m=commentsupport";
    //校验视频
    public static final String CHECKVIDEOEXIST = "https://app.board.example/index.php/api/User/checkVideoExist";

    /**
     * Written out in full, though its text equals SERVER_URL + "topic/topic/getRecoVideoList". The
     * same applies to the face, video-check and job literals above.
     */
    public static final String GETRECOVIDEOLIST = "https://app.board.example/index.php/topic/topic/getRecoVideoList";

    /**
     * Textually equals BBS_SERVER_URL + "?id=nthread:appsret" but is a separate literal, so it
     * keeps the old host if BBS_SERVER_URL changes. The fn_video literals above behave the same
     * way.
     */
    public static final String NTHREAD_APPSRET = "https://bbs.board.example/plugin.php?id=nthread:appsret";

}
