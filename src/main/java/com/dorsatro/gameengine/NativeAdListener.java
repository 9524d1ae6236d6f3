/*
 * Turns native ads delivered to a banner's ADG view into a hand-built card and adds it to that
 * banner's container. Every size in the card is a base dp value multiplied by the banner's scale
 * factor, so the card fills the frame that AdBanner sized. The card's rows are 34, 30, 154 and 32
 * base dp tall, 250 in all. Placeholder texts stay in place unless the ad supplies its own text,
 * and images are requested only when the ad has them. Load failures restart the ad view unless the
 * error is one of three kinds or the banner is paused.
 */
package com.dorsatro.gameengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;
import com.socdm.d.adgeneration.nativead.ADGInformationIconView;
import com.socdm.d.adgeneration.nativead.ADGNativeAd;

class NativeAdListener extends ADGListener
{
    final AdManager.AdBanner banner;
    final AdManager adManager;
    final ADG adView;
    final Context context;
    final float baseWidth;
    final float baseHeight;
    /**
     * Same scale as AdBanner's frame, applied to every dp size and text size below.
     */
    final float scaleFactor;

    NativeAdListener(AdManager.AdBanner iBanner, AdManager iAdManager, ADG iAdView, Context iContext, float iBaseWidth, float iBaseHeight, float iScaleFactor)
    {
        banner = iBanner;
        adManager = iAdManager;
        adView = iAdView;
        context = iContext;
        baseWidth = iBaseWidth;
        baseHeight = iBaseHeight;
        scaleFactor = iScaleFactor;
    }

    @Override
    public void onReceiveAd()
    {
        Log.d("AdsAdGeneration", "onReceiveAd");
    }

    /**
     * Only ADGNativeAd objects get a card; any other object is logged and ignored.
     */
    @Override
    public void onReceiveAd(Object o)
    {
        Log.d("AdsAdGeneration", "onReceiveAd native ad");
        if (adView != null)
        {
            if(o instanceof ADGNativeAd)
            {
                ADGNativeAd nativeAd = (ADGNativeAd)o;
                // The whole card is registered as the click target for the ad.
                FrameLayout customView = buildNativeLayout(nativeAd, context);
                nativeAd.setClickEvent(context, customView, null);

                adView.setAutomaticallyRemoveOnReload(customView);

                LinearLayout.LayoutParams customParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The card goes into the banner's container beside the ADG view, not inside the
                // view.
                banner.container.addView(customView, customParams);
            }
        }
    }

