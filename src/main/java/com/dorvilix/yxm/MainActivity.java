/*
 * Launch activity that goes fullscreen, shows its layout, starts GameActivity and then finishes
 * right away, which leaves it off the back stack.
 */
package com.dorvilix.yxm;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.dorvilix.yxm.ui.GameActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        GameActivity.start(this);
        finish();
    }
}
