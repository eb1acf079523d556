/*
 * Keeps saved delivery addresses in a one-table SQLite database and reads them back as KdInfoBean
 * objects. Callers go through getInstance, which shares one helper per application context.
 * SQLiteOpenHelper runs onCreate to build the table the first time the database is opened, and
 * getAllAddress then reads every row.
 */
package com.cmcc.wificity.app.tour.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cmcc.wificity.app.tour.ticket.KdInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved delivery addresses (table address: name, phone, address).
 */
public class TourAddressDatabase extends SQLiteOpenHelper {

    private static TourAddressDatabase instance;
    private Context mContext;

    private TourAddressDatabase(Context context) {
        super(context, "tour_address.db", null, 1);
        mContext = context;
    }

    /**
     * One instance per application context.
     */
    public static synchronized TourAddressDatabase getInstance(Context context) {
        // Keying on the application context lets activity contexts from the same app reuse one
        // helper. A different application context replaces the cached instance.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.mContext != appContext) {
            instance = new TourAddressDatabase(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE address (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, phone TEXT, address TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * All saved addresses in the order they were added; empty when there are none.
     */
    public List<KdInfoBean> getAllAddress() {
        List<KdInfoBean> list = new ArrayList<KdInfoBean>();
        Cursor cursor = getReadableDatabase().query("address",
                new String[] { "name", "phone", "address" }, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            KdInfoBean bean = new KdInfoBean();
            bean.setName(cursor.getString(0));
            bean.setPhone(cursor.getString(1));
            bean.setAddress(cursor.getString(2));
            list.add(bean);
        }
        cursor.close();
        return list;
    }
}
