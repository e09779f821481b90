// Stand-in for jwenfeng pulltorefresh's BaseRefreshListener: called by PullToRefreshLayout on a
// pull down (refresh) and on a pull up at the end of the content (loadMore).
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {

    void refresh();

    void loadMore();
}
