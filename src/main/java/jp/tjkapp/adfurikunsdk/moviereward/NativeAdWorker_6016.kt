/*
 * Loads a Facebook Audience Network native ad, builds a custom view tree around it and reports
 * load, impression and video completion to the NativeAdWorker base. initWorker must run first: it
 * stores the activity and placement id that every later call uses. preload starts a new NativeAd
 * on the UI thread. onAdLoaded stores the ad, creates the MediaView and notifies load success.
 * prepareView then calls renderAd, which rebuilds adContainer with a media layer and a bottom info
 * bar, registers the views for interaction and sizes them. resizeView and setupLayout find the
 * children again by the fixed ids 101–107 and scale them from the requested width and height.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.ads.Ad
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.DefaultMediaViewVideoRenderer
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeAdView
import com.glossomadslib.util.GlossomAdsUtils

/**
 * Facebook 用のネイティブ広告をリワードとして表示する場合に使用するクラス
 */
internal class NativeAdWorker_6016 : NativeAdWorker() {

    /**
     * Assigned only in initWorker. The UI-thread posts and all view constructors read it, so
     * calling preload, prepareView or resizeView before initWorker throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: Activity

    /**
     * Stays null when the options carry no "placement_id"; it is then passed to the NativeAd
     * constructor unchanged.
     */
    private var placementId: String? = null
    /**
     * Root view returned by getAdView. It is null until the first custom render, replaced on each
     * render by createAdContainer, and cleared in destroy.
     */
    private var adContainer: RelativeLayout? = null
    /**
     * Assigned only in onAdLoaded, not when a load starts. preload nulls it first, so isPrepared
     * reports false until the new ad arrives.
     */
    private var nativeAd: NativeAd? = null
    /**
     * @suppress
     */
    var mediaView: MediaView? = null
        private set
    /**
     * @suppress
     */
    var mediaViewVideoRenderer: DefaultMediaViewVideoRenderer? = null
        private set

    /**
     * Backing fields for the lazily built listeners. destroy nulls them, so the next access
     * through adListener or mediaViewListener creates fresh instances.
     */
    private var nativeAdListener: NativeAdListener? = null
    private var mediaListener: MediaViewListener? = null

    /**
     * These ids let findViewById locate views across calls. The RIGHT_OF and LEFT_OF rules also
     * use them as anchors, so each id must stay distinct within adContainer.
     */
    private val mediaViewId = 101
    private val adIconId = 102
    private val advertiserNameId = 103
    private val bodyTextId = 104
    private val adChoicesId = 105
    private val callToActionId = 106
    private val adLayoutId = 107

    /**
     * Only the video renderer and the AdChoices size use this ratio; the MediaView itself gets the
     * full height. Example: height 500 gives a 400 px renderer.
     */
    private val mediaRatio = 0.8 // NativeAd.height に占める 動画の 割合
    /**
     * In resizeTextViews this is also multiplied by Util.getNativeAdRatioFromRelative, so the info
     * bar is not simply 20% of the height.
     */
    private val adHeightRatio = 0.2 // NativeAd.height に占める タイトルの 割合
    private val marginDp = 4

