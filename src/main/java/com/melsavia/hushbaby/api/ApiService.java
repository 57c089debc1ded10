/*
 * Declares the app's HTTP calls for Retrofit. Every method is a POST to a path relative to the
 * configured base URL, and the ArrayMap becomes the JSON request body through the registered
 * converter. Each call returns an RxJava 1 Observable that emits one ApiResponse, with result
 * parsed into the model class named in its type argument. Only logout sends a token, as a request
 * header. Every other call carries whatever keys the caller puts in the map. listArticles and
 * getArticle substitute their string arguments into the URL path. Nothing is sent until the
 * returned Observable is subscribed.
 */
package com.melsavia.hushbaby.api;

import android.support.v4.util.ArrayMap;

import com.melsavia.hushbaby.api.model.AboutVipInfo;
import com.melsavia.hushbaby.api.model.AllRecordList;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.ArticleCateList;
import com.melsavia.hushbaby.api.model.ArticleDetail;
import com.melsavia.hushbaby.api.model.ArticleList;
import com.melsavia.hushbaby.api.model.BabyInfoResult;
import com.melsavia.hushbaby.api.model.DayCountReport;
import com.melsavia.hushbaby.api.model.ExcretionColorList;
import com.melsavia.hushbaby.api.model.FeedCateList;
import com.melsavia.hushbaby.api.model.FeedSubCateReport;
import com.melsavia.hushbaby.api.model.MessageDetail;
import com.melsavia.hushbaby.api.model.MessageInbox;
import com.melsavia.hushbaby.api.model.RemindReport;
import com.melsavia.hushbaby.api.model.RuleReport;
import com.melsavia.hushbaby.api.model.SchoolEntity;
import com.melsavia.hushbaby.api.model.VipCommodityList;
import com.melsavia.hushbaby.api.model.VipInfo;
import com.melsavia.hushbaby.api.model.WelcomeInfo;
import com.melsavia.hushbaby.api.model.WxPayOrder;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Retrofit API 接口定义（POST JSON body）。
 *
 * 服务端返回包为 {@code {"code":...,"msg":"...","result":{...}}}。
 */
public interface ApiService {

    // ============================== 用户 ==============================

    /** 用户注销 */
    @POST("user/logout")
    Observable<ApiResponse> logout(@Header("token") String token, @Body ArrayMap<String, Object> body);

    /** 找回密码 */
    @POST("user/findpwd")
    Observable<ApiResponse> findPassword(@Body ArrayMap<String, Object> body);

    /** 获取用户及宝宝信息 */
    @POST("user/info")
    Observable<ApiResponse<BabyInfoResult>> getUserInfo(@Body ArrayMap<String, Object> body);

    /** 更新用户信息 */
    @POST("user/info/update")
    Observable<ApiResponse> updateUserInfo(@Body ArrayMap<String, Object> body);

    // ============================== 文章 ==============================

    /** 获取欢迎页面文案 */
    @POST("article/about/welcome")
    Observable<ApiResponse<WelcomeInfo>> getWelcome(@Body ArrayMap<String, Object> body);

    /** 获取关于会员文案 */
    @POST("article/about/vip")
    Observable<ApiResponse<AboutVipInfo>> getAboutVip(@Body ArrayMap<String, Object> body);

    /** 文章分类 */
    @POST("article/cate")
    Observable<ApiResponse<ArticleCateList>> getArticleCates(@Body ArrayMap<String, Object> body);

    /** 获取分类文章列表 */
    @POST("article/{code}/list")
    Observable<ApiResponse<ArticleList>> listArticles(@Path("code") String code, @Body ArrayMap<String, Object> body);

    /** 文章详情 */
    @POST("article/{articleId}")
    Observable<ApiResponse<ArticleDetail>> getArticle(@Path("articleId") String articleId, @Body ArrayMap<String, Object> body);

    // ============================== 会员 ==============================

    /** 会员状态 */
    @POST("vip/info")
    Observable<ApiResponse<VipInfo>> getVipInfo(@Body ArrayMap<String, Object> body);

    /** 会员商品列表 */
    @POST("vip/commodity")
    Observable<ApiResponse<VipCommodityList>> getVipCommodities(@Body ArrayMap<String, Object> body);

    /** 购买会员 */
    @POST("vip/buy")
    Observable<ApiResponse<WxPayOrder>> buyVip(@Body ArrayMap<String, Object> body);

