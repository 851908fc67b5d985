/*
 * Gathers the app's fixed request settings in one place: a channel string, the server base
 * address, an image address, and a long run of endpoint paths grouped by their second segment
 * (user, home, comic, AD, video, book, task, game, system, vip, youliao). Every path constant
 * starts with /comic/ and holds no scheme or host, so it forms a full address only when joined to
 * a base. The default base in URL ends without a slash and each path begins with one, so plain
 * concatenation yields exactly one separator. Nothing is computed here except URL.
 */
package com.normero.yuanqu.contants;

/**
 * Holds only static constants, with no methods or instance state, though the implicit public
 * constructor still allows instances. Each constant except URL is initialized from a String
 * literal, which makes it a compile-time constant: javac copies its value into every class that
 * uses it, so a changed path takes effect in those classes only after they are recompiled too. URL
 * differs: System.getProperty runs once, when this class is first initialized, so setting api.url
 * after that changes nothing. Because URL is not a constant expression, callers read the field at
 * run time instead of holding a copy.
 */
public class Contast {

    /**
     * Kept as a string rather than a number, so its digits are used exactly as written, with no
     * parsing or range check.
     */
    public static final String CHANNEL = "1116";
    /**
     * The system property api.url, when set, points the app at another server (tests and the start
     * command use a local one).
     */
    public static final String URL = System.getProperty("api.url", "https://api.example");
    /**
     * Holds a complete absolute address, scheme and host included, rather than a relative path. It
     * does not depend on URL, so setting api.url leaves it unchanged.
     */
    public static final String PIC_URL = "https://img1.baidu.com/it/u=3652822012,3536769200&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=707";
    /**
     * api
     * 用户相关
     */
    /**
     * 用户手机号码绑定
     */
    public static final String USER_BINDPHONE = "/comic/user/bindPhone";
    /**
     * 查询用户信息
     */
    public static final String USER_FINDUSERINFO = "/comic/user/findUserInfo";
    /**
     * 用户退出登录
     */
    public static final String USER_LOGOUT = "/comic/user/logOut";
    /**
     * 获取用户奖励详情
     */
    public static final String USER_OBTAINUSERREWARDDETAILS = "/comic/user/obtainUserRewardDetails";
    /**
     * 获取手机验证码
     */
    public static final String USER_OBTAINVERIFICATIONCODE = "/comic/user/obtainVerificationCode";
    /**
     * 取消手机号码的绑定
     */
    public static final String USER_UNBINDPHONENUMBER = "/comic/user/unbindPhoneNumber";
    /**
     * 用户以绑定的名字下单
     */
    public static final String USER_UNDERTHENAMEOFTHEORDER = "/comic/user/underTheNameOfTheOrder";
    /**
     * 根据用户id修改信息
     */
    public static final String USER_UPDATEUSERINFO = "/comic/user/updateUserInfo";
    /**
     * 获取用户金币
     */
    public static final String GETUSERGOLDCOIN = "/comic/user/getUserGoldCoin";

    //检测手机号是否被绑定

    public static final String USERCHECKPHONENUMBERBOUNDOTHERACCOUNT = "/comic/user/checkPhoneNumberBoundByOtherAccount";
    //注册登录

    public static final String COMIC_USER_LOGIN = "/comic/user/login";
    //性别统计

