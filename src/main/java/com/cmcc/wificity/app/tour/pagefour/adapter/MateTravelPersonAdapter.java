/*
 * Adapts MateTravePerson participants into list rows and supplies the base auto-load adapter with
 * the URL and parser for each further page. A row shows the avatar, the user name, the person
 * count and a phone button. The button appears only when the participant has a phone number.
 * Tapping it opens a dialog whose confirm button starts a phone call intent for that number.
 */
package com.cmcc.wificity.app.tour.pagefour.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.wificity.app.tour.pagefour.bean.MateTravePerson;
import com.cmcc.wificity.app.tour.pagefour.bean.MateTravelPersonManager;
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
import java.util.WeakHashMap;

public class MateTravelPersonAdapter extends AbstractAutoLoadOldAdapter<MateTravePerson> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Must contain "&currpage="; computeUrl keeps only the text before it.
     */
    private String mUrl;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private String appid;

    public MateTravelPersonAdapter(Context context, List<MateTravePerson> data, String url,String appid) {
        super(context, data);
        mInflater = LayoutInflater.from(context);
        mUrl = url;
        this.mContext=context;
        this.appid=appid;
        // Uses caching and shows the default icon while loading, for an empty URL and on failure.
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
        String url;
        setAppCountPerPage(20);
        // Example: with 20 participants loaded, 20 / 20 + 1 = 2, so the next request asks for
        // "&currpage=2".
        url = mUrl.substring(0, mUrl.indexOf("&currpage=")) + "&currpage=" + (totalItemCount / getAppCountPerPage() + 1);

        return url;

    }
    @Override
    public List<MateTravePerson> loadMoreItem(String result) {
        List<MateTravePerson> loadMoreNews = MateTravelPersonManager.paserNewsList(result);
        // A null parse result becomes an empty list, so the base adapter always receives a list.
        if (loadMoreNews == null) {
            loadMoreNews = new ArrayList<MateTravePerson>();
        }
        return loadMoreNews;
    }

    private WeakHashMap<Integer,View> map=new WeakHashMap<>();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MateTravePerson bean = (MateTravePerson) getItem(position);
        NewsItem item;
        View view=map.get(position);
        if (view != null) {
            item = (NewsItem) view.getTag();
        } else {
            view= XmlInflater.inflate(mContext, Utility.getLayoutPath(appid,"app2_myself_tourperson_list_item.xml"), null);
            item = new NewsItem();
            item.pic_iv = (ImageView) view.findViewWithTag("pic_iv");
            item.title_tv= (TextView) view .findViewWithTag("title_tv");
            item.count_tv= (TextView) view .findViewWithTag("count_tv");
            item.phone_ib= (ImageButton) view .findViewWithTag("phone_ib");
            view .setTag(item);
        }

        // A null or empty icon URL hides the avatar.
        String imgUrl = bean.getIcon();
        if (!StringUtil.isNullOrEmpty(imgUrl)) {
            imageLoader.displayImage(imgUrl,item.pic_iv,options);
            item.pic_iv.setVisibility(View.VISIBLE);
        }else{
            item.pic_iv.setVisibility(View.GONE);
        }

        item.title_tv.setText(bean.getUserName());
        // The count is followed by the "人" suffix, so 3 shows as "3人".
        item.count_tv.setText(bean.getCountPerson()+"人");

        // The background and icon are set on every bind, not only on inflation.
        item.phone_ib.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("btn_blue_selector"));
        item.phone_ib.setImageDrawable(TYDrawableHelper.getDrawable(mContext,appid,"app2_teamtravel_ico_phone.png"));

        // A null, empty or whitespace-only phone hides the button with INVISIBLE, which keeps its
        // layout space, unlike GONE.
        if(!StringUtil.isNullOrWhitespaces(bean.getPhone())){
            item.phone_ib.setVisibility(View.VISIBLE);
            // The listener captures this row's final bean, so a tap calls the number of the row it
            // belongs to.
            item.phone_ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoCall(bean.getPhone());
                }
            });
        }else{
            item.phone_ib.setVisibility(View.INVISIBLE);
        }

        return view ;
    }
    /**
     * Lists the single number preselected at index 0 with no item listener, so only the buttons
     * act. The confirm button dismisses the dialog and then starts ACTION_CALL on "tel:" plus the
     * number, which Android allows only with the CALL_PHONE permission.
     */
    protected void gotoCall(final String phone) {
        new AlertDialog.Builder(mContext)
                .setIcon(TYDrawableHelper.getDrawable(mContext,appid,"app2_teamtravel_ico_phone.png"))
                .setTitle("参与者电话")
                .setSingleChoiceItems(new String[]{phone}, 0, null)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
                        mContext.startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Caches a row's child views, stored as the row's tag.
     */
    final static class NewsItem {
        ImageView pic_iv;
        TextView title_tv,count_tv;
        ImageButton phone_ib;
    }
}
