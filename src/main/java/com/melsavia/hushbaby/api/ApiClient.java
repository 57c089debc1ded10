/*
 * Builds request bodies for the app's HTTP API and hands them to two Retrofit service proxies,
 * returning their RxJava Observables; nothing is sent until a caller subscribes. The private
 * constructor creates two Retrofit instances that share the base URL from ApiConfig, one Gson
 * converter and the RxJava call adapter, and differ only in their OkHttp client: AccountService is
 * bound to the client with AuthInterceptor and ApiService to the one with HeaderInterceptor.
 * getInstance creates the single ApiClient lazily, so every caller shares those two proxies. Each
 * public method builds a fresh ArrayMap that starts with callId and apiVer from RequestUtils, adds
 * its own fields and passes it to one service method; submitForm alone forwards a map built by its
 * caller.
 */
package com.melsavia.hushbaby.api;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melsavia.hushbaby.model.Baby;
import com.melsavia.hushbaby.network.api.interceptor.AuthInterceptor;
import com.melsavia.hushbaby.network.api.interceptor.HeaderInterceptor;
import com.melsavia.hushbaby.api.model.AboutVipInfo;
import com.melsavia.hushbaby.api.model.AllRecordList;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.AppVersion;
import com.melsavia.hushbaby.api.model.ArticleCateList;
import com.melsavia.hushbaby.api.model.ArticleDetail;
import com.melsavia.hushbaby.api.model.ArticleList;
import com.melsavia.hushbaby.api.model.BabyInfoResult;
import com.melsavia.hushbaby.api.model.DayCountReport;
import com.melsavia.hushbaby.api.model.ExcretionColorList;
import com.melsavia.hushbaby.api.model.FeedCateList;
import com.melsavia.hushbaby.api.model.FeedSubCateReport;
import com.melsavia.hushbaby.api.model.LoginResponse;
import com.melsavia.hushbaby.api.model.LoginResult;
import com.melsavia.hushbaby.api.model.MessageDetail;
import com.melsavia.hushbaby.api.model.MessageInbox;
import com.melsavia.hushbaby.api.model.RemindReport;
import com.melsavia.hushbaby.api.model.RuleReport;
import com.melsavia.hushbaby.api.model.SchoolEntity;
import com.melsavia.hushbaby.api.model.VipCommodityList;
import com.melsavia.hushbaby.api.model.VipInfo;
import com.melsavia.hushbaby.api.model.WelcomeInfo;
import com.melsavia.hushbaby.api.model.WxPayOrder;
import com.melsavia.hushbaby.utils.CryptoUtils;
import com.melsavia.hushbaby.utils.RequestUtils;

