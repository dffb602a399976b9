/*
 * Declares the app's HTTP endpoints for Retrofit, each returning an RxJava Observable. Almost
 * every method posts a caller-built RequestBody to a path relative to the Retrofit base URL and
 * decodes the reply into a BaseResponse that wraps a typed payload. Methods typed with Object
 * carry no useful payload, so callers act only on the wrapper. The exceptions are the verify-image
 * fetch, which returns a raw ResponseBody the caller must read and close; the two @Url calls,
 * which take a full URL and return an unwrapped entity; and the two upload calls, which send
 * multipart data. Several paths are declared under two method names, some with different result
 * types.
 */
package com.pelvetor.ayouvideo.http.api;

import com.pelvetor.ayouvideo.bean.BooleanContent;
import com.pelvetor.ayouvideo.bean.IMessage;
import com.pelvetor.ayouvideo.bean.PageInfoBean;
import com.pelvetor.ayouvideo.bean.account.SettingState;
import com.pelvetor.ayouvideo.bean.login.CheckBindModel;
import com.pelvetor.ayouvideo.bean.login.UserInfo;
import com.pelvetor.ayouvideo.bean.profile.ProfileInfo;
import com.pelvetor.ayouvideo.bean.profile.TradListBean;
import com.pelvetor.ayouvideo.bean.profile.UpdateAvatarResponse;
import com.pelvetor.ayouvideo.bean.search.PageSearchUserBean;
import com.pelvetor.ayouvideo.bean.story.CategoryPageBean;
import com.pelvetor.ayouvideo.bean.story.EditStory;
import com.pelvetor.ayouvideo.bean.story.PageSectionBean;
import com.pelvetor.ayouvideo.bean.story.PageStoryStatusBean;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.bean.story.StoryItemBean;
import com.pelvetor.ayouvideo.bean.story.StoryItemListBean;
import com.pelvetor.ayouvideo.bean.story.StoryPageBean;
import com.pelvetor.ayouvideo.bean.subject.SubjectBean;
import com.pelvetor.ayouvideo.bean.subject.SubjectPageInfo;
import com.pelvetor.ayouvideo.bean.user.BlackUserBean;
import com.pelvetor.ayouvideo.bean.user.ThirdBindListBean;
import com.pelvetor.ayouvideo.bean.user.UserBean;
import com.pelvetor.ayouvideo.data.model.ConfigInfoModel;
import com.pelvetor.ayouvideo.data.upload.model.CreateStoryBean;
import com.pelvetor.ayouvideo.data.upload.model.CreateStoryClipBean;
import com.pelvetor.ayouvideo.data.upload.model.UploadStatusModel;
import com.pelvetor.ayouvideo.feature.inform.bean.MessageListPage;
import com.pelvetor.ayouvideo.feature.inform.bean.MsgCount;
import com.pelvetor.ayouvideo.feature.make.bean.StringListBean;
import com.pelvetor.ayouvideo.feature.search.bean.SearchHotList;
import com.pelvetor.ayouvideo.feature.search.bean.SearchRelativeList;
import com.pelvetor.ayouvideo.http.entity.DocinAccessInfo;
import com.pelvetor.ayouvideo.http.entity.DocinUserInfo;
import com.pelvetor.ayouvideo.http.entity.LoginResp;
import com.pelvetor.ayouvideo.http.entity.ThirdLoginResp;
import com.pelvetor.ayouvideo.http.entity.VercodeInfo;
import com.pelvetor.ayouvideo.http.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit's RxJava adapter makes each returned Observable cold. Nothing is sent until
 * subscription, and every new subscription sends the request again, so resubscribing on retry
 * repeats the call.
 */
public interface AyouApi {

	/**
	 * Prefix for in-app web pages routed after the hash, with a route name appended directly. For
	 * example, the privacy page opened from the agreement screen is this prefix followed by the
	 * privacy-agreement route.
	 */
	String WEB_BASE_URL = "https://app.example/app/page/index.html#/";
	/**
	 * Ends with the query marker inside the hash route, so a caller appends key=value pairs joined
	 * by & to build a share link.
	 */
	String WEB_SHARE_URL = "https://app.example/app/sharestory/index.html#/?";
	//主域名
	String BASE_URL = "https://app.example/app/api/tick/";
	//获取配置信息
	@POST("common/update_app")
	Observable<BaseResponse<ConfigInfoModel>> config(@Body RequestBody request);

