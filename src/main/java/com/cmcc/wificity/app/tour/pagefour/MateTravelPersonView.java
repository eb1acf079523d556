/*
 * Shows the participants of one shared trip, identified by the "id" entry of the Bundle, as a
 * paged list. A missing or empty id switches straight to the "nodata" view. Otherwise the
 * constructor starts a MateTravelPersonManager request, and its listener drives the progress
 * dialog and then hands the parsed list to setupView. A non-empty first page becomes a
 * MateTravelPersonAdapter that loads later pages from the same URL.
 */
package com.cmcc.wificity.app.tour.pagefour;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.cmcc.wificity.app.tour.pagefour.adapter.MateTravelPersonAdapter;
import com.cmcc.wificity.app.tour.pagefour.bean.MateTravePerson;
import com.cmcc.wificity.app.tour.pagefour.bean.MateTravelPersonManager;
import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cmcc.wificity.plus.core.views.AutoLoadOldListView;
import com.cmcc.wificity.plus.core.views.NewToast;
import com.cylalix.wicity.core.StringUtil;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;
import com.cylalix.wicity.core.manager.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class MateTravelPersonView extends LinearLayout {
	
	/**
	 * Found by tag in initView, so it stays null until the layout has been inflated.
	 */
	AutoLoadOldListView listView;

	private Context mContext;
	private String appid;
	String id;

	/**
	 * The trip id is appended directly, giving the first-page URL for startLoadCategory and the
	 * paging base for the adapter.
	 */
	final String baseUrl="http://203.0.113.10:9400/cqtravelinterface/task/mateTravel!getMateTravelUsers.action?id=";

	/**
	 * The manager calls OnStart before loading and then one of OnPaserComplete or OnError, so the
	 * dialog opened in OnStart is closed on either outcome.
	 */
	private AbstractWebLoadManager.OnWebLoadListener<List<MateTravePerson>> mListener = new AbstractWebLoadManager.OnWebLoadListener<List<MateTravePerson>>() {

		public void OnStart() {
			showDialog();
		}

		public void OnCancel() {

		}

		public void OnPaserComplete(List<MateTravePerson> t) {
			dismissDialog();
			// A null result is replaced with an empty list so setupView can take its empty branch
			// and show "nodata" after the toast.
			if (t == null) {
				showToast("没有相关的信息，看看别的吧");
				t = new ArrayList<MateTravePerson>();
			} else if (t.size() == 0) {
				showToast("没有相关的信息，看看别的吧");
			}
			setupView(t);
		}

		@Override
		public void OnError(String e) {
			// The empty-string prefix turns a null message into the text "null" rather than
			// failing.
			showToast("" + e);
			dismissDialog();
		}
	};
	private ProgressDialog mProgressDialog;
	private final String TAG = getClass().getSimpleName();

	/**
	 * constructor
	 *
	 * @param context
	 * @param bundle
	 */
	public MateTravelPersonView(Context context, Bundle bundle) {
		this(context, null, bundle);
	}

	/**
	 * constructor
	 *
	 * @param context
	 * @param attrs
	 */
	public MateTravelPersonView(Context context, AttributeSet attrs,
								Bundle bundle) {
		super(context, attrs);
		mContext = context;
		// With a null bundle, appid and id stay null, so the empty-id branch below shows "nodata".
		if (bundle != null) {
			appid = bundle.getString("appid");
			id = bundle.getString("id");
		}
		XmlInflater.inflate(context, Utility.getLayoutPath(appid,"app2_myself_list_person.xml"),this);
		// Must run after inflating, because it looks up "news_list" among the inflated children.
		initView();
		if (StringUtil.isNullOrEmpty(id)) {
			findViewWithTag("nodata").setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);

		}else{
			startLoadCategory();
		}

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		listView = (AutoLoadOldListView) findViewWithTag("news_list");
		listView.setDivider(ThemeManager.getInstance().getDrawable("list_divider_line"));
		listView.setDividerHeight(1);
		listView.setSelector(ThemeManager.getInstance().getDrawable("listview_selector"));
	}
	/**
	 * 网络加载数据
	 */
	private void startLoadCategory() {
		// The request is built fresh on each call and reports back through mListener on this view.
		MateTravelPersonManager manager = new MateTravelPersonManager(mContext, baseUrl+id);
		manager.setManagerListener(mListener);
		manager.startManager();
	}
	private void setupView(List<MateTravePerson> list) {
		if(list==null)
			list=new ArrayList<MateTravePerson>();

		// An empty list hides the list and shows the "nodata" view instead of attaching an empty
		// adapter.
		if (list.size() > 0) {
			// The adapter pages from this same URL. Its computeUrl keeps only the part before
			// "&currpage=", so that marker is added here.
			MateTravelPersonAdapter adapter = new MateTravelPersonAdapter(mContext, list, baseUrl+id+"&currpage=1",appid);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			findViewWithTag("nodata").setVisibility(View.GONE);
		} else {
			findViewWithTag("nodata").setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);

		}

	}

	private void showToast(String messager) {
		NewToast.makeToast(mContext, messager, 3000).show();
	}

	protected void showDialog(CharSequence message) {
		try {
			if (message == null) {
				message = "正在加载...";
			}
			// Any exception while creating the dialog is logged below, so a dialog failure does
			// not stop the load.
			mProgressDialog = ProgressDialog.show(mContext, null, message);
			mProgressDialog.setCancelable(true);
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		} catch (Exception e) {
			Log.d(TAG, "progressDialog error", e);
		}
	}

	protected void showDialog() {
		showDialog(null);
	}

	protected void dismissDialog() {
		// The null check covers the case where showDialog threw before assigning the dialog.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
}
