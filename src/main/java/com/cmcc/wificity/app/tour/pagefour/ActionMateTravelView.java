/*
 * Form for one action on a shared trip, chosen by actionType from the bundle: "0" joins, "1"
 * cancels a sign-up, "2" closes the trip. The constructor reads appid, actionType, id and code,
 * and inflates the layout. If id or actionType is missing, it shows an alert and stops before
 * wiring any views. On submit, the inputs are checked, the user id is read from preferences, and
 * every parameter is URL-encoded before a LoadingStateBeanManager request is sent. Its listener
 * toasts the server message and, on success, returns code through oResult. setDialog and
 * setonSetResult must be called before the back button is pressed or a successful response
 * arrives.
 */
package com.cmcc.wificity.app.tour.pagefour;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.cmcc.wificity.app.tour.TourGlobals;
import com.cmcc.wificity.app.tour.pagefour.bean.LoadingStateBean;
import com.cmcc.wificity.app.tour.pagefour.bean.LoadingStateBeanManager;
import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cmcc.wificity.plus.core.utils.PreferenceUtils;
import com.cmcc.wificity.plus.core.utils.RegexUtils;
import com.cmcc.wificity.plus.core.views.MarqueeTitleView;
import com.cmcc.wificity.plus.core.views.NewToast;
import com.cylalix.wicity.core.StringUtil;
import com.cylalix.wicity.core.TYDrawableHelper;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;
import com.cylalix.wicity.core.api.onActivityResultView;
import com.cylalix.wicity.core.manager.ThemeManager;

/**
 * 操作拼游
 */
public class ActionMateTravelView extends onActivityResultView {
	private Dialog dialog;
	private Context mContext;
	/**
	 * Index of the chosen headcount in TourGlobals.scenicspots_order_num_arr, 0 by default.
	 * Requests send part + 1 as countPerson.
	 */
	int part;
	String actionType;
	String id;

	TextView myself_num;

	private EditText myself_name;
	private EditText myself_phone;
	private EditText myself_reason;
	private String appid;
	Button btnSubmit;
	private onSetResult oResult;
	private MarqueeTitleView tv;

	/**
	 * With a null bundle, appid is null when the layout path is built, and id and actionType stay
	 * null going into the parameter check.
	 */
	public ActionMateTravelView(Context context, AttributeSet attrs, Bundle bundle) {
		super(context, attrs);
		this.mContext = context;
		if (bundle != null) {
			appid = bundle.getString("appid");
			actionType = bundle.getString("actionType");// 参拼:0,取消报名:1,关闭拼游:2
			id = bundle.getString("id");
			code = bundle.getInt("code");
		}
		XmlInflater.inflate(context, Utility.getLayoutPath(appid, "app2_myself_tourism_myaction.xml"), this);
		// Returning here leaves btnSubmit, tv and the listeners unset, so only the inflated layout
		// and the alert appear.
		if (StringUtil.isNullOrEmpty(id) || StringUtil.isNullOrEmpty(actionType)) {
			showMesg("参数丢失！");
			if (dialog != null) {
				dialog.dismiss();
			}
			return;
		}
		initView();
		initListener();
		initMsg(actionType);
	}

	public ActionMateTravelView(Context context, Bundle attrs) {
		this(context, null, attrs);
	}

