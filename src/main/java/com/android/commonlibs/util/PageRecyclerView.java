package com.android.commonlibs.util;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging state of a list shared with a BaseQuickAdapter (the adapter is built on {@link #getAll()}).
 * Pages count from 0; a page shorter than pageSize is the last one. Java, because callers use both
 * the accessor and the property forms.
 */
@SuppressWarnings("unchecked")
public class PageRecyclerView<T> {
    private final List<T> data = new ArrayList<>();
    private final int pageSize;
    private int pageNum = 0;
    private boolean pullRefresh = false;
    private BaseQuickAdapter adapter;

    public PageRecyclerView() {
        this(20);
    }

    public PageRecyclerView(int pageSize) {
        this.pageSize = pageSize;
    }

    public void bindAdapter(RecyclerView recyclerView, BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
        adapter.bindToRecyclerView(recyclerView);
    }

    /**
     * Replaces the data when pull-refreshing, else appends; then moves to the next page and ends or
     * completes the adapter's load-more.
     */
    public void add(List<T> list) {
        if (pullRefresh) {
            data.clear();
            if (list != null) data.addAll(list);
            adapter.setNewData(data);
        } else if (list != null) {
            adapter.addData(list);
        }
        // A null or empty page does not advance pageNum.
        if (list != null && !list.isEmpty()) pageNum++;
        // A null list, or one shorter than pageSize, ends load-more; a full page allows another,
        // even if that next one comes back empty.
        if (list == null || list.size() < pageSize) adapter.loadMoreEnd();
        else adapter.loadMoreComplete();
        // Reset after every page, so the next add appends unless setPullRefresh(true) is called
        // again.
        pullRefresh = false;
    }

    public void setNewsData(List<T> list) {
        data.clear();
        if (list != null) data.addAll(list);
        adapter.setNewData(data);
    }

    public void appendItem(T item, int index) {
        adapter.addData(index, item);
    }

    public void setData(T item, int position) {
        // Arguments are item then position, the reverse of the adapter's setData.
        adapter.setData(position, item);
    }

    public void remove(int position) {
        adapter.remove(position);
    }

    public T get(int position) {
        return data.get(position);
    }

    public void clear() {
        // Only the list is cleared; the adapter is not notified and pageNum is unchanged.
        data.clear();
    }

    public List<T> getAll() {
        return data;
    }

    public int size() {
        return data.size();
    }

    public int getSize() {
        return data.size();
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public boolean isPullRefresh() {
        return pullRefresh;
    }

    public boolean getPullRefresh() {
        return pullRefresh;
    }

    /**
     * true also moves back to the first page.
     */
    public void setPullRefresh(boolean pullRefresh) {
        this.pullRefresh = pullRefresh;
        if (pullRefresh) pageNum = 0;
    }
}
