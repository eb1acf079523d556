// Stand-in for the host app's map screen: shows the received place as text.
package com.cmcc.wificity.cms.customcms;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cmcc.wificity.plus.core.cms.customcms.bean.CustomCMSItemBean;

public class CustomCMSMapDatailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomCMSItemBean bean = (CustomCMSItemBean) getIntent().getSerializableExtra("bean");
        TextView text = new TextView(this);
        if (bean != null) {
            text.setText(bean.getName() + "\n" + bean.getLatitude() + ", " + bean.getLongitude() + "\n" + bean.getAddress());
        }
        setContentView(text);
    }
}
