// Stand-in for the ADG SDK's global settings; there is no location to send here.
package com.socdm.d.adgeneration;

public class ADGSettings {
    public static void setGeolocationEnabled(boolean enabled) {
    }
}
