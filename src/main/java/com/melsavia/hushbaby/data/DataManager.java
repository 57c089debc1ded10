/*
 * Keeps the login session in private SharedPreferences and puts one singleton in front of every
 * ApiClient call. Each session read goes through getProfile, which parses the stored JSON afresh,
 * so there is no in-memory copy to refresh after saveProfile. Request methods return ApiClient's
 * Observable without subscribing to it, so threading and result-code handling fall to the caller.
 * Many methods are alternate names that forward to one implementation. Any token, user id or baby
 * id parameter they accept is replaced by the stored value, so a call made while logged out sends
 * null ids.
 */
package com.melsavia.hushbaby.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melsavia.hushbaby.api.ApiClient;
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
import com.melsavia.hushbaby.model.Baby;
import com.melsavia.hushbaby.model.ProfileInfo;
import com.melsavia.hushbaby.utils.AppContextHolder;
import com.melsavia.hushbaby.utils.worker.AlarmHelper;

import rx.Observable;

/**
 * The session store and the one way to the API.
 *
 * The session is the ProfileInfo saved at login, kept as JSON in SharedPreferences. Token, user id
 * and baby id come from it, and the membership flag is only what the server reported (login, or
 * vip/info through saveMembership). Logging out clears it but keeps the remembered user name and
 * password.
 *
 * Request methods hand on to ApiClient. They take the token, user id and baby id from this store,
 * whatever the caller passes in those places; the token itself travels in HeaderInterceptor's
 * header.
 */
public class DataManager {

    /**
     * Preferences file name and key. Changing either strands every saved session, because
     * getProfile would then find nothing and return an empty profile.
     */
    private static final String PREFS = "hushbaby_session";
    private static final String KEY_PROFILE = "profile";

    /**
     * Created lazily by getInstance. It holds no session state of its own, only the Gson used for
     * every read and write.
     */
    private static DataManager instance;
    private final Gson gson = new Gson();

    /**
     * Synchronized, so two threads hitting the first call together still share one instance.
     */
    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * Looked up on each call rather than cached. It needs AppContextHolder to hold a context,
     * which HushBabyApp sets in onCreate.
     */
    private SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Fetched on each call instead of being kept in a field.
     */
    private ApiClient api() {
        return ApiClient.getInstance();
    }

    // ============================== 会话 ==============================

    /**
     * The saved profile; an empty one while nothing is saved, never null.
     */
    public ProfileInfo getProfile() {
        // With nothing saved, the default null goes to Gson, which returns null for null input;
        // the next line turns that into an empty profile.
        ProfileInfo profile = gson.fromJson(prefs().getString(KEY_PROFILE, null), ProfileInfo.class);
        return profile == null ? new ProfileInfo() : profile;
    }

    /**
     * Alias of getProfile.
     */
    public ProfileInfo getProfileInfo() {
        return getProfile();
    }

    /**
     * apply() writes to disk in the background, but the preferences' in-memory values change at
     * once, so a getProfile straight after sees the new profile.
     */
    public void saveProfile(ProfileInfo profile) {
        prefs().edit().putString(KEY_PROFILE, gson.toJson(profile)).apply();
    }

    /**
     * Alias of saveProfile.
     */
    public void saveProfileInfo(ProfileInfo profile) {
        saveProfile(profile);
    }

    /**
     * Null while logged out, because a fresh ProfileInfo leaves token unset.
     */
    public String getToken() {
        return getProfile().token;
    }

    /**
     * Null while logged out, like getToken.
     */
    public String getUserId() {
        return getProfile().userId;
    }

    /**
     * The first baby's id, or null without babies.
     */
    public String getBabyId() {
        ProfileInfo profile = getProfile();
        // No list, an empty list or a null first element all give null instead of an exception.
        // Only the first baby counts: with two babies, the second one's id is not returned here.
        if (profile.babies == null || profile.babies.isEmpty() || profile.babies.get(0) == null) {
            return null;
        }
        return profile.babies.get(0).babyId;
    }

    /**
     * Logged in means only a non-empty token; user id and babies are not checked. For example, a
     * saved profile with a token but a null userId counts as logged in.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * Alias of isLogin.
     */
    public boolean isLoggedIn() {
        return isLogin();
    }

    /**
     * false for an empty profile, the boolean default.
     */
    public boolean isMember() {
        return getProfile().isMember;
    }