    /**
     * Built once on first access, then reused for every preload until destroy clears the backing
     * field.
     */
    private val adListener: NativeAdListener
        get() {
            if (this.nativeAdListener == null) {
                this.nativeAdListener = object : NativeAdListener {
                    override fun onAdLoaded(p0: Ad?) {
                        // A null ad is only logged; no success or failure is reported, so the
                        // caller receives no load result.
                        p0?.let {
                            val placementId = it.placementId
                            // The ad is stored and the media view created before
                            // notifyLoadSuccess, so a receiver that renders at once finds both in
                            // place.
                            this@NativeAdWorker_6016.nativeAd = it as NativeAd
                            this@NativeAdWorker_6016.createMediaView()

                            // "6016" is the same key that getAdnetworkKey returns.
                            val nativeAdInfo = AdfurikunMovieNativeAdInfo(this@NativeAdWorker_6016, "6016", placementId, FanParts(this@NativeAdWorker_6016, this@NativeAdWorker_6016.nativeAd))
                            notifyLoadSuccess(nativeAdInfo)
                            
                            LogUtil.debug("adfurikun", "NativeAdWorker_6016: NativeAdListener.onAdLoaded　placementId=$placementId")
                        } ?: run {
                            LogUtil.debug_e("adfurikun", "NativeAdWorker_6016: NativeAdListener.onAdLoaded received empty ad (null)")
                        }
                    }

                    override fun onMediaDownloaded(p0: Ad?) {
                        LogUtil.debug("adfurikun", "NativeAdWorker_6016: NativeAdListener.onMediaDownloaded")
                    }

                    // Errors are only logged; nothing is passed to the base class.
                    override fun onError(p0: Ad?, p1: AdError?) {
                        LogUtil.debug("adfurikun", "NativeAdWorker_6016: NativeAdListener.onError:${p1?.errorMessage}")
                    }

                    override fun onAdClicked(p0: Ad?) {
                        LogUtil.debug("adfurikun", "NativeAdWorker_6016: NativeAdListener.onAdClicked")
                    }

                    // The SDK's impression callback is the only path to notifyImpression.
                    override fun onLoggingImpression(p0: Ad?) {
                        LogUtil.debug("adfurikun", "NativeAdWorker_6016: NativeAdListener.onLoggingImpression")
                        notifyImpression()
                    }

                }
            }
            return this.nativeAdListener as NativeAdListener
        }

    /**
     * Every callback only logs, except onComplete.
     */
    private val mediaViewListener: MediaViewListener
        get() {
            if (this.mediaListener == null) {
                this.mediaListener = object : MediaViewListener {
                    override fun onVolumeChange(p0: MediaView?, p1: Float) {
                        LogUtil.debug("adfurikun", "NativeAdWorker_6016: MediaViewListener.onVolumeChange")
                    }

                    override fun onPause(p0: MediaView?) {
                        LogUtil.debug("adfurikun", "NativeAdWorker_6016: MediaViewListener.onPause")
                    }

                    override fun onFullscreenBackground(p0: MediaView?) {
                        LogUtil.debug("adfurikun", "NativeAdWorker_6016: MediaViewListener.onFullscreenBackground")
                    }

                    override fun onFullscreenForeground(p0: MediaView?) {
                        LogUtil.debug("adfurikun", "NativeAdWorker_6016: MediaViewListener.onFullscreenForeground")
                    }

                    override fun onExitFullscreen(p0: MediaView?) {
                        LogUtil.debug("adfurikun", "NativeAdWorker_6016: MediaViewListener.onExitFullscreen")
                    }

                    override fun onComplete(p0: MediaView?) {
                        // isCompleted makes notifyFinish(false) run once per completion cycle;
                        // later onComplete calls return here.
                        if (this@NativeAdWorker_6016.isCompleted) return
                        LogUtil.debug("adfurikun", "NativeAdWorker_6016: MediaViewListener.onComplete")
                        notifyFinish(false)
                        this@NativeAdWorker_6016.isCompleted = true
                    }

                    override fun onEnterFullscreen(p0: MediaView?) {
                        LogUtil.debug("adfurikun", "NativeAdWorker_6016: MediaViewListener.onEnterFullscreen")
                    }

                    override fun onPlay(p0: MediaView?) {
                        LogUtil.debug("adfurikun", "NativeAdWorker_6016: MediaViewListener.onPlay")
                    }
                }
            }
            return this.mediaListener as MediaViewListener
        }

    /**
     * Reads the activity from AdfurikunSdk's current activity at init time, so later UI work runs
     * against that activity.
     */
    override fun initWorker() {
        mActivity = AdfurikunSdk.getInstance().currentActivity
        options.getString("placement_id")?.let {
            placementId = it
        }
    }

    override fun getAdnetworkKey(): String {
        return "6016"
    }

    override fun isEnable(): Boolean {
        // Passes this worker's key and the SDK class name to isAdnetworkAvailable.
        return isAdnetworkAvailable("6016", "com.facebook.ads.AdSettings")
    }