	//获取图形验证码
	@GET("auth/verify_image")
	Observable<ResponseBody> getVerifyImage(@Query("use_type")String use_type,@Query("phone_number") String phone_number);

	//验证图形验证码
	@POST("auth/verify_code")
	Observable<BaseResponse<Object>> verifyCode(@Body RequestBody request);

	//发送验证码
	@POST("auth/send_code")
	Observable<BaseResponse<VercodeInfo>> sendSms(@Body RequestBody request);

	/**
	 * Retrofit ignores the base URL here and posts, with no body, to the full URL passed in, so
	 * any parameters must already be in that URL. The reply is decoded straight into the entity,
	 * not into BaseResponse.
	 */
	@POST
	Observable<DocinAccessInfo> getDocinAccessToken(
			@Url String url
	);

	/**
	 * Follows the same pattern as the call above: the full URL is supplied per call, the POST has
	 * no body, and the reply is a bare entity.
	 */
	@POST
	Observable<DocinUserInfo> getDocinUserInfo(
			@Url String url
	);

	//登录
	@POST("auth/login")
	Observable<BaseResponse<LoginResp>> login(
		@Body RequestBody request
	);

	//验证码快捷登录
	@POST("auth/quick_login")
	Observable<BaseResponse<LoginResp>> quick_login(@Body RequestBody request);



	//绑定账号/手机号
	@POST("auth/bind_login")
	Observable<BaseResponse<LoginResp>> notLoginBind(@Body RequestBody request);

	//账号信息
	@POST("account/account_info")
	Observable<BaseResponse<UserInfo>> getAccountInfo(@Body RequestBody request);

	//修改密码
	@POST("auth/change_pwd")
	Observable<BaseResponse<Object>> change_pwd(@Body RequestBody request);

	//注册请求
	@POST("auth/register")
	Observable<BaseResponse<LoginResp>> register(@Body RequestBody request);

	//检查账号绑定状态
	@POST("auth/check_bind")
	Observable<BaseResponse<CheckBindModel>> check_bind(@Body RequestBody request);


	//第三方登录接口
	@POST("auth/third_login")
	Observable<BaseResponse<ThirdLoginResp>> third_login(@Body RequestBody request);

	//第三方信息绑定
	@POST("auth/bind_third")
	Observable<BaseResponse<Object>> bind_third(@Body RequestBody request);

	//第三方信息绑定
	@POST("auth/bind_third")
	Observable<BaseResponse<LoginResp>> third_bind(@Body RequestBody request);

	//绑定信息列表
	@POST("auth/bind_list")
	Observable<BaseResponse<ThirdBindListBean>> bind_list(@Body RequestBody request);

	//解除绑定
	@POST("auth/unbind")
	Observable<BaseResponse<Object>> unBind(@Body RequestBody request) ;

	//找回密码
	@POST("auth/find_pwd")
	Observable<BaseResponse<BaseResponse>> find_pwd(@Body RequestBody request);

	//创建稿件
	@POST("upload/add_story")
	Observable<BaseResponse<CreateStoryBean>> createStory(@Body RequestBody request)
			;

	//创建分镜
	@POST("upload/add_clip")
	Observable<BaseResponse<CreateStoryClipBean>> createStoryClip(@Body RequestBody request)
			;

	// 获取上传状态，发布页面使用
	@POST("upload/file_status")
	Observable<BaseResponse<UploadStatusModel>> uploadStatus(@Body RequestBody request);



	//投稿
	@POST("upload/commit")
	Observable<BaseResponse<Object>> uploadSubmit(@Body RequestBody request);
	// 获取稿件列表
	@POST("upload/story_list")
	Observable<BaseResponse<PageStoryStatusBean>> getUploadingStoryList(@Body RequestBody request);
	//获取存在的标签
	@POST("subject/subject_list")
	Observable<BaseResponse<PageInfoBean<SubjectBean>>> getAllSubjectList(@Body RequestBody request);
	//有关搜索
	@POST("search/subject_list")
	Observable<BaseResponse<SubjectPageInfo<SubjectBean>>> searchForLabel(@Body RequestBody request);

