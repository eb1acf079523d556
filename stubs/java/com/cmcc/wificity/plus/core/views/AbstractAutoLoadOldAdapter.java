// Stand-in for the host app's paging list adapter base (used with AutoLoadOldListView).
package com.cmcc.wificity.plus.core.views;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class AbstractAutoLoadOldAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;
    private int mAppCountPerPage = 20;
    private boolean mHasMoreData;
    boolean mLoading;

    /** A first page that is full may have more behind it; a shorter page ends the list. */
    public AbstractAutoLoadOldAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
        mHasMoreData = list != null && list.size() >= mAppCountPerPage;
    }

    public abstract String computeUrl(int loadedCount);

    public abstract List<T> loadMoreItem(String json);

    void appendItems(List<T> items) {
        if (items == null || items.size() < mAppCountPerPage) {
            mHasMoreData = false;
        }
        if (items != null) {
            mList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }

    public int getAppCountPerPage() {
        return mAppCountPerPage;
    }

    public void setAppCountPerPage(int count) {
        mAppCountPerPage = count;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
