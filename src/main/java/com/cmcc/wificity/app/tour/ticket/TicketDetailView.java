/*
 * Shows one discount activity's ticket detail. The constructor reads appid, id and title from the
 * bundle, inflates the layout for appid, then starts ActivityDetailManager on the detail address
 * with the id appended; a progress dialog covers the load, and the result either fills the views
 * through setupView or raises a toast. When the activity offers delivery, tapping that section
 * opens TicketAddressView in a fullscreen dialog with this view as its result receiver, and result
 * writes the returned name, phone and address into the two delivery text views.
 */
package com.cmcc.wificity.app.tour.ticket;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cmcc.wificity.plus.core.utils.MathUtils;
import com.cmcc.wificity.plus.core.views.MarqueeTitleView;
import com.cmcc.wificity.plus.core.views.NewToast;
import com.cylalix.wicity.core.api.FullscreenDialog;
import com.cylalix.wicity.core.api.LauncherLoader;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;

public class TicketDetailView extends LinearLayout implements FullscreenDialog.onActivtyResult {

	private final String TAG = getClass().getSimpleName();
	/**
	 * The id is appended as-is, so a null id becomes the text "null" in the request.
	 */
	private final String url = "http://203.0.113.10:9400/cqtravelinterface/task/activity!getDiscountActivityDetail.action?id=";
	private Context mContext;
	private String appid;
	private ProgressDialog mProgressDialog;
	private TextView kd_name_phone;
	private TextView kd_address;

	public TicketDetailView(Context context, Bundle bundle) {
		this(context, null, bundle);
	}

	public TicketDetailView(Context context, AttributeSet attrs, Bundle bundle) {
		super(context, attrs);
		mContext = context;
		// These stay null, as does appid, when no bundle is given; appid is still passed to
		// Utility.getLayoutPath.
		String id = null;
		String title = null;
		if (bundle != null) {
			appid = bundle.getString("appid");
			id = bundle.getString("id");
			title = bundle.getString("title");
		}
		// Inflation must come first, since every findViewWithTag below and in setupView depends on
		// the inflated layout.
		XmlInflater.inflate(context, Utility.getLayoutPath(appid, "app2_ticket_detail.xml"), this);
		((MarqueeTitleView) findViewWithTag("title")).setTilte(title);
		kd_name_phone = (TextView) findViewWithTag("kd_name_phone");
		kd_address = (TextView) findViewWithTag("kd_address");

		// Field initializers run before this constructor body, so mListener is already set here;
		// attaching it before startManager means OnStart is not missed.
		ActivityDetailManager manager = new ActivityDetailManager(mContext, url + id);
		manager.setManagerListener(mListener);
		manager.startManager();
	}

	private void setupView(ActivityBean bean) {
		((TextView) findViewWithTag("activity_name")).setText(bean.getActivityName());
		((TextView) findViewWithTag("notice")).setText(Html.fromHtml(bean.getActivityTicketingNotice()));
		// Rows come from calling the adapter's getView directly for each position and adding them
		// to a plain LinearLayout, so every row is built at once with no recycling.
		if (bean.getmPriceList() != null) {
			LinearLayout price_layout = (LinearLayout) findViewWithTag("price_layout");
			PriceListAdapter adapter = new PriceListAdapter(mContext, bean.getmPriceList(), appid);
			for (int i = 0; i < adapter.getCount(); i++) {
				price_layout.addView(adapter.getView(i, null, price_layout));
			}
		}
		if ("1".equals(bean.getIsKd())) {
			View kd_layout = findViewWithTag("kd_layout");
			kd_layout.setVisibility(View.VISIBLE);
			((TextView) findViewWithTag("kd_postage")).setText("邮费：￥" + MathUtils.div(bean.getPostage(), 1.0, 1));
			// The tap opens TicketAddressView with code 1 and this screen's appid in its bundle.
			kd_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle info = new Bundle();
					info.putInt("code", 1);
					info.putString("appid", appid);
					FullscreenDialog fullscreenDialog = LauncherLoader.startLauncherForResultActivity(mContext,
							new TicketAddressView(mContext, info));
					// Registering this view as receiver routes the dialog's returned bundle into
					// result.
					fullscreenDialog.setonActivtyResult(TicketDetailView.this);
				}
			});
		}
	}

	@Override
	public void result(Bundle data) {
		// A null bundle leaves both delivery texts as they were. Otherwise name and phone share
		// one line, separated by two spaces.
		if (data != null) {
			kd_name_phone.setText(data.getString("name") + "  " + data.getString("phone"));
			kd_address.setText(data.getString("address"));
		}
	}

	private AbstractWebLoadManager.OnWebLoadListener<ActivityBean> mListener = new AbstractWebLoadManager.OnWebLoadListener<ActivityBean>() {

		public void OnStart() {
			showDialog();
		}

		public void OnCancel() {
			dismissDialog();
		}

		// An error only dismisses the dialog and warns; the detail views stay empty.
		public void OnError(String error) {
			dismissDialog();
			showToast("网络异常");
		}

		@Override
		public void OnPaserComplete(ActivityBean bean) {
			dismissDialog();
			// A null bean and a code other than "000" both end in the same toast.
			if (bean != null && "000".equals(bean.getResult_code())) {
				setupView(bean);
			} else {
				showToast("暂无活动详情");
			}
		}
	};

	private void showToast(String messager) {
		// The message is passed to NewToast with a duration argument of 3000.
		NewToast.makeToast(mContext, messager, 3000).show();
	}

	protected void showDialog() {
		// A failure to show the dialog is only logged, so loading goes on without it.
		try {
			mProgressDialog = ProgressDialog.show(mContext, null, "正在加载...");
			mProgressDialog.setCancelable(true);
		} catch (Exception e) {
			Log.d(TAG, "progressDialog error", e);
		}
	}

	protected void dismissDialog() {
		// The guard makes a second dismiss, or one with no dialog ever shown, do nothing.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
