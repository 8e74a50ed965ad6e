package com.normenix.reader;

/**
 * The content server's endpoints, and the flags the screens pass as the "FLAG" extra. Every URL is
 * built from one base URL (ending in "/"): the System property "reader.baseUrl", by default the
 * content server on this machine, http://127.0.0.1:8765/. {@link #setBaseUrl} rebuilds the instance.
 */
public class AppConfig {

	private static String baseUrl = System.getProperty("reader.baseUrl", "http://127.0.0.1:8765/");
	private static AppConfig instance;

	// store pages, channels and lists
	public final String bookstoreUrl, channelBooksUrl, hotBooksUrl, goodBooksUrl, everydayHotUrl, greatWorksUrl,
			welfareUrl, categoryUrl, hotCategoryUrl, categoryBookListUrl, searchUrl, hotWordsUrl, searchHistoryUrl;
	public final String editorListUrl, editorRecommendUrl, editorBestUrl, editorNewUrl, boyListUrl,
			boyRecommendUrl, boyNewUrl, publishedListUrl, publishedRecommendUrl, publishedBestUrl, publishedNewUrl;
	public final String femaleRankUrl, maleRankUrl, popularRankUrl, localRankUrl, apiUrl, channelUrl0, channelUrl1,
			channelUrl2, channelUrl3, channelUrl4, channelUrl5, channelUrl6;
	// a book, its chapters and their purchase
	public final String bookDetailUrl, bookUpdateUrl, authorBooksUrl, similarBooksUrl, readerListUrl, recommendUrl,
			voteUrl, submitScoreUrl, exceptionalUrl, fansUrl, chapterListUrl, directoryUrl, chapterContentUrl,
			chapterIdsUrl, chapterDownloadUrl, downloadChaptersUrl, buyChapterUrl, buyBookUrl, autoBuyOpenUrl,
			autoBuyCloseUrl;
	// comments
	public final String commentListUrl, bookCommentsUrl, topCommentsUrl, commentUrl, addCommentUrl, submitCommentUrl,
			replyCommentUrl, praiseCommentUrl, praiseUrl, commentsUrl;
	// accounts and the user's own data
	public final String loginUrl, thirdPartyLoginUrl, uidBindUrl, sendCodeUrl, registerUrl, emailRegisterUrl,
			userInfoUrl, updateUserInfoUrl, uploadAvatarUrl, backgroundListUrl, backgroundSetUrl, labelListUrl,
			addFollowUrl, cancelFollowUrl, followStatusUrl, attentionUrl, userBookListUrl, bookListUrl, signUrl,
			signRecordUrl;
	public final String shelfBooksUrl, afterBookUrl, addCollectionUrl, checkCollectionUrl, collectUrl, deleteBookUrl,
			deleteShelfBooksUrl, topBookUrl;
	public final String messageListUrl, markReadUrl, deleteMessagesUrl, leaveMessageSubmitUrl, leaveMessageListUrl,
			feedbackUrl;
	public final String rechargeUrl, signedRechargeUrl, orderQueryUrl, rechargeRecordUrl, consumeRecordUrl,
			orderRecordUrl, rewardRecordUrl;
	// update check and downloads
	public final String checkVersionUrl, noticeUrl, ttsDownloadUrl;

	// Flags. Rank_More_Act, Boy_List_Act and List_Act take the "FLAG" extra as the URL to load, so
	// each list flag is that list's URL; authorFlag and expectedFlag match the author's-works list
	// that Novel_Detail_Act opens (sent with the author's uid, shown under the author's name), and
	// bookNameListType the boy channel's list, whose entries carry "bookname".
	public final String limitFreeFlag, hotRecommendFlag, latestFlag, boyHotSaleFlag, publishedHotSaleFlag,
			femaleRankFlag, maleRankFlag, publishRankFlag, popularRankFlag, subscribeRankFlag, authorFlag,
			expectedFlag, bookNameListType;

