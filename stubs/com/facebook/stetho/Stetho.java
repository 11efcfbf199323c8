// Stand-in for Facebook Stetho (debug bridge, not rebuilt here): initialising does nothing.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {
    public static void initializeWithDefaults(Context context) {
    }
}
