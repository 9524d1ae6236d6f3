/*
 * Renders an AnyThink native ad into the small native layout. createView inflates the layout and
 * records the position, then renderAdView fills it. Text comes from the ad, and the icon and
 * AdChoice icon load through Fresco's SimpleDraweeView. The media area gets either the ad's own
 * media view (video) or a new image view for the main image. Because the media container is
 * cleared and visibilities are reset on each render, one inflated view can be reused for different
 * ads.
 */
package com.dorsatro.gameengine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.dorsatro.herothrow.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class NativeAdRenderer implements ATNativeAdRenderer<CustomNativeAd> {
    /**
     * Context stored by the constructor and used only to create the main image view; createView
     * uses its own parameter instead.
     */
    Context context;
    int renderPosition;

    public NativeAdRenderer(Context mContext) {
        context = mContext;
    }

    @Override
    public View createView(Context context, int position) {
        renderPosition = position;
        // Inflating with a null parent leaves the root's layout params unset until the SDK
        // attaches the view.
        return LayoutInflater.from(context).inflate(R.layout.layout_native_ad_small, null);
    }

    @Override
    public void renderAdView(View view, CustomNativeAd atNativeAd) {
        TextView titleView = view.findViewById(R.id.nativeAdTitle);
        TextView descView = view.findViewById(R.id.nativeAdDesc);
        TextView ctaView = view.findViewById(R.id.nativeAdCta);
        TextView adFromView = view.findViewById(R.id.nativeAdFrom);
        FrameLayout mediaViewLayout = view.findViewById(R.id.nativeMediaView);
        // The media view is requested before the container is cleared and is sized by the
        // container's current width, which is 0 if the layout has not been measured yet.
        View mediaView = atNativeAd.getAdMediaView(mediaViewLayout, mediaViewLayout.getWidth());
        SimpleDraweeView iconView = view.findViewById(R.id.nativeIcon);
        iconView.setImageURI(atNativeAd.getIconImageUrl());
        SimpleDraweeView adChoiceView = view.findViewById(R.id.nativeAdChoice);
        if (!TextUtils.isEmpty(atNativeAd.getAdChoiceIconUrl())) {
            //Display AdChoice icon
            adChoiceView.setVisibility(View.VISIBLE);
            adChoiceView.setImageURI(atNativeAd.getAdChoiceIconUrl());
        } else {
            //Hide AdChoice icon
            adChoiceView.setVisibility(View.GONE);
        }
        // Each render adds a new child to this container, so the previous ad's media is removed
        // first.
        mediaViewLayout.removeAllViews();
        // A reused view may still have these hidden by an earlier video ad.
        titleView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
        ctaView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        if (mediaView != null) {
            //Display Video
            if (TextUtils.isEmpty(atNativeAd.getTitle()) && TextUtils.isEmpty(atNativeAd.getIconImageUrl())) {
                titleView.setVisibility(View.GONE);
                descView.setVisibility(View.GONE);
                ctaView.setVisibility(View.GONE);
                adChoiceView.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
            }
            mediaViewLayout.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        } else {
            //Display Image
            SimpleDraweeView mainImageView = new SimpleDraweeView(context);
            // A new image view is made on every render; clearing the container earlier keeps it as
            // the only child.
            mainImageView.setImageURI(atNativeAd.getMainImageUrl());
            mediaViewLayout.addView(mainImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        // Text is set even on views hidden above, so they already hold this ad's values if a later
        // render makes them visible.
        titleView.setText(atNativeAd.getTitle());
        descView.setText(atNativeAd.getDescriptionText());
        ctaView.setText(atNativeAd.getCallToActionText());
        adFromView.setText(atNativeAd.getAdFrom() != null ? atNativeAd.getAdFrom() : "");
    }
}