    override fun isPrepared(): Boolean {
        // The elvis operator binds tighter than &&, so this reads (isAdLoaded ?: false) &&
        // !(isAdInvalidated ?: true). A null ad gives false; a loaded ad that has been invalidated
        // also gives false.
        val isPrepared = nativeAd?.isAdLoaded ?: false && !(nativeAd?.isAdInvalidated ?: true)
        LogUtil.debug("adfurikun", "NativeAdWorker_6016 isPrepared: $isPrepared")
        return isPrepared
    }

    /**
     * Only posts the work, so the view is not built yet when this returns. Only this call renders,
     * and it always picks the custom layout.
     */
    override fun prepareView(width: Int, height: Int) {
        mActivity.runOnUiThread {
            renderAd(width, height, true)
        }
    }

    override fun getAdView(): View? {
        return adContainer
    }

    /**
     * The previous ad is unregistered and destroyed before the new load starts. The new ad is not
     * kept here; it becomes nativeAd only through onAdLoaded.
     */
    override fun preload() {
        mActivity.runOnUiThread {
            nativeAd?.unregisterView()
            nativeAd?.destroy()
            nativeAd = null
            val ad = NativeAd(mActivity, placementId)
            ad.setAdListener(adListener)
            ad.loadAd()
        }
    }

    /**
     * Only re-lays out the existing tree. setupLayout returns early when nothing has been
     * rendered.
     */
    override fun resizeView(width: Int, height: Int) {
        mActivity.runOnUiThread{
            setupLayout(width, height)
        }
    }

    /**
     * Releases the media view, unregisters the ad and drops the container and listeners, so a
     * later load rebuilds everything through the lazy getters.
     */
    override fun destroy() {
        super.destroy()

        mediaView?.let {
            it.destroy()
            mediaView = null
        }

        nativeAd?.let {
            it.unregisterView()
            nativeAd = null
        }

        mediaViewVideoRenderer = null

        adContainer = null
        nativeAdListener = null
        mediaListener = null
    }

    /**
     * Playback is driven by the MediaView inside the registered container, not by this call.
     */
    override fun play() {}

    /**
     * Needs a fresh adContainer from createAdContainer. The wrapper is added only when it holds
     * the media view or the AdChoices view.
     */
    private fun buildMediaLayout(nativeAd: NativeAd) {
        val context = this@NativeAdWorker_6016.mActivity ?: return
        val mediaRelativeLayout = RelativeLayout(context)

        mediaView?.let {
            it.id = mediaViewId
            mediaRelativeLayout.addView(it)
        }

        // AdChoices appears only when the ad provides an AdChoices icon. It sits at the top right
        // of the media layer, inset by marginDp.
        nativeAd.adChoicesIcon?.let {
            val adChoicesView = AdChoicesView(context, nativeAd, true)
            adChoicesView.id = adChoicesId
            val adChoicesViewLayoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            adChoicesViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            adChoicesViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            adChoicesViewLayoutParams.rightMargin = GlossomAdsUtils.convertDpToPixel(context, marginDp).toInt()
            adChoicesView.layoutParams = adChoicesViewLayoutParams
            mediaRelativeLayout.addView(adChoicesView)
        }

        if (mediaRelativeLayout.childCount > 0) {
            adContainer?.addView(mediaRelativeLayout)
        }
    }

