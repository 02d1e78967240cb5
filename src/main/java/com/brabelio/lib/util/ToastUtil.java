/*
 * Shows short toasts, either as plain text or as a TextView with an icon, used as the toast's
 * custom view.
 */
package com.brabelio.lib.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String msg, int iconRes) {
        TextView text = new TextView(context);
        text.setText(msg);
        text.setGravity(Gravity.CENTER_VERTICAL);
        // The icon goes in the left slot, vertically centred with the text; an iconRes of 0 draws
        // no icon.
        text.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        Toast toast = new Toast(context);
        toast.setView(text);
        // No duration is set here, so the toast's default applies.
        toast.show();
    }
}
