// Stand-in for an unknown vendor SDK's start-up call: nothing to start here.
package com.sdk.init;

import android.content.Context;

public final class SdkInitializer {
    public static void init(Context context, int mode, Object options) {
    }
}
