// Stand-in for SmartRefreshLayout 1.1 (footer.ClassicsFooter): a text footer for pull-up loading.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        onLoading(false, false);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onLoading(boolean loading, boolean noMoreData) {
        // Only three fixed texts here; the library adds icons and a release-to-load state.
        setText(noMoreData ? "没有更多数据了" : loading ? "正在加载..." : "上拉加载更多");
    }
}
