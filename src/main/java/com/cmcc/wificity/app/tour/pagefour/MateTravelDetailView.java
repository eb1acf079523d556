/*
 * Shows the details of one self-guided tour entry and lets the user act on it. The constructor
 * reads appid, type, id, isShowFlag and code from the bundle. If id and type are present, initView
 * maps type to a button set and an actionType, and initData fetches the entry, which mListener
 * puts into the text views. The submit button either opens ActionMateTravelView for a result
 * (actionType "0") or confirms and sends a cancel request whose outcome mListeneraction reports.
 * Results go back through oResult, so setonSetResult must be called before any action completes.
 */
package com.cmcc.wificity.app.tour.pagefour;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.wificity.app.tour.pagefour.bean.LoadingStateBean;
import com.cmcc.wificity.app.tour.pagefour.bean.LoadingStateBeanManager;
import com.cmcc.wificity.app.tour.pagefour.bean.MateTravel;
import com.cmcc.wificity.app.tour.pagefour.bean.MateTravelDetailManager;
import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cmcc.wificity.plus.core.utils.AppIdUtils;
import com.cmcc.wificity.plus.core.utils.LocalPageCountUtil;
import com.cmcc.wificity.plus.core.utils.PreferenceUtils;
import com.cmcc.wificity.plus.core.views.MarqueeTitleView;
import com.cmcc.wificity.plus.core.views.NewToast;
import com.cylalix.wicity.core.StringUtil;
import com.cylalix.wicity.core.api.FullscreenDialog;
import com.cylalix.wicity.core.api.LauncherLoader;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;
import com.cylalix.wicity.core.api.onActivityResultView;
import com.cylalix.wicity.core.manager.ThemeManager;

public class MateTravelDetailView extends onActivityResultView implements FullscreenDialog.onActivtyResult{

	/**
	 * Request code taken from the bundle; it is copied unchanged into every bundle this view sends
	 * through oResult, so the opener can match the reply.
	 */
	private int code;
	public MateTravelDetailView(Context context, AttributeSet attrs,
			Bundle data) {
		super(context, attrs);
		mContext = context;
		// With a null bundle, appid, type and id stay null, so the check below shows the
		// missing-parameter alert and no views are wired.
		if (data != null) {
			appid = data.getString("appid");
			type = data.getString("type");
			id = data.getString("id");
			isShowFlag = data.getBoolean("isShowFlag",false);
			code = data.getInt("code");
		} 
		XmlInflater.inflate(context, Utility.getLayoutPath(appid,
				"app2_myself_tourism_detail.xml"), this);
		 LocalPageCountUtil.sendLocalPage(mContext, AppIdUtils.tourAppId,
				 LocalPageCountUtil.getUrlData(MateTravelDetailView.this.getClass()
				 .getName(), "", "自助游详情"));
		// id builds the detail request and type chooses the buttons in initView; if either is
		// missing only an alert is shown and nothing is loaded.
		if (StringUtil.isNullOrEmpty(id)||StringUtil.isNullOrEmpty(type)) {
			showMesg("参数丢失，请查看其他的信息！");
		}else {
			initView();
			initData();
		}
		
	}
	public MateTravelDetailView(Context context, Bundle data) {
		this(context, null,data);
	}

