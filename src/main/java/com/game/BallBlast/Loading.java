/*
 * Shows a full-screen overlay with a spinner and a text over the current activity's decor view,
 * pausing the Unity player while it is up and resuming it on hide. The constructor finds the
 * player by reflection; if that fails, show() does nothing. Every view change is posted to the UI
 * thread, and a first show() arms a 5-second timeout that hides and resumes by itself.
 * show(callback) lets only one caller in until hide() clears isLoading.
 */
package com.game.BallBlast;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gameld.sdkb2.mi.StringFog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Objects;

public class Loading {
	
	@SuppressLint("StaticFieldLeak")
	private static Loading instance;
	private static final Object LOCKER = new Object();
	private FrameLayout loadingView;
	private boolean isLoading = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Fired by timeout(); it hides with resume=true, so the game continues even if nobody calls
	 * hide().
	 */
	private final Runnable delayTask = new Runnable() {
		public void run() {
			hideLoadingView(true);
		}
	};
	private UnityPlayer mUnityPlayer;
	
	/**
	 * Walks up the activity's superclass chain to the class whose name comes from StringFog and
	 * reads its player field; when the class or field is absent, mUnityPlayer stays null.
	 */
	public Loading() {
		Class<?> cls = UnityPlayer.currentActivity.getClass();
		
		try {
			while (cls != null && !cls.getName().equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
				cls = cls.getSuperclass();
			}
			if (cls == null) return;
			
			Field unityPlayerField = cls.getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
			unityPlayerField.setAccessible(true);
			mUnityPlayer = (UnityPlayer) unityPlayerField.get(UnityPlayer.currentActivity);
		} catch (NoSuchFieldException | IllegalAccessException ignored) {
			
		}
	}
	
	private void createLoadingView() {
		// Paused here and resumed only by hideLoadingView(true), so each overlay freezes the game
		// until a resuming hide.
		mUnityPlayer.pause();
		loadingView = new FrameLayout(UnityPlayer.currentActivity);
		loadingView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		loadingView.setBackgroundColor(UnityPlayer.currentActivity.getResources().getColor(android.R.color.transparent));
		ProgressBar progressBar = new ProgressBar(UnityPlayer.currentActivity, null, android.R.attr.progressBarStyle);
		progressBar.setIndeterminate(true);
		int resId = UnityPlayer.currentActivity.getResources().getIdentifier(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}), UnityPlayer.currentActivity.getPackageName());
		
		if (resId > 0) {
			progressBar.setIndeterminateDrawable(UnityPlayer.currentActivity.getResources().getDrawable(resId));
		}
		
		FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		progressBarParams.gravity = Gravity.CENTER;
		progressBar.setLayoutParams(progressBarParams);
		loadingView.addView(progressBar);
		TextView loadingText = new TextView(UnityPlayer.currentActivity);
		
		if (UnityPlayer.currentActivity.getResources().getConfiguration().getLocales().get(0).getLanguage().equals(Locale.ENGLISH.getLanguage())) {
			loadingText.setText(StringFog.decrypt(new byte[]{}, new byte[]{}));
		} else {
			loadingText.setText(StringFog.decrypt(new byte[]{}, new byte[]{}));
		}
		
		loadingText.setTextColor(UnityPlayer.currentActivity.getResources().getColor(android.R.color.white));
		loadingText.setTextSize(18);
		FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER;
		textParams.setMargins(0, 80, 0, 0);
		loadingText.setLayoutParams(textParams);
		loadingView.addView(loadingText);
		// A clickable overlay consumes touches so they don't reach the game beneath it.
		loadingView.setClickable(true);
		((ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView()).addView(loadingView);
		loadingView.setVisibility(FrameLayout.VISIBLE);
	}
	
	private ViewGroup decorView() {
		return (ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView();
	}
	
	public static Loading getInstance() {
		if (Objects.isNull(instance)) {
			synchronized (LOCKER) {
				if (Objects.isNull(instance)) {
					instance = new Loading();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * Returns early when no overlay exists, so repeated hides are harmless; the null set at the
	 * end is what later show() calls test.
	 */
	private synchronized void hideLoadingView(boolean resume) {
		if (loadingView == null) return;
		loadingView.setVisibility(View.GONE);
		
		if (mUnityPlayer != null) {
			
			if (resume) {
				mUnityPlayer.resume();
			}
			decorView().removeView(loadingView);
		}
		loadingView = null;
	}
	
	public void hide() {
		hide(true);
	}
	
	/**
	 * Looks up a string resource named by a prefix plus the key lowercased with its spaces
	 * replaced; when none exists the key itself is returned, so callers always get some text.
	 */
	public String i18n(String key) {
		Resources resources = UnityPlayer.currentActivity.getResources();
		int resId = resources.getIdentifier(StringFog.decrypt(new byte[]{}, new byte[]{}) + key.toLowerCase().replace(" ", StringFog.decrypt(new byte[]{}, new byte[]{})), StringFog.decrypt(new byte[]{}, new byte[]{}), UnityPlayer.currentActivity.getPackageName());
		
		if (resId > 0) {
			return resources.getString(resId);
		}
		
		return key;
	}
	
	/**
	 * Hides the overlay as soon as any child view is added to the decor view, then removes the
	 * listener so it fires only once; returns false only if there is no decor view.
	 */
	public boolean observe() {
		final ViewGroup rootView = (ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView();
		if (rootView == null) return false;
		rootView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				StringFog.decrypt(new byte[]{}, new byte[]{});
				new StringBuilder().append(StringFog.decrypt(new byte[]{}, new byte[]{})).append(child.getClass());
				rootView.setOnHierarchyChangeListener(null);
				hide();
			}
			
			@Override
			public void onChildViewRemoved(View parent, View child) {
				StringFog.decrypt(new byte[]{}, new byte[]{});
				new StringBuilder().append(StringFog.decrypt(new byte[]{}, new byte[]{})).append(child.getClass());
			}
			
		});
		return true;
	}
	
	/**
	 * When an overlay is already present it is rebuilt without re-arming the timeout; otherwise it
	 * is built and the 5-second timeout is armed.
	 */
	public Loading show() {
		if (mUnityPlayer == null) return this;
		
		if (loadingView != null) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					hideLoadingView(false);
					createLoadingView();
				}
			});
		} else {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					// hideLoadingView(false) removes a stale overlay without resuming, so the game
					// stays paused across the rebuild.
					hideLoadingView(false);
					createLoadingView();
				}
			});
			timeout(5000);
		}
		
		return this;
	}
	
	/**
	 * Cancels any pending timeout first, so only the latest deadline stands; for example, show()
	 * followed by timeout(10000) hides after 10 s instead of 5.
	 */
	public Loading timeout(int millis) {
		handler.removeCallbacks(delayTask);
		handler.postDelayed(delayTask, millis);
		return this;
	}
	
	/**
	 * Clears isLoading and cancels the timeout right away, while the view removal itself waits for
	 * the UI thread.
	 */
	public void hide(boolean resume) {
		isLoading = false;
		handler.removeCallbacks(delayTask);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				hideLoadingView(resume);
			}
		});
	}
	
	/**
	 * Checked again under LOCKER so two concurrent callers don't both run their callback; later
	 * calls return at once until hide() resets isLoading.
	 */
	public void show(LoadingCallback callback) {
		if (isLoading) return;
		
		synchronized (LOCKER) {
			if (isLoading) return;
			isLoading = true;
			show();
			callback.onLoading(this);
		}
	}
	
	public interface LoadingCallback {
		void onLoading(Loading loading);
	}
}
