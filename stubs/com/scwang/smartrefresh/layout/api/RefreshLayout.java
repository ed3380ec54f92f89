// Stand-in for SmartRefreshLayout 1.1 (api.RefreshLayout): the layout as seen by listeners, creators and initializers.
package com.scwang.smartrefresh.layout.api;

/**
 * Only two of the library's setters exist here.
 */
public interface RefreshLayout {
    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableAutoLoadMore(boolean enabled);
}
