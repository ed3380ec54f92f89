// Stand-in for SmartRefreshLayout 1.1 (SmartRefreshLayout): hosts one content child, pulls down to refresh and up to load more.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshInitializer sInitializer;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true, mEnableLoadMore = true, mEnableAutoLoadMore = true;
    private boolean mRefreshing, mLoading, mNoMoreData, mDragging;
    private int mDragDirection, mOffset;
    private float mDownY;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = this::autoLoadMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (sHeaderCreator != null) {
            mHeader = sHeaderCreator.createRefreshHeader(context, this);
            addView(mHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (sInitializer != null) sInitializer.initialize(context, this);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        sInitializer = initializer;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (mFooter == null) setRefreshFooter(new ClassicsFooter(getContext()));
        return this;
    }

    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) removeView(mFooter.getView());
        mFooter = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public boolean autoRefresh() {
        if (mRefreshing || mLoading || !mEnableRefresh) return false;
        startRefresh();
        return true;
    }

    public RefreshLayout finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            if (mHeader != null) mHeader.onRefreshing(false);
            animateTo(0);
        }
        return this;
    }

    /**
     * Ends the load with no delay in this stub, unlike the library, which waits until the loading
     * state has been shown for a short minimum time.
     */
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    /**
     * The success flag is ignored in this stub, unlike the library, whose footer can show a failed
     * state when success is false.
     */
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        postDelayed(() -> {
            mLoading = false;
            mNoMoreData = noMoreData;
            if (mFooter != null) mFooter.onLoading(false, noMoreData);
            animateTo(0);
        }, delayed);
        return this;
    }

    private void startRefresh() {
        mRefreshing = true;
        mNoMoreData = false;
        if (mFooter != null) mFooter.onLoading(false, false);
        animateTo(edgeHeight(mHeader == null ? null : mHeader.getView()));
        if (mHeader != null) mHeader.onRefreshing(true);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        mLoading = true;
        animateTo(-edgeHeight(mFooter == null ? null : mFooter.getView()));
        if (mFooter != null) mFooter.onLoading(true, false);
        mLoadMoreListener.onLoadMore(this);
    }

    private boolean canPullUp() {
        return mEnableLoadMore && mLoadMoreListener != null;
    }

    private void autoLoadMore() {
        View content = content();
        if (mEnableAutoLoadMore && canPullUp() && !mNoMoreData && !mRefreshing && !mLoading && mOffset == 0
                && canScroll(content, -1) && !canScroll(content, 1)) startLoadMore();
    }

    private int edgeHeight(View edge) {
        return edge != null && edge.getHeight() > 0 ? edge.getHeight() : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private boolean isEdge(View child) {
        return (mHeader != null && child == mHeader.getView()) || (mFooter != null && child == mFooter.getView());
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!isEdge(getChildAt(i))) return getChildAt(i);
        }
        return null;
    }

    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    private void setOffset(int offset) {
        mOffset = offset;
        scrollTo(0, -offset);
    }

    private void animateTo(int target) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(mOffset, target).setDuration(250);
        mAnimator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
        mAnimator.start();
    }

    private void startDrag(float dy) {
        if (mRefreshing || mLoading || (mAnimator != null && mAnimator.isRunning())) return;
        if (dy > mTouchSlop && mEnableRefresh && !canScroll(content(), -1)) mDragDirection = 1;
        else if (dy < -mTouchSlop && canPullUp() && !canScroll(content(), 1)) mDragDirection = -1;
        else return;
        mDragging = true;
        mDownY += mDragDirection * mTouchSlop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            startDrag(ev.getY() - mDownY);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) startDrag(ev.getY() - mDownY);
                if (mDragging) {
                    int offset = (int) ((ev.getY() - mDownY) / 2);
                    setOffset(mDragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mDragDirection > 0 && mOffset >= edgeHeight(mHeader == null ? null : mHeader.getView())) startRefresh();
                    else if (mDragDirection < 0 && !mNoMoreData && -mOffset >= edgeHeight(mFooter.getView())) startLoadMore();
                    else animateTo(0);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isEdge(child)) {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop(), bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (mHeader != null && child == mHeader.getView()) child.layout(left, top - h, left + w, top);
            else if (mFooter != null && child == mFooter.getView()) child.layout(left, bottom, left + w, bottom + h);
            else child.layout(left, top, left + w, top + h);
        }
    }
}