    /**
     * The bar is bottom-aligned and carries adLayoutId, so resizeTextViews can later set its
     * height.
     */
    private fun buildAdInfoLayout(nativeAd: NativeAd) {
        val context = this@NativeAdWorker_6016.mActivity ?: return
        val adInfoLayout = RelativeLayout(context)
        adInfoLayout.id = adLayoutId
        val adInfoLayoutLayoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        adInfoLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        adInfoLayout.layoutParams = adInfoLayoutLayoutParams

        // The icon view is created only when the ad has an icon; registerViewForInteraction later
        // uses its presence to pick an overload.
        nativeAd.adIcon?.let {
            val icon = AdIconView(context)
            icon.id = adIconId
            val iconLayoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            iconLayoutParams.leftMargin = GlossomAdsUtils.convertDpToPixel(context, marginDp).toInt()
            icon.layoutParams = iconLayoutParams
            adInfoLayout.addView(icon)
        }

        // The CTA needs both non-null text and hasCallToAction(). return@let skips only this
        // block, not the rest of the method.
        nativeAd.adCallToAction?.let {
            if (!nativeAd.hasCallToAction()) return@let
            val callToAction = TextView(context)
            callToAction.id = callToActionId
            callToAction.text = it
            callToAction.gravity = Gravity.CENTER
            callToAction.setTextColor(Color.WHITE)
            val callToActionBackground = GradientDrawable()
            callToActionBackground.cornerRadius = GlossomAdsUtils.convertDpToPixel(context, 5).toFloat()
            callToActionBackground.setColor(Color.parseColor("")) // CTAの背景色
            @Suppress("Deprecation")
            callToAction.setBackgroundDrawable(callToActionBackground)
            val callToActionPadding = GlossomAdsUtils.convertDpToPixel(context, marginDp).toInt()
            callToAction.setPadding(callToActionPadding, 0, callToActionPadding, 0)
            val callToActionLayoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            callToActionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            callToActionLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            callToActionLayoutParams.rightMargin = GlossomAdsUtils.convertDpToPixel(context, marginDp).toInt()
            callToAction.layoutParams = callToActionLayoutParams
            adInfoLayout.addView(callToAction)
        }

        // A vertical column for the title and body, placed between the icon and the CTA by the
        // RIGHT_OF and LEFT_OF rules.
        val descriptionLayout = LinearLayout(context)
        descriptionLayout.orientation = LinearLayout.VERTICAL
        descriptionLayout.gravity = Gravity.CENTER_VERTICAL
        val descriptionLayoutLayoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        descriptionLayoutLayoutParams.addRule(RelativeLayout.RIGHT_OF, adIconId)
        descriptionLayoutLayoutParams.addRule(RelativeLayout.LEFT_OF, callToActionId)
        descriptionLayoutLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        descriptionLayoutLayoutParams.leftMargin = GlossomAdsUtils.convertDpToPixel(context, marginDp).toInt()
        descriptionLayoutLayoutParams.rightMargin = GlossomAdsUtils.convertDpToPixel(context, marginDp).toInt()
        descriptionLayout.layoutParams = descriptionLayoutLayoutParams

        nativeAd.advertiserName?.let {
            val title = TextView(context)
            title.id = advertiserNameId
            title.text = it
            title.typeface = Typeface.DEFAULT_BOLD
            title.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            descriptionLayout.addView(title)
        }

        nativeAd.adBodyText?.let {
            val description = TextView(context)
            description.id = bodyTextId
            description.text = it
            description.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            descriptionLayout.addView(description)
        }

        // Empty groups are not attached, so an ad with no texts or icons adds no info bar.
        if (descriptionLayout.childCount > 0) {
            adInfoLayout.addView(descriptionLayout)
        }

        if (adInfoLayout.childCount > 0) {
            adContainer?.addView(adInfoLayout)
        }
    }

    /**
     * Sizes the container to exactly width×height and centers it in a FrameLayout parent, then
     * scales its children from the same numbers.
     */
    private fun setupLayout(width: Int, height: Int) {
        val container = adContainer ?: return
        container.layoutParams = FrameLayout.LayoutParams(width, height, Gravity.CENTER)
        resizeMediaAndIcons(container, width, height)
        resizeTextViews(container, width, height)
    }

    /**
     * Example: 600×500 gives a MediaView of 600×500 and a renderer of 600×400 centered
     * horizontally, a 71 px play icon (500/7) and a 56 px AdChoices view (400×0.14).
     */
    private fun resizeMediaAndIcons(layout: RelativeLayout, width: Int, height: Int) {
        val mediaViewHeight = (height * mediaRatio).toInt()

        mediaView?.let {
            val mediaViewLayoutParams = RelativeLayout.LayoutParams(width, height)
            mediaViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            it.layoutParams = mediaViewLayoutParams
        }

        mediaViewVideoRenderer?.let {
            val mediaViewVideoRendererLayoutParams = RelativeLayout.LayoutParams(width, mediaViewHeight)
            mediaViewVideoRendererLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            it.layoutParams = mediaViewVideoRendererLayoutParams

            // This walks the renderer's own child views by position. If the tree has a different
            // shape, the safe casts fail and only the icon resize is skipped.
            val layer = it.getChildAt(0) as? RelativeLayout ?: return@let
            val icon = (layer.getChildAt(1) as? RelativeLayout)?.getChildAt(0) ?: return@let
            val size = height / 7
            icon.layoutParams.width = size
            icon.layoutParams.height = size
        }

        // The params are assigned back to the view after the change, so the new size is applied.
        layout.findViewById<AdChoicesView>(adChoicesId)?.let {
            val adChoiceSize = (mediaViewHeight * 0.14).toInt()
            it.layoutParams.apply {
                this.width = adChoiceSize
                this.height = adChoiceSize
            }.apply { this@let.layoutParams = this }
        }
    }

