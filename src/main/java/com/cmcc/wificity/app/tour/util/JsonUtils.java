/*
 * Converts between org.json objects and plain Java objects by reflection over public fields,
 * matching each JSON key to a field of the same name. getArrayFromJson maps each array element
 * through getObjectFromJson. getJsonFromObject and getJsonFromList both build each JSONObject with
 * getJSONObjectFromObject and then serialize it. Every method is static and no state is shared
 * between calls.
 */
package com.cmcc.wificity.app.tour.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * 将jsonarray 转List
     */
    public static <T> List<T> getArrayFromJson(JSONArray obj,Class<T> clazz){
        // A null or empty array yields null rather than an empty list, so callers must check for
        // null.
        if(obj==null || obj.length()<=0){
            return null;
        }

        List<T> list = new ArrayList<>();
        for (int i = 0; i < obj.length(); i++) {
            // optJSONObject gives null for an element that is not an object, and getObjectFromJson
            // then returns null, so the list keeps a null at that index and its size always equals
            // the array length.
            JSONObject json = obj.optJSONObject(i);
            T info = getObjectFromJson(json, clazz);
            list.add(info);
        }
        return list;
    }

    /**
     * 将jsonobjet 转对象
     */
    public static <T> T getObjectFromJson(JSONObject json, Class<T> clazz) {
        T info = null;
        if (json == null)
            return null;
        try {
            // The class must have an accessible no-argument constructor for an instance to be
            // created.
            info = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // getFields returns only public fields, including inherited ones, so non-public fields are
        // never filled.
        Field[] field = info.getClass().getFields();
        for (Field fil : field) {
            fil.setAccessible(true);
            // A key absent from the JSON leaves the field at its constructor default. Fields whose
            // type is not String or one of the five listed primitives are skipped even when the
            // key exists.
            if (json.has(fil.getName())) {
                try {
                    if (fil.getType() == String.class) {
                        // optString converts non-string values to text, so a JSON number 5 becomes
                        // "5".
                        fil.set(info, json.optString(fil.getName()));
                    } else if(fil.getType() == int.class){
                        fil.setInt(info, json.optInt(fil.getName()));
                    }else if(fil.getType() == long.class){
                        fil.setLong(info, json.optLong(fil.getName()));
                    }else if(fil.getType() == boolean.class){
                        fil.setBoolean(info, json.optBoolean(fil.getName()));
                    }else if(fil.getType() == float.class){
                        // There is no float getter, so the double is narrowed; a value that cannot
                        // be read as a number gives NaN.
                        fil.setFloat(info, (float)json.optDouble(fil.getName()));
                    }else if(fil.getType() == double.class){
                        fil.setDouble(info, json.optDouble(fil.getName()));
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return info;
    }

    /**
     * 对象转json字符串
     *
     * @param info 对象
     * @return json字符串
     */
    public static <T> String getJsonFromObject(T info) {
        String result = null;
        if(info!=null){
            JSONObject object = getJSONObjectFromObject(info);
            if (object != null) {
                result = object.toString();
            }
        }
        return result;
    }

    /**
     * 将object对象 转json
     */
    public static <T> JSONObject getJSONObjectFromObject(T info) {
        if (info == null)
            return null;
        JSONObject object = new JSONObject();
        // The same public-field rule as in getObjectFromJson applies, so both directions see the
        // same set of fields.
        Field[] field = info.getClass().getFields();
        for (Field fil : field) {
            fil.setAccessible(true);
            try {
                if (fil.getType() == int.class) {
                    object.put(fil.getName(), fil.getInt(info));
                } else if (fil.getType() == long.class) {
                    object.put(fil.getName(), fil.getLong(info));
                } else if (fil.getType() == boolean.class) {
                    object.put(fil.getName(), fil.getBoolean(info));
                } else if (fil.getType() == float.class) {
                    // The float is widened to double, so 0.1f is written as 0.10000000149011612.
                    object.put(fil.getName(), fil.getFloat(info));
                } else if (fil.getType() == double.class) {
                    object.put(fil.getName(), fil.getDouble(info));
                } else {
                    // Any other type is stored as the object itself, so nested beans are not
                    // converted recursively.
                    object.put(fil.getName(), fil.get(info));
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                // A failed put, such as for a NaN or infinite number, skips only that field; the
                // rest of the object is still built.
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * 将list 转 jsonarray  (List<info> ==>[{},{},{}])
     */
    public static <T> String getJsonFromList(List<T> info) {

        // A null list gives null and an empty list gives "[]"; null elements are dropped because
        // getJSONObjectFromObject returns null for them.
        if (info != null) {
            JSONArray array = new JSONArray();
            for (T t : info) {
                JSONObject obj = getJSONObjectFromObject(t);
                if (obj!=null){
                    array.put(obj);
                }
            }
            return array.toString();
        }

        return null;
    }

}
