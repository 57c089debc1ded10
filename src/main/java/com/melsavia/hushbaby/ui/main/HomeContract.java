package com.melsavia.hushbaby.ui.main;

import com.melsavia.hushbaby.base.Contract;
import com.melsavia.hushbaby.model.CategoryItem;

import java.util.List;

public interface HomeContract
{
    /**
     * Home screen view. The greeting text may contain <br> markup, and headerUrl may be empty.
     */
    interface HomeView extends Contract.PresenterView
    {
        void showGreeting(String greeting, String headerUrl);

        void showLoading();

        void hideLoading();

        void showCategories(List<CategoryItem> categories);

        void showEmptyState();

        void showErrorMessage(int messageId);

        void showLoginExpired();
    }
}
