/*
 * Base presenter that keeps weak references to its view and that view's host context, and collects
 * RxJava subscriptions in a composite. attachView must run first or getView and getContext return
 * null; detachView clears both references and disposes the collected subscriptions.
 */
package com.android.commonlibs.architecture;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends BaseContract.IBaseView> implements BaseContract.IBasePresenter<V> {

    /**
     * Weak references keep the presenter from holding a destroyed Activity in memory.
     */
    private WeakReference<V> mWeakReferenceView;
    private WeakReference<Context> mWeakReferenceContext;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        // Only an Activity or a Fragment (framework or support library) is accepted; any other view,
        // including null, throws.
        if (view instanceof Activity) {
            mWeakReferenceContext = new WeakReference<>((Context) view);
        } else if (view instanceof Fragment) {
            // getActivity returns null while the fragment is not attached, so getContext can then
            // yield null.
            mWeakReferenceContext = new WeakReference<>(((Fragment) view).getActivity());
        } else if (view instanceof android.support.v4.app.Fragment) {
            mWeakReferenceContext = new WeakReference<>(((android.support.v4.app.Fragment) view).getActivity());
        } else {
            throw new IllegalArgumentException("mvp view should be act or fragment");
        }

        // Reached only after the type check, so a rejected view leaves any earlier references
        // unchanged.
        mWeakReferenceView = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        if (mWeakReferenceView != null) {
            mWeakReferenceView.clear();
            mWeakReferenceView = null;
        }
        if (mWeakReferenceContext != null) {
            mWeakReferenceContext.clear();
            mWeakReferenceContext = null;
        }
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    public void addDisposable(Disposable disposable) {
        //可添加多个，内部是无序非重复数组
        if (mCompositeDisposable.isDisposed()) {
            //创建新的CompositeDisposable
            mCompositeDisposable = new CompositeDisposable();
        }
        // Adding to a disposed composite would dispose the subscription at once, so the
        // replacement above lets subscriptions work again after detachView.
        mCompositeDisposable.add(disposable);
    }

    public Context getContext() {
        // Null before attach, after detach, or once the context has been garbage-collected, so
        // callers must check.
        return mWeakReferenceContext == null ? null : mWeakReferenceContext.get();
    }

    public V getView() {
        return mWeakReferenceView == null ? null : mWeakReferenceView.get();
    }
}