	/**
	 * Shares StoryPageBean with the user, collection, subject, label and category story lists, so
	 * one parsing and list path can serve all of them.
	 */
	@POST("search/story_list")
	Observable<BaseResponse<StoryPageBean>> searchForStory(@Body RequestBody request);

	/**
	 * Users found by search come back as PageSearchUserBean, not as the PageInfoBean of UserBean
	 * used by the subscription and fans lists, so the two need separate handling.
	 */
	@POST("search/user_list")
	Observable<BaseResponse<PageSearchUserBean>> searchForUser(@Body RequestBody request);

	// 搜索时相关搜索
	@POST("search/suggetion_list")
	Observable<BaseResponse<SearchRelativeList>> getRelativeSearchList(@Body RequestBody request);

	// 实时搜索热词
	@POST("search/hot_keywords")
	Observable<BaseResponse<SearchHotList>> getSearchHotList(@Body RequestBody request);

	//编辑个人信息
	@POST("profile/edit_profile")
	Observable<BaseResponse<Object>> editProfile(@Body RequestBody request);

	//上传头像
	@POST("profile/upload_photo")
	Observable<BaseResponse<UpdateAvatarResponse>> uploadAvatar(@Body MultipartBody request);

	//获取个人资料
	@POST("profile/profile_info")
	Observable<BaseResponse<ProfileInfo>> getProfileInfo(@Body RequestBody request);

	//上传文件
	@Multipart
	@POST("upload/upload_file")
	Observable<BaseResponse<UploadStatusModel>> uploadClipFile(@PartMap Map<String,RequestBody> request);

	//获取封面列表
	@POST("upload/edit/clip_covers")
	Observable<BaseResponse<StringListBean>> getUploadCoverList(@Body RequestBody request);

	/**
	 * Has the same result type as getUserFansList. The generic page wrapper is reused for users,
	 * subjects and blocked users.
	 */
	@POST("subscription/user_list")
	Observable<BaseResponse<PageInfoBean<UserBean>>> getSubscribeUserList(
			@Body RequestBody request);

	/**
	 * Returns the same PageInfoBean of SubjectBean as getAllSubjectList, while searchForLabel uses
	 * SubjectPageInfo instead.
	 */
	@POST("subscription/subject_list")
	Observable<BaseResponse<PageInfoBean<SubjectBean>>> getSubjectList(
			@Body RequestBody request);

	/**
	 * Has the same path and result type as mainThemeLabelList, so both send identical requests and
	 * only the body the caller builds tells them apart.
	 */
	@POST("subject/story_list")
	Observable<BaseResponse<StoryPageBean>> getSubjectStoryList(@Body RequestBody request);

	/**
	 * The same setting_info path is also declared as getInformSetting, where it is decoded into
	 * SettingState instead of BooleanContent.
	 */
	@POST("account/setting_info")
	Observable<BaseResponse<BooleanContent>> getSubscribePublicState(
			@Body RequestBody request);

	/**
	 * Also declared as editInformSetting with the same Object result, so the two are the same
	 * request. Only the setting fields put in the body change.
	 */
	@POST("account/edit_setting")
	Observable<BaseResponse<Object>> editSubscribePublicState(@Body RequestBody body);

    // 账号交易明细
	@POST("profile/trade_list")
	Observable<BaseResponse<TradListBean>> getTradeList(@Body RequestBody request);

	// 获取视频详情
	@POST("story/story_detail")
	Observable<BaseResponse<StoryBean>>  getStoryDetail(@Body RequestBody request);
	
	/**
	 * The home feed comes back as PageSectionBean rather than the StoryPageBean shared by the
	 * other story lists.
	 */
	@POST("story/home_list")
	Observable<BaseResponse<PageSectionBean>> getHomeList(@Body RequestBody request);

	// 获取用户故事列表
	@POST("user/story_list")
	Observable<BaseResponse<StoryPageBean>> getUserStoryList(@Body RequestBody request);

	//获取用户粉丝列表
	@POST("subscription/fans")
	Observable<BaseResponse<PageInfoBean<UserBean>>> getUserFansList(@Body RequestBody request);

	//获取用户收藏
	@POST("collection/story_list")
	Observable<BaseResponse<StoryPageBean>> getUserCollectList(@Body RequestBody request);

