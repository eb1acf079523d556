// Stand-in for the host app's paging list adapter base (used with AutoLoadOldListView).
package com.cmcc.wificity.plus.core.views;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class AbstractAutoLoadOldAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;
    private boolean mHasMoreData = false;
    private int mAppCountPerPage = 20;
    boolean mLoading;

    public AbstractAutoLoadOldAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public abstract String computeUrl(int loadedCount);

    public abstract List<T> loadMoreItem(String json);

    void appendItems(List<T> items) {
        if (items == null || items.isEmpty()) {
            mHasMoreData = false;
        } else {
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
