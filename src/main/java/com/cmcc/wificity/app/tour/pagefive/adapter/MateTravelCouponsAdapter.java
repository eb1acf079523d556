/*
 * Binds each MateTravelCoupons to a list row and supplies paging to AbstractAutoLoadOldAdapter.
 * Rows hold five text views in a reused holder. The status badge is picked from the coupon's type.
 * For more items, computeUrl derives the next page's URL from the first page's URL, and
 * loadMoreItem parses the response with MateTravelCouponsManager.paserNewsList. The base adapter
 * then appends the returned items.
 */
package com.cmcc.wificity.app.tour.pagefive.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.wificity.app.tour.pagefive.bean.MateTravelCoupons;
import com.cmcc.wificity.app.tour.pagefive.bean.MateTravelCouponsManager;
import com.cmcc.wificity.plus.core.views.AbstractAutoLoadOldAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylalix.wicity.core.StringUtil;
import com.cylalix.wicity.core.TYDrawableHelper;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;
import com.cylalix.wicity.core.manager.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class MateTravelCouponsAdapter  extends  AbstractAutoLoadOldAdapter<MateTravelCoupons>{

	private LayoutInflater mInflater;
	private Context mContext;
	private String mUrl;
	private String appid;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options ;
	public MateTravelCouponsAdapter(Context context, List<MateTravelCoupons> list,String url  , String appid) {
		super(context, list);
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mUrl = url;
		this.appid = appid;
		// Display options use the themed default icon for empty URIs, failures and the
		// placeholder. They cache in memory and on disc and decode as RGB_565.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.showImageForEmptyUri(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
				.showImageOnFail(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
				.build();
	}

	@Override
	public String computeUrl(int totalItemCount) {
		setAppCountPerPage(20);
		String value = mUrl.substring(0, mUrl.indexOf("&currpage="));
		value = value + "&currpage=" + (totalItemCount / getAppCountPerPage() + 1);
		return value;
	}

	@Override
	public List<MateTravelCoupons> loadMoreItem(String response) {
		List<MateTravelCoupons> list = MateTravelCouponsManager.paserNewsList(response);
		if (list == null)
			list = new ArrayList<MateTravelCoupons>();
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsItem newsItem = null;
		final MateTravelCoupons bean = (MateTravelCoupons) getItem(position);
		if (convertView != null) {
			newsItem = (NewsItem) convertView.getTag();
		} else {
			convertView = XmlInflater.inflate(mContext, Utility.getLayoutPath(appid, "app2_coupons_tour_list_item.xml"), null);
			newsItem = new NewsItem();
			newsItem.show_tv = (TextView) convertView.findViewWithTag("show_tv");
			newsItem.title_tv = (TextView) convertView.findViewWithTag("title_tv");
			newsItem.price_tv = (TextView) convertView.findViewWithTag("price_tv");
			newsItem.paytime_tv = (TextView) convertView.findViewWithTag("paytime_tv");
			newsItem.effecttime_tv = (TextView) convertView.findViewWithTag("effecttime_tv");
			convertView.setTag(newsItem);
		}
		newsItem.title_tv.setText(bean.getOrderName());
		if (!StringUtil.isNullOrEmpty(bean.getType()) && !(bean.getType().equals("2"))) {
			//有效
			newsItem.show_tv.setBackgroundDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_coupons_indate.png"));
		} else {
			//无效
			newsItem.show_tv.setBackgroundDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_coupons_outdate.png"));
		}
		newsItem.price_tv.setText(bean.getOrderCountPrice());
		newsItem.paytime_tv.setText(bean.getCreateTime());
		newsItem.effecttime_tv.setText(bean.getTravelDate());
		return convertView;
	}

	/**
	 * Holder for a row's text views, stored as the row's tag.
	 */
	final static class NewsItem {
		TextView show_tv;
		TextView title_tv;
		TextView price_tv;
		TextView paytime_tv;
		TextView effecttime_tv;
	}
}
