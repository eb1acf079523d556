/*
 * Shows a trip list screen: the hot list when no type is given, otherwise the user's own trips of
 * that type. A title button opens the create form. The constructor reads appid and type, inflates
 * the layout, adds a MateTravelListView and loads it. The create form runs in a fullscreen dialog
 * and reports back through result, which reloads the list.
 */
package com.cmcc.wificity.app.tour.pagefour;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cmcc.wificity.plus.core.utils.PreferenceUtils;
import com.cmcc.wificity.plus.core.views.MarqueeTitleView;
import com.cylalix.wicity.core.api.FullscreenDialog;
import com.cylalix.wicity.core.api.LauncherLoader;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;

public class MateTravelMainView extends LinearLayout implements FullscreenDialog.onActivtyResult {

	private Context mContext;
	private String appid;
	private String type;// 为空时显示热门列表
	private MateTravelListView listView;

	public MateTravelMainView(Context context, Bundle data) {
		this(context, null, data);
	}

	public MateTravelMainView(Context context, AttributeSet attrs, Bundle data) {
		super(context, attrs);
		mContext = context;
		if (data != null) {
			appid = data.getString("appid");
			type = data.getString("type");
		}
		// appid must be read before this line because it selects the layout path. The tag lookups
		// below work only after inflation.
		XmlInflater.inflate(context, Utility.getLayoutPath(appid, "app2_myself_main.xml"), this);
		MarqueeTitleView mTitle = (MarqueeTitleView) findViewWithTag("title");
		// There are three titles: the general one for a null type, one for type "1", and a third
		// for any other value.
		mTitle.setTilte(type == null ? "结伴游" : "1".equals(type) ? "我发起的结伴游" : "我参与的结伴游");
		Button right_btn = (Button) mTitle.getRightBtn();
		right_btn.setText("发起");
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoCreate();
			}
		});
		listView = new MateTravelListView(context, this, appid);
		((LinearLayout) findViewWithTag("list_layout")).addView(listView,
				new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		loadList();
	}

	private void loadList() {
		String userId = PreferenceUtils.getInstance().getSettingStr("user_userId", "");
		// A null type requests the hot list through makeAllUrl with isShowFlag cleared. Any other
		// type is handed to the list view before makeUrl builds the request.
		if (type == null) {
			listView.isShowFlag = false;
			listView.makeAllUrl(userId);
		} else {
			listView.setType(type);
			listView.makeUrl(userId, type);
		}
	}

	private void gotoCreate() {
		Bundle info = new Bundle();
		info.putInt("code", 1);
		info.putString("appid", appid);
		info.putString("type", type);
		FullscreenDialog fullscreenDialog = LauncherLoader.startLauncherForResultActivity(mContext,
				new CreateMateTravelView(mContext, info));
		fullscreenDialog.setonActivtyResult(this);
	}

	@Override
	public void result(Bundle data) {
		// A null result means the form returned nothing, so the list is reloaded only when data
		// comes back.
		if (data != null) {
			loadList();
		}
	}
}