    /**
     * Keeps the membership text vip/info reported for a member (status 1).
     */
    public void saveMembership(String membership) {
        // Read, change, save of the whole profile. expireDate takes the text exactly as given and
        // isMember is forced true. Among this class's own writes, only logout resets it.
        ProfileInfo profile = getProfile();
        profile.expireDate = membership;
        profile.isMember = true;
        saveProfile(profile);
    }

    /**
     * Whether reminders are on: the Settings alarm switch.
     */
    public boolean isRemindEnabled() {
        // Comes from AlarmHelper; the value is not part of the stored profile.
        return AlarmHelper.isEnabled();
    }

    /**
     * Ends the local session: token, ids, babies and membership go, the remembered user name and
     * password stay.
     */
    public void logout() {
        // Builds a fresh profile instead of clearing fields one by one, so any field not copied
        // below is dropped. For example, a member with two babies ends with isMember false, babies
        // null and token null, which makes isLogin false.
        ProfileInfo profile = getProfile();
        ProfileInfo kept = new ProfileInfo();
        kept.userName = profile.userName;
        kept.password = profile.password;
        saveProfile(kept);
    }

    /**
     * This and the next two methods are aliases of the local logout; none of them calls the
     * server.
     */
    public void clearLoginInfo() {
        logout();
    }

    public void clearSession() {
        logout();
    }

    public void clearUserInfo() {
        logout();
    }

    // ============================== 账号 ==============================

    public Observable<ApiResponse<LoginResult>> login(String phone, String password) {
        // Nothing here stores the result. The session only changes when a caller passes a profile
        // to saveProfile.
        return api().login(phone, password);
    }

    public Observable<ApiResponse<LoginResponse>> register(String phone, String password, String code, String nickName,
                                                           Baby baby, String deviceId) {
        // Every argument, including the Baby object and the device id, goes to ApiClient.register
        // unchanged.
        return api().register(phone, password, code, nickName, baby, deviceId);
    }

    /**
     * action 0 for registering, 1 for a password reset.
     */
    public Observable<ApiResponse> sendVerifyCode(String phone, int action) {
        // The action number goes to sendSmsCode unchecked, so a value other than 0 or 1 is sent as
        // given.
        return api().sendSmsCode(phone, action);
    }

    public Observable<ApiResponse> resetPassword(String phone, String code, String password) {
        // Phone, code and new password pass through unchanged; no stored value is used.
        return api().resetPassword(phone, code, password);
    }

    /**
     * The server-side logout (user/logout).
     */
    public Observable<ApiResponse> logout(String token) {
        // Unlike the other methods, the token argument is sent as given; only the user id comes
        // from the store. Call it before the local logout(), because afterwards getUserId returns
        // null.
        return api().logout(getUserId(), token);
    }

    /**
     * The account and its babies (user/info).
     */
    public Observable<ApiResponse<BabyInfoResult>> getUserInfo(String userId) {
        // The userId parameter is ignored and the stored one is sent instead.
        return api().getBabyProfile(getUserId());
    }

    public Observable<ApiResponse> updateUserInfo(String userId, String phone, String nickName, Baby baby) {
        // The userId argument is replaced by the stored one; phone, nickName and baby pass
        // through.
        return api().updateUser(getUserId(), phone, nickName, baby);
    }

    public Observable<ApiResponse<AppVersion>> getAppVersion(String versionName) {
        // The version name is passed through for the upgrade check.
        return api().checkUpgrade(versionName);
    }

    // ============================== 文章 ==============================

    public Observable<ApiResponse<WelcomeInfo>> getWelcomeInfo(String token, String babyId) {
        // Both arguments are ignored. Without babies, the baby id goes out as null.
        return api().getWelcomeInfo(getUserId(), getBabyId());
    }

    public Observable<ApiResponse<ArticleCateList>> getArticleCateList(int pageNo, int pageSize, String token) {
        // The token argument is unused; the stored user id goes in its place.
        return api().getArticleCateList(pageNo, pageSize, getUserId());
    }

    public Observable<ApiResponse<ArticleList>> getArticleList(String code, int pageNo, int pageSize, String token) {
        // The category code and paging pass through; token is replaced by the stored user id.
        return api().getArticleList(code, pageNo, pageSize, getUserId());
    }

    public Observable<ApiResponse<ArticleDetail>> getArticleDetail(String articleId, String token) {
        // articleId passes through; token is unused.
        return api().getArticleDetail(articleId, getUserId());
    }

    // ============================== 会员 ==============================

