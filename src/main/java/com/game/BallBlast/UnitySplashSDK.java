/*
 * Lazily created singleton that overlays a full-screen splash image and a spinner on the
 * activity's UnityPlayer view, then removes them. onCreate takes the player from a
 * UnityPlayerActivity, shows the image, adds the spinner, and three seconds later on the main
 * looper runs the callback and hides both. The image appears only when a drawable is found by
 * name, and the spinner is added only when the image exists, so a missing resource leaves no
 * overlay. UnityPlayer.currentActivity is read for context and resources throughout.
 */
package com.game.BallBlast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gameld.sdkb2.mi.StringFog;
import com.unity3d.player.UnityPlayer;

public class UnitySplashSDK {
    public ImageView bgView = null;
    public ProgressBar progressBar;
    public static UnitySplashSDK mInstance = null;
    public UnityPlayer mUnityPlayer = null;
    public ICreateCallback callback;
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 120 dp at density 1.33 is
     * 159.6, plus 0.5 gives 160.
     */
    private int dpToPx(int dp)
    {
        Resources r = UnityPlayer.currentActivity.getResources();
        return (int) (dp * r.getDisplayMetrics().density + 0.5f);
    }
    /**
     * Created on first call; the synchronized recheck keeps two first-time callers from each
     * creating an instance.
     */
    public static UnitySplashSDK getInstance() {
        if (mInstance == null) {
            synchronized (UnitySplashSDK.class) {
                if (mInstance == null) {
                    mInstance = new UnitySplashSDK();
                }
            }
        }
        return mInstance;
    }


    public void SetProgressBar(Activity activity){
        // Without a splash image there is no spinner either.
        if(bgView == null){
            return;
        }
        StringFog.decrypt(new byte[]{},new byte[]{});
        StringFog.decrypt(new byte[]{},new byte[]{});
        activity.getLocalClassName();
        progressBar = new ProgressBar(UnityPlayer.currentActivity, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(false);

        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(dpToPx(40), dpToPx(40));
        fp.gravity = Gravity.CENTER;
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int margin = 0;
        // Landscape pushes the spinner 120 dp below centre, portrait 200 dp; at density 3 that is
        // 360 or 600 px.
        if(isLandscape){
            margin = dpToPx(120);
        }else{
            margin = dpToPx(200);
        }
        // Negative bottom margin moves the centered spinner below the middle of the screen.
        fp.bottomMargin = -margin;
        progressBar.setLayoutParams(fp);
        // Added after the image and brought to front so it draws over it.
        mUnityPlayer.addView(progressBar);
        mUnityPlayer.bringChildToFront(progressBar);
    }


    public void onCreate(Activity activity,ICreateCallback createCallback){
        // The activity must be a UnityPlayerActivity; any other type throws ClassCastException.
        mUnityPlayer = ((UnityPlayerActivity)activity).mUnityPlayer;
        // The image must exist before SetProgressBar, which returns early without it.
        onShowSplash();
        SetProgressBar(activity);
        this.callback = createCallback;

        // The fixed 3000 ms delay ignores loading progress; callback exceptions are caught so the
        // splash is still hidden.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (createCallback != null) {
                        createCallback.created();
                    }
                }catch (Exception e){
                }
                onHideSplash();
            }
        },3000);
    }

    public void onHideSplash(){
        try {
            // Returns at once when no image is showing.
            if(bgView == null){
                return;
            }
            StringFog.decrypt(new byte[]{},new byte[]{});
            StringFog.decrypt(new byte[]{},new byte[]{});
            // Views are removed on the UI thread as Android requires, and the fields are cleared
            // so a later onShowSplash can add a fresh image.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bgView.setVisibility(View.GONE);
                    mUnityPlayer.removeView(bgView);
                    bgView = null;

                    if(progressBar != null){
                        progressBar.setVisibility(View.GONE);
                        mUnityPlayer.removeView(progressBar);
                        progressBar = null;
                    }

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint("RResourceType")
    public void onShowSplash(){
        // Prevents stacking a second image over the first.
        if(bgView != null){
            return;
        }
        try {
            int resid = UnityPlayer.currentActivity.getResources().getIdentifier(StringFog.decrypt(new byte[]{},new byte[]{}), StringFog.decrypt(new byte[]{},new byte[]{}), UnityPlayer.currentActivity.getPackageName());
            // getIdentifier returns 0 when no resource of that name and type exists, so no splash
            // is shown.
            if(resid == 0){
                return;
            }
            StringFog.decrypt(new byte[]{},new byte[]{});
            StringFog.decrypt(new byte[]{},new byte[]{});
            bgView = new ImageView(UnityPlayer.currentActivity);
            bgView.setBackgroundColor(Color.parseColor(StringFog.decrypt(new byte[]{},new byte[]{})));
            bgView.setBackgroundResource(resid);
            bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // MATCH_PARENT on both axes makes the image cover the whole player view.
            mUnityPlayer.addView(bgView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
            mUnityPlayer.bringChildToFront(bgView);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called once on the main thread after the delay, just before the splash is hidden.
     */
    public interface ICreateCallback {
        void created();
    }

}