    /**
     * Builds a white root with one vertical column of the base size, holding a title row, a
     * description row, an image row and an action row, in that order.
     */
    private FrameLayout buildNativeLayout(ADGNativeAd nativeAd, Context context)
    {
        //root
        FrameLayout layRoot = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layRoot.setLayoutParams(params);
        layRoot.setBackgroundColor(Color.WHITE);

        //custom
        LinearLayout layCustom = new LinearLayout(context);
        // The column is the base frame size scaled, e.g. 300x250 at scale 1.125 and density 3
        // gives 1013x844 px.
        LinearLayout.LayoutParams customParams = new LinearLayout.LayoutParams(dpToPx(context, (int)baseWidth), dpToPx(context, (int)baseHeight));
        layCustom.setLayoutParams(customParams);
        layCustom.setOrientation(LinearLayout.VERTICAL);
        layRoot.addView(layCustom);

        //title
        RelativeLayout layTitle = new RelativeLayout(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(context, 34));
        layTitle.setLayoutParams(titleParams);
        layCustom.addView(layTitle);

        //icon
        ImageView imgIcon = new ImageView(context);
        // View ids are needed because the RelativeLayout rules below refer to the icon and title
        // by id.
        imgIcon.setId(View.generateViewId());
        RelativeLayout.LayoutParams imgIconParams = new RelativeLayout.LayoutParams(dpToPx(context, 30), dpToPx(context, 30));
        // Both LEFT and START rules are set so placement holds in either layout direction.
        imgIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        imgIconParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        imgIconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        imgIconParams.setMargins(dpToPx(context, 4), dpToPx(context, 4), 0, 0);
        imgIcon.setLayoutParams(imgIconParams);
        layTitle.addView(imgIcon);

        // The icon is fetched only when the ad has one, and the callback puts the bitmap into the
        // icon view.
        if (nativeAd.getIconImage() != null)
        {
            new ImageLoadTask(new ImageLoadTask.Callback()
            {
                @Override
                public void onImageLoaded(Bitmap bitmap)
                {
                    imgIcon.setImageBitmap(bitmap);
                }
            }).execute(nativeAd.getIconImage().getUrl());
        }

        //title
        TextView txtTitle = new TextView(context);
        txtTitle.setId(View.generateViewId());
        txtTitle.setText("Title");
        txtTitle.setTextColor(Color.BLACK);
        // setTextSize takes sp, so text grows with the same scale as the layout.
        txtTitle.setTextSize(12 * scaleFactor);
        RelativeLayout.LayoutParams txtTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title starts level with the icon's top, just after it.
        txtTitleParams.addRule(RelativeLayout.ALIGN_TOP, imgIcon.getId());
        txtTitleParams.addRule(RelativeLayout.RIGHT_OF, imgIcon.getId());
        txtTitleParams.addRule(RelativeLayout.END_OF, imgIcon.getId());
        txtTitleParams.setMargins(dpToPx(context, 4), 0, dpToPx(context, 4), 0);
        txtTitle.setLayoutParams(txtTitleParams);
        layTitle.addView(txtTitle);

        // The one-line limit applies only to real ad text; the placeholder is left as is.
        if (nativeAd.getTitle() != null)
        {
            limitLines(txtTitle, 1);
            txtTitle.setText(nativeAd.getTitle().getText());
        }

        //Sponsored
        TextView txtSponsored = new TextView(context);
        txtSponsored.setId(View.generateViewId());
        txtSponsored.setText("Sponsored");
        txtSponsored.setTextColor(Color.rgb(218,218,218));
        txtSponsored.setTextSize(10 * scaleFactor);
        RelativeLayout.LayoutParams txtSponsoredParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Sponsored sits level with the icon's bottom and starts at the title's edge, so the two
        // stack beside the icon.
        txtSponsoredParams.addRule(RelativeLayout.ALIGN_BOTTOM, imgIcon.getId());
        txtSponsoredParams.addRule(RelativeLayout.ALIGN_LEFT, txtTitle.getId());
        txtSponsoredParams.addRule(RelativeLayout.ALIGN_START, txtTitle.getId());
        txtSponsored.setLayoutParams(txtSponsoredParams);
        layTitle.addView(txtSponsored);

        //description
        RelativeLayout layDesc = new RelativeLayout(context);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(context, 30));
        layDesc.setLayoutParams(descParams);
        layCustom.addView(layDesc);

        //desc
        TextView txtDesc = new TextView(context);
        txtDesc.setId(View.generateViewId());
        txtDesc.setText("Description");
        txtDesc.setTextColor(Color.rgb(218, 218, 218));
        txtDesc.setTextSize(11 * scaleFactor);
        // The description fills its 30 dp row, with 4 dp side margins, and holds up to two lines
        // of ad text.
        RelativeLayout.LayoutParams txtDescParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        txtDescParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        txtDescParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        txtDescParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        txtDescParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        txtDescParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        txtDescParams.setMargins(dpToPx(context, 4), 0, dpToPx(context, 4), 0);
        txtDesc.setLayoutParams(txtDescParams);

        layDesc.addView(txtDesc);

        if (nativeAd.getDesc() != null)
        {
            limitLines(txtDesc, 2);
            txtDesc.setText(nativeAd.getDesc().getValue());
        }

