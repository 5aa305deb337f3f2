/*
 * Shows the string extra "msg" from the launching intent in a single text view.
 */
package com.fenratro.quanwang.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fenratro.quanwang.R;

public class ShowActivity extends Activity {
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        messageView = (TextView) findViewById(R.id.txt1);
        //展示Intent中传递过来的msg信息
        Bundle b = getIntent().getExtras();
        // With no extras at all the text view keeps its layout default; a missing "msg" key sets
        // null.
        if (b != null) {
            messageView.setText(b.getString("msg"));
        }
    }
}
