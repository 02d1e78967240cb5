/*
 * After onCreate, context holds the application cast to AppContext, so subclasses may read it only
 * after super.onCreate; setTitleText simply sets the activity title.
 */
package com.brabelio.lib.ui;

import android.app.Activity;
import android.os.Bundle;

import com.brabelio.lib.core.AppContext;

public class BaseActivity extends Activity {
    protected AppContext context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = (AppContext) getApplication();
    }

    public void setTitleText(String title) {
        setTitle(title);
    }
}