	public AppConfig() {
		String b = baseUrl;
		bookstoreUrl = b + "store/index";
		channelBooksUrl = b + "store/channel";
		hotBooksUrl = b + "book/hot";
		goodBooksUrl = b + "book/good";
		everydayHotUrl = b + "book/everydayHot";
		greatWorksUrl = b + "book/great";
		welfareUrl = b + "app/welfare";
		categoryUrl = b + "category/list";
		hotCategoryUrl = b + "category/hot";
		categoryBookListUrl = b + "category/books";
		searchUrl = b + "search/books";
		hotWordsUrl = b + "search/hot";
		searchHistoryUrl = b + "search/history";
		editorListUrl = b + "channel/editor/list";
		editorRecommendUrl = b + "channel/editor/recommend";
		editorBestUrl = b + "channel/editor/best";
		editorNewUrl = b + "channel/editor/new";
		boyListUrl = b + "channel/boy/list";
		boyRecommendUrl = b + "channel/boy/recommend";
		boyNewUrl = b + "channel/boy/new";
		publishedListUrl = b + "channel/published/list";
		publishedRecommendUrl = b + "channel/published/recommend";
		publishedBestUrl = b + "channel/published/best";
		publishedNewUrl = b + "channel/published/new";
		femaleRankUrl = b + "rank/female";
		maleRankUrl = b + "rank/male";
		popularRankUrl = b + "rank/popular";
		localRankUrl = b + "rank/local";
		apiUrl = b + "rank/tyrants";
		channelUrl0 = b + "rank/channel0";
		channelUrl1 = b + "rank/channel1";
		channelUrl2 = b + "rank/channel2";
		channelUrl3 = b + "rank/channel3";
		channelUrl4 = b + "rank/channel4";
		channelUrl5 = b + "rank/channel5";
		channelUrl6 = b + "rank/channel6";

		bookDetailUrl = b + "book/detail";
		bookUpdateUrl = b + "book/update";
		authorBooksUrl = b + "book/author";
		similarBooksUrl = b + "book/similar";
		readerListUrl = b + "book/readers";
		recommendUrl = b + "book/recommend";
		voteUrl = b + "book/vote";
		submitScoreUrl = b + "book/score";
		exceptionalUrl = b + "reward/list";
		fansUrl = b + "reward/fans";
		chapterListUrl = b + "chapter/list";
		directoryUrl = b + "chapter/directory";
		chapterContentUrl = b + "chapter/content";
		chapterIdsUrl = b + "chapter/byIds";
		chapterDownloadUrl = b + "chapter/download";
		downloadChaptersUrl = b + "chapter/fetch";
		buyChapterUrl = b + "buy/chapter";
		buyBookUrl = b + "buy/book";
		autoBuyOpenUrl = b + "buy/autoOn";
		autoBuyCloseUrl = b + "buy/autoOff";

		commentListUrl = b + "comment/list";
		bookCommentsUrl = b + "comment/book";
		topCommentsUrl = b + "comment/top";
		commentUrl = b + "comment/post";
		addCommentUrl = b + "comment/add";
		submitCommentUrl = b + "comment/submit";
		replyCommentUrl = b + "comment/reply";
		praiseCommentUrl = b + "comment/praise";
		praiseUrl = b + "comment/like";
		commentsUrl = b + "comment/mine";

		loginUrl = b + "user/login";
		thirdPartyLoginUrl = b + "user/thirdLogin";
		uidBindUrl = b + "user/bindUid";
		sendCodeUrl = b + "user/sendCode";
		registerUrl = b + "user/register";
		emailRegisterUrl = b + "user/registerEmail";
		userInfoUrl = b + "user/info";
		updateUserInfoUrl = b + "user/update";
		uploadAvatarUrl = b + "user/avatar";
		backgroundListUrl = b + "user/backgrounds";
		backgroundSetUrl = b + "user/setBackground";
		labelListUrl = b + "user/labels";
		addFollowUrl = b + "user/follow";
		cancelFollowUrl = b + "user/unfollow";
		followStatusUrl = b + "user/followStatus";
		attentionUrl = b + "user/follows";
		userBookListUrl = b + "user/bookList";
		bookListUrl = b + "user/books";
		signUrl = b + "user/sign";
		signRecordUrl = b + "user/signRecord";
		shelfBooksUrl = b + "shelf/list";
		afterBookUrl = b + "shelf/after";
		addCollectionUrl = b + "shelf/add";
		checkCollectionUrl = b + "shelf/check";
		collectUrl = b + "shelf/has";
		deleteBookUrl = b + "shelf/delete";
		deleteShelfBooksUrl = b + "shelf/remove";
		topBookUrl = b + "shelf/top";
		messageListUrl = b + "message/list";
		markReadUrl = b + "message/read";
		deleteMessagesUrl = b + "message/delete";
		leaveMessageSubmitUrl = b + "leave/post";
		leaveMessageListUrl = b + "leave/list";
		feedbackUrl = b + "app/feedback";
		rechargeUrl = b + "pay/recharge";
		signedRechargeUrl = b + "pay/signed";
		orderQueryUrl = b + "pay/query";
		rechargeRecordUrl = b + "record/recharge";
		consumeRecordUrl = b + "record/consume";
		orderRecordUrl = b + "record/order";
		rewardRecordUrl = b + "record/reward";

		checkVersionUrl = b + "app/version";
		noticeUrl = b + "app/notice";
		ttsDownloadUrl = b + "download/tts-voice.apk";

		limitFreeFlag = b + "book/limitFree";
		hotRecommendFlag = b + "book/hotRecommend";
		latestFlag = b + "book/latest";
		boyHotSaleFlag = b + "book/boyHotSale";
		publishedHotSaleFlag = b + "book/publishedHotSale";
		femaleRankFlag = femaleRankUrl;
		maleRankFlag = maleRankUrl;
		popularRankFlag = popularRankUrl;
		publishRankFlag = b + "rank/publish";
		subscribeRankFlag = b + "rank/subscribe";
		authorFlag = authorBooksUrl;
		expectedFlag = authorBooksUrl;
		bookNameListType = boyRecommendUrl;
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/** Points every URL at another base, for example "http://127.0.0.1:40123/", and rebuilds the instance. */
	public static synchronized void setBaseUrl(String url) {
		baseUrl = url;
		instance = new AppConfig();
	}

	/** The logged-in user's uid, which log-in and registration store as "uid"; "" when nobody is logged in. */
	public String getAppUid() {
		return AppContext.getString("uid", "");
	}

	/**
	 * Sent as "app_id", and as "app_uid" by the vote and reward-record requests, beside "uid": the
	 * same logged-in user's uid as {@link #getAppUid}.
	 */
	public String getAppId() {
		return getAppUid();
	}
}
