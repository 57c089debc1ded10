package com.melsavia.hushbaby.ui.main;

import com.melsavia.hushbaby.base.Contract;
import com.melsavia.hushbaby.model.CategoryItem;

import java.util.List;

public interface HomeContract
{
    /**
     * Home screen view. The greeting text may contain <br> markup, and babyName may be empty.
     */
    interface HomeView extends Contract.PresenterView
    {
        void showGreeting(String greetingTip, String babyName);

        void showLoading();

        void hideLoading();

        void showRecords(List<CategoryItem> list);

        void showEmptyState();

        void showErrorMessage(int messageId);

        void showLoginExpired();
    }
}
