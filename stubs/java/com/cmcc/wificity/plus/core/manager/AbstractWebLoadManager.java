// Stand-in for the host app's web loader: HTTP off the main thread, result back on it.
package com.cmcc.wificity.plus.core.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public abstract class AbstractWebLoadManager<T> {

    public interface OnWebLoadListener<T> {
        void OnStart();

        void OnCancel();

        void OnPaserComplete(T t);

        void OnError(String error);
    }

    protected Context mContext;
    protected String mUrl;
    private OnWebLoadListener<T> mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AbstractWebLoadManager(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    public void setManagerListener(OnWebLoadListener<T> listener) {
        mListener = listener;
    }

    protected abstract T paserJSON(String json);

    public void startManager() {
        start(null);
    }

    public void startManager(HttpEntity entity) {
        start(entity);
    }

    private void start(final HttpEntity entity) {
        if (mListener != null) mListener.OnStart();
        new Thread(() -> {
            try {
                final T t = paserJSON(request(entity));
                mHandler.post(() -> { if (mListener != null) mListener.OnPaserComplete(t); });
            } catch (final Exception e) {
                mHandler.post(() -> { if (mListener != null) mListener.OnError(e.getMessage() != null ? e.getMessage() : e.toString()); });
            }
        }).start();
    }

    private String request(HttpEntity entity) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(encode(mUrl)).openConnection();
        c.setConnectTimeout(20000);
        c.setReadTimeout(20000);
        try {
            if (entity != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                if (entity.getContentType() != null) {
                    c.setRequestProperty("Content-Type", entity.getContentType().getValue());
                }
                try (OutputStream out = c.getOutputStream()) {
                    entity.writeTo(out);
                }
            }
            int code = c.getResponseCode();
            if (code < 200 || code > 299) throw new java.io.IOException("HTTP " + code);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    /** Percent-encodes (UTF-8) characters outside printable ASCII; existing %XX stays. */
    static String encode(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int v = b & 0xff;
            if (v <= 0x20 || v >= 0x7f) sb.append(String.format("%%%02X", v));
            else sb.append((char) v);
        }
        return sb.toString();
    }
}
