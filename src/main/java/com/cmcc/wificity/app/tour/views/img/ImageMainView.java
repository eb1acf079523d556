/*
 * Shows a swipeable image gallery built from a Bundle holding appid, a title, a start index and a
 * JSON array of PictureBean, and lets the user pinch to zoom the selected image. The constructor
 * parses the list with JsonUtils, inflates the layout, and wires the gallery to an adapter, the
 * touch handler and a selection listener. onTouch tracks two-finger distance through beforeLenght,
 * afterLenght, isScale and currentScale. GalleryChangeListener resets those same fields on every
 * selection, so each newly shown image starts at scale 1 and takes its name as the title.
 */
package com.cmcc.wificity.app.tour.views.img;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.cmcc.wificity.app.tour.util.JsonUtils;
import com.cmcc.wificity.plus.core.views.MarqueeTitleView;
import com.cmcc.wificity.plus.core.views.NewToast;
import com.cmcc.wificity.plus.core.views.img.MyGallery;
import com.cylalix.wicity.core.StringUtil;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ImageMainView extends LinearLayout implements View.OnTouchListener {

    public static int screenWidth;
    public static int screenHeight;
    /**
     * Finger distance at the last applied zoom step; each move is measured against it.
     */
    float beforeLenght = 0.0f;
    float afterLenght = 0.0f;
    boolean isScale = false;
    /**
     * Cumulative zoom factor; at 1.0 the selected view is sized 480 by 854.
     */
    float currentScale = 1.0f;
    private Context mContext;
    List<PictureBean> mList;
    private String appid;
    private String titleName;
    private int index;
    private MarqueeTitleView tv;
    private MyGallery gallery;


    public ImageMainView(Context context, Bundle data) {
        this(context, null, data);
    }


    public ImageMainView(Context context, AttributeSet attrs, Bundle data) {
        super(context, attrs);
        this.mContext= context;
        if (data!=null){
            appid=data.getString("appid");
            titleName=data.getString("titleName");
            index=data.getInt("index", 0);
            String listJson=data.getString("list");

            try {
                JSONArray obj=new JSONArray(listJson);
                // A parse failure leaves mList null, which sends the constructor into the finish
                // branch below.
                mList=JsonUtils.getArrayFromJson(obj, PictureBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (mList==null){
            ((Activity)mContext).finish();
            showToast("参数丢失!");
        }else {
            // The layout is loaded by a path built from appid, and its views are found by tag, so
            // it must contain views tagged "title" and "gallery".
            XmlInflater.inflate(context, Utility.getLayoutPath(appid, "app2_img_main_new.xml"),this);
            tv=(MarqueeTitleView)findViewWithTag("title");
            tv.setTilte(titleName);
            gallery= (MyGallery) findViewWithTag("gallery");
            gallery.setVerticalFadingEdgeEnabled(false);
            gallery.setHorizontalFadingEdgeEnabled(false);
            gallery.setAdapter(new GalleryAdapter(mContext,mList,appid));
            // The index from the Bundle chooses which image is shown first.
            gallery.setSelection(index);
            gallery.setOnItemSelectedListener(new GalleryChangeListener());
            // onTouch returns false except while scaling, so the gallery still receives ordinary
            // swipes.
            gallery.setOnTouchListener(this);
        }

    }


    private void showToast(String messager) {
        NewToast.makeToast(mContext, messager, 3000).show();
    }

    //图片变大变小
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer index from the action, so second-finger down and up events
        // match their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_UP:
                break;

            // 有手指离开屏幕，但屏幕上还有手指
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers stops zooming until another second finger lands.
                isScale = false;
                break;

            // 当屏幕上已经有一个手指按住，此时再有另一个手指按下时触发
            case MotionEvent.ACTION_POINTER_DOWN:
                // 当两点间距大于5时, 视为放大图片
                beforeLenght = spacing(event);
                if (beforeLenght > 5f) {
                    isScale = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (isScale) {
                    afterLenght = spacing(event);

                    // Readings under 5 pixels are ignored, and the baseline is kept.
                    if (afterLenght < 5 )
                        break;

                    float gapLenght = afterLenght - beforeLenght;

                    if (gapLenght == 0) {
                        break;
                    } else if (Math.abs(gapLenght) > 5f) {
                        // Spreading the fingers from 200 to 300 pixels gives a gap of 100 and a
                        // rate of about 0.117, so currentScale goes from 1.0 to about 1.117 and
                        // the view becomes 536 by about 954 pixels.
                        float scaleRate = gapLenght / 854; // 控制缩放速度

                        Animation myAnimation_Scale = new ScaleAnimation(
                                currentScale, currentScale + scaleRate,
                                currentScale, currentScale + scaleRate,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        myAnimation_Scale.setDuration(100);

                        myAnimation_Scale.setFillAfter(true);
                        myAnimation_Scale.setFillEnabled(true);

                        currentScale = currentScale + scaleRate;
                        // The size is applied through layout params built from the 480 by 854 base
                        // and the cumulative scale.
                        gallery.getSelectedView().setLayoutParams(new Gallery.LayoutParams((int) (480 * currentScale), (int) (854 * currentScale)));
                        // Moving the baseline up means the next move measures only the new change
                        // in distance.
                        beforeLenght = afterLenght;
                    }
                    // Consuming the move while scaling keeps the gallery from scrolling during a
                    // pinch.
                    return true;
                }
                break;

        }
        return false;
    }
    // 触碰两点间距离
    private float spacing(MotionEvent event) {
        // Pointer indices 0 and 1 exist here, because this is reached only after a second finger
        // is down and isScale is cleared when one lifts.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * 滑动监听
     */
    private class GalleryChangeListener implements AdapterView.OnItemSelectedListener {

        /**
         * 一个条目被选择的时候触发
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Clearing the zoom state here stops the next image from inheriting the previous
            // pinch.
            currentScale=1.0f;//恢复比例
            isScale=false;
            beforeLenght = 0.0f;
            afterLenght = 0.0f;
            PictureBean info=(PictureBean) parent.getAdapter().getItem(position);
            // An empty picture name keeps the current title.
            if (tv!=null && !StringUtil.isNullOrEmpty(info.getName())){
                tv.setTilte(info.getName());
            }
        }

        /**
         * 没有条目被选择的时候触发
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }



}
