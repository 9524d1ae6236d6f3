// Stand-in for the ADG SDK's information icon of a native ad: an empty view.
package com.socdm.d.adgeneration.nativead;

import android.content.Context;
import android.view.View;

public class ADGInformationIconView extends View {
    /**
     * Ignores the ad and draws no icon, unlike the SDK's view.
     */
    public ADGInformationIconView(Context context, ADGNativeAd nativeAd) {
        super(context);
    }
}
