/*
 * Drives the VIP membership screen. It loads the membership article, then the purchasable VIP
 * commodities, creates a signed payment order, and polls the order status after payment.
 * loadProfile is the entry point, and its success reply triggers loadBabies. createOrder stores
 * the order number in prepayId, which queryPayStatus then queries by. While the server replies
 * 1060302, queryPayStatus schedules itself again through pollHandler, up to three retries counted
 * in pollCount, which createOrder resets. cancelPollging drops any retry that is still pending.
 */
package com.melsavia.hushbaby.ui.account.user;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.MemberOption;
import com.melsavia.hushbaby.model.event.PaySuccessEvent;
import com.melsavia.hushbaby.api.model.AboutVipInfo;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.VipCommodityList;
import com.melsavia.hushbaby.api.model.WxPayOrder;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.base.BasePresenter;
import com.melsavia.hushbaby.ui.wechat.ObjectStringifier;
import com.melsavia.hushbaby.ui.wechat.RandomStringUtil;
import com.melsavia.hushbaby.utils.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VipPresenter extends BasePresenter<MyAccountContract.MyAccountView> {
    /**
     * Holds the outTradeNo from the last successful createOrder reply, not the prepayId handed to
     * the view. queryPayStatus does nothing while it is empty.
     */
    private String prepayId;
    /**
     * Counts the delayed re-queries already scheduled for the current order. It is reset to 0 by
     * each createOrder and never exceeds 3.
     */
    private int pollCount = 0;
    @SuppressLint("HandlerLeak")
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1000 here is the message id that queryPayStatus posts for a retry. The second 1000
            // in sendEmptyMessageDelayed is the delay in milliseconds.
            if (msg.what == 1000) {
                queryPayStatus();
            }
        }
    };

    /**
     * Fetches the commodities of type "VIP" and maps each one to a MemberOption, with numUnit
     * becoming name and body becoming description. The view receives the list only when it is
     * non-empty. A missing or empty list, and code 1060199, leave the view as it was.
     */
    private void loadBabies() {
        String userId = DataManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Subscription subscription = DataManager.getInstance().getCommodityList(userId, "VIP").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<VipCommodityList>>() {
                    public void handleResponse(ApiResponse<VipCommodityList> response) {
                        if (view != null) {
                            switch (response.code) {
                                // Both codes clear the stored login info and then call
                                // hideEmptyView.
                                case 10001:
                                case 1060104:
                                    DataManager.getInstance().clearLoginInfo();
                                    view.hideEmptyView();
                                    break;
                                case 1060100:// 成功
                                    if (response.result != null && response.result.commodityList != null
                                            && response.result.commodityList.size() > 0) {
                                        List<MemberOption> babies = new ArrayList<>();
                                        for (VipCommodityList.VipCommodity babyDetail : response.result.commodityList) {
                                            MemberOption babyInfo = new MemberOption();
                                            babyInfo.originalPrice = babyDetail.originalPrice;
                                            babyInfo.description = babyDetail.body;
                                            babyInfo.id = babyDetail.id;
                                            babyInfo.name = babyDetail.numUnit;
                                            babyInfo.price = babyDetail.price;
                                            babies.add(babyInfo);
                                        }
                                        view.showBabyInfo(babies);
                                    }
                                    break;
                                case 1060199:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ApiResponse<VipCommodityList> response) {
                        handleResponse(response);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * The order request puts apiVer, callId, commodityId, commodityNum, nonceStr, totalFee and
     * userId in the map. The MD5 signature is computed over exactly these seven entries, and only
     * then is sign added, so sign is never part of its own input. The 32-character random nonceStr
     * makes each request's signed content distinct. The method returns silently when there is no
     * user id or commodityId is empty.
     */
    public void createOrder(String commodityId, int commodityNum, int totalFee) {
        String userId = DataManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (TextUtils.isEmpty(commodityId)) {
            return;
        }
        String callId = String.valueOf(RequestUtils.getCallId());
        String apiVer = RequestUtils.getApiVersion();
        String nonceStr = RandomStringUtil.randomString(32);
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("apiVer", apiVer);
        params.put("callId", callId);
        params.put("commodityId", commodityId);
        params.put("commodityNum", commodityNum);
        params.put("nonceStr", nonceStr);
        params.put("totalFee", totalFee);
        params.put("userId", userId);
        String sign = ObjectStringifier.md5Sign(params, "UTF-8");
        params.put("sign", sign);
        // Resetting here gives each new order a full three retries, even after a previous order's
        // polling ran out.
        pollCount = 0;
        // showChangeSuccess is called before the request. The reply handler and onError both call
        // showContent first, whatever the outcome.
        view.showChangeSuccess();
        Subscription subscription = DataManager.getInstance().createWxPayOrder(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<WxPayOrder>>() {
                    // showContent runs for every reply code, listed or not, before the switch.
                    public void handleResponse(ApiResponse<WxPayOrder> response) {
                        if (view != null) {
                            view.showContent();
                            switch (response.code) {
                                case 10001:
                                case 1060204:
                                    DataManager.getInstance().clearLoginInfo();
                                    view.hideEmptyView();
                                    break;
                                case 1060200:// 成功，获取到微信的支付表单返回
                                    if (response.result != null) {
                                        view.showAccountInfo(response.result.appId, response.result.mchId, response.result.prepayId,
                                                "Sign=WXPay", response.result.noncestr, response.result.timestamp, response.result.sign);
                                        // This outTradeNo, not the prepayId passed to the view
                                        // just above, is what queryPayStatus later sends.
                                        prepayId = response.result.outTradeNo;
                                    }
                                    break;
                                // Codes 1060201 to 1060203, 1060208 and 1060299 all end with the
                                // same network_error toast.
                                case 1060208:
                                case 1060299:
                                    view.showToast(R.string.network_error);
                                    break;
                                case 1060201:
                                case 1060202:
                                case 1060203:
                                    view.showToast(R.string.network_error);
                                    break;

                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showContent();
                            view.showToast(R.string.network_error);
                        }
                    }

                    @Override
                    public void onNext(ApiResponse<WxPayOrder> response) {
                        handleResponse(response);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 获取会员信息
     */
    public void loadProfile() {
        // The empty-state loading is shown first. On success the article title, body and extra
        // text are filled in and loadBabies is chained, so the commodity list is requested only
        // after the article has arrived.
        String userId = DataManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        view.showEmptyLoading();
        Subscription subscription = DataManager.getInstance().getAboutVip(userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<AboutVipInfo>>() {
                    public void handleResponse(ApiResponse<AboutVipInfo> response) {
                        if (view != null) {
                            // showSaving is called for every reply before the code is examined.
                            view.showSaving();
                            switch (response.code) {
                                case 10001:
                                case 1050204:
                                    DataManager.getInstance().clearLoginInfo();
                                    view.hideEmptyView();
                                    break;
                                case 1050200:// 成功
                                    if (response.result != null && response.result.articleInfo != null) {
                                        view.showNickName(response.result.articleInfo.title);
                                        // The body is the subtitle plus an HTML line break when
                                        // there is a subtitle, followed by content. For example,
                                        // subtitle "A" and content "B" give "A<br>B", while an
                                        // empty subtitle gives just "B".
                                        String mung= "";
                                        if (!TextUtils.isEmpty(response.result.articleInfo.subtitle)) {
                                            mung=response.result.articleInfo.subtitle+"<br>";
                                        }
                                        mung = mung+response.result.articleInfo.content;
                                        view.showPhone(mung);
                                        view.showBabyName(response.result.articleInfo.extra);
                                        // This is the only call to loadBabies, so commodities load
                                        // only after a success reply that carries a non-null
                                        // articleInfo.
                                        loadBabies();
                                    }
                                    break;
                                case 1050201:// 参数错误
                                    view.showToast(R.string.parameter_error);
                                    break;
                                case 1050299:// 其他错误
                                    view.showToast(R.string.other_error);
                                    break;
                                case 1050203:// 网络错误
                                    view.showToast(R.string.network_error);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error calls showLoading and shows no toast.
                        if (view != null) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onNext(ApiResponse<AboutVipInfo> response) {
                        handleResponse(response);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Runs both when called directly and from pollHandler's delayed message. It returns silently
     * until createOrder has stored an order number, or when no user id is stored.
     */
    public void queryPayStatus() {
        String userId = DataManager.getInstance().getUserId();
        if (TextUtils.isEmpty(prepayId) || TextUtils.isEmpty(userId)) {
            return;
        }
        // showChangeSuccess precedes each query, retries included. Every listed code except a
        // scheduled retry calls showContent, and so does onError.
        view.showChangeSuccess();
        Subscription subscription = DataManager.getInstance().queryOrderStatus(userId, prepayId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<Object>>() {
                    public void handleResponse(ApiResponse<Object> response) {
                        if (view != null) {
                            switch (response.code) {
                                case 10001:
                                case 1060304:
                                    view.showContent();
                                    DataManager.getInstance().clearLoginInfo();
                                    view.hideEmptyView();
                                    break;
                                case 1060300:// 支付成功
                                    view.showContent();
                                    // Payment success is posted on the default EventBus as
                                    // PaySuccessEvent(true) for any registered subscriber. After
                                    // that the view's showLoadError is called.
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new PaySuccessEvent(true));
                                    view.showLoadError();
                                    break;
                                case 1060301:
                                case 1060303:
                                    view.showContent();
                                    view.showToast(R.string.network_error);
                                    break;
                                case 1060302:// 每隔1秒重新查询订单状态，最多3次
                                    // Trace: the first 1060302 reply sets pollCount to 1 and posts
                                    // message 1000 with a 1000 ms delay, which calls
                                    // queryPayStatus again. The second and third such replies
                                    // raise pollCount to 2 and 3. A fourth finds it at 3 and ends
                                    // polling, so at most four queries run per order, about a
                                    // second apart.
                                    if (pollCount < 3) {
                                        pollCount = pollCount + 1;
                                        // Because the retry goes through pollHandler as a delayed
                                        // message, cancelPollging can remove it before it fires.
                                        pollHandler.sendEmptyMessageDelayed(1000, 1000);
                                    } else {
                                        view.showContent();
                                        view.notifyLoginOut();
                                    }
                                    break;
                                case 1060399:
                                    view.showContent();
                                    view.showToast(R.string.network_error);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showContent();
                            view.showToast(R.string.network_error);
                        }
                    }

                    @Override
                    public void onNext(ApiResponse<Object> response) {
                        handleResponse(response);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Removes only a retry message that has not fired yet. A query already in flight still
     * completes, and a 1060302 reply to it schedules another retry while pollCount is below 3.
     */
    public void cancelPollging() {
        pollHandler.removeMessages(1000);
    }
}