	private void initView() {
		// 人数
		myself_num = (TextView) findViewWithTag("myself_num");
		// 大小箭头，根据需求调节位置
		Drawable draw_btn_sel = ThemeManager.getInstance().getDrawable("arrow_selector");

		// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
		// drawable's minimum size. The arrow goes to the right of the text.
		draw_btn_sel.setBounds(0, 0, draw_btn_sel.getMinimumWidth(), draw_btn_sel.getMinimumHeight());
		myself_num.setCompoundDrawables(null, null, draw_btn_sel, null);
		// 姓名
		myself_name = (EditText) findViewWithTag("myself_name");
		// 电话
		myself_phone = (EditText) findViewWithTag("myself_phone");
		// 理由
		myself_reason = (EditText) findViewWithTag("myself_reason");

		myself_reason.setBackgroundDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_multiple_choice_input_bg.9.png"));
		myself_phone.setBackgroundDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_multiple_choice_input_bg.9.png"));
		myself_name.setBackgroundDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_multiple_choice_input_bg.9.png"));

		// 提交
		btnSubmit = (Button) findViewWithTag("btnSubmit");
		btnSubmit.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("btn_blue_selector"));
		tv = (MarqueeTitleView) findViewWithTag("title");
		// Dismisses the dialog handed in through setDialog, so that must happen before the user
		// presses back.
		tv.setOnBackLisener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void initListener() {

		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				actionMateTravel();
			}
		});
		myself_num.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showNum();
			}
		});
	}

	// 点击选择人数 弹出选择项
	private void showNum() {

		// The current part is preselected. Choosing an item updates part and the label, then
		// closes the chooser.
		new AlertDialog.Builder(mContext).setTitle("选择人数").// 设置标题
				setSingleChoiceItems(TourGlobals.scenicspots_order_num_arr, part, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						part = which;
						dialog.dismiss();

						myself_num.setText(TourGlobals.scenicspots_order_num_arr[which]);
					}
				}).show();
	}

	private void actionMateTravel() {
		// Removes every space, not just the edges, so "a b" becomes "ab".
		String userName = myself_name.getText().toString().replace(" ", "");
		String phone = myself_phone.getText().toString().replace(" ", "");
		String reason = myself_reason.getText().toString().replace(" ", "");

		if (StringUtil.isNullOrWhitespaces(userName) || StringUtil.StringFilter(userName)) {
			showMesg("请填写正确姓名");
			return;
		}
		if (StringUtil.isNullOrEmpty(phone) || !RegexUtils.isPhoneOrMobile(phone)) {
			showMesg("请填写正确号码");
			return;
		}

		if (StringUtil.StringFilter(userName)) {
			showMesg("不能包含特殊");
			return;
		}
		// 需要登录
		String userId = PreferenceUtils.getInstance().getSettingStr("user_userId", "");
		if (StringUtil.isNullOrWhitespaces(userId)) {
			showToast("没有登录");
			return;
		}
		// Encoding runs after validation, so the checks see raw text. Example: "a&b" becomes
		// "a%26b", which keeps it from splitting the query string.
		userName = encodeParam(userName);
		phone = encodeParam(phone);
		reason = encodeParam(reason);
		userId = encodeParam(userId);
		String id = encodeParam(this.id);
		// "0" and "1" call the same apply endpoint with type=1 and type=-1, and "2" calls the
		// close endpoint. Any other actionType sends nothing. countPerson is part + 1, so the
		// first choice sends 1.
		if (actionType.equals("0")) {

			final String baseUrlJoin = "http://203.0.113.10:9400/cqtravelinterface/task/mateTravel!applyMateTravel.action?userName=%s&phone=%s&reason=%s&userId=%s&id=%s&type=1";
			String url = String.format(baseUrlJoin, userName, phone, reason, userId, id);
			LoadingStateBeanManager manager = new LoadingStateBeanManager(mContext, url + "&countPerson=" + (part + 1));
			manager.setManagerListener(mListener);
			manager.startManager();
		} else if (actionType.equals("1")) {
			// 取消报名
			final String baseUrlOut = "http://203.0.113.10:9400/cqtravelinterface/task/mateTravel!applyMateTravel.action?userName=%s&phone=%s&reason=%s&userId=%s&id=%s&type=-1";
			String url = String.format(baseUrlOut, userName, phone, reason, userId, id);
			LoadingStateBeanManager manager = new LoadingStateBeanManager(mContext, url + "&countPerson=" + (part + 1));
			manager.setManagerListener(mListener);
			manager.startManager();
		} else if (actionType.equals("2")) {
			// 关闭拼游
			final String baseUrlClose = "http://203.0.113.10:9400/cqtravelinterface/task/mateTravel!closeMateTravel.action?userName=%s&phone=%s&reason=%s&userId=%s&id=%s&type=1";
			String url = String.format(baseUrlClose, userName, phone, reason, userId, id);
			LoadingStateBeanManager manager = new LoadingStateBeanManager(mContext, url + "&countPerson=" + (part + 1));
			manager.setManagerListener(mListener);
			manager.startManager();
		}

	}

	/**
	 * Every Java platform must support UTF-8, so the checked exception is only rewrapped as
	 * unchecked.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A null or empty msg shows the default input-format text.
	 */
	private void showMesg(String msg) {
		new AlertDialog.Builder(mContext).setTitle("提示").setMessage(StringUtil.isNullOrEmpty(msg) ? "输入格式错误" : msg). setPositiveButton("确定", null).show();
	}

	/**
	 * Only type "0" sets the title bar and explanation. For other types both message TextViews are
	 * set to empty text.
	 */
	private void initMsg(String type) {
		String title = "";
		String conent = "";
		if ("0".equals(type)) {
			tv.setTilte("参与填写信息");
			title = "参与自助游说明:";

			conent = "参与自助游，需要填写你的真实姓名和联系电话，以方便发起者与你联系；你填写的电话号码只有该发起者才可以看到。";

		} else if ("1".equals(type)) {

		} else if ("2".equals(type)) {

		}

		TextView msg_title = (TextView) findViewWithTag("msg_title");
		TextView msg_content = (TextView) findViewWithTag("msg_content");
		msg_title.setText(title);
		msg_content.setText(conent);
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	public void setonSetResult(onSetResult l) {
		oResult = l;
	}

	private void showToast(String messager) {
		NewToast.makeToast(mContext, messager, 3000).show();
	}

	/**
	 * On success, the stored code is sent back in a Bundle through oResult. A null result only
	 * shows the failure toast.
	 */
	private AbstractWebLoadManager.OnWebLoadListener<LoadingStateBean> mListener = new AbstractWebLoadManager.OnWebLoadListener<LoadingStateBean>() {
		public void OnStart() {
			showDialog();
		}

		public void OnCancel() {
		}

		@Override
		public void OnPaserComplete(LoadingStateBean t) {
			dismissDialog();
			if (t == null) {
				showToast("操作失败");
			} else {
				showToast("" + t.getMessage());
				if (t.isSuccess()) {

					Bundle bundle = new Bundle();
					bundle.putInt("code", code);
					oResult.result(bundle);
				}
			}
		}

		public void OnError(String error) {
			showToast("" + error);
			dismissDialog();
		}

	};

	private ProgressDialog mProgressDialog;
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

	/**
	 * Request code read from the bundle and echoed back unchanged under "code" when an action
	 * succeeds.
	 */
	private int code;
}
