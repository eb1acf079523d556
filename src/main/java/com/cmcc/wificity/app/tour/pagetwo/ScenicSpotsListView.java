/*
 * Shows the scenic spot list. The constructor inflates the layout, styles the list and starts a
 * ScenicSpotsListManager for the first page. The load listener drives a progress dialog from start
 * to finish. On a non-empty result it installs a ScenicSpotsListAdapter and tells it whether more
 * pages exist. A tap on a row opens the detail launcher with that spot's id. showDialog and
 * dismissDialog share the dialog field across these callbacks.
 */
package com.cmcc.wificity.app.tour.pagetwo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cmcc.wificity.app.tour.pagetwo.adapter.ScenicSpotsListAdapter;
import com.cmcc.wificity.app.tour.pagetwo.bean.ScenicSpotsItemBean;
import com.cmcc.wificity.app.tour.pagetwo.bean.ScenicSpotsListBean;
import com.cmcc.wificity.app.tour.pagetwo.manager.ScenicSpotsListManager;
import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cmcc.wificity.plus.core.views.AutoLoadOldListView;
import com.cmcc.wificity.plus.core.views.MarqueeTitleView;
import com.cmcc.wificity.plus.core.views.NewToast;
import com.cylalix.wicity.core.api.LauncherLoader;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;
import com.cylalix.wicity.core.manager.ThemeManager;

public class ScenicSpotsListView extends LinearLayout {

	/**
	 * Using getClass() makes the log tag follow the runtime class, so a subclass logs under its
	 * own name.
	 */
	private final String TAG = getClass().getSimpleName();
	/**
	 * The query asks for page 1 with 20 rows, and the same string is also handed to the adapter.
	 */
	private final String url = "http://203.0.113.10:9400/cqtravelinterface/task/scenicZoneInterface!getScenicZoneList.action?pagesize=20&currpage=1";
	private Context mContext;
	private String appid;
	private AutoLoadOldListView result_list;
	private ProgressDialog mProgressDialog;

	public ScenicSpotsListView(Context context, Bundle bundle) {
		this(context, null, bundle);
	}

	public ScenicSpotsListView(Context context, AttributeSet attrs, Bundle bundle) {
		super(context, attrs);
		mContext = context;
		if (bundle != null) {
			appid = bundle.getString("appid");
		}
		// appid is needed first because it selects the layout path. The tag lookups that follow
		// work only after inflation.
		XmlInflater.inflate(context, Utility.getLayoutPath(appid, "app2_scenicspots_list.xml"), this);
		((MarqueeTitleView) findViewWithTag("title")).setTilte("景点门票");
		result_list = (AutoLoadOldListView) findViewWithTag("result_list");
		result_list.setDivider(ThemeManager.getInstance().getDrawable("list_divider_line"));
		result_list.setDividerHeight(1);
		result_list.setSelector(ThemeManager.getInstance().getDrawable("listview_selector"));
		result_list.setOnItemClickListener(mItemClickListener);

		// The listener fields are already set here, because instance field initializers run after
		// super() and before the rest of the constructor body.
		ScenicSpotsListManager manager = new ScenicSpotsListManager(mContext, url);
		manager.setManagerListener(mListener);
		manager.startManager();
	}

	private AbstractWebLoadManager.OnWebLoadListener<ScenicSpotsListBean> mListener = new AbstractWebLoadManager.OnWebLoadListener<ScenicSpotsListBean>() {

		public void OnStart() {
			showDialog();
		}

		public void OnCancel() {
			dismissDialog();
		}

		public void OnError(String error) {
			dismissDialog();
			showToast("网络异常");
		}

		@Override
		public void OnPaserComplete(ScenicSpotsListBean bean) {
			dismissDialog();
			// An unparsed reply, a missing list and an empty list all end in the same no-data
			// toast.
			if (bean != null && bean.getmList() != null && bean.getmList().size() > 0) {
				ScenicSpotsListAdapter adapter = new ScenicSpotsListAdapter(mContext, bean.getmList(), url, 0, appid);
				result_list.setAdapter(adapter);
				adapter.setHasMoreData(bean.isHasNext());
			} else {
				showToast("暂无景点信息");
			}
		}
	};

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item comes from the adapter, so the cast relies on ScenicSpotsListAdapter
			// returning a ScenicSpotsItemBean from getItem.
			ScenicSpotsItemBean bean = (ScenicSpotsItemBean) parent.getAdapter().getItem(position);
			if (bean != null) {
				Bundle bundle = new Bundle();
				bundle.putString("ID", bean.getId());
				// The detail launcher is named by its class string and receives the spot id under
				// the key "ID".
				LauncherLoader.startLauncherActivity(mContext, appid, "com.cmcc.wificity.app.tour.pagetwo.ScenicSpotsDetailLauncher", bundle);
			}
		}
	};

	private void showToast(String messager) {
		NewToast.makeToast(mContext, messager, 3000).show();
	}

	protected void showDialog() {
		// Any exception while showing the dialog is only logged, so a failed dialog never stops
		// the load itself.
		try {
			mProgressDialog = ProgressDialog.show(mContext, null, "正在加载...");
			mProgressDialog.setCancelable(true);
		} catch (Exception e) {
			Log.d(TAG, "progressDialog error", e);
		}
	}

	protected void dismissDialog() {
		// Checking for null and isShowing lets the cancel, error and complete paths all call this
		// safely, even when showDialog failed or the dialog is already closed.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
