/*
 * Fills the profile tab from locally stored account data, then refreshes the membership line from
 * the server. When logged in, loadProfile shows nickname, account and membership from
 * DataManager's ProfileInfo and starts loadMembership for the stored user id; otherwise it shows a
 * login prompt. The membership reply may update the shown text and saved membership, or end the
 * session through logout. logout clears local user data at once and posts a LoginOutEvent on the
 * default EventBus. Requests run on io, report on the main thread and are tracked with
 * addSubscription.
 */
package com.melsavia.hushbaby.ui.main;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.event.LoginOutEvent;
import com.melsavia.hushbaby.model.ProfileInfo;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.VipInfo;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfilePresenter extends BasePresenter<ProfileContract.ProfileView>
{
    private void loadMembership(String userId)
    {
        // A null userId skips the request, leaving whatever membership text is already shown.
        if (userId != null)
        {
            addSubscription(DataManager.getInstance().getVipInfo(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<VipInfo>>()
            {

                @Override
                public void onCompleted()
                {

                }

                @Override
                public void onError(Throwable e)
                {
                    if (view != null)
                    {
                        view.showErrorMessage(R.string.network_error);
                    }
                }

                @Override
                public void onNext(ApiResponse<VipInfo> apiResponse)
                {
                    handleResponse(apiResponse);
                }

                private void handleResponse(ApiResponse<VipInfo> apiResponse)
                {
                    if (view != null)
                    {
                        int code = apiResponse.code;
                        switch (code)
                        {
                            // Under code 1060600, status 0 shows the non-member text and status 1
                            // shows and saves the expiry text. Any other status, or a null result,
                            // changes nothing.
                            case 1060600:
                                if (apiResponse.result != null)
                                {
                                    int status = apiResponse.result.status;
                                    switch (status)
                                    {
                                        case 0:
                                            setMembershipText("会员：非会员");
                                            break;
                                        case 1:
                                            // Example: an endTime X gives the text X followed by
                                            // the expiry suffix. That text is shown after the
                                            // membership label and saved without the label.
                                            String date = apiResponse.result.endTime;
                                            String membership = date + "到期";
                                            setMembershipText("会员：" + membership);
                                            DataManager.getInstance().saveMembership(membership);
                                            break;
                                    }
                                }
                                break;
                            case 1060601:
                                view.showErrorMessage(R.string.parameter_error);
                                break;
                            case 1060604:
                            // Both codes end the session: logout clears local data and shows the
                            // login prompt before onSessionExpired tells the view.
                            case 10001:
                                // 会话失效，退出登录
                                logout();
                                view.onSessionExpired();
                                break;
                            // Codes 1060603 and 1060602 both report a network error. Codes not
                            // listed in this switch show nothing.
                            case 1060603:
                                view.showErrorMessage(R.string.network_error);
                                break;
                            case 1060602:
                                view.showErrorMessage(R.string.network_error);
                                break;
                            case 1060699:
                                view.showErrorMessage(R.string.other_error);
                                break;
                        }

                    }
                }
            }));
        }
    }

    private void setMembershipText(String membership)
    {
        SpannableString membershipSpan;
        membershipSpan = new SpannableString(membership);
        // Index 3 is the end of the three-character label with its full-width colon, so the grey
        // colour covers only the value after it.
        membershipSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 3, membershipSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.showMembership(membership);
    }

    public void loadProfile()
    {
        ProfileInfo profileInfo = DataManager.getInstance().getProfileInfo();
        // Login state comes from DataManager rather than from profileInfo, and the stored fields
        // are read only after that check passes.
        if (isLoggedIn())
        {
            String nickname = profileInfo.nickName;
            SpannableString nicknameSpan;
            nicknameSpan = new SpannableString("昵称：" + nickname);
            nicknameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 3, nicknameSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.showNickname("昵称：" + nickname);

            String account = profileInfo.phone;
            SpannableString accountSpan;
            accountSpan = new SpannableString("账号：" + account);
            accountSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 3, accountSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.showAccount("账号：" + account);

            // Members see expireDate as stored; non-members see the fixed non-member text.
            String membership = profileInfo.isMember ? profileInfo.expireDate : "非会员";
            SpannableString membershipSpan;
            membershipSpan = new SpannableString("会员：" + membership);
            membershipSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 3, membershipSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.showMembership("会员：" + membership);

            view.showUserContent();

            // The server lookup starts after the local values are shown, so the membership line
            // may change once its reply arrives.
            String membershipId = profileInfo.userId;
            loadMembership(membershipId);
        } else
        {
            view.showLoginPrompt();
        }
    }

    public boolean isLoggedIn()
    {
        return DataManager.getInstance().isLoggedIn();
    }

    /**
     * The server logout is fire-and-forget: its reply and errors are ignored, and the local
     * cleanup below runs straight away without waiting. With an empty token no request is sent,
     * but the cleanup still happens.
     */
    public void logout()
    {
        String token = DataManager.getInstance().getToken();
        if (!TextUtils.isEmpty(token))
        {
            addSubscription(DataManager.getInstance().logout(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse>()
            {
                @Override
                public void onCompleted()
                {

                }

                @Override
                public void onError(Throwable e)
                {

                }

                @Override
                public void onNext(ApiResponse logoutResponse)
                {
                    handleResponse(logoutResponse);
                }

                private void handleResponse(ApiResponse logoutResponse)
                {

                }
            }));
        }

        view.showLoginPrompt();
        DataManager.getInstance().clearUserInfo();

        //登出
        LoginOutEvent loginOutEvent = new LoginOutEvent();
        loginOutEvent.loginOut = true;
        // Posted on the default EventBus for every registered subscriber. This also happens when
        // logout is triggered by an expired session in loadMembership.
        EventBus.getDefault().post(loginOutEvent);
    }

    /**
     * Only the membership line is reloaded; nickname and account are not re-read here.
     */
    public void refresh()
    {
        // Without a stored user id nothing is refreshed.
        String userId = DataManager.getInstance().getUserId();
        if (userId != null)
        {
            loadMembership(userId);
        }
    }
}
