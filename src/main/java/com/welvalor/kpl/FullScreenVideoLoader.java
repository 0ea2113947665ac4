/*
 * Loads a full-screen video ad for the owning AdController, shows it at once on the given
 * activity, and turns the ad's events into reports and integer results on an AdCallback. A load
 * error or null ad gives result 3; a loaded ad has its info, code slot and key extracted, may be
 * dropped by the owner's block check, and otherwise gets a FullScreenAdListener and is shown. The
 * listener reports show as 1, click as 4, completion as 5 and close as 2, and clears
 * owner.fullScreenVideoAd on close. Per-loader flags keep each click step to a single run.
 */
package com.welvalor.kpl;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.wc.ads.AdManager;

public class FullScreenVideoLoader extends BaseAdCallback {

    public final Activity activity;

    public final AdCallback callback;

    /**
     * Per-loader guards: barClicked stops repeated click events, statsReported and popupShown each
     * gate one step inside click handling.
     */
    public boolean barClicked = false;
    public boolean statsReported = false;
    public boolean popupShown = false;
    public String adKey = "";
    public String adInfo = "";
    public String adCodeSlot = "";
    public boolean requiresVerify = false;

    public final AdController owner;

    @Override
    public void onError(int code, String msg) {
        // A non-zero code is formatted by ErrorFormatter; a zero code reports the raw message
        // instead.
        owner.report(activity, slotId, "", AdStrings.decode(new byte[]{}, new byte[]{}), 3, 
            code != 0 ? ErrorFormatter.format(code, "") : msg);
        if (callback != null) {
            callback.result(3);
        }
    }


    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // Assigned before the null check, so a null ad also clears any ad the owner held.
        owner.fullScreenVideoAd = ad;
        if (ad == null) {
            // A null ad posts result 3 through the owner's handler instead of calling back
            // directly.
            if (callback != null) {
                // 通过Handler投递错误回调
                owner.handler.post(new AdResultTask(callback, 3, 1));
            }
            return;
        }
        adInfo = AdStrings.getAdInfo(ad);
        adCodeSlot = AdStrings.getCodeSlot(adInfo);
        adKey = AdStrings.getAdKey(adInfo);
        requiresVerify = AdStrings.needsVerify(adCodeSlot);
        // With checking on and block type 2 matched, the ad is dropped with result 3, unless the
        // slot needs verification and SlotVerifier rejects it, in which case it is shown anyway.
        if (owner.checkEnabled
                && AdManager.Holder.INSTANCE
                        .isBlocked(owner.settings, 2, true)) {
            if (!requiresVerify || SlotVerifier.verify(activity, adCodeSlot)) {
                AdController.deliverResult(owner, callback, 3);
                return;
            }
        }
        owner.fullScreenVideoAd
                .setFullScreenVideoAdInteractionListener(new FullScreenAdListener(this));
        owner.fullScreenVideoAd.showFullScreenVideoAd(activity);
    }
    
    /**
     * Cache events are ignored because the ad is shown as soon as it loads.
     */
    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
    }

    @Override
    public void onFullScreenVideoCached() {
    }

    public FullScreenVideoLoader(AdController owner, Activity activity, AdCallback callback) {
        this.owner = owner;
        this.activity = activity;
        this.callback = callback;
    }

    public class FullScreenAdListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        public final FullScreenVideoLoader loader;

        public FullScreenAdListener(FullScreenVideoLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onAdShow() {
            // The show report carries the code slot as its detail, while the click report carries
            // the full ad info.
            loader.owner.report(loader.activity, loader.slotId, loader.adKey,
                    AdStrings.decode(new byte[]{}, new byte[]{}), 1, loader.adCodeSlot);
            if (loader.callback != null) {
                loader.callback.result(1);
            }
            // Both the key and the code slot are marked, after the caller has been told of the
            // show.
            loader.owner.shownTracker.mark(loader.adKey);
            loader.owner.shownTracker.mark(loader.adCodeSlot);
        }

        @Override
        public void onAdVideoBarClick() {
            // Only the first click per loader reports and calls back; later clicks return here.
            if (loader.barClicked) {
                return;
            }
            loader.barClicked = true;
            loader.owner.report(loader.activity, loader.slotId, loader.adKey,
                    AdStrings.decode(new byte[]{}, new byte[]{}), 4, loader.adInfo);
            if (loader.callback != null) {
                loader.callback.result(4);
            }

            // Extra click handling runs only when AdConfig is enabled; the popup also needs a
            // non-empty code slot and waits on the value 10000.
            if (AdConfig.isEnabled()) {
                if (!loader.statsReported) {
                    loader.statsReported = true;
                    AdManager.Holder.INSTANCE.reportClick(loader.activity);
                }

                if (!loader.popupShown && !TextUtils.isEmpty(loader.adCodeSlot)) {
                    loader.popupShown = true;
                    AdManager.Holder.INSTANCE.showPopup(loader.activity, loader.slotId, AdStrings.decode(new byte[]{}, new byte[]{}), loader.adCodeSlot, loader.adKey, AdStrings.decode(new byte[]{}, new byte[]{}), 10000);
                }
            }
        }

        @Override
        public void onVideoComplete() {
            loader.owner.report(loader.activity, loader.slotId, loader.adKey,
                    AdStrings.decode(new byte[]{}, new byte[]{}), 5, "");
            if (loader.callback != null) {
                loader.callback.result(5);
            }
        }

        /**
         * Skipping sends no report or result.
         */
        @Override
        public void onSkippedVideo() {

        }

        @Override
        public void onAdClose() {
            if (loader.callback != null) {
                loader.callback.result(2);
            }
            // Clearing the owner's reference releases this ad; the next load assigns a new one.
            loader.owner.fullScreenVideoAd = null;
        }
    }

}
