/*
 * Binds a list of price options; each row shows a name, a member price, a struck-through original
 * price and an arrow icon. Rows are inflated from a layout found through appid and reused through
 * a Holder tag, and every field is rebound on each call.
 */
package com.cmcc.wificity.app.tour.ticket;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.wificity.plus.core.utils.MathUtils;
import com.cylalix.wicity.core.TYDrawableHelper;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;

import java.util.List;

public class PriceListAdapter extends ArrayAdapter<PriceBean> {

	LayoutInflater mInflater;
	Context mContext;
	String appid;

	public PriceListAdapter(Context context, List<PriceBean> list, String appid) {
		super(context, 0, list);
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.appid = appid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PriceBean bean = getItem(position);
		Holder myHolder;
		if (convertView != null) {
			myHolder = (Holder) convertView.getTag();
		} else {
			convertView = XmlInflater.inflate(mContext, Utility
					.getLayoutPath(appid, "app2_ticket_price_list_item.xml"),
					null);

			myHolder = new Holder();
			myHolder.title = (TextView) convertView.findViewWithTag("title");
			myHolder.oldprice = (TextView) convertView
					.findViewWithTag("oldprice");
			myHolder.vipprice = (TextView) convertView
					.findViewWithTag("vipprice");
			myHolder.icon_right = (ImageView) convertView
					.findViewWithTag("icon_right");
			convertView.setTag(myHolder);
		}
		// The arrow drawable is reloaded on every bind from the resources of the app named by
		// appid.
		myHolder.icon_right.setImageDrawable(TYDrawableHelper.getDrawable(
				mContext, appid, "app2_list_icon_arrow.png"));

		// Concatenating with "" turns a null name into the text "null" instead of throwing.
		myHolder.title.setText("" + bean.getName());
		// Both prices pass through MathUtils.div with divisor 1.0 and scale 1 before they are
		// shown.
		myHolder.vipprice.setText("￥"
				+ MathUtils.div(bean.getVipPrice(), 1.0, 1));
		myHolder.oldprice.setText("原价："
				+ MathUtils.div(bean.getTickrtPrice(), 1.0, 1) + "元");
		String delString = myHolder.oldprice.getText().toString();
		SpannableString mspPrice = new SpannableString(delString);
		// Unlike the scenic spot list, the strike here covers the whole text, including the "原价："
		// label and the trailing "元".
		mspPrice.setSpan(new StrikethroughSpan(), 0, delString.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		myHolder.oldprice.setText(mspPrice);
		return convertView;
	}

	class Holder {
		TextView title;
		TextView oldprice;
		TextView vipprice;
		ImageView icon_right;
	}
}