    public static final String GANDERSTATISTICS = "/comic/user/genderStatistics";
    /**
     * 首页相关
     */
    /**
     * 漫画搜索
     */
    public static final String COMIC_HOME_COMICSEARCH = "/comic/home/comicSearch";
    /**
     * 漫画首页最近更新
     */
    public static final String COMIC_HOME_LASTUPDATE = "/comic/home/latestUpdate";
    /**
     * 动漫周排行榜
     */
    public static final String COMIC_HOME_MANGERANKINGLIST = "/comic/home/mangaRankingList";
    /**
     * 动漫首页数据
     */
    public static final String COMIC_HOME_MODULEDATA = "/comic/home/moduleData";
    /**
     * 首页轮播数据
     */
    public static final String COMIC_HOME_ROTATINGDATA = "/comic/home/rotatingData";
    /**
     * 动漫搜索排行榜
     */
    public static final String COMIC_HOME_SEARCHRANKING = "/comic/home/searchRanking";
    /**
     * 编辑精选列表
     */
    public static final String COMIC_HOME_SELECTEDLIST = "/comic/home/selectedList";
    /**
     * 首页瀑布流
     */
    public static final String COMIC_HOME_WATERFALLFLOW = "/comic/home/homeWaterfallFlow";
    /**
     * 点击漫画
     */
    public static final String COMIC_USERCLICKONCOMIC = "/comic/comic/userClicksOnComic";
    /**
     * 用户点击查看漫画章节
     */
    public static final String COMIC_USERCLICKONCHAPTER = "/comic/comic/userClicksOnChapter";
    /**
     * 查询当前用户是否收藏此漫画
     */
    public static final String COMIC_FINDCOMICCOLLECT = "/comic/comic/findComicCollect";
    /**
     * 新增用户漫画收藏
     */
    public static final String COMIC_ADDCOMICCOLLECT = "/comic/comic/addComicCollect";
    /**
     * 查询该用户收藏漫画列表
     */
    public static final String COMIC_FINDCOMICSHELF = "/comic/comic/findComicShelf";
    /**
     * 删除用户收藏的漫画
     */
    public static final String COMIC_DELETECOMICCOLLECT = "/comic/comic/deleteComicCollect";
    /**
     * 分页漫画类别数据
     */
    public static final String COMIC_COMICCLASSPAGE = "/comic/comic/comicClassPage";
    /**
     * 查询所有漫画分类列表
     */
    public static final String COMIC_COMICCLASS = "/comic/comic/comicClass";
    /**
     * 动漫排行榜
     */
    public static final String COMIC_COMICMANGERANKING = "/comic/comic/comicMangaRanking";
    /**
     * 漫画详情页面推荐
     */
    public static final String COMIC_DETAILPAGERECOMMENDATION = "/comic/comic/comicDetailPageRecommendation";
    /**
     * 用户开始阅读漫画记录
     */
    public static final String COMIC_USERREADINGRECORDSTART = "/comic/comic/userReadingRecordStart";
    /**
     * 用户结束阅读记录
     */
    public static final String COMIC_USERREADINGRECORDEND = "/comic/comic/userReadingRecordEnd";
    /**
     * 用户当前看漫画章节数
     */
    public static final String COMIC_USERBYCOMICCHAPTER = "/comic/comic/userByComicChapter";
    /**
     * 广告
     */
    /**
     * 广告展示情况上报
     */
    public static final String AD_SERVERCALLBACK = "/comic/AD/serverCallback";
    /**
     * 获取广告信息
     */
    public static final String AD_ADINFO = "/comic/AD/adInfo";
    /**
     * 视频
     */
    /**
     * 视频搜索
     */
    public static final String VIDEO_SEARCHFOR = "/comic/video/videoSearchFor";
    /**
     * 视频首页
     */
    public static final String VIDEO_VIDEOHOME = "/comic/video/videoHome";
    /**
     * 根据书籍文章点击量查询出文章
     */
    public static final String BOOK_BOOKSHELFLIST = "/comic/book/BookshelfList";
    /**
     * 查询所有用户收藏分类列表
     */
    public static final String VIDEO_FINDVIDEOCOLLECTLIST = "/comic/video/findVideoCollectList";
    /**
     * 查询视频收藏列表
     */
    public static final String VIDEO_FINDSHELFLIST = "/comic/video/findShelfList";
    /**
     * 添加收藏
     */

    public static final String VIDEO_CLICKVIDEOCOLLECT = "/comic/video/clickVideoCollect";

    /**
     * 用户点击视频
     */

    public static final String VIDEO_CLICKVIDEO = "/comic/video/clickVideo";
    /**
     * 查询视频详情列表
     */

    public static final String VIDEO_FINDVIDEOLIST = "/comic/video/findVideoList";
    /**
     * 点击查询章节
     */

    public static final String VIDEO_CLICKVIDEOCHAPTER = "/comic/video/clickVideoChapter";


    /**
     * 删除收藏

     */
    public static final String VIDEO_CLICKDELETEFAVORITES = "/comic/video/videoDeleteFavorites";


    /**
     * 用户当前看视频章节数
     */
    public static final String USERBYVIDEOCHAPTER = "/comic/video/userByVideoChapter";

    /**
     * 开始记录用户看视频
     */
    public static final String USERVIDEOREADINGRECORDSTART = "/comic/video/userVideoReadingRecordStart";

    /**
     * 结束记录用户看视频
     */
    public static final String USERVIDEOREADINGRECORDEND = "/comic/video/userVideoReadingRecordEnd";

    /**
     * 游戏
     */
    /**
     * 领取签到
     */
    public static final String TASK_SIGNIN = "/comic/task/signIn";
    /**
     * 游戏首页
     */
    public static final String GAMEGAMEHOME = "/comic/game/gameHome";