import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class ApiClient {

    /**
     * Single shared client; stays null until the first getInstance call builds it, and nothing in
     * this class resets it afterwards.
     */
    private static ApiClient instance;
    /**
     * Proxy for ApiService bound to the HeaderInterceptor client; every public method except
     * sendSmsCode, login, register and checkUpgrade posts through it.
     */
    private ApiService dataService;
    /**
     * Proxy for AccountService bound to the AuthInterceptor client; only sendSmsCode, login,
     * register and checkUpgrade use it.
     */
    private AccountService accountService;

    /**
     * Private, so instances come only from getInstance. The Gson built here reads and writes Date
     * fields with the pattern yyyyMMddHH:mm:ss'Z', where the day runs straight into the hour with
     * no separator and the quoted Z is a literal letter, not a time zone; the same Gson serves
     * both Retrofit instances.
     */
    private ApiClient() {
        // API 仓储区, 专门管理 API
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyyMMddHH:mm:ss'Z'")
                .create();

        // Retrofit for AccountService: its OkHttp client carries AuthInterceptor, so every account
        // call passes through that interceptor.
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl(ApiConfig.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(createAuthClient())
                .build();

        // Same base URL, converter and RxJava call adapter as above; only the OkHttp client
        // differs, carrying HeaderInterceptor instead.
        Retrofit mRetrofitWithHeaders = new Retrofit.Builder()
                .baseUrl(ApiConfig.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(createHeaderClient())
                .build();

        // The pairing matters: accountService must come from mRetrofit and dataService from
        // mRetrofitWithHeaders, or each group of calls would run through the other interceptor.
        accountService = mRetrofit.create(AccountService.class);
        dataService = mRetrofitWithHeaders.create(ApiService.class);
    }

    public static ApiClient getInstance() {
        // Only this line creates an ApiClient; once instance is set the constructor does not run
        // again, so the Retrofit instances and OkHttp clients are built once and then reused.
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Both clients use 30-second connect and read timeouts; the write timeout stays at OkHttp's
     * default.
     */
    private OkHttpClient createHeaderClient(){
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .build();
    }

    /**
     * Differs from createHeaderClient only in adding AuthInterceptor; each call builds a new
     * OkHttpClient with its own connection pool, and the constructor calls it once.
     */
    private OkHttpClient createAuthClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new AuthInterceptor())
                .build();
    }

    /**
     * 获取文章分类列表
     * @return
     */
    public Observable<ApiResponse<ArticleCateList>> getArticleCateList(int pageNo, int pageSize, String userId){
        // 准备参数
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        // Every method except submitForm puts callId and apiVer first, then its own fields;
        // RequestUtils is called afresh for each request because each call builds a new map.
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());

        postParams.put("pageNo", pageNo);
        postParams.put("pageSize", pageSize);
        // TextUtils.isEmpty is true for both null and the empty string, so a call with userId null
        // or "" sends no userId key at all.
        if (!TextUtils.isEmpty(userId)){
            postParams.put("userId", userId);
        }
        // Returns the Observable from Retrofit without subscribing; the HTTP request is made only
        // when a caller subscribes, and again on each new subscription.
        return dataService.getArticleCates(postParams);
    }

    /**
     * Unlike the article calls, every field here is put unconditionally, including userId, babyId
     * and messageCate when they are null or empty.
     */
    public Observable<ApiResponse<MessageInbox>> getMessages(int pageNo, int pageSize, String userId, String babyId, String messageCate){
        // 准备参数
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("pageNo", pageNo);
        postParams.put("pageSize", pageSize);
        postParams.put("userId", userId);
        postParams.put("babyId", babyId);
        postParams.put("messageCate", messageCate);
        return dataService.listInboxMessages(postParams);
    }

    /**
     * Sends the caller's map as it is: callId and apiVer are not added here, so they reach the
     * server only if the caller put them in.
     */
    public Observable<ApiResponse<WxPayOrder>> submitForm(ArrayMap<String, Object> postParams){
        return dataService.buyVip(postParams);
    }

    public Observable<ApiResponse> logout(String userId, String token){
        // 准备参数
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        // Posts to dataService.logout, with only userId besides the base fields and the token it is given.
        return dataService.logout(token, postParams);
    }

    /**
     * action is sent as a number next to userPhone; the request goes through accountService and so
     * through the AuthInterceptor client.
     */
    public Observable<ApiResponse> sendSmsCode(String userPhone, int action){
        // 准备参数
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userPhone", userPhone);
        postParams.put("action", action);
        return accountService.getIdfCode(postParams);
    }

    /**
     * 获取文章列表
     * @return
     */
    public Observable<ApiResponse<ArticleList>> getArticleList(String articleType, int pageNo, int pageSize, String userId){
        // 准备参数
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());

        postParams.put("pageNo", pageNo);
        postParams.put("pageSize", pageSize);
        // Same optional-userId rule as getArticleCateList.
        if (!TextUtils.isEmpty(userId)){
            postParams.put("userId", userId);
        }
        // articleType is handed to listArticles as its own argument rather than placed in the body
        // map.
        return dataService.listArticles(articleType, postParams);
    }

    /**
     * 登陆接口
     * @param phone
     * @param password
     * @return
     */
    public Observable<ApiResponse<LoginResult>> login(String phone, String password){
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        // The phone number is sent under the key userName, not userPhone as in register and
        // resetPassword.
        postParams.put("userName", phone);
        // The password is not sent as typed: CryptoUtils.encrypt transforms it first, the same
        // call register and resetPassword use, so all three send the password in one form.
        postParams.put("userPassWord", CryptoUtils.encrypt(password));
        return accountService.login(postParams);
    }


    /**
     * 忘记密码接口
     * @param phone
     * @param code
     * @param password
     * @return
     */
    public Observable<ApiResponse> resetPassword(String phone, String code, String password){
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userPhone", phone);
        // Encrypted the same way as in login and register.
        postParams.put("newPassWord", CryptoUtils.encrypt(password));
        postParams.put("verificationCode", code);
        // Posted through dataService, so unlike login it passes through the HeaderInterceptor
        // client.
        return dataService.findPassword(postParams);
    }

    /**
     * 更新用户信息
     * @param userId
     * @param phone
     * @param nickName
     * @param baby
     * @return
     */
    public Observable<ApiResponse> updateUser(String userId, String phone, String nickName, Baby baby){
        //store base params
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        // userId, userPhone and nickName are put unconditionally; only the baby list depends on
        // the baby argument.
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        postParams.put("userPhone", phone);
        postParams.put("nickName", nickName);

        // store baby list
        if (baby != null){
            // With a baby, babyList is a one-element Gson JsonArray holding that baby's babyId,
            // nickname, birthday, sex and birth order under the server's key names; Gson writes it
            // into the body as a JSON array.
            JsonArray babies = new JsonArray();
            JsonObject tempObject = new JsonObject();
            tempObject.addProperty("babyId", baby.babyId);
            tempObject.addProperty("babyNickName",baby.nickName);
            tempObject.addProperty("babyBirthday",baby.birthday);
            tempObject.addProperty("babySex",baby.sex);
            tempObject.addProperty("babyNum",baby.birthOrder);
            babies.add(tempObject);
            postParams.put("babyList", babies);
        } else {
            // Without a baby, babyList is the two-character string [], which Gson writes as a JSON
            // string value rather than as an empty array.
            postParams.put("babyList", "[]");
        }
        return dataService.updateUserInfo(postParams);
    }

    /**
     * 喂养类型分析
     * @param userId
     * @param babyId
     * @param date
     * @param cateId
     * @return
     */
    public Observable<ApiResponse<FeedSubCateReport>> getFeedSubCateReport(String userId, String babyId, String date, String cateId) {
        // 准备参数
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        postParams.put("babyId", babyId);
        postParams.put("date", date);
        postParams.put("cateId", cateId);
        // All four fields are put unconditionally, so a null date or cateId is still passed into
        // the map.
        return dataService.getFeedSubCateReport(postParams);
    }

    /**
     * 注册接口
     * @param phone
     * @param passWord
     * @param code
     * @param nickName
     * @param baby
     * @param deviceId
     * @return
     */
    public Observable<ApiResponse<LoginResponse>> register(String phone, String passWord, String code, String nickName, Baby baby, String deviceId){
        //store base params
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        // The password is encrypted as in login, but the phone goes under userPhone rather than
        // userName.
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userPhone", phone);
        postParams.put("userPassWord", CryptoUtils.encrypt(passWord));
        postParams.put("verificationCode", code);
        postParams.put("nickName", nickName);

        // store baby list
        if (baby != null){
            JsonArray babies = new JsonArray();
            // Unlike updateUser, this baby object carries no babyId, only nickname, birthday, sex
            // and birth order.
            JsonObject tempObject = new JsonObject();
            tempObject.addProperty("babyNickName",baby.nickName);
            tempObject.addProperty("babyBirthday",baby.birthday);
            tempObject.addProperty("babySex",baby.sex);
            tempObject.addProperty("babyNum",baby.birthOrder);
            babies.add(tempObject);
            postParams.put("babyList", babies);
        } else {
            // Same [] string fallback as updateUser.
            postParams.put("babyList", "[]");
        }

        // muid and imei headers both carry the hashed device id
        String muid=null, imei=null;
        // When deviceId is null or empty, or hashing throws NoSuchAlgorithmException (which is
        // only printed), muid and imei both stay null, and Retrofit leaves a header with a null
        // value out of the request.
        if (!TextUtils.isEmpty(deviceId)){
            try {
                muid = CryptoUtils.hash(deviceId);
                imei = muid;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        // The os header is always 0 here; the body map is sent alongside the three headers.
        return accountService.register(muid, imei,0, postParams);
    }

    /**
     * 服用规则分析
     * @param userId
     * @param babyId
     * @param startDate
     * @param endDate
     * @param cateId
     * @param type
     * @return
     */
    public Observable<ApiResponse<RuleReport>> getRuleReport(String userId, String babyId, String startDate, String endDate, String cateId, String type) {
        // 准备参数
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        postParams.put("babyId", babyId);
        postParams.put("startDate", startDate);
        postParams.put("endDate", endDate);
        postParams.put("cateId", cateId);
        postParams.put("type", type);
        // All six fields are put unconditionally, so callers must supply the date range and cateId
        // themselves.
        return dataService.getRuleReport(postParams);
    }

    /**
     * 更新记录
     * @param userId
     * @param babyId
     * @param recordId
     * @param recordDate
     * @param startTime
     * @param endTime
     * @param remark
     * @return
     */
    public Observable<ApiResponse<Object>> updateRecord(String userId, String babyId, String recordId,
                                                        String recordDate, String startTime, String endTime,
                                                        String remark) {
        // Same fields as addRecord plus recordId; it posts to dataService.updateSchool, the
        // counterpart of addRecord's addSchool.
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        postParams.put("babyId", babyId);
        postParams.put("recordId", recordId);
        postParams.put("recordDate", recordDate);
        postParams.put("startTime", startTime);
        postParams.put("endTime", endTime);
        postParams.put("remark", remark);
        return dataService.updateSchool(postParams);
    }

    /**
     * 添加喂养记录
     * @param userId
     * @param babyId
     * @param feedCateId
     * @param recordTime
     * @param startTime
     * @param endTime
     * @param num
     * @param remark
     * @return
     */
    public Observable<ApiResponse<MessageDetail>> addFeedRecord(String userId, String babyId, String feedCateId, String recordTime, String startTime, String endTime, String num, String remark) {
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        postParams.put("babyId", babyId);
        postParams.put("feedCateId", feedCateId);
        postParams.put("num", num);
        postParams.put("remark", remark);
        // num and remark are always put, but each of the three time fields is included only when
        // non-empty; for example, a call with only startTime set sends no recordTime or endTime
        // key.
        if(!TextUtils.isEmpty(recordTime)){
            postParams.put("recordTime", recordTime);
        }
        if(!TextUtils.isEmpty(startTime)){
            postParams.put("startTime", startTime);
        }
        if(!TextUtils.isEmpty(endTime)){
            postParams.put("endTime", endTime);
        }
        return dataService.addFeed(postParams);
    }
    /**
     * 更新喂养记录
     * @param userId
     * @param babyId
     * @param recordId
     * @param recordTime
     * @param startTime
     * @param endTime
     * @param num
     * @param remark
     * @param feedCateId
     * @return
     */
    public Observable<ApiResponse<MessageDetail>> updateFeedRecord(String userId, String babyId, String recordId, String recordTime, String startTime, String endTime, String num, String remark, String feedCateId) {
        // Same body as addFeedRecord plus recordId, with the same rule that empty time fields are
        // left out.
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        postParams.put("babyId", babyId);
        postParams.put("recordId", recordId);
        postParams.put("num", num);
        postParams.put("remark", remark);
        postParams.put("feedCateId", feedCateId);
        if(!TextUtils.isEmpty(recordTime)) {
            postParams.put("recordTime", recordTime);
        }
        if(!TextUtils.isEmpty(startTime)) {
            postParams.put("startTime", startTime);
        }
        if(!TextUtils.isEmpty(endTime)) {
            postParams.put("endTime", endTime);
        }
        return dataService.updateFeed(postParams);
    }

    /**
     * 获取颜色类别
     * @param userId
     * @param pee true 时 bigCate 为 0, 否则为 1
     * @return
     */
    public Observable<ApiResponse<ExcretionColorList>> getExcretionColors(String userId, boolean pee) {
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        // The boolean is turned into an int before it is put, so the body carries a number, not
        // true or false.
        postParams.put("bigCate", pee ? 0 : 1);
        return dataService.listExcretionColors(postParams);
    }

    /**
     * 删除消息
     * @param userId
     * @param messageIds
     * @return
     */
    public Observable<ApiResponse> deleteMessages(String userId, String[] messageIds) {
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        // The String array is put as it is; Gson serializes it as a JSON array under the singular
        // key messageId, so {"a","b"} goes out as ["a","b"].
        postParams.put("messageId", messageIds);
        return dataService.sendFeedback(postParams);
    }

    /**
     * 获取单日的记录列表
     * @return
     */
    public Observable<ApiResponse<AllRecordList>> getDailyPage(int pageNo, int pageSize, String userId, String babyId, String date){
        // 准备参数
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        // The paging numbers go in as ints next to the user, baby and date fields; none of them is
        // optional.
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());

        postParams.put("pageNo", pageNo);
        postParams.put("pageSize", pageSize);
        postParams.put("userId", userId);
        postParams.put("babyId", babyId);
        postParams.put("date", date);
        return dataService.listAllRecords(postParams);
    }

    /**
     * 获取宝宝的资料
     *
     * @return
     */
    public Observable<ApiResponse<BabyInfoResult>> getBabyProfile(String userId){
        // 准备参数
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        return dataService.getUserInfo(postParams);
    }

    public Observable<ApiResponse<WelcomeInfo>> getWelcomeInfo(String userId, String babyId){
        // 准备参数
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        // userId is added only when non-empty.
        postParams.put("babyId", babyId);
        if (!TextUtils.isEmpty(userId)) {
            postParams.put("userId", userId);
        }
        return dataService.getWelcome(postParams);
    }

    /**
     * 删除喂养记录
     * @param userId
     * @param babyId
     * @param recordId
     * @return
     */
    public Observable<ApiResponse> deleteFeedRecord(String userId, String babyId, String recordId) {
        // 准备参数
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        postParams.put("babyId", babyId);
        postParams.put("recordId", recordId);

        return dataService.deleteFeed(postParams);
    }

    /**
     * 添加记录
     * @return
     */
    public Observable<ApiResponse<Object>> addRecord(String userId, String babyId, String recordDate, String startTime, String endTime, String remark){
        // 准备参数
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        // All six fields are put unconditionally, so unlike addFeedRecord an empty startTime or
        // endTime is still sent.
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        postParams.put("babyId", babyId);
        postParams.put("recordDate", recordDate);
        postParams.put("startTime", startTime);
        postParams.put("endTime", endTime);
        postParams.put("remark", remark);
        return dataService.addSchool(postParams);
    }

    /**
     * 添加排泄记录
     * @param userId
     * @param babyId
     * @param colorCateId
     * @param recordTime
     * @param startTime
     * @param recordType
     * @param color
     * @param remark
     * @return
     */
    public Observable<ApiResponse<Object>> addColorRecord(String userId, String babyId, String colorCateId, String recordTime, String startTime, String recordType, String color, String remark){
        // Every field, the time fields included, is put unconditionally.
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        postParams.put("babyId", babyId);
        postParams.put("colorCateId", colorCateId);
        postParams.put("recordTime", recordTime);
        postParams.put("startTime", startTime);
        postParams.put("recordType", recordType);
        postParams.put("color", color);
        postParams.put("remark", remark);
        return dataService.addExcretion(postParams);
    }

    /**
     * 更新排泄记录
     * @param userId
     * @param babyId
     * @param recordId
     * @param colorCateId
     * @param recordTime
     * @param startTime
     * @param recordType
     * @param color
     * @param remark
     * @return
     */
    public Observable<ApiResponse<Object>> updateColorRecord(String userId, String babyId, String recordId, String colorCateId, String recordTime, String startTime, String recordType, String color, String remark){
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        postParams.put("babyId", babyId);
        // recordId is the only field that addColorRecord does not send.
        postParams.put("recordId", recordId);
        postParams.put("colorCateId", colorCateId);
        postParams.put("recordTime", recordTime);
        postParams.put("startTime", startTime);
        postParams.put("recordType", recordType);
        postParams.put("color", color);
        postParams.put("remark", remark);
        return dataService.updateExcretion(postParams);
    }

    /**
     * Sends only the base fields and userId.
     */
    public Observable<ApiResponse<AboutVipInfo>> getAboutVip(String userId) {
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        return dataService.getAboutVip(postParams);
    }

    /**
     * The code string goes into the body next to userId, and the response is parsed as a
     * VipCommodityList.
     */
    public Observable<ApiResponse<VipCommodityList>> verifyCode(String userId, String code) {
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        postParams.put("code", code);
        return dataService.getVipCommodities(postParams);
    }

    public Observable<ApiResponse> deleteExcretionRecord(String userId, String babyId, String recordId) {
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        postParams.put("babyId", babyId);
        postParams.put("recordId", recordId);
        // Same body as deleteFeedRecord, but posted to dataService.deleteExcretion.
        return dataService.deleteExcretion(postParams);
    }

    public Observable<ApiResponse<VipInfo>> getBabyHistory(String userId) {
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        return dataService.getVipInfo(postParams);
    }

    public Observable<ApiResponse<ArticleDetail>> getArticleDetail(String articleId, String userId) {
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        // userId is optional as in the article list calls; articleId is passed to getArticle
        // separately from the body.
        if (!TextUtils.isEmpty(userId)){
            postParams.put("userId", userId);
        }
        return dataService.getArticle(articleId,postParams);
    }

    /**
     * Same userId, babyId and date body as getRemindReport and getSchoolInfo, each posted to its
     * own endpoint.
     */
    public Observable<ApiResponse<DayCountReport>> getDayCountReport(String userId, String babyId, String date) {
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        postParams.put("babyId", babyId);
        postParams.put("date", date);
        return dataService.getDayCount(postParams);
    }

    public Observable<ApiResponse<AppVersion>> checkUpgrade(String versionName) {
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("versionName", versionName);
        // Goes through accountService, so the version check runs on the AuthInterceptor client;
        // only versionName is added to the base fields.
        return accountService.upgrade(postParams);
    }

    public Observable<ApiResponse<FeedCateList>> getCateList(String userId, String parentCateId) {
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        // parentCateId is sent only when non-empty; without it the body holds just the base fields
        // and userId.
        if (!TextUtils.isEmpty(parentCateId)){
            postParams.put("parentCateId", parentCateId);
        }
        return dataService.getFeedCates(postParams);
    }

    public Observable<ApiResponse<RemindReport>> getRemindReport(String userId, String babyId, String date) {
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        postParams.put("babyId", babyId);
        postParams.put("date", date);
        return dataService.getRemindReport(postParams);
    }

    /**
     * outTradeNo travels in the body with userId; the response type is left as
     * ApiResponse<Object>.
     */
    public Observable<ApiResponse<Object>> queryOrder(String userId, String outTradeNo) {
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        postParams.put("outTradeNo", outTradeNo);
        return dataService.queryVipOrder(postParams);
    }

    /**
     * The body matches getDayCountReport's, but the response is parsed as a SchoolEntity.
     */
    public Observable<ApiResponse<SchoolEntity>> getSchoolInfo(String userId, String babyId, String date) {
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("callId", RequestUtils.getCallId());
        postParams.put("apiVer", RequestUtils.getApiVersion());
        postParams.put("userId", userId);
        postParams.put("babyId", babyId);
        postParams.put("date", date);
        return dataService.getSchoolEntity(postParams);
    }
}
