// Stand-in for SmartRefreshLayout 1.1 (api.RefreshFooter): the view shown below the content while pulling up and loading.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /**
     * A stub-only hook, not in the library.
     */
    default void onLoading(boolean loading, boolean noMoreData) {
    }
}