    /**
     * Example: with height 500 and a ratio of 1 from Util, the bar is 100 px, the icon 80 px
     * square, the CTA 80 px tall with 30 px text, the title 40 px and the body 20 px.
     */
    private fun resizeTextViews(layout: RelativeLayout, width: Int, height: Int) {
        val adInfoHeight = height * adHeightRatio * Util.getNativeAdRatioFromRelative(width, height)

        layout.findViewById<RelativeLayout>(adLayoutId)?.let {
            val resizedAdLayoutHeight = adInfoHeight.toInt()
            it.layoutParams.apply {
                this.height = resizedAdLayoutHeight
            }.apply { this@let.layoutParams = this }
        }
        layout.findViewById<AdIconView>(adIconId)?.let {
            val size = (adInfoHeight * 0.8).toInt()
            it.layoutParams.apply {
                this.width = size
                this.height = size // icon は正方形
            }
        }
        layout.findViewById<TextView>(callToActionId)?.let {
            it.layoutParams.height = (0.8 * adInfoHeight).toInt()
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, (0.3 * adInfoHeight).toFloat())
        }
        layout.findViewById<TextView>(advertiserNameId)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, (0.4 * adInfoHeight).toFloat())
        layout.findViewById<TextView>(bodyTextId)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, (adInfoHeight * 0.2).toFloat())
    }

    /**
     * The old container is emptied and detached from its parent before it is replaced, so a
     * re-render does not leave the previous tree on screen.
     */
    private fun createAdContainer() {
        val context = mActivity ?: return

        adContainer?.let { container ->
            container.removeAllViews()
            (container.parent as? ViewGroup)?.removeView(container)
        }
        adContainer = RelativeLayout(context)
        adContainer?.setBackgroundColor(Color.WHITE)
    }

    /**
     * A new MediaView and renderer are created for each loaded ad. Attaching mediaViewListener is
     * what routes onComplete to notifyFinish.
     */
    private fun createMediaView() {
        val context = mActivity ?: return
        mediaView = MediaView(context)
        mediaView?.let {
            mediaViewVideoRenderer = DefaultMediaViewVideoRenderer(context)
            it.setVideoRenderer(mediaViewVideoRenderer)
            it.setListener(mediaViewListener)
        }
    }

    /**
     * When the media view already has a parent, the ad is on screen, so repeated prepareView calls
     * return without rebuilding. Otherwise the ad is unregistered before the new tree is
     * registered.
     */
    private fun renderAd(width: Int, height: Int, useCustomLayout: Boolean) {
        if (mediaView?.parent != null) return
        nativeAd?.let { nativeAd ->
            nativeAd.unregisterView()
            if (useCustomLayout) {
                createAdContainer()
                buildMediaLayout(nativeAd)
                buildAdInfoLayout(nativeAd)
                // add all clickable views
                val clickableViews = ArrayList<View>()
                adContainer?.findViewById<View>(callToActionId)?.let { clickableViews.add(it) }

                // When an icon view exists, the overload that takes it is used; otherwise only the
                // container and media view are registered.
                adContainer?.findViewById<AdIconView>(adIconId)?.let {
                    nativeAd.registerViewForInteraction(adContainer, mediaView, it)
                } ?: run {
                    nativeAd.registerViewForInteraction(adContainer, mediaView)
                }

                // Runs after the tree is built and registered, so the sizes apply to the new
                // children.
                setupLayout(width, height)
            } else {
                val adView = NativeAdView.render(mActivity, nativeAd, NativeAdView.Type.HEIGHT_400)
                adContainer?.addView(adView)
            }
        }
    }

}