    public Observable<ApiResponse<AboutVipInfo>> getAboutVip(String userId) {
        // The userId argument is dropped in favour of the stored one.
        return api().getAboutVip(getUserId());
    }

    public Observable<ApiResponse<VipInfo>> getVipInfo(String userId) {
        // Routes to ApiClient.getBabyHistory with the stored user id; the userId argument is
        // dropped.
        return api().getBabyHistory(getUserId());
    }

    public Observable<ApiResponse<VipCommodityList>> getCommodityList(String userId, String code) {
        // Routes to ApiClient.verifyCode: code passes through and the stored user id replaces the
        // argument.
        return api().verifyCode(getUserId(), code);
    }

    /**
     * The caller's signed body goes out unchanged (vip/buy).
     */
    public Observable<ApiResponse<WxPayOrder>> createWxPayOrder(ArrayMap<String, Object> params) {
        // No stored user id or baby id is added to params here, unlike every other request method.
        return api().submitForm(params);
    }

    public Observable<ApiResponse<Object>> queryOrderStatus(String userId, String outTradeNo) {
        // outTradeNo passes through; the userId argument is replaced by the stored one.
        return api().queryOrder(getUserId(), outTradeNo);
    }

    // ============================== 信箱 ==============================

    public Observable<ApiResponse<MessageInbox>> getMessages(int pageNo, int pageSize, String token, String userId,
                                                             String messageCate) {
        // The token and userId arguments are both unused. Paging and messageCate pass through, and
        // the stored baby id is added.
        return api().getMessages(pageNo, pageSize, getUserId(), getBabyId(), messageCate);
    }

    public Observable<ApiResponse> deleteMessages(String token, String[] messageIds) {
        // The token argument is unused; messageIds goes on as the array given.
        return api().deleteMessages(getUserId(), messageIds);
    }

    // ============================== 喂养 ==============================

    /**
     * Feed categories: the top level without parentCateId, else that category's children.
     */
    public Observable<ApiResponse<FeedCateList>> getFeedCateList(String token, String parentCateId) {
        // The token argument is unused, which is why the two aliases below can pass null for it.
        return api().getCateList(getUserId(), parentCateId);
    }

    public Observable<ApiResponse<FeedCateList>> getRecordTypes(String userId, String parentCateId) {
        // Alias: its userId argument is discarded and the call goes through getFeedCateList.
        return getFeedCateList(null, parentCateId);
    }

    public Observable<ApiResponse<FeedCateList>> getFeedCategories(String token, String parentCateId) {
        // Alias of getFeedCateList; both arguments' token slot is ignored there anyway.
        return getFeedCateList(null, parentCateId);
    }

    public Observable<ApiResponse<MessageDetail>> addFeedRecord(String token, String userId, String feedCateId,
                                                                String recordTime, String startTime, String endTime,
                                                                String num, String remark) {
        // The token and userId arguments are replaced by the stored user id and baby id. num is a
        // string and is sent as given.
        return api().addFeedRecord(getUserId(), getBabyId(), feedCateId, recordTime, startTime, endTime, num, remark);
    }

    public Observable<ApiResponse<MessageDetail>> addFeedingRecord(String userId, String token, String feedCateId,
                                                                   String recordTime, String startTime, String endTime,
                                                                   String num, String remark) {
        // This alias takes userId before token, the reverse of addFeedRecord. Both are discarded,
        // so the swapped order has no effect.
        return addFeedRecord(null, null, feedCateId, recordTime, startTime, endTime, num, remark);
    }

    public Observable<ApiResponse<MessageDetail>> updateFeedRecord(String token, String userId, String recordId,
                                                                   String recordTime, String startTime, String endTime,
                                                                   String num, String remark, String feedCateId) {
        // feedCateId is the last parameter, after remark, and keeps that position when passed on.
        return api().updateFeedRecord(getUserId(), getBabyId(), recordId, recordTime, startTime, endTime, num, remark,
                feedCateId);
    }

    public Observable<ApiResponse<MessageDetail>> updateFeedingRecord(String userId, String token, String recordId,
                                                                      String recordTime, String startTime, String endTime,
                                                                      String num, String remark, String feedCateId) {
        // Same swapped userId/token order as addFeedingRecord; both are dropped.
        return updateFeedRecord(null, null, recordId, recordTime, startTime, endTime, num, remark, feedCateId);
    }

