/*
 * Robolectric tests of the ad library. They cover ConfigCallbackWrapper's caching, the show,
 * report and block paths of both full-screen loaders, and RateLimiter's interval per key. LoadedAd
 * keeps the listener it is given and the activity it was shown on, so a test can fire ad events
 * and check where the ad appeared. Result codes collect in results through callback. The blocked
 * types and calls on AdManager's shared instance, and AdConfig.enabled, are static, so they are
 * cleared after every test.
 */
package com.welvalor.kpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.android.gs.mi.AdCallback;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.wc.ads.AdManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {

    /** A loaded ad as Pangle hands it over: it keeps its listener and where it was shown. */
    static class LoadedAd implements TTFullScreenVideoAd {
        final Map<String, Object> extra = new HashMap<>();
        FullScreenVideoAdInteractionListener listener;
        Activity shownOn;

        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        public void showFullScreenVideoAd(Activity activity) {
            shownOn = activity;
        }

        public Map<String, Object> getMediaExtraInfo() {
            return extra;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final AdController owner = new AdController(context);
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> results = new ArrayList<>();
    /**
     * Records every result code in the order the loaders deliver them.
     */
    private final AdCallback callback = results::add;

    @After
    public void unblock() {
        AdManager.Holder.INSTANCE.blockedTypes.clear();
        AdManager.Holder.INSTANCE.calls.clear();
        AdConfig.enabled = false;
    }

    /**
     * Two empty tasks, each awaited on the single thread: the first returns once earlier work is
     * done, and the second also covers anything that work queued while it ran, such as a store
     * write.
     */
    private void drain(AdController controller) throws Exception {
        controller.executor.submit(() -> { }).get();
        controller.executor.submit(() -> { }).get();
    }

    @Test
    public void configIsHandedOnStoredAndServedFromTheCacheWhenEmpty() throws Exception {
        List<String> answers = new ArrayList<>();
        ConfigCallbackWrapper wrapper = new ConfigCallbackWrapper(owner, answers::add, "ads");
        // An empty answer is served from the cache, so both answers are the stored JSON, and a
        // fresh controller reading the same value from the file shows that the write reached disk.
        wrapper.onResult("{\"slot\":7}");
        drain(owner);
        wrapper.onResult("");
        assertEquals(List.of("{\"slot\":7}", "{\"slot\":7}"), answers);
        assertEquals("{\"slot\":7}", new AdController(context).cacheStore.get("ads"));

        // Its flags (hidden names) ask for the timed store: the timestamp is kept, the flags dropped.
        wrapper.onResult("{\"\":1,\"slot\":8}");
        drain(owner);
        // The cache still holds slot 7, so a write to the timed store leaves cacheStore unchanged.
        assertEquals("{\"slot\":8}", owner.timedStore.values.get("ads"));
        assertEquals(Long.valueOf(1), owner.timedStore.timestamps.get("ads"));
        assertEquals("{\"slot\":7}", owner.cacheStore.get("ads"));
    }

    /**
     * Five listener events give four codes, 1, 4, 5 and 2: the two bar clicks yield a single 4,
     * one reportClick and one popup for the code slot. Both the code slot and the ad key end up
     * marked as shown.
     */
    private void showAndInteract(BaseAdCallback loader, LoadedAd ad) {
        ad.extra.put("code_slot", "slot-7");
        ad.extra.put("ad_key", "key-7");
        AdConfig.enabled = true;
        ShadowLog.clear();
        loader.onFullScreenVideoAdLoad(ad);
        assertTrue(owner.fullScreenVideoAd == ad || owner.secondFullScreenVideoAd == ad);
        assertSame(activity, ad.shownOn);
        ad.listener.onAdShow();
        ad.listener.onAdVideoBarClick();
        ad.listener.onAdVideoBarClick();
        ad.listener.onVideoComplete();
        ad.listener.onAdClose();
        assertEquals(List.of(1, 4, 5, 2), results);
        assertEquals(3, ShadowLog.getLogsForTag(AdController.TAG).size());
        assertEquals(List.of("reportClick", "showPopup slot-7"), AdManager.Holder.INSTANCE.calls);
        assertTrue(owner.shownTracker.shown.containsAll(List.of("slot-7", "key-7")));
    }

    /**
     * onError gives code 3 and a log line ending in "40001:", and a null ad gives 3 only after the
     * main looper runs. Once checkEnabled is on and the type is blocked, a plain ad and an ad
     * whose code slot is this package are both refused with 3 and never shown, while an ad from
     * another app's slot is still shown.
     */
    private void failsAndBlocks(Supplier<BaseAdCallback> loaders, int type) {
        loaders.get().onError(40001, "no fill");
        assertEquals(List.of(3), results);
        assertTrue(ShadowLog.getLogsForTag(AdController.TAG).get(0).msg.endsWith(ErrorFormatter.format(40001, "")));
        loaders.get().onFullScreenVideoAdLoad(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(3, 3), results);

        owner.checkEnabled = true;
        AdManager.Holder.INSTANCE.blockedTypes.add(type);
        LoadedAd plain = new LoadedAd();
        loaders.get().onFullScreenVideoAdLoad(plain);
        LoadedAd ownSlot = new LoadedAd();
        ownSlot.extra.put("code_slot", activity.getPackageName());
        loaders.get().onFullScreenVideoAdLoad(ownSlot);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(3, 3, 3, 3), results);
        assertNull(plain.shownOn);
        assertNull(ownSlot.shownOn);
        LoadedAd unverified = new LoadedAd();
        unverified.extra.put("code_slot", "other.app");
        loaders.get().onFullScreenVideoAdLoad(unverified);
        assertSame(activity, unverified.shownOn);
    }

    @Test
    public void firstLoaderShowsReportsAndForgetsItsAdOnClose() {
        LoadedAd ad = new LoadedAd();
        showAndInteract(new FullScreenVideoLoader(owner, activity, callback), ad);
        assertNull(owner.fullScreenVideoAd);
    }

    @Test
    public void secondLoaderShowsReportsAndForgetsItsAdOnClose() {
        LoadedAd ad = new LoadedAd();
        showAndInteract(new FullScreenVideoLoader2(owner, activity, callback), ad);
        assertNull(owner.secondFullScreenVideoAd);
    }

    @Test
    public void firstLoaderFailsAndIsBlocked() {
        // The first loader is blocked by type 2 and the second by type 5.
        failsAndBlocks(() -> new FullScreenVideoLoader(owner, activity, callback), 2);
    }

    @Test
    public void secondLoaderFailsAndIsBlocked() {
        failsAndBlocks(() -> new FullScreenVideoLoader2(owner, activity, callback), 5);
    }

    @Test
    public void rateLimiterRefusesAKeyWithinItsInterval() {
        // The empty key passes every time; for "reward", a call 500 ms after the first is refused
        // within its 1000 ms interval, and one 1500 ms after the first passes again. Robolectric's
        // SystemClock.sleep advances the clock instead of waiting.
        assertTrue(RateLimiter.tryAcquire("", 1000));
        assertTrue(RateLimiter.tryAcquire("", 1000));
        assertTrue(RateLimiter.tryAcquire("reward", 1000));
        SystemClock.sleep(500);
        assertEquals(false, RateLimiter.tryAcquire("reward", 1000));
        SystemClock.sleep(1000);
        assertTrue(RateLimiter.tryAcquire("reward", 1000));
    }
}
