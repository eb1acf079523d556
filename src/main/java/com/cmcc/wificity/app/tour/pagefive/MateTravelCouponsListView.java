/*
 * Shows a user's booked coupons in an auto-loading list. makeUrl checks userId and type, fills
 * them into the request URL for page 1 with 20 items, and starts a MateTravelCouponsManager. The
 * manager reports back through mListener, which shows a progress dialog on start and closes it
 * when parsing ends or an error occurs. The parsed list then goes to setupView, which either
 * installs an adapter or reveals the "nodata" view. The url field is passed to the adapter, which
 * derives later page URLs from it, so makeUrl must run before any load.
 */
package com.cmcc.wificity.app.tour.pagefive;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.cmcc.wificity.app.tour.pagefive.adapter.MateTravelCouponsAdapter;
import com.cmcc.wificity.app.tour.pagefive.bean.MateTravelCoupons;
import com.cmcc.wificity.app.tour.pagefive.bean.MateTravelCouponsManager;
import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cmcc.wificity.plus.core.views.AutoLoadOldListView;
import com.cmcc.wificity.plus.core.views.NewToast;
import com.cylalix.wicity.core.StringUtil;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;
import com.cylalix.wicity.core.manager.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class MateTravelCouponsListView extends LinearLayout{

	private ProgressDialog mProgressDialog;
	private AutoLoadOldListView listView;
	/**
	 * Takes two placeholders, userId then type. currpage=1 must stay the last parameter, because
	 * the adapter cuts the string at "&currpage=" to build later pages.
	 */
	private final String BaseUrl = "http://203.0.113.10:9400/cqtravelinterface/task/order!getBookingSzoneList.action?userId=%s&type=%s&pagesize=20&currpage=1";
	private String url = "";
	String type;
	Context mContext;
	String appid;

	public MateTravelCouponsListView(Context context, AttributeSet attrs, String appid) {
		super(context, attrs);
		mContext = context;
		this.appid = appid;
		XmlInflater.inflate(context, Utility.getLayoutPath(appid, "app2_coupons_tour_list.xml"), this);
		initView();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	public MateTravelCouponsListView(Context context, String appid) {
		this(context, null, appid);
	}

	/**
	 * Needs the layout already inflated: the constructor calls this right after
	 * XmlInflater.inflate, and "news_list" is looked up by tag inside that layout.
	 */
	private void initView() {
		listView = (AutoLoadOldListView) findViewWithTag("news_list");
		listView.setDivider(ThemeManager.getInstance().getDrawable("list_divider_line"));
		listView.setDividerHeight(1);
		listView.setSelector(ThemeManager.getInstance().getDrawable("listview_selector"));
	}

	/**
	 * Each call builds a fresh manager bound to the current url. Results arrive asynchronously
	 * through mListener.
	 */
	private void startLoadCategory() {
		MateTravelCouponsManager manager = new MateTravelCouponsManager(mContext, url);
		manager.setManagerListener(mListener);
		manager.startManager();
	}

	/**
	 * A null list is treated like an empty one. A non-empty list gets a new adapter, replacing any
	 * earlier one, and the list and "nodata" views swap visibility.
	 */
	private void setupView(List<MateTravelCoupons> list) {
		if (list == null) {
			list = new ArrayList<MateTravelCoupons>();
		}
		if (list.size() > 0) {
			MateTravelCouponsAdapter adapter = new MateTravelCouponsAdapter(mContext, list, url, appid);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			findViewWithTag("nodata").setVisibility(View.GONE);
		} else {
			findViewWithTag("nodata").setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

	}

	/**
	 * If either argument is null or empty, a toast is shown and nothing loads, and url keeps its
	 * previous value. Example: userId "42" and type "1" give
	 * ...userId=42&type=1&pagesize=20&currpage=1. The type argument is not stored in the type
	 * field.
	 */
	public void makeUrl(String userId, String type) {
		if (StringUtil.isNullOrEmpty(userId) || StringUtil.isNullOrEmpty(type)) {
			showToast("没有相关的信息，看看别的吧");
			return;
		}
		this.url = String.format(BaseUrl, userId, type);
		startLoadCategory();
	}

	private void showToast(String messager) {
		NewToast.makeToast(mContext, messager, 3000).show();
	}

	/**
	 * A null result is replaced with an empty list after the toast, so setupView still runs and
	 * shows the "nodata" view. An empty list also gets the toast.
	 */
	private AbstractWebLoadManager.OnWebLoadListener<List<MateTravelCoupons>> mListener = new AbstractWebLoadManager.OnWebLoadListener<List<MateTravelCoupons>>() {
		public void OnStart() {
			showDialog();
		}

		public void OnCancel() {
		}

		@Override
		public void OnPaserComplete(List<MateTravelCoupons> t) {
			dismissDialog();
			if (t == null) {
				showToast("没有相关的信息，看看别的吧");
				t = new ArrayList<MateTravelCoupons>();
			} else if (t.size() == 0) {
				showToast("没有相关的信息，看看别的吧");
			}
			setupView(t);
		}

		public void OnError(String error) {
			showToast("" + error);
			dismissDialog();
		}

	};

	private final String TAG = getClass().getSimpleName();

	/**
	 * 弹出加载显示
	 */
	protected void showDialog(CharSequence message) {
		try {
			if (message == null) {
				message = "正在加载...";
			}
			this.mProgressDialog = ProgressDialog.show(mContext, null, message);
			mProgressDialog.setCancelable(true);
			if (mProgressDialog != null) {
				if (!mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "progressDialog error", e);
		}
	}

	protected void showDialog() {
		showDialog(null);
	}

	/**
	 * 关闭加载动画
	 */
	protected void dismissDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}
}
