/*
 * Builds a form screen for creating a travel-companion post, checks the entered fields and posts
 * them to a fixed endpoint. The constructor reads appid, type and code from a Bundle, inflates the
 * layout and wires the views. On submit, createMateTravel validates the fields, adds the stored
 * user id and name, and hands a URL-encoded entity from buildHttpEntry to a
 * LoadingStateBeanManager. mListener receives the outcome, and on success it returns code and type
 * through the callback set by setonSetResult. The host must call setDialog and setonSetResult
 * before the back button or a successful submit is used.
 */
package com.cmcc.wificity.app.tour.pagefour;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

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

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class CreateMateTravelView extends onActivityResultView {
    private Context mContext;
    private String appid;
    private ProgressDialog mProgressDialog;

    private EditText myself_zzymc;
    private EditText myself_mdd;
    private EditText myself_rjfy;
    private EditText myself_rsxd;
    TextView myself_xzhdrq;
    private EditText myself_bz;
    CheckBox myself_checkbox;
    Button btnSubmit;
    private Dialog dialog;
    String type;
    /**
     * Holds the date offered by the picker: it starts one day ahead of the current date, and each
     * pick overwrites it, so the picker reopens on the last chosen date.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Taken from the constructor Bundle and passed back unchanged, together with type, in the
     * success result.
     */
    private int code ;
    final String baseUrl = "http://203.0.113.10:9400/cqtravelinterface/task/mateTravel!addMateTravel.action";

    /**
     * Callbacks for the submit request: OnStart shows the progress dialog, and both completion
     * paths dismiss it.
     */
    private AbstractWebLoadManager.OnWebLoadListener<LoadingStateBean> mListener = new AbstractWebLoadManager.OnWebLoadListener<LoadingStateBean>() {
        @Override
        public void OnStart() {
            showDialog();
        }

        @Override
        public void OnCancel() {
        }

        @Override
        public void OnPaserComplete(LoadingStateBean mLoadingStateBean) {
            dismissDialog();
            // A null bean is reported as a failure. A bean that is not successful shows its server
            // message, and the +"" turns a null message into the text "null" rather than failing.
            if (mLoadingStateBean == null) {
                showToast("发布失败");
                return;
            } else if (mLoadingStateBean.isSuccess() == true){
                showToast("发布成功");
                // Requires setonSetResult to have been called earlier, because oResult is used
                // without a check.
                Bundle bundle = new Bundle();
                bundle.putInt("code", code);
                bundle.putString("type",type);
                oResult.result(bundle);
            }else {
                showToast(mLoadingStateBean.getMessage()+"");
            }
        }

        @Override
        public void OnError(String error) {
            showToast(error+"");
            dismissDialog();
        }
    };
    private final String TAG = this.getClass().getSimpleName();

    /**
     * A null Bundle leaves appid, type and code at their defaults, so the layout path is resolved
     * with a null appid.
     */
    public CreateMateTravelView(Context context,
                                AttributeSet attrs, Bundle b) {
        super(context, attrs);

        mContext = context;
        if (b != null) {
            appid = b.getString("appid");
            type = b.getString("type");
            code = b.getInt("code");
        }
        // Inflation must come before initView, because every findViewWithTag lookup there searches
        // the inflated children.
        XmlInflater.inflate(context, Utility.getLayoutPath(appid, "app2_myself_tourism_create.xml"), this);
        // Shifts the default date so that the picker first opens on the day after the current
        // date.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        initView();
        initListener();
    }

    public CreateMateTravelView(Context context, Bundle b) {
        this(context, null, b);
    }

    private void initView(){
        MarqueeTitleView mMarqueeTitleView = (MarqueeTitleView)findViewWithTag("title");
        // Back closes the Dialog handed in through setDialog, so setDialog must run before the
        // user presses back.
        mMarqueeTitleView.setOnBackLisener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        myself_zzymc = (EditText) findViewWithTag("myself_zzymc");
        myself_mdd = (EditText) findViewWithTag("myself_mdd");
        myself_rsxd = (EditText) findViewWithTag("myself_rsxd");
        myself_rjfy = (EditText) findViewWithTag("myself_rjfy");
        myself_xzhdrq = (TextView) findViewWithTag("myself_xzhdrq");
        // The arrow is given explicit bounds from its minimum size, because setCompoundDrawables
        // draws nothing for a drawable whose bounds were never set.
        Drawable draw_btn_sel = ThemeManager.getInstance().getDrawable("arrow_selector");
        draw_btn_sel.setBounds(0, 0, draw_btn_sel.getMinimumWidth(), draw_btn_sel.getMinimumHeight());
        myself_xzhdrq.setCompoundDrawables(null, null, draw_btn_sel, null);

        myself_bz = (EditText) findViewWithTag("myself_bz");
        myself_bz.setBackgroundDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_multiple_choice_input_bg.9.png"));
        myself_zzymc.setBackgroundDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_multiple_choice_input_bg.9.png"));
        myself_mdd.setBackgroundDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_multiple_choice_input_bg.9.png"));
        myself_rsxd.setBackgroundDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_multiple_choice_input_bg.9.png"));
        myself_rjfy.setBackgroundDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_multiple_choice_input_bg.9.png"));
        myself_checkbox = (CheckBox) findViewWithTag("myself_checkbox");
        myself_checkbox.setButtonDrawable(ThemeManager.getInstance().getDrawable("obvirio_paper_checkbox_selector"));
        btnSubmit = (Button) findViewWithTag("btnSubmit");
        btnSubmit.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("btn_blue_selector"));
    }

    private void initListener() {
        myself_xzhdrq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                createMateTravel();
            }
        });

    }

    /**
     * Checks run in a fixed order and stop at the first failure with an alert: name, destination,
     * a numeric person count, a float amount, a chosen date, then details. Only after every check
     * passes are the login values read.
     */
    private void createMateTravel() {
        String myself_zzymcStr = myself_zzymc.getText().toString();
        String myself_mddStr = myself_mdd.getText().toString();
        String myself_rjfyStr = myself_rjfy.getText().toString();
        String myself_rsxdStr = myself_rsxd.getText().toString();
        String myself_xzhdrqStr = myself_xzhdrq.getText().toString();
        String myself_bzStr = myself_bz.getText().toString();
        if(StringUtil.isNullOrWhitespaces(myself_zzymcStr)){
            showMesg("自助游名称格式错误");
            return;
        }else if(StringUtil.isNullOrWhitespaces(myself_mddStr)){
            showMesg("目的地格式错误");
            return;
        }else if(StringUtil.isNullOrWhitespaces(myself_rsxdStr)||!RegexUtils.isNumeric(myself_rsxdStr)) {
            showMesg("人数格式错误");
            return;
        }
        else if(StringUtil.isNullOrWhitespaces(myself_rjfyStr)||!RegexUtils.isFloat(myself_rjfyStr)){
            showMesg("金额格式错误");
            return;
        } else if(StringUtil.isNullOrWhitespaces(myself_xzhdrqStr)){
            showMesg("请选择日期");
            return;
        }else if(StringUtil.isNullOrWhitespaces(myself_bzStr)){
            showMesg("请填写活动详情");
            return;
        }
        String userId = PreferenceUtils.getInstance().getSettingStr("user_userId", "");
        String username = PreferenceUtils.getInstance().getSettingStr("username", "");

        // A blank user id stops the submit. A username that is empty (whitespace-only still counts
        // as set) is replaced by the user id, so creator is never empty.
        if(StringUtil.isNullOrWhitespaces(userId)){
            showToast("没有登录");
            return;
        }else {
            if(StringUtil.isNullOrEmpty(username)){
                username = userId;
            }
        }
        // Positions matter: buildHttpEntry reads indices 0 to 7 in exactly this order, so the
        // person count (index 2) becomes totalPerson and the amount (index 3) becomes
        // personConsumption.
        List<String> params = new ArrayList<String>();
        params.add(myself_zzymcStr);
        params.add(myself_mddStr);
        params.add(myself_rsxdStr);
        params.add(myself_rjfyStr);
        params.add(myself_xzhdrqStr);
        params.add(myself_bzStr);
        params.add(userId);
        params.add(username);

        // A new manager is created on every submit. The listener's OnStart shows the progress
        // dialog while the request runs.
        final LoadingStateBeanManager mLoadingStateBeanManager = new LoadingStateBeanManager(mContext, baseUrl);
        mLoadingStateBeanManager.setManagerListener(mListener);
        mLoadingStateBeanManager.startManager(buildHttpEntry(params));
    }


    /**
     * Maps the eight positional values to form keys and encodes them as UTF-8 form data. The list
     * must hold at least eight entries, or get throws.
     */
    private HttpEntity buildHttpEntry(List<String> params) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("name", params.get(0));
        reqParams.put("destCity",params.get(1));
        reqParams.put("totalPerson",params.get(2));
        reqParams.put("personConsumption",params.get(3));
        reqParams.put("startTime",params.get(4));
        reqParams.put("content",params.get(5));
        reqParams.put("userId",params.get(6));
        reqParams.put("creator",params.get(7));


        UrlEncodedFormEntity mFormEntity = null;
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // HashMap iteration order is unspecified, so the form fields are not sent in the order
        // they were put. Each of the eight keys appears exactly once.
        Set<String> key = reqParams.keySet();
        for (Iterator it = key.iterator(); it.hasNext(); ) {
            String s = (String) it.next();
            nameValuePairs.add(new BasicNameValuePair(s, reqParams.get(s)));
        }

        // If UTF-8 were rejected, the exception is only printed and null is returned to
        // startManager.
        try {
            mFormEntity = new UrlEncodedFormEntity(nameValuePairs, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return mFormEntity;
    }

    private void showMesg(String msg) {
        AlertDialog.Builder builder =new AlertDialog.Builder(mContext);
        // An empty or null msg falls back to a default format-error text. The OK button has no
        // listener and just closes the alert.
        builder.setTitle("提示").setMessage(StringUtil.isNullOrEmpty(msg)?"输入格式错误":msg).setPositiveButton("确定", null).show();
    }



    /**
     * Accepts only digits, or digits, a dot, then digits: "12" and "12.5" match, while ".5", "12."
     * and "-3" do not. The anchors on both alternatives make find() test the whole string.
     */
    public static boolean isPlusDecimalNumber(String str) {
        String regEx = "^\\d+$|^\\d+\\.\\d+$";
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(str);
        return matcher.find();
    }

    private void showDateDialog() {
        new MyDatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // The DatePicker month is zero-based like Calendar.MONTH, so it is stored as is.
                // The yyyy-MM-dd format then prints it one-based, so monthOfYear 0 shows as 01.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();
            }
        }
                , calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH)
                , calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateDate() {
        // Writing the date text here is what lets the date check in createMateTravel pass, because
        // the field stays empty until a date is picked.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        myself_xzhdrq.setText(sdf.format(calendar.getTime()));
    }

    public class MyDatePickerDialog extends DatePickerDialog{
        public MyDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth){
            super(context,theme,callBack,year,monthOfYear,dayOfMonth);
        }
        /**
         * Relabels the positive button and passes the dialog itself as its listener, so the
         * DatePickerDialog click handling still delivers the date to callBack. The themed
         * constructor keeps the default label.
         */
        public MyDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth){
            super(context,callBack,year,monthOfYear,dayOfMonth);
            this.setButton("确认", this);
        }
    }

    private void showToast(String messager) {
        // Shows the message for 3000, as passed to NewToast.makeToast.
        NewToast.makeToast(mContext, messager, 3000).show();
    }

    /**
     * A null message falls back to a default loading text. Each call creates a new ProgressDialog
     * and replaces the field, so dismissDialog only reaches the most recent one. Any exception
     * while showing is logged, not thrown.
     */
    protected void showDialog(CharSequence message) {
        try {
            if (message == null) {
                message = "正在加载...";
            }
            mProgressDialog = ProgressDialog.show(mContext, null, message);
            // The dialog is cancelable, so back can hide it while the request goes on.
            // OnPaserComplete and OnError still call dismissDialog, which checks isShowing first.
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
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    public void setDialog(Dialog dialog){
        this.dialog = dialog;
    }


    /**
     * Receives the result Bundle after a successful submit. It stays null until setonSetResult is
     * called.
     */
    private onActivityResultView.onSetResult oResult;

    public void setonSetResult(onActivityResultView.onSetResult oResult) {
        this.oResult = oResult;
    }
}
