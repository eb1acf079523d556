/*
 * Builds a ticket-booking form for a scenic spot and sends it as a GET request whose query string
 * is filled in with String.format. The constructor parses the spot bean from the Bundle and
 * inflates the layout. It then either sends an unlogged user to the login screen and finishes the
 * activity, or caches the advance-booking rules and calls initView to bind the widgets. onResume
 * then loads the stored user id, name and phone and calls initData to fill the form, so it must
 * run after initView. Clicks open a date picker, a ticket-count chooser or gotoOrder, which
 * validates the form, URL-encodes the names and hands getUrl to a ResultHeadManager whose
 * callbacks drive the progress dialog and the result toast.
 */
package com.cmcc.wificity.app.tour.pagetwo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.wificity.app.tour.TourGlobals;
import com.cmcc.wificity.app.tour.pagetwo.bean.ScenicSpotsDetailBean;
import com.cmcc.wificity.app.tour.pagetwo.manager.ResultHeadManager;
import com.cmcc.wificity.app.tour.util.JsonUtils;
import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cmcc.wificity.plus.core.utils.PreferenceUtils;
import com.cmcc.wificity.plus.core.views.NewToast;
import com.cylalix.wicity.core.StringUtil;
import com.cylalix.wicity.core.TYDrawableHelper;
import com.cylalix.wicity.core.WicityUtils;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;
import com.cylalix.wicity.core.manager.ThemeManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class OrderView extends LinearLayout implements View.OnClickListener {

	// 预订人名称、号码 出游人名称、号码 预定日期 景区id 预定票数
	private String szoneId;
	private String bookingName;
	private String bookingMobile;
	private String travelerName;
	private String travelerMobile;
	private String travelDate;
	private String ticketNumber;
	private String oTime;
	private String oAdvance;
	/**
	 * Starts at now and the constructor moves it one day ahead; it holds the date the picker opens
	 * on and takes each picked date.
	 */
	private Calendar calendar = Calendar.getInstance();
	private TextView order_scenicspot_name;
	private TextView order_ticket_type;
	private TextView order_price;
	private TextView order_type;
	private TextView order_date;
	private TextView order_num;
	private EditText order_people;
	private EditText order_phone;
	private Button btn_order;
	/**
	 * Index into TourGlobals.scenicspots_order_num_arr of the last chosen count, preselected when
	 * the chooser reopens.
	 */
	private int num_selected = 0;
	private ScenicSpotsDetailBean mBean = new ScenicSpotsDetailBean();

	private LinearLayout order_layout_date;
	private LinearLayout order_layout_num;
	private LinearLayout order_layout;
	private TextView order_text;
	private ImageView imageview1;
	private ImageView imageview2;
	private String userId;

	/**
	 * The ten %s placeholders are filled in order by getUrl; values go in as they stand, and
	 * gotoOrder URL-encodes only the two names.
	 */
	private String url = "http://203.0.113.10:9400/cqtravelinterface/task/order!addBookingSzone.action?userId=%s&szoneId=%s&bookingName=%s&bookingMobile=%s&travelerName=%s&travelerMobile=%s&travelDate=%s&ticketNumber=%s&oTime=%s&oAdvance=%s";
	private String appid;
	private final String TAG = this.getClass().getSimpleName();
	private ProgressDialog mProgressDialog;
	private Context mContext;

	public OrderView(Context context, Bundle bundle) {
		this(context, null, bundle);
	}

	public OrderView(Context context, AttributeSet attrs, Bundle bundle) {
		super(context, attrs);
		mContext = context;
		if (bundle != null) {
			appid = bundle.getString("appid");
			// Any parse failure is swallowed and mBean keeps its earlier value; a null result is
			// caught by the szoneId check below.
			try {
				String json = bundle.getString("bean");
				JSONObject obj = new JSONObject(json);
				mBean = JsonUtils.getObjectFromJson(obj,
						ScenicSpotsDetailBean.class);
			} catch (Exception e) {
			}

		}
		// The layout path depends on appid, so this must follow the bundle read.
		XmlInflater.inflate(context,
				Utility.getLayoutPath(appid, "app2_scenicspots_order.xml"),
				this);
		Boolean isLogin = PreferenceUtils.getInstance().getSettingBool(
				"is_login", false);
		// Without login the login page is opened when it resolves, and the host is finished either
		// way; mContext must be an Activity or the cast throws.
		if (!isLogin) {
			showToast("您没有登录无法使用该业务，请登录！");
			Intent intent = new Intent();
			intent.setClassName(mContext,
					"com.cmcc.wificity.activity.WicityValidationLoginActivity");    
			if(WicityUtils.isIntentAvailable(mContext, intent)){
				mContext.startActivity(intent);
			}else {
				showToast("未找到相关页面!");
			}
			((Activity) mContext).finish();
		} else {
			// A booking needs a scenic-spot id; without one the view closes instead of showing.
			if (mBean == null || StringUtil.isNullOrWhitespaces(mBean.getSzoneId())) {
				((Activity) mContext).finish();
			} else {
				// Appending "" turns the advance-day value into text so getText can compare it
				// with "0".
				oAdvance = mBean.getoAdvance()+"";
				oTime = mBean.getoTime();
				// A blank or literal "null" cut-off time becomes "", so getText takes its no-time
				// branch and the URL sends an empty oTime.
				if (StringUtil.isNullOrWhitespaces(oTime) || oTime.equalsIgnoreCase("null")) {
					oTime = "";
				}
				calendar.add(Calendar.DATE, 1);
				initView();
			}
		}
	}

	/**
	 * LinearLayout has no onResume, so the host must call this after construction; it reloads the
	 * profile each time and refills the form through initData.
	 */
	protected void onResume() {
		userId = PreferenceUtils.getInstance().getSettingStr("user_userId", "");
		bookingName = PreferenceUtils.getInstance().getSettingStr("username", "");
		bookingMobile = PreferenceUtils.getInstance().getSettingStr("phone","");
		if (StringUtil.isNullOrWhitespaces(userId)) {
			((Activity) mContext).finish();
		}
		// Blank or null values become "" so later checks and the URL see an empty string instead
		// of null.
		if (StringUtil.isNullOrWhitespaces(bookingName)) {
			bookingName = "";
		}
		if (StringUtil.isNullOrWhitespaces(bookingMobile)) {
			bookingMobile = "";
		}
		initData();
	}

	/**
	 * Widgets are found by tag strings that must match the inflated layout; a missing tag leaves
	 * the field null and the next setter throws.
	 */
	private void initView() {
		order_scenicspot_name = (TextView) findViewWithTag("order_scenicspot_name");
		order_ticket_type = (TextView) findViewWithTag("order_ticket_type");
		order_price = (TextView) findViewWithTag("order_price");
		order_type = (TextView) findViewWithTag("order_type");
		order_text = (TextView) findViewWithTag("order_text");
		order_date = (TextView) findViewWithTag("order_date");
		order_num = (TextView) findViewWithTag("order_num");

		order_layout_date = (LinearLayout) findViewWithTag("order_layout_date");
		order_layout_num = (LinearLayout) findViewWithTag("order_layout_num");
		order_layout_date.setBackgroundDrawable(TYDrawableHelper
				.buildBackgroundDrawable(mContext,
						"#00000000",
						"#ff99d5f7"));
		order_layout_num.setBackgroundDrawable(TYDrawableHelper
				.buildBackgroundDrawable(mContext,
						"#00000000",
						"#ff99d5f7"));
		order_layout = (LinearLayout) findViewWithTag("order_layout");
		// Kept hidden until initData fills it.
		order_layout.setVisibility(View.GONE);

		order_people = (EditText) findViewWithTag("order_people");
		order_phone = (EditText) findViewWithTag("order_phone");
		order_people.setBackgroundDrawable(ThemeManager.getInstance()
				.getDrawable("self_edit_text_bg"));
		order_phone.setBackgroundDrawable(ThemeManager.getInstance()
				.getDrawable("self_edit_text_bg"));

		btn_order = (Button) findViewWithTag("btn_order");
		btn_order.setOnClickListener(this);
		btn_order.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(
				"btn_blue_selector"));

		// Both rows and the button share this listener; onClick tells them apart by tag.
		order_layout_date.setOnClickListener(this);
		order_layout_num.setOnClickListener(this);

		imageview1 = (ImageView) findViewWithTag("imageview1");
		imageview2 = (ImageView) findViewWithTag("imageview2");
		imageview1.setImageDrawable(ThemeManager.getInstance().getDrawable(
				"arrow_selector"));
		imageview2.setImageDrawable(ThemeManager.getInstance().getDrawable(
				"arrow_selector"));

	}

	private void initData() {
		szoneId = mBean.getSzoneId();
		order_layout.setVisibility(View.VISIBLE);
		order_scenicspot_name.setText(mBean.getName());
		String strName;
		if(StringUtil.isNullOrWhitespaces(mBean.getTicketType())){
			strName = "不限";
		}else{
			strName = mBean.getTicketType();
		}
		order_ticket_type.setText(strName);

		double ticketPrice = mBean.getTicketprice();
		double vipPrice = mBean.getVipprice();

		// A negative price means that price is absent. Example: ticket 100, vip 80 gives
		// "80.0元/人(节省20.0元)"; ticket -1, vip 80 gives "80.0元/人"; both negative leaves the text
		// empty.
		if ((vipPrice >= 0 && ticketPrice < 0) || (vipPrice >= 0 && ticketPrice == vipPrice)) {// 只显示vip
			order_price.setText(vipPrice + "元/人");
		} else if (ticketPrice >= 0 && vipPrice < 0) {
			order_price.setText(ticketPrice + "元/人");
		} else if (vipPrice >= 0 && ticketPrice >= 0
				&& ticketPrice != vipPrice) {
			order_price.setText(vipPrice + "元/人(节省" + (ticketPrice - vipPrice)
					+ "元)");
		} else {
			order_price.setText("");
		}

		String priceText = order_price.getText().toString(); 
		
		// Colours the number before "元/人" red, e.g. "80.0" in "80.0元/人"; empty text is left as is.
		if (priceText.indexOf("元/人") != -1){
			SpannableString mspPrice = new SpannableString(priceText);
			mspPrice.setSpan(new ForegroundColorSpan(Color.RED), 0, priceText.indexOf("元/人"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			order_price.setText(mspPrice);
		}
		
		order_type.setText("景区现付");
		// The shown date resets to tomorrow, but the calendar field keeps any date the picker set.
		Calendar ca = Calendar.getInstance();
		ca.add(Calendar.DATE, 1);
		String nowDate = (new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE))
				.format(ca.getTime());
		order_date.setText(nowDate);
		// gotoOrder reads the first character of this label as the ticket count.
		order_num.setText("1人");

		if (!StringUtil.isNullOrWhitespaces(bookingName)) {
			order_people.setText(bookingName);
			order_people.setSelection(bookingName.length());
		}

		if (!StringUtil.isNullOrWhitespaces(bookingMobile)) {
			order_phone.setText(bookingMobile);
		}

		String strText = getText(oAdvance,oTime);
		order_text.setText(strText);
	}

	/**
	 * Builds the booking-rule sentence. Example: "2" and "18:00:00" give "请至少提前2天且在18:00之前完成预订.";
	 * "0" and "" give "请至少在当天前完成预订.". Times longer than five characters are cut to their first
	 * five.
	 */
	private String getText(String oAdvance, String oTime) {
		String advanceText = null;
		String timeText = null;
		if ("0".equals(oAdvance)) {
			advanceText = "请至少在当天前";
		} else {
			advanceText = "请至少提前" + oAdvance + "天";
		}
		if ("".equals(oTime)) {
			timeText = "完成预订.";
		} else {
			if (oTime.length()<5) {
				timeText = "且在"+oTime+"之前完成预订.";
			} else {
				timeText = "且在"+oTime.substring(0, 5)+"之前完成预订.";
			}
			
		}
		return advanceText + timeText;
	}

	/**
	 * Reads the fields at call time, so it reflects the values gotoOrder just set; the argument
	 * order must match the placeholders.
	 */
	public String getUrl() {
		return String.format(url, userId, szoneId, bookingName, bookingMobile,
				travelerName, travelerMobile, travelDate, ticketNumber, oTime,
				oAdvance);
	}

	@Override
	public void onClick(View v) {
		// getTag may be null; calling equals on the literal handles that.
		if ("order_layout_date".equals(v.getTag())) {
			showDateDialog();
		} else if ("order_layout_num".equals(v.getTag())) {
			showNum();
		} else if ("btn_order".equals(v.getTag())) {
			gotoOrder();
		}
	}

	private void gotoOrder() {
		travelDate = order_date.getText().toString();
		// Only the first character is kept, e.g. "1人" gives "1", which holds only while counts are
		// single digits.
		ticketNumber = order_num.getText().toString().substring(0, 1);
		travelerName = order_people.getText().toString();
		travelerMobile = order_phone.getText().toString();

		// Checks run in order (name, then phone present, then phone format); the first failure
		// shows a toast and nothing is sent.
		if (StringUtil.isNullOrWhitespaces(travelerName)) {
			showToast("取票人不能为空");
		} else if (StringUtil.isNullOrWhitespaces(travelerMobile)) {
			showToast("手机号码不能为空");
		} else if (!StringUtil.isPhoneNOValid(travelerMobile)) {
			showToast("请输入正确的手机号");
		} else {
			// take the raw name here, it is encoded below
			bookingName = PreferenceUtils.getInstance().getSettingStr("username", "");
			// This fallback must come before travelerName is encoded, so both names are encoded
			// exactly once.
			if (StringUtil.isNullOrWhitespaces(bookingName)) {
				bookingName = travelerName;
			}

			// Percent-encodes the name as UTF-8 so non-ASCII names fit in the query string; on
			// failure the traveler name becomes empty.
			try {
				travelerName = URLEncoder.encode(
						travelerName, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				travelerName = "";
			}
			
			try {
				bookingName = URLEncoder.encode(bookingName,
						"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The booker's phone falls back to the traveler's phone and, like the other numbers,
			// is not encoded.
			if (StringUtil.isNullOrWhitespaces(bookingMobile)) {
				bookingMobile = travelerMobile;
			}
			startLoad();
		}
	}

	private void startLoad() {
		// The URL is built here, from the fields as they stand now.
		ResultHeadManager manager = new ResultHeadManager(mContext, getUrl());
		manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {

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

			// t is the server's result code; known codes show their message, and "000" resets the
			// date, count and contact fields for a new booking.
			@Override
			public void OnPaserComplete(String t) {
				dismissDialog();
				if (!StringUtil.isNullOrWhitespaces(t)) {
					if (!StringUtil.isNullOrWhitespaces(getCodeToMessage(t))) {
						showToast(getCodeToMessage(t));
					}
					if ("000".equals(t)) {
						Calendar ca = Calendar.getInstance();
						ca.add(Calendar.DATE, 1);
						String nowDate = (new SimpleDateFormat("yyyy-MM-dd",
								Locale.CHINESE)).format(ca.getTime());
						order_date.setText(nowDate);
						order_num.setText("1人");
						order_people.setText("");
						order_phone.setText("");
					}
				} else {
					// An empty reply is shown as a server error.
					showToast("服务器异常");
				}
			}
		});
		manager.startManager();
	}

	/**
	 * Unknown codes return null, so the caller shows no code message; the map is rebuilt on every
	 * call.
	 */
	protected String getCodeToMessage(String key) {
		if (key == null) {
			return null;
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("000", "预订成功");
			map.put("001", "用户id不能为空");
			map.put("002", "景点id不能为空");
			map.put("003", "预订人名称不能为空");
			map.put("004", "预订人手机号码不能为空");
			map.put("005", "出游人名称不能为空");
			map.put("006", "出游人手机号码不能为空");
			map.put("007", "出游日期不能为空");
			map.put("008", "该出游日期已经不能预订");
			map.put("009", "票数不能为空或格式错误");
			map.put("010", "预订失败");
			map.put("110", "发生内部异常");
			return map.get(key);
		}
	}

	/**
	 * Choosing an item stores its index, closes the dialog and writes the label into order_num,
	 * which gotoOrder later parses.
	 */
	private void showNum() {
		new AlertDialog.Builder(mContext)
				.setTitle("选择门票数量")
				.setSingleChoiceItems(TourGlobals.scenicspots_order_num_arr,
						num_selected, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								num_selected = which;
								dialog.dismiss();
								order_num
										.setText(TourGlobals.scenicspots_order_num_arr[which]);
							}
						}).show();
	}

	/**
	 * Opens on the calendar's date, tomorrow at first and the last pick afterwards; the chosen
	 * date is written back into calendar and shown.
	 */
	private void showDateDialog() {
		new MyDatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateDate();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
				.get(Calendar.DAY_OF_MONTH)).show();
	}
	/**
	 * Subclass whose five-argument constructor relabels the positive button "确定".
	 */
	public class MyDatePickerDialog extends DatePickerDialog{
		public MyDatePickerDialog(Context context, int theme,
								  OnDateSetListener callBack, int year, int monthOfYear,
								  int dayOfMonth) {
			super(context, theme, callBack, year, monthOfYear, dayOfMonth);
		}

		public MyDatePickerDialog(Context context, OnDateSetListener callBack, int year,
								  int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
			// Passing this as listener sends the click to DatePickerDialog's own handler, which
			// reports the date to callBack.
			setButton("确定",this);
		}
	}

	/**
	 * Uses the default locale, unlike the Locale.CHINESE formatters elsewhere; the pattern is the
	 * same.
	 */
	private void updateDate() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		order_date.setText(simpleDateFormat.format(calendar.getTime()));
	}

	private void showToast(String messager) {
		// 3000 is passed to NewToast as the display duration.
		NewToast.makeToast(mContext, messager, 3000).show();
	}

	/**
	 * Null text becomes "正在加载..."; ProgressDialog.show already displays the dialog, and any
	 * exception, such as a closed window, is only logged.
	 */
	protected void showDialog(CharSequence str) {
		try {
			if (str == null) {
				str = "正在加载...";
			}
			mProgressDialog = ProgressDialog.show(mContext, null, str);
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

	/**
	 * Does nothing when no dialog exists or it is already gone, so the load callbacks can call it
	 * every time.
	 */
	protected void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

}