	//获取黑名单列表
	@POST("user/blacklist")
	Observable<BaseResponse<PageInfoBean<BlackUserBean>>> getBlackUserList(
			@Body RequestBody request);

	/**
	 * The reply payload is untyped, so the caller only checks the wrapper. The resulting list is
	 * read back through getBlackUserList.
	 */
	@POST("user/block_user")
	Observable<BaseResponse<Object>> blackUser(@Body RequestBody request);

	/**
	 * The reply is untyped as well, and the rating itself travels in the body the caller builds.
	 */
	@POST("user/rate_story")
	Observable<BaseResponse<Object>> evaluateStory(@Body RequestBody request);

	// 获取分类标签
	@POST("subject/subject_center")
	Observable<BaseResponse<SubjectBean>> mainThemeLabelContent(@Body RequestBody request);

	// 获取标签下的列表
	@POST("subject/story_list")
	Observable<BaseResponse<StoryPageBean>> mainThemeLabelList(@Body RequestBody request);

	//用户消息开关
	@POST("account/edit_setting")
	Observable<BaseResponse<Object>> editInformSetting(@Body RequestBody request);


	//用户消息设置
	@POST("account/setting_info")
	Observable<BaseResponse<SettingState>> getInformSetting(@Body RequestBody request);

	//获取消息条数
	@POST("message/msg_count")
	Observable<BaseResponse<MsgCount>> getMessageCount(@Body RequestBody request);

	//消息列表
	@POST("message/msg_list")
	Observable<BaseResponse<MessageListPage>> getMessageList(@Body RequestBody request);

	//消息详情
	@POST("message/msg_detail")
	Observable<BaseResponse<IMessage>> getMessageDetail(@Body RequestBody request);

	/**
	 * The reply is untyped. Anything already shown from getMessageCount or getMessageList is not
	 * refreshed by this call and has to be fetched again.
	 */
	@POST("message/update_msg")
	Observable<BaseResponse<Object>> updateMessage(@Body RequestBody request);

	/**
	 * Posts to the report_story path with an untyped reply, so success is judged from the wrapper
	 * alone.
	 */
	@POST("user/report_story")
    Observable<BaseResponse<Object>> doWarn(@Body RequestBody request);

	//获取搜索分类标签
	@POST("story/category_list")
	Observable<BaseResponse<CategoryPageBean>> storyCategory(@Body RequestBody request);

	//获取分类下的稿件列表
	@POST("story/story_list")
	Observable<BaseResponse<StoryPageBean>> searchCategoryStory(@Body RequestBody request);

	//用户取消兴趣
	@POST("user/uninterest_user")
	Observable<BaseResponse<Object>> unInterestUser(@Body RequestBody request);


	//更新访问状态
	@POST("story/visit_state")
	Observable<BaseResponse<Object>> updateSkipCount(@Body RequestBody request);

	//获取当前稿件的状态
	@POST("upload/edit/story_info")
	Observable<BaseResponse<EditStory>> getUploadStory(@Body RequestBody request);

	//更新稿件
	@POST("upload/edit/update_story")
	Observable<BaseResponse<Object>> updateUpStory(@Body RequestBody request);

	//注册消息连接
	@POST("message/register_notification")
	Observable<BaseResponse<Object>> registerInform(@Body RequestBody request);

	/**
	 * Distinct from the bind_login path, declared as notLoginBind, which returns a LoginResp. This
	 * path returns no typed payload, so no new login data comes back from it.
	 */
	@POST("auth/bind_phone")
    Observable<BaseResponse<Object>> bind_new_phone(@Body RequestBody request);

	//订阅用户
	@POST("subscription/subscribe_user")
	Observable<BaseResponse<Object>> subscribeUser(@Body RequestBody request);

	//订阅标签
	@POST("subscription/subscribe_subject")
	Observable<BaseResponse<Object>> subscribeSubject(@Body RequestBody request);

	//获取稿件的分镜列表
	@POST("story/clip_list")
	Observable<BaseResponse<StoryItemListBean>>  getStoryClipList(@Body RequestBody request);

	//获取分镜详情
	@POST("story/clip_detail")
	Observable<BaseResponse<StoryItemBean>>  getStoryClipDetail(@Body RequestBody request);
}
