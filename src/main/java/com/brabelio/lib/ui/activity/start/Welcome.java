/*
 * Shows the start picture named by the subclass, preferring a file of that name in the app's files
 * directory over a drawable resource of the same name. After that it defers init to the main
 * looper. Subclasses supply the picture name and init, and may call showTip with HTML text for the
 * tip line.
 */
package com.brabelio.lib.ui.activity.start;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelio.exam.R;
import com.brabelio.lib.ui.BaseActivity;

import java.io.File;

/**
 * Splash screen: the start picture, a tip line, and init() once the subclass is created.
 */
public abstract class Welcome extends BaseActivity {
    private TextView tipText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        tipText = findViewById(R.id.tip);
        ImageView picture = findViewById(R.id.start_picture);
        String name = getStartPicName();
        File file = new File(getFilesDir(), name);
        if (file.exists()) {
            picture.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        } else {
            picture.setImageResource(getResources().getIdentifier(name, "drawable", getPackageName()));
        }
        // The subclass's onCreate has returned when this runs.
        new Handler(Looper.getMainLooper()).post(this::init);
    }

    protected abstract String getStartPicName();

    protected abstract void init();

    /**
     * Usable only after onCreate, since tipText is found there.
     */
    public void showTip(String html) {
        tipText.setText(Html.fromHtml(html));
    }
}
