/*
 * Shows a paged list of scenic spots. Each row has an image, a name, an address, ticket and coupon
 * badges, and either a distance or a price, chosen once per adapter by mFlag. The base adapter
 * drives paging: computeUrl builds the next page request from the number of items already loaded,
 * and loadMoreItem turns the returned JSON into items and updates whether more pages remain.
 * getView reuses row views through Holder tags and rebinds every field on each call, so a recycled
 * row never keeps values from an earlier item.
 */
package com.cmcc.wificity.app.tour.pagetwo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.wificity.app.tour.pagetwo.bean.ScenicSpotsItemBean;
import com.cmcc.wificity.app.tour.pagetwo.bean.ScenicSpotsListBean;
import com.cmcc.wificity.app.tour.pagetwo.manager.ScenicSpotsListManager;
import com.cmcc.wificity.plus.core.views.AbstractAutoLoadOldAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylalix.wicity.core.TYDrawableHelper;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;
import com.cylalix.wicity.core.manager.ThemeManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 景区列表Adapter
 */
public class ScenicSpotsListAdapter extends AbstractAutoLoadOldAdapter<ScenicSpotsItemBean> {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 请求地址
     */
    private String mUrl;
    /**
     * 标识，1表示显示距离，否则显示价格
     */
    private int mFlag;

    /**
     * Image display settings shared by all rows, built once in the constructor.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * 应用ID
     */
    private String appid;

