// Stand-in for the AdWords conversion tracking SDK (distributed as a jar download, not through any
// registry here). No conversion is reported.
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsConversionReporter {

    public static void reportWithConversionId(Context context, String conversionId, String label,
            String value, boolean isRepeatable) {
    }
}