    /** 查询会员订单 */
    @POST("vip/orderquery")
    Observable<ApiResponse<Object>> queryVipOrder(@Body ArrayMap<String, Object> body);

    // ============================== 信箱 ==============================

    /** 信箱列表 */
    @POST("message/inbox/list")
    Observable<ApiResponse<MessageInbox>> listInboxMessages(@Body ArrayMap<String, Object> body);

    /** 反馈 */
    @POST("message/inbox/feedback")
    Observable<ApiResponse> sendFeedback(@Body ArrayMap<String, Object> body);

    // ============================== 喂养 ==============================

    /** 获取喂养分类 */
    @POST("feed/cate")
    Observable<ApiResponse<FeedCateList>> getFeedCates(@Body ArrayMap<String, Object> body);

    /** 记录喂养信息 */
    @POST("feed/add")
    Observable<ApiResponse<MessageDetail>> addFeed(@Body ArrayMap<String, Object> body);

    /**
     * Posts the edited feeding record to feed/update and parses the result with the same
     * MessageDetail model as addFeed, so a change to that model alters both calls. The path has no
     * leading slash, so Retrofit resolves it under the base URL's own path. The body holds exactly
     * the keys the caller put in the map; this interface neither adds nor checks any. When the
     * server omits result, the emitted ApiResponse has a null result, so subscribers read code and
     * msg before touching it.
     */
    @POST("feed/update")
    Observable<ApiResponse<MessageDetail>> updateFeed(@Body ArrayMap<String, Object> body);

    /** 删除喂养信息 */
    @POST("feed/del")
    Observable<ApiResponse> deleteFeed(@Body ArrayMap<String, Object> body);

    // ============================== 便便 ==============================

    /** 获取便便颜色列表 */
    @POST("excretion/color/list")
    Observable<ApiResponse<ExcretionColorList>> listExcretionColors(@Body ArrayMap<String, Object> body);

    /** 记录便便信息 */
    @POST("excretion/add")
    Observable<ApiResponse<Object>> addExcretion(@Body ArrayMap<String, Object> body);

    /**
     * Posts the edited excretion record to excretion/update. Like addExcretion, its result is
     * typed Object, so Gson builds an untyped tree of maps, lists, strings and numbers instead of
     * a model class, and every number in it arrives as a Double. Callers that need a field must
     * look it up by key and cast it. Giving the result a real model means changing this
     * declaration and every subscriber that reads result. deleteExcretion uses a raw ApiResponse,
     * whose result is likewise untyped.
     */
    @POST("excretion/update")
    Observable<ApiResponse<Object>> updateExcretion(@Body ArrayMap<String, Object> body);

    /** 删除便便信息 */
    @POST("excretion/del")
    Observable<ApiResponse> deleteExcretion(@Body ArrayMap<String, Object> body);

    // ============================== 记录 ==============================

    /** 全部记录 */
    @POST("allRecord/list")
    Observable<ApiResponse<AllRecordList>> listAllRecords(@Body ArrayMap<String, Object> body);

    // ============================== 学校 ==============================

    @POST("school/entity")
    Observable<ApiResponse<SchoolEntity>> getSchoolEntity(@Body ArrayMap<String, Object> body);

    /** 记录上课 */
    @POST("school/add")
    Observable<ApiResponse<Object>> addSchool(@Body ArrayMap<String, Object> body);

    /** 更新上课记录 */
    @POST("school/update")
    Observable<ApiResponse<Object>> updateSchool(@Body ArrayMap<String, Object> body);

    // ============================== 报表 ==============================

    /** 单日期宝宝数据汇总 */
    @POST("report/daycnt")
    Observable<ApiResponse<DayCountReport>> getDayCount(@Body ArrayMap<String, Object> body);

    /** 规律 */
    @POST("report/rule")
    Observable<ApiResponse<RuleReport>> getRuleReport(@Body ArrayMap<String, Object> body);

    /** 提醒 */
    @POST("report/remind")
    Observable<ApiResponse<RemindReport>> getRemindReport(@Body ArrayMap<String, Object> body);

    /** 喂养子分类统计 */
    @POST("report/feedInSubCate")
    Observable<ApiResponse<FeedSubCateReport>> getFeedSubCateReport(@Body ArrayMap<String, Object> body);
}