    public ScenicSpotsListAdapter(Context aContext, List<ScenicSpotsItemBean> list, String aUrl, int aFlag, String aAppid) {
        super(aContext, list);
        mContext = aContext;
        mUrl = aUrl;
        mFlag = aFlag;
        appid = aAppid;
        // Images are cached in memory and on disk and decoded as RGB_565; the themed icon_default
        // drawable is shown while loading, for an empty URI and when loading fails.
        options = new DisplayImageOptions.Builder().cacheInMemory()
            .cacheOnDisc()
            .showImageForEmptyUri(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
            .showImageOnFail(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showStubImage(ThemeManager.getInstance().getDrawableIdByName("icon_default")).build();
    }

    /**
     * 获取更多数据的URL
     *
     * @param count 当前已经加载出来的数量
     * @return 请求下一页的URL
     */
    public String computeUrl(int count) {
        // Page size is fixed at 20 here, so the page number below assumes the server returns 20
        // items per page.
        setAppCountPerPage(20);
        // mUrl must contain "&currpage=", otherwise indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException; everything from that marker on, including any later
        // parameters, is dropped.
        int index = mUrl.indexOf("&currpage=");
        String target = mUrl.substring(0, index);
        // The next page is one past the pages already loaded, using integer division: 40 loaded
        // items give 40 / 20 + 1 = 3, and 45 items also give page 3.
        target = target + "&currpage=" + (count / getAppCountPerPage() + 1);
        return target;
    }

    /**
     * 加载更多属于自己的数据
     *
     * @param json load more的加载json
     * @return List<ScenicSpotsItemBean>
     */
    public List<ScenicSpotsItemBean> loadMoreItem(String json) {
        ScenicSpotsListBean mListBean = ScenicSpotsListManager.paserJson(json);
        List<ScenicSpotsItemBean> list = null;
        if (null != mListBean) {
            // Only a parsed response updates the has-more flag; when parsing yields null the flag
            // keeps its previous value and an empty list is returned instead of null.
            setHasMoreData(mListBean.isHasNext());
            list = mListBean.getmList();
        } else {
            list = new ArrayList<ScenicSpotsItemBean>();
        }
        return list;
    }

    /**
     * 获取列表中每一项的视图
     *
     * @param position    列表项在数据集合中的位置
     * @param convertView 列表项视图
     * @param parent      列表视图
     * @return 列表项视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 获取数据
        ScenicSpotsItemBean bean = (ScenicSpotsItemBean) getItem(position);

        Holder myHolder;
        // 适配器通用代码
        if (convertView != null) {
            myHolder = (Holder) convertView.getTag();
        } else {
            // The layout is loaded by path from the resources of the app named by appid, and child
            // views are found by tag rather than by id, so the tags below must match that layout
            // file.
            convertView = XmlInflater.inflate(mContext,
                    Utility.getLayoutPath(appid, "app2_scenicspots_list_item.xml"), null);
            myHolder = new Holder();
            myHolder.icon = (ImageView) convertView.findViewWithTag("scenicspots_icon");
            myHolder.name = (TextView) convertView.findViewWithTag("scenicspots_name");
            myHolder.introduce = (TextView) convertView.findViewWithTag("scenicspots_introduce");
            myHolder.distanceorprice = (TextView) convertView.findViewWithTag("scenicspots_distanceorprice");
            myHolder.oldprice = (TextView) convertView.findViewWithTag("scenicspots_oldprice");
            myHolder.icon_piao = (ImageView) convertView.findViewWithTag("scenic_icon_piao");
            myHolder.icon_juan = (ImageView) convertView.findViewWithTag("scenic_icon_juan");
            convertView.setTag(myHolder);
        }

        // 显示图标、名称和地址
        ImageView imgView = myHolder.icon;
        // Spaces are stripped from the icon URL before the image is requested.
        String url = bean.getIcon().replace(" ", "");
        imageLoader.displayImage(url, imgView, options);
        myHolder.name.setText(bean.getName());
        myHolder.introduce.setText(bean.getAddress());

        // Both badge drawables are set on every bind; only their visibility depends on the ticket
        // type.
        myHolder.icon_piao.setImageDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_scenic_icon_piao.png"));
        myHolder.icon_juan.setImageDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_scenic_icon_juan.png"));
        // Ticket type 2 shows only the coupon badge, 3 only the ticket badge, 4 both, and any
        // other value neither; INVISIBLE keeps the badge space so the row layout does not shift.
        switch (bean.getTicketType()) {
            case 2:
                myHolder.icon_piao.setVisibility(View.INVISIBLE);
                myHolder.icon_juan.setVisibility(View.VISIBLE);
                break;
            case 3:
                myHolder.icon_piao.setVisibility(View.VISIBLE);
                myHolder.icon_juan.setVisibility(View.INVISIBLE);
                break;
            case 4:
                myHolder.icon_piao.setVisibility(View.VISIBLE);
                myHolder.icon_juan.setVisibility(View.VISIBLE);
                break;
            default:
                myHolder.icon_piao.setVisibility(View.INVISIBLE);
                myHolder.icon_juan.setVisibility(View.INVISIBLE);
                break;
        }


        // Flag 1 shows the distance and hides the old price; any other flag shows prices instead.
        if (mFlag == 1) {
            myHolder.distanceorprice.setText(getFormatDistance(bean.getDistance()));
            myHolder.distanceorprice.setVisibility(View.VISIBLE);
            myHolder.oldprice.setVisibility(View.GONE);
        } else {
            // Prices are truncated to int before they are compared and shown, so 0.5 counts as no
            // price and 99.9 shows as 99.
            if ((int) bean.getTicketprice() > 0) {
                // A member price is shown only when it is positive and differs from the ticket
                // price after truncation: ticket 120.5 and member 99.9 show "￥99" next to a
                // struck-through "原￥120".
                if ((int) bean.getVipprice() != (int) bean.getTicketprice() && (int) bean.getVipprice() > 0) {// 有会员价
                    myHolder.distanceorprice.setText("￥" + (int) bean.getVipprice());
                    myHolder.oldprice.setText("原￥" + (int) bean.getTicketprice());
                    String delString = myHolder.oldprice.getText().toString();
                    SpannableString mspPrice = new SpannableString(delString);
                    // The strike starts at index 1, so the leading "原" stays plain and only the
                    // currency sign and amount are crossed out.
                    mspPrice.setSpan(new StrikethroughSpan(), 1, delString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    myHolder.oldprice.setText(mspPrice);
                    myHolder.oldprice.setVisibility(View.VISIBLE);
                } else {
                    myHolder.distanceorprice.setText("￥" + (int) bean.getTicketprice());
                    myHolder.oldprice.setVisibility(View.GONE);
                }
            } else {
                // A zero or negative ticket price shows the no-quote label, whatever the member
                // price.
                myHolder.distanceorprice.setText("暂无报价");
                myHolder.oldprice.setVisibility(View.GONE);
            }
            myHolder.distanceorprice.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    /**
     * 格式化距离
     *
     * @param distance 距离数值
     * @return 格式之后的距离字符串
     */
    private String getFormatDistance(double distance) {

        String juli = "";
        // A zero or negative distance yields an empty string, which leaves the text view blank.
        if (distance <= 0) {
            juli = "";
        } else if (distance > 1000) {
            // Distances above 1000 are shown in kilometres, rounded half-up to two decimals:
            // 1234.5 becomes "1.23公里"; exactly 1000 falls to the metre branch.
            BigDecimal bd = new BigDecimal(distance / 1000);
            double doubleValue = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            juli = doubleValue + "公里";
        } else {
            // Metres keep the raw double text, so 350 shows as "350.0米" and 1000 as "1000.0米".
            juli = distance + "米";
        }
        return juli;
    }


    /**
     * 列表项视图缓存
     */
    static final class Holder {
        ImageView icon;
        TextView name;
        TextView introduce;
        TextView distanceorprice;
        TextView oldprice;
        /**
         * 票
         */
        ImageView icon_piao;
        /**
         * 券
         */
        ImageView icon_juan;
    }
}
