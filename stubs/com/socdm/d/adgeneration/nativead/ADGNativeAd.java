// Stand-in for the ADG SDK's native ad: its texts and image URLs as delivered; there are no
// clicks to report here.
package com.socdm.d.adgeneration.nativead;

import android.content.Context;
import android.view.View;

public class ADGNativeAd {
    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Title {
        private final String text;

        Title(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    public static class Data {
        private final String value;

        Data(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final Title title;
    private final Data desc;
    private final Data ctatext;
    private final Image iconImage;
    private final Image mainImage;

    /** A null argument leaves that part out of the ad. */
    public ADGNativeAd(String title, String desc, String ctatext, String iconUrl, String mainImageUrl) {
        this.title = title == null ? null : new Title(title);
        this.desc = desc == null ? null : new Data(desc);
        this.ctatext = ctatext == null ? null : new Data(ctatext);
        this.iconImage = iconUrl == null ? null : new Image(iconUrl);
        this.mainImage = mainImageUrl == null ? null : new Image(mainImageUrl);
    }

    public Title getTitle() {
        return title;
    }

    public Data getDesc() {
        return desc;
    }

    public Data getCtatext() {
        return ctatext;
    }

    public Image getIconImage() {
        return iconImage;
    }

    public Image getMainImage() {
        return mainImage;
    }

    /**
     * The listener passed here is never called.
     */
    public void setClickEvent(Context context, View view, View.OnClickListener listener) {
    }

    public void setClickEvent(View view) {
    }
}