    /**
     * 开始游戏
     */
    public static final String GAMESTARTRECORDING = "/comic/game/gameStartRecording";
    /**
     * 游戏结束记录
     */
    public static final String GAMEENDRECORD = "/comic/game/gameEndRecord";
    /**
     * 最近玩游戏
     */
    public static final String IVEBEENPLAYINGRECENTLY = "/comic/game/iveBeenPlayingRecently";
    /**
     * 系统
     */
    /**
     * 上报系统错误日志
     */
    public static final String SYSTEM_UPLOADUSERERRORLOGS = "/comic/system/uploadUserErrorLogs";
    /**
     * 版本更新
     */
    public static final String SYSTEM_VERSIONUPDATE = "/comic/system/versionUpdate";
    /**
     * 用户登录、注册点击同意时
     */
    public static final String SYSTEMGETAGREEMENT = "/comic/system/getAgreement";
    /**
     * 当前资源失效接口
     */
    public static final String COMIC_RESOURCEANOMALY = "/comic/system/resourceAnomaly";
    /**
     * 初始化加载系统消息
     */
    public static final String SYSTEM_LOADINGINITIALSYSTEMINFO = "/comic/system/loadingInitialSystemInfo";
    /**
     * 任务
     */
    /**
     * 在线时间奖励
     */

    public static final String ONLINEDURATIONCOLLECTION = "/comic/task/onlineDurationCollection";

    /**
     * 领取每日任务
     */

    public static final String RECEIVEDAILYTASKS = "/comic/task/receiveDailyTasks";
    /**
     * 领取限时任务
     */

    public static final String RECEIVELIMITEDTIMETASKS = "/comic/task/receiveLimitedTimeTasks";
    /**
     * 每日任务列表
     */
    public static final String TASK_DAILYTASKLIST = "/comic/task/dailyTasksList";
    /**
     * vip模块
     */
    /**
     * 发起支付失败
     */
    public static final String VIP_STARTPAYMENTFAILED = "/comic/vip/startPaymentFailed";
    /**
     * 发起支付
     */
    public static final String VIP_INITIATIONOFPAYMENTS = "/comic/vip/initiationOfPayments";
    /**
     * 查询支付结果
     */
    public static final String VIP_QUERYPAYMENTRESULT = "/comic/vip/queryPaymentResult";
    /**
     * 获取支付方式
     */
    public static final String VIP_GETPAYMENTMETHOD = "/comic/vip/getPaymentMethod";
    /**
     * 获取会员价格列表
     */
    public static final String VIP_GETMENBERPRICELIST = "/comic/vip/getMemberPriceList";

    /**
     * 本书相关
     */

    /**
     * 书籍首页瀑布流
     */
    public static final String BOOK_BOOKHOME = "/comic/book/bookHome";

    /**
     * 分页查询分类和筛选后的小说数据
     */
    public static final String BOOK_NOVELCLASSIFCATIONPAGINATION = "/comic/book/novelClassificationPagination";

    /**
     * 模糊查询小说文章
     */
    public static final String BOOK_BOOKSEARCH = "/comic/book/bookSearch";
    /**
     * 查询所有文章分类
     */
    public static final String BOOK_BOOKCLASSLIST = "/comic/book/bookClassList";
    /**
     * 模糊查询用户的收藏夹小说文章
     */
    public static final String BOOK_BOOKFAVORITELIST = "/comic/book/bookFavoriteList";

    /**
     * 删除收藏中的书籍文章
     */
    public static final String BOOK_BOOKDELETEFAVORITE = "/comic/book/bookDeleteFavorite";
    /**
     * 获取小说书籍的亲密度
     */
    public static final String BOOK_BOOKLOVELY = "/comic/book/bookLovely";

    /**
     * 根据书籍id查询文章或书籍
     */
    public static final String BOOK_CLICKBOOK = "/comic/book/clickBook";
    /**
     * 根据书籍id查询出章节
     */
    public static final String BOOK_FINDBOOKCHAPTERLIST = "/comic/book/findBookChapterList";

    /**
     * 新增文章收藏记录
     */
    public static final String BOOK_ADDNOVELCOLLECT = "/comic/book/addComicCollect";
    /**
     * 点击书籍阅读
     */
    public static final String BOOK_CLICKBOOKCHAPTER = "/comic/book/clickBookChapter";
    /**
     * 用户开始阅读书籍记录
     */
    public static final String USERBOOKREADINGRECORDSTART = "/comic/book/userBookReadingRecordStart";
    /**
     * 用户阅读书籍记录
     */
    public static final String USERBYBOOKCHAPTER = "/comic/book/userByBookChapter";
    /**
     * 用户结束阅读书籍记录
     */
    public static final String USERBOOKREADINGRECORDEND = "/comic/book/userBookReadingRecordEnd";
    

    /**
     * 游聊功能
     */

    /**
     * 图片分享
     */
    public static final String YOULIAOCOIMGHOME = "/comic/youliao/coimgHome";

    /**
     * 图片查询

     */
    public static final String YOULIAOCOIMGIMAGES="/comic/youliao/coimgImages";





}