    /**
     * Deletes a feed record (types 1-4; feed/del).
     */
    public Observable<ApiResponse> deleteFeedRecord(String token, String userId, String recordId) {
        // Only recordId comes from the caller; token and userId are ignored.
        return api().deleteFeedRecord(getUserId(), getBabyId(), recordId);
    }

    /**
     * Deletes an excretion record (types 10/11; excretion/del).
     */
    public Observable<ApiResponse> deleteExcretionRecord(String token, String userId, String recordId) {
        // Same shape as deleteFeedRecord but a different ApiClient call, so calling the wrong one
        // of the two sends the id to the wrong endpoint.
        return api().deleteExcretionRecord(getUserId(), getBabyId(), recordId);
    }

    // ============================== 便便 ==============================

    /**
     * Colours for pee (true) or poop (false).
     */
    public Observable<ApiResponse<ExcretionColorList>> getExcretionColors(String token, boolean pee) {
        // The token argument is unused; the boolean goes on as given.
        return api().getExcretionColors(getUserId(), pee);
    }

    public Observable<ApiResponse<Object>> addExcretionRecord(String token, String userId, String colorCateId,
                                                              String recordTime, String startTime, String recordType,
                                                              String color, String remark) {
        // recordType and color pass through as strings, and the stored ids replace token and
        // userId.
        return api().addColorRecord(getUserId(), getBabyId(), colorCateId, recordTime, startTime, recordType, color,
                remark);
    }

    public Observable<ApiResponse<Object>> updateExcretionRecord(String token, String userId, String recordId,
                                                                 String colorCateId, String recordTime, String startTime,
                                                                 String recordType, String color, String remark) {
        // recordId is placed between the stored ids and colorCateId when passed on.
        return api().updateColorRecord(getUserId(), getBabyId(), recordId, colorCateId, recordTime, startTime,
                recordType, color, remark);
    }

    // ============================== 记录 ==============================

    public Observable<ApiResponse<AllRecordList>> getAllRecords(int pageNo, int pageSize, String token, String userId,
                                                                String date) {
        // date is passed as given, null included; RecordListPresenter sends null if loadRecords
        // runs before loadForDate.
        return api().getDailyPage(pageNo, pageSize, getUserId(), getBabyId(), date);
    }

    // ============================== 学校 ==============================

    public Observable<ApiResponse<SchoolEntity>> getSchoolInfo(String token, String userId, String date) {
        // No login check here; RecordListPresenter checks token and user id itself before calling
        // this.
        return api().getSchoolInfo(getUserId(), getBabyId(), date);
    }

    public Observable<ApiResponse<SchoolEntity>> getRecord(String userId, String token, String date) {
        // getRecord takes userId before token; both are dropped.
        return getSchoolInfo(null, null, date);
    }

    public Observable<ApiResponse<Object>> addRecord(String userId, String token, String recordDate, String startTime,
                                                     String endTime, String remark) {
        // recordDate, times and remark pass through; both id arguments are replaced by the stored
        // values.
        return api().addRecord(getUserId(), getBabyId(), recordDate, startTime, endTime, remark);
    }

    public Observable<ApiResponse<Object>> updateRecord(String userId, String token, String recordId, String recordDate,
                                                        String startTime, String endTime, String remark) {
        // recordId passes through along with the new date, times and remark; both id arguments are
        // replaced.
        return api().updateRecord(getUserId(), getBabyId(), recordId, recordDate, startTime, endTime, remark);
    }

    // ============================== 报表 ==============================

    public Observable<ApiResponse<DayCountReport>> getDayCountReport(String token, String userId, String date) {
        // The date passes through; token and userId are replaced by the stored user id and baby
        // id.
        return api().getDayCountReport(getUserId(), getBabyId(), date);
    }

    public Observable<ApiResponse<RuleReport>> getRuleReport(String token, String userId, String startDate,
                                                             String endDate, String cateId, String type) {
        // The date range, cateId and type pass through unchanged.
        return api().getRuleReport(getUserId(), getBabyId(), startDate, endDate, cateId, type);
    }

    public Observable<ApiResponse<RemindReport>> getRemindReport(String token, String userId, String date) {
        // Only date comes from the caller.
        return api().getRemindReport(getUserId(), getBabyId(), date);
    }

    public Observable<ApiResponse<FeedSubCateReport>> getPieChart(String token, String userId, String date,
                                                                  String cateId) {
        // Routes to getFeedSubCateReport; date and cateId pass through.
        return api().getFeedSubCateReport(getUserId(), getBabyId(), date, cateId);
    }
}
