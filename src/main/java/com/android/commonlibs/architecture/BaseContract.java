/*
 * Declares the contract between a presenter and its view: a presenter is bound to one view type
 * and can attach and detach it, while a view offers toasts, loading, content and error states,
 * progress dialogs and an empty-view background.
 */
package com.android.commonlibs.architecture;

import android.support.annotation.StringRes;
import android.view.View;

public interface BaseContract {

    interface IBasePresenter<V extends IBaseView> {
        void attachView(V view);
        void detachView();
    }

    interface IBaseView {
        void showToast(@StringRes int resId);
        void showToast(String message);

        void showLoading();
        void showContent();
        void showError();
        void showError(String message);
        void showError(String title, String message);
        void showError(String title, String message, String buttonRetryTitle, View.OnClickListener onClickListener);
        void showError(String title, String message, View.OnClickListener onClickListener);

        void showProgressDialog();
        void showProgressDialog(String title);
        void dismissProgressDialog();

        void setEmptyViewBackground();
    }
}