        //image
        RelativeLayout layImg = new RelativeLayout(context);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(context, 154));
        layImg.setLayoutParams(imgParams);
        layCustom.addView(layImg);

        //main image
        ImageView imgMain = new ImageView(context);
        imgMain.setId(View.generateViewId());
        RelativeLayout.LayoutParams imgMainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imgMainParams.setMargins(dpToPx(context, 4), 0, dpToPx(context, 4), 0);
        imgMain.setLayoutParams(imgMainParams);
        imgMain.setAdjustViewBounds(true);  // ImageView のアスペクト比を保持する
        imgMain.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layImg.addView(imgMain);

        // The main image is loaded only when the ad provides one; FIT_CENTER keeps it whole inside
        // the 154 dp row.
        if (nativeAd.getMainImage() != null)
        {
            new ImageLoadTask(new ImageLoadTask.Callback()
            {
                @Override
                public void onImageLoaded(Bitmap bitmap)
                {
                    imgMain.setImageBitmap(bitmap);
                }
            }).execute(nativeAd.getMainImage().getUrl());
        }

        //information icon
        ADGInformationIconView infoView = new ADGInformationIconView(context, nativeAd);
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(dpToPx(context, 30), dpToPx(context, 30));
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        infoView.setLayoutParams(infoParams);
        layImg.addView(infoView);

        //action
        RelativeLayout layAction = new RelativeLayout(context);
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(context, 32));
        layAction.setLayoutParams(actionParams);
        layCustom.addView(layAction);

        //second Sponsored
        TextView txtSecondSponsored = new TextView(context);
        txtSecondSponsored.setId(View.generateViewId());
        txtSecondSponsored.setText("Sponsored");
        txtSecondSponsored.setTextColor(Color.rgb(218, 218, 218));
        txtSecondSponsored.setTextSize(10 * scaleFactor);
        // Pinned to the action row's bottom left, 10 dp above the bottom.
        RelativeLayout.LayoutParams txtSecondSponsoredParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dpToPx(context, 14));
        txtSecondSponsoredParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        txtSecondSponsoredParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        txtSecondSponsoredParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        txtSecondSponsoredParams.setMargins(dpToPx(context, 4), 0, 0, dpToPx(context, 10));
        txtSecondSponsored.setLayoutParams(txtSecondSponsoredParams);

        layAction.addView(txtSecondSponsored);

        //button
        TextView txtButton = new TextView(context);
        txtButton.setId(View.generateViewId());
        txtButton.setText("Install Now");  //ボタン文言
        txtButton.setTextColor(Color.rgb(11,144,255));
        txtButton.setTextSize(14 * scaleFactor);
        txtButton.setTypeface(Typeface.DEFAULT_BOLD);
        // A 114x26 dp button at the action row's bottom right, inset 4 dp.
        RelativeLayout.LayoutParams txtButtonParams = new RelativeLayout.LayoutParams(dpToPx(context, 114), dpToPx(context, 26));
        txtButtonParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        txtButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        txtButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        txtButtonParams.setMargins(0, 0, dpToPx(context, 4), dpToPx(context, 4));
        txtButton.setGravity(Gravity.CENTER);
        txtButton.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        txtButton.setLayoutParams(txtButtonParams);

        layAction.addView(txtButton);

        // The placeholder text stays unless the ad has call-to-action text with a value.
        if (nativeAd.getCtatext() != null && nativeAd.getCtatext().getValue() != null)
        {
            limitLines(txtButton, 1);
            txtButton.setText(nativeAd.getCtatext().getValue());
        }

        //setClickEvent
        nativeAd.setClickEvent(txtButton);

        GradientDrawable borderGradientDrawable = new GradientDrawable();
        borderGradientDrawable.setColor(Color.WHITE);
        borderGradientDrawable.setCornerRadius(15);
        // The border takes the button's text colour, so it matches the blue set above. The radius
        // of 15 and stroke of 3 are raw pixels and are not scaled.
        borderGradientDrawable.setStroke(3, txtButton.getTextColors().getDefaultColor());
        txtButton.setBackground(borderGradientDrawable);

        return layRoot;
    }

    @Override
    public void onFailedToReceiveAd(ADGConsts.ADGErrorCode adgErrorCode)
    {
        Log.d("AdsAdGeneration", "onFailedToReceiveAd locationid[" + banner.adView.getLocationId()+ "] code[" + adgErrorCode + "]");

        // Exceeded-limit, no-connection and no-ad errors are left alone. Any other error starts
        // the view again unless the banner was paused, so a failure never undoes pause().
        switch (adgErrorCode)
        {
            case EXCEED_LIMIT:
            case NEED_CONNECTION:
            case NO_AD:
                break;
            default:
            {
                if (!this.banner.paused && this.adView != null)
                    this.adView.start();
                break;
            }
        }
    }

    @Override
    public void onClickAd()
    {
        Log.d("AdsAdGeneration", "onClickAd");
    }

    /**
     * Unlike plain dp conversion, this includes the scale and rounds half up: 30 dp at scale 1.125
     * and density 3 is 101.25 + 0.5, giving 101 px.
     */
    private int dpToPx(Context context, int dp)
    {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * scaleFactor * density + 0.5F);
    }

    /**
     * Allows wrapping but caps the line count and ends overflow with an ellipsis.
     */
    private void limitLines(TextView view, int lines)
    {
        view.setSingleLine(false);
        view.setMaxLines(lines);
        view.setEllipsize(TextUtils.TruncateAt.END);
    }
}
