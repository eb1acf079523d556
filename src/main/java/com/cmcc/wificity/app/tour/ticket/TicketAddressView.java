/*
 * Shows the saved delivery addresses from TourAddressDatabase in a list and hands the chosen one
 * back to the caller through an onSetResult callback. The constructor reads appid and a request
 * code from the bundle, inflates the layout, and then wires up the title and the list. Tapping a
 * row returns a bundle with the request code, address, name and phone, and the back button returns
 * null, so the callback must be set through setonSetResult before the user can interact with the
 * view.
 */
package com.cmcc.wificity.app.tour.ticket;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.wificity.app.tour.database.TourAddressDatabase;
import com.cmcc.wificity.plus.core.views.MarqueeTitleView;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;
import com.cylalix.wicity.core.api.onActivityResultView;
import com.cylalix.wicity.core.manager.ThemeManager;

import java.util.List;

public class TicketAddressView extends onActivityResultView {
	/**
	 * Request code from the opening bundle, sent back with each selection so the caller can match
	 * the result to its request.
	 */
	private int code;
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The item comes from the list's own adapter, so it is the address in the row that was
			// tapped.
			KdInfoBean bean = (KdInfoBean) parent.getAdapter()
					.getItem(position);
			Bundle bundle = new Bundle();
			bundle.putInt("code", code);
			bundle.putString("address", bean.getAddress());
			bundle.putString("name", bean.getName());
			bundle.putString("phone", bean.getPhone());
			oResult.result(bundle);
		}
	};

	private Context mContext;
	private MarqueeTitleView title;
	private ListView result_list;
	private String appid;
	private onActivityResultView.onSetResult oResult;
	private Dialog dialog;

	public TicketAddressView(Context context, Bundle bundle) {
		this(context, null, bundle);

	}

	public TicketAddressView(Context context, AttributeSet attrs, Bundle bundle) {
		super(context, attrs);
		mContext = context;
		// Without a bundle, appid stays null and code stays 0, and the layout path is then built
		// from a null appid.
		if (bundle != null) {
			appid = bundle.getString("appid");
			code = bundle.getInt("code");
		}
		// appid must be read before inflating because the layout path depends on it; initView runs
		// afterwards so that the tagged views already exist.
		XmlInflater.inflate(mContext,
				Utility.getLayoutPath(appid, "app2_ticket_address.xml"), this);
		initView();
	}

	private void initView() {

		// 标题
		title = (MarqueeTitleView) findViewWithTag("title");
		title.setOnBackLisener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null result tells the caller that the user backed out without choosing an
				// address.
				oResult.result(null);
			}
		});
		result_list = (ListView) findViewWithTag("result_list");
		result_list.setDivider(ThemeManager.getInstance().getDrawable(
				"list_divider_line"));
		result_list.setDividerHeight(1);
		result_list.setSelector(ThemeManager.getInstance().getDrawable(
				"listview_selector"));

		// The address list is read from the database only once, here; later changes to the stored
		// addresses reach the list only when a new view is built.
		result_list.setAdapter(new AddressAdapter(mContext, TourAddressDatabase
				.getInstance(mContext).getAllAddress()));
		result_list.setOnItemClickListener(mItemClickListener);
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	public void setonSetResult(onActivityResultView.onSetResult onSetResult) {
		this.oResult = onSetResult;
	}

	class AddressAdapter extends ArrayAdapter<KdInfoBean> {

		LayoutInflater mInflater;
		Context mContext;

		public AddressAdapter(Context context, List<KdInfoBean> list) {
			super(context, 0, list);
			this.mInflater = LayoutInflater.from(context);
			mContext = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			KdInfoBean bean = getItem(position);
			Holder myHolder;
			if (convertView != null) {
				myHolder = (Holder) convertView.getTag();
			} else {
				// Uses the outer view's appid to locate the row layout.
				convertView = XmlInflater
						.inflate(
								mContext,
								Utility.getLayoutPath(appid,
										"app2_ticket_address_list_item.xml"),
								null);

				myHolder = new Holder();
				myHolder.tv_address = (TextView) convertView
						.findViewWithTag("tv_address");
				myHolder.tv_name_phone = (TextView) convertView
						.findViewWithTag("tv_name_phone");
				convertView.setTag(myHolder);
			}
			myHolder.tv_address.setText(bean.getAddress());
			// Name and phone share one line, separated by two spaces.
			myHolder.tv_name_phone.setText(bean.getName() + "  "
					+ bean.getPhone());
			return convertView;
		}

		class Holder {

			TextView tv_address;
			TextView tv_name_phone;
		}
	}
}
