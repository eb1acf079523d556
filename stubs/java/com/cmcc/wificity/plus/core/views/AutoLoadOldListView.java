// Stand-in for the host app's list view that loads the next page when scrolled to its end.
package com.cmcc.wificity.plus.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;

import java.util.List;

public class AutoLoadOldListView extends ListView {

    public AutoLoadOldListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total) loadMore();
            }
        });
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void loadMore() {
        ListAdapter a = getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        if (!(a instanceof AbstractAutoLoadOldAdapter)) return;
        final AbstractAutoLoadOldAdapter adapter = (AbstractAutoLoadOldAdapter) a;
        if (!adapter.hasMoreData() || adapter.mLoading) return;
        adapter.mLoading = true;
        PageManager m = new PageManager(getContext(), adapter.computeUrl(adapter.getCount()), adapter);
        m.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<List>() {
            public void OnStart() {
            }

            public void OnCancel() {
                adapter.mLoading = false;
            }

            public void OnPaserComplete(List items) {
                adapter.mLoading = false;
                adapter.appendItems(items);
            }

            public void OnError(String error) {
                adapter.mLoading = false;
            }
        });
        m.startManager();
    }

    private static class PageManager extends AbstractWebLoadManager<List> {
        private final AbstractAutoLoadOldAdapter<?> mAdapter;

        PageManager(Context context, String url, AbstractAutoLoadOldAdapter<?> adapter) {
            super(context, url);
            mAdapter = adapter;
        }

        @Override
        protected List paserJSON(String json) {
            return mAdapter.loadMoreItem(json);
        }
    }
}
