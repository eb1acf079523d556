// Stand-in for the host app's sign-in screen.
package com.cmcc.wificity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class WicityValidationLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Sign-in is not part of this host stand-in.");
        setContentView(text);
    }
}
