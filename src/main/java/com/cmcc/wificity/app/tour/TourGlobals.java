/*
 * Holds static state and lookup tables shared across the tour screens. Two flags and a three-slot
 * choice array are mutable globals read and written from anywhere. getDM reads the default
 * display's metrics. The string arrays are fixed option labels for sorting, filtering, ordering
 * and trip length.
 */
package com.cmcc.wificity.app.tour;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class TourGlobals {
    public static boolean isOrdered = false;
    public static boolean isNeedRefreshNum = false;
    /**
     * Three int slots, all zero until some code assigns them.
     */
    public static int[] choiceArray = new int[3];

    /**
     * Asks the window service for the default display and fills a new DisplayMetrics object, so
     * each call returns a fresh copy.
     */
    public static DisplayMetrics getDM(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    // 景点常量
    public static String[] scenicspots_sort_arr = {"默认排序", "按距离排序", "按票价排序"};

    public static String[] scenicspots_choice_area_arr = {"全部", "主城九区",
            "涪陵区", "南川区", "万州区", "大足区", "永川区", "綦江区", "黔江区", "双桥区", "长寿区",
            "江津区", "合川区", "丰都县", "云阳县", "巫山县", "巫溪县", "潼南县", "酉阳县", "璧山县",
            "武隆县", "城口县", "奉节县", "彭水县", "石柱县", "铜梁县", "垫江县", "荣昌县", "梁平县",
            "秀山县", "忠县", "开县"};

    public static String[] scenicspots_choice_theme_arr = {"全部", "温泉", "滑雪",
            "漂流", "休闲度假", "主题乐园", "动植物园", "古镇", "农家乐", "山水园林", "名胜古迹",
            "亭楼桥塔", "文化宗教"};

    public static String[] scenicspots_choice_type_arr = {"全部", "仅在线预订"};

    /**
     * Parallel to scenicspots_choice_type_arr by index: "全部" maps to "0" and "仅在线预订" maps to "2".
     */
    public static String[] scenicspots_choice_type_code = {"0", "2"};

    public static String[] scenicspots_order_num_arr = {"1人", "2人", "3人",
            "4人", "5人", "6人", "7人", "8人"};

    /**
     * Index 0 means no limit, and index n means n days for n from 1 to 15.
     */
    public static String[] teamtravel_days_arr = {"不限", "1日", "2日", "3日", "4日",
            "5日", "6日", "7日", "8日", "9日", "10日", "11日", "12日", "13日",
            "14日", "15日"};

    public static String[] teamtravel_sort_arr = {"默认排序",
            "按行程天数排序", "按价格排序"};
    /**
     * Shorter display labels for the same three sort options, in the same index order as
     * teamtravel_sort_arr.
     */
    public static String[] teamtravel_sort_arr_show = {"默认排序",
            "天数排序", "价格排序"};

}