	private void initView() {
		MarqueeTitleView mMarqueeTitleView = (MarqueeTitleView) findViewWithTag("title");

		mMarqueeTitleView.setOnBackLisener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the hosting dialog given through setDialog, which must be set before the
				// back button is pressed.
				dialog.dismiss();
			}

		});
	
		layout_name = (LinearLayout) findViewWithTag("layout_name");
		myself_zzymc = (TextView) findViewWithTag("myself_zzymc");
		myself_mdd = (TextView) findViewWithTag("myself_mdd");
		myself_fqr = (TextView) findViewWithTag("myself_fqr");
		myself_rsxd = (TextView) findViewWithTag("myself_rsxd");
		myself_rjfy = (TextView) findViewWithTag("myself_rjfy");
		myself_xzhdrq = (TextView) findViewWithTag("myself_xzhdrq");
		myself_bz = (TextView) findViewWithTag("myself_bz");
		btnSubmit = (Button) findViewWithTag("btnSubmit");
		btnPerson = (Button) findViewWithTag("btnPerson");
		
		btnSubmit.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("btn_blue_selector"));
		btnPerson.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("btn_blue_selector"));
		
		// Example: type "1" shows the cancel-tour label, sets actionType "2" and reveals the
		// participants button. Any type other than "-1", "1" or "2" hides both buttons, so no
		// action can start.
		if (type.equals("-1")) {
			btnSubmit.setText("参与");
			actionType="0";
			btnPerson.setVisibility(View.GONE);
		}else if (type.equals("1")) {
			btnSubmit.setText("取消自助游");
			actionType="2";
			btnPerson.setVisibility(View.VISIBLE);
		}else if (type.equals("2")) {
			btnSubmit.setText("取消参与");
			actionType="1";
			btnPerson.setVisibility(View.GONE);
		}else {
			btnSubmit.setVisibility(View.GONE);
			btnPerson.setVisibility(View.GONE);
		}
		
		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// actionType "0" opens a separate full-screen form; the cancel codes "1" and "2"
				// only need a confirmation dialog.
				if(actionType.equals("0"))
					gotoAction();
				else
					showAction();
			
			}
		});
		
		btnPerson.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The participants screen is started with only the entry id, not the appid or
				// type.
				Bundle info = new Bundle();
				info.putString("id", id);
				LauncherLoader
						.startLauncherActivity(
								mContext,
								appid,"com.cmcc.wificity.app.tour.pagefour.MateTravelPersonLauncher" ,info);
			}
		});
	}
	
	

	/**
	 * Opens ActionMateTravelView with code 1 and the current actionType; its reply comes back
	 * through result() because this view is registered as the receiver below.
	 */
	protected void gotoAction() {
		Bundle info = new Bundle();
		info.putInt("code", 1);
		info.putString("appid", appid);
		info.putString("id", id);
		info.putString("actionType", actionType);
		
		ActionMateTravelView mActionMateTravelView = new ActionMateTravelView(mContext, info);
		fullscreenDialog = LauncherLoader
				.startLauncherForResultActivity(mContext, mActionMateTravelView);
		fullscreenDialog.setonActivtyResult(MateTravelDetailView.this);
	}
	
	private void initData() {
		// The detail base ends with "id=", so the raw id is appended directly as the last query
		// value.
		MateTravelDetailManager manager = new MateTravelDetailManager(mContext, url + id);
		manager.setManagerListener(mListener );
		manager.startManager();
	}
	
	private TextView myself_zzymc;
	private TextView myself_mdd;
	private TextView myself_fqr;
	private TextView myself_rsxd;
	private TextView myself_rjfy;
	private TextView myself_xzhdrq;
	private TextView myself_bz;
	LinearLayout layout_name;

	private AbstractWebLoadManager.OnWebLoadListener<MateTravel> mListener = new AbstractWebLoadManager.OnWebLoadListener<MateTravel>() {
		@Override
		public void OnStart() {
			showDialog();
		}

		@Override
		public void OnCancel() {
		}

		@Override
		public void OnPaserComplete(MateTravel t) {
			dismissDialog();
			// A null parse result means the response could not be turned into an entry; the fields
			// keep their layout defaults.
			if (t == null) {
				showToast("操作失败");
			} else {
				setUpView(t);
			}
		}

		@Override
		public void OnError(String error) {
			showToast(error + "");
			dismissDialog();
		}

	};
	private String url = "http://203.0.113.10:9400/cqtravelinterface/task/mateTravel!getMateTravelDetail.action?id=";
	String type;
	String id;
	private String appid;

	private void setUpView(MateTravel t) {
		myself_zzymc.setText(t.getName());
		myself_mdd.setText(t.getDestCity());
		// A name that is blank or contains the text "null", such as "null", hides the whole
		// initiator row instead of showing it.
		if (StringUtil.isNullOrWhitespaces(t.getUserName())|| t.getUserName().contains("null")) {
			layout_name.setVisibility(View.GONE);
		}else {
			myself_fqr.setText(t.getUserName());
		}
		// Shows joined over total, e.g. 3 joined of 10 gives "3/10".
		myself_rsxd.setText(t.getCountPerson() + "/" + t.getTotalPerson());
		myself_rjfy.setText(t.getPerPersonConsumption());
		myself_xzhdrq.setText(t.getStartTime());
		// The content is parsed as HTML, and two full-width spaces placed before it indent the
		// first line.
		myself_bz.setText(Html.fromHtml("　　"+ t.getContent()));
	}


	private void showMesg(String msg) {
		// An empty message falls back to a generic format-error text.
		new AlertDialog.Builder(mContext).setTitle("提示")
				.setMessage(StringUtil.isNullOrEmpty(msg) ? "输入格式错误" : msg)
				.setPositiveButton("确定", null).show();
	}

	private void showToast(String messager) {
		NewToast.makeToast(mContext, messager, 3000).show();
	}

	Button btnSubmit,btnPerson;
	/**
	 * Action code chosen in initView: "0" join, "1" cancel participation, "2" cancel the tour; it
	 * is read again on every submit click.
	 */
	String actionType="0";
	/**
	 * Both templates take five %s values in this order: userName, phone, reason, userId, id.
	 */
	final String baseUrlOut = "http://203.0.113.10:9400/cqtravelinterface/task/mateTravel!applyMateTravel.action?userName=%s&phone=%s&reason=%s&userId=%s&id=%s&type=-1";
	final String baseUrlClose = "http://203.0.113.10:9400/cqtravelinterface/task/mateTravel!closeMateTravel.action?userName=%s&phone=%s&reason=%s&userId=%s&id=%s&type=1";
	private boolean isShowFlag =false;
	
	/**
	 * Only codes "1" and "2" get a specific prompt; any other code keeps the generic text, and
	 * confirming it sends no request.
	 */
	private void showAction() {
		String actionMesg = "确定你的操作!";
		if (actionType.equals("1")) {
			actionMesg = "确定取消参与自助游?";
		} else if (actionType.equals("2")) {
			actionMesg = "确定取消自助游?";
		}
		
		new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage(actionMesg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The logged-in user id is read from preferences when the user confirms,
						// not when the view is built; an empty or blank value stops the request.
						String userId = PreferenceUtils.getInstance()
								.getSettingStr("user_userId", "");
						if (StringUtil.isNullOrWhitespaces(userId)) {
							showToast("没有登录");
						} else {
							if (actionType.equals("1")) {
								String formatUrl = String.format(
										baseUrlOut,"","","",userId,id);
								LoadingStateBeanManager mManager = new LoadingStateBeanManager(
										mContext, formatUrl);
								mManager.setManagerListener(mListeneraction);
								mManager.startManager();
							} else if (actionType.equals("2")) {
								String formatUrl = String.format(
										baseUrlClose,"","","",userId,id);
								LoadingStateBeanManager mManager = new LoadingStateBeanManager(
										mContext, formatUrl);
								mManager.setManagerListener(mListeneraction);
								mManager.startManager();
							}
						}
					}
				}).setNegativeButton("取消", null).show();
	
	}
	
	private AbstractWebLoadManager.OnWebLoadListener<LoadingStateBean> mListeneraction = new AbstractWebLoadManager.OnWebLoadListener<LoadingStateBean>() {
		@Override
		public void OnStart() {
			showDialog();
		}

		@Override
		public void OnCancel() {
		}

		@Override
		public void OnPaserComplete(LoadingStateBean t) {
			dismissDialog();
			if (t == null) {
				showToast("操作失败");
			} else {
				showToast(t.getMessage() + "");
				// Only a successful response is reported upward. The type "-1" is added only when
				// isShowFlag is false; otherwise the bundle holds just the code.
				if (t.isSuccess()) {
					Bundle data = new Bundle();
					if(!isShowFlag)
						data.putString("type", "-1");
					data.putInt("code", code);
					oResult.result(data);
					
				}
			}
		}
		@Override
		public void OnError(String error) {
			showToast(error + "");
			dismissDialog();
		}
	};


	private final String TAG = this.getClass().getSimpleName();// 定义标记

	private ProgressDialog mProgressDialog;


	/**
	 * Each call stores a new dialog in mProgressDialog, so dismissDialog closes only the most
	 * recently shown one.
	 */
	protected void showDialog(CharSequence sequence) {
		try {
			if (sequence == null) {
				sequence = "正在加载...";
			}
			// ProgressDialog.show already displays the dialog, so the check below calls show again
			// only if it is not yet showing.
			mProgressDialog = ProgressDialog.show(mContext, null, sequence);
			mProgressDialog.setCancelable(true);
			if (mProgressDialog != null && (!mProgressDialog.isShowing())) {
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
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

	}

	private Context mContext;

	private Dialog dialog;

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	private onActivityResultView.onSetResult oResult;

	private FullscreenDialog fullscreenDialog;

	@Override
	public void result(Bundle data) {
		if (data != null) {
			if (data.getInt("code") == 1) {
				Bundle info = new Bundle();
				info.putString("type", type);
				info.putInt("code", code);
				oResult.result(info);
			}
		}
	}
	
	public void setonSetResult(onActivityResultView.onSetResult oResult) {
		this.oResult = oResult;
	}

}
