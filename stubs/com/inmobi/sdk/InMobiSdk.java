// Stand-in for the InMobi SDK's entry point: there is no ad network here, so init does nothing.
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {

    public static void init(Context context, String accountId) {
    }
}
