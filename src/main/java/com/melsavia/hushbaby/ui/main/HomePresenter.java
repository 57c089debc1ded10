/*
 * Loads the home screen: a greeting, taken from the server or built from the device clock, and a
 * list of article categories. loadHomeData starts both requests when a baby id is stored. With no
 * baby id it falls back to showGuestGreeting, which uses only the local greeting. Each request
 * runs on the io scheduler, reports on the main thread and is registered through addSubscription.
 * Callbacks check view for null, since it may be gone when a reply arrives. refresh reloads both
 * parts but leaves out the header picture.
 */
package com.melsavia.hushbaby.ui.main;

import android.text.TextUtils;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.CategoryItem;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.ArticleCateList;
import com.melsavia.hushbaby.api.model.WelcomeInfo;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.base.BasePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenter extends BasePresenter<HomeContract.HomeView>
{
    /**
     * When skipHeaderImage is true, as it is from refresh, the greeting is shown without reloading
     * the header picture.
     */
    public void loadHomeData(final boolean skipHeaderImage)
    {
        final String babyId = DataManager.getInstance().getBabyId();
        // An empty or null baby id means the welcome request cannot be made, so the guest path
        // shows the clock greeting with no header picture and still loads categories.
        if (TextUtils.isEmpty(babyId))
        {
            showGuestGreeting();
            return;
        }

        // Categories load alongside the welcome request. The two replies update different parts of
        // the view, so the order in which they arrive does not matter.
        loadCategories();

        String token = DataManager.getInstance().getToken();
        addSubscription(DataManager.getInstance().getWelcomeInfo(token, babyId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<WelcomeInfo>>()
        {


            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                // A failed request still leaves a greeting: the error toast is followed by the
                // clock-built text and an empty header url.
                if (view != null)
                {
                    view.showErrorMessage(R.string.network_error);
                    view.showGreeting(buildGreeting() + "，<br>欢迎使用叮铃铃", "");
                }
            }

            @Override
            public void onNext(ApiResponse<WelcomeInfo> t)
            {
                handleResponse(t);
            }

            private void handleResponse(ApiResponse<WelcomeInfo> apiResponse)
            {
                if (view != null)
                {
                    int code = apiResponse.code;
                    switch (code)
                    {
                        // Code 1050100 shows the server's content, but a null result or
                        // welcomeInfo shows nothing. Codes not listed in this switch leave the
                        // view unchanged.
                        case 1050100:
                            if (apiResponse.result != null && apiResponse.result.welcomeInfo != null)
                            {
                                // Example: refresh passes true, so headerUrl is the empty string.
                                // The first load passes false and hands over backgroundPicture.
                                String headerUrl = skipHeaderImage ? "" : apiResponse.result.welcomeInfo.backgroundPicture;
                                view.showGreeting(apiResponse.result.welcomeInfo.content, headerUrl);
                            }
                            break;
                        // These four codes fall back to the same clock greeting that a network
                        // failure produces.
                        case 1050101:
                        case 1050102:
                        case 1050103:
                        case 1050199:
                            view.showGreeting(buildGreeting() + "，<br>欢迎使用叮铃铃", "");
                            break;
                        case 10001:
                            view.showLoginExpired();
                            break;
                    }
                }
            }
        }));

    }

    /**
     * Maps the current hour of the device clock to a greeting, using half-open ranges: hour 13
     * falls in 12 to 13 and gives the noon text. Hour 6 matches none of the ranges and reaches the
     * final else, which returns the same text as hours 7 to 11.
     */
    private String buildGreeting()
    {
        String greetingTip;
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);//小时

        if (hour >= 0 && hour < 6)
        {
            greetingTip = "凌晨好";
        } else if (hour >= 7 && hour < 12)
        {
            greetingTip = "上午好";
        } else if (hour >= 12 && hour < 14)
        {
            greetingTip = "中午好";
        } else if (hour >= 14 && hour < 19)
        {
            greetingTip = "下午好";
        } else if (hour >= 19 && hour <= 23)
        {
            greetingTip = "晚上好";
        } else
        {
            greetingTip = "上午好";
        }
        return greetingTip;
    }

    public void showGuestGreeting()
    {
        view.showGreeting(buildGreeting() + "，<br>欢迎使用叮铃铃", "");
        loadCategories();
    }

    private void loadCategories()
    {
        // The loading indicator is hidden only when the category reply carries code 1080100. Other
        // codes and errors show the empty state instead.
        view.showLoading();
        String token = DataManager.getInstance().getToken();
        addSubscription(DataManager.getInstance().getArticleCateList(1, 10, token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<ArticleCateList>>()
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
                    view.showEmptyState();
                }
            }

            @Override
            public void onNext(ApiResponse<ArticleCateList> apiResponse)
            {
                handleResponse(apiResponse);
            }

            private void handleResponse(ApiResponse<ArticleCateList> apiResponse)
            {
                if (view != null)
                {
                    int code = apiResponse.code;
                    if (code == 1080100)
                    {
                        view.hideLoading();
                        if (apiResponse.result != null && apiResponse.result.articleType != null)
                        {
                            List<CategoryItem> list = new ArrayList<>();

                            // Each server category becomes a CategoryItem, with its code copied
                            // into type. The list keeps the server's order and is shown even when
                            // it is empty.
                            for (ArticleCateList.ArticleCate cate : apiResponse.result.articleType)
                            {
                                CategoryItem item = new CategoryItem();
                                item.type = cate.code;
                                item.name = cate.name;
                                item.priority = cate.priority;

                                list.add(item);
                            }
                            view.showCategories(list);
                        }
                    } else
                    {
                        view.showEmptyState();
                    }
                }
            }
        }));
    }

    /**
     * Reloads greeting and categories through the same path as the first load, passing true so no
     * header picture url is sent.
     */
    public void refresh()
    {
        loadHomeData(true);
    }
}
