/*
 * Runs a libGDX game in a full-screen activity and wires it to ads, analytics and remote config
 * through one AdEvents object. onCreate builds the game view and wraps it in a FrameLayout that
 * the ad controller also receives, then sets up analytics and remote config. Each AdEvents
 * callback hands game requests to AdController or Firebase. Firebase failures are swallowed, so
 * the game keeps running with defaults when analytics or config are unavailable.
 */
package com.jk.ballsort;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.multidex.MultiDex;

import ads.mediation.AdController;

import ads.events.AdEvents;
import app.GameConfig;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Locale;

import jk.ballsort.R;

public class AndroidLauncher extends AndroidApplication {

	public FrameLayout frameLayout;
	public FirebaseAnalytics firebaseAnalytics;
	public FirebaseRemoteConfig remoteConfig;
	public AdController appBridge = new AdController();

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
		// loaded on devices without native multidex support.
		MultiDex.install(this);
	}

	public void initAnalytics() {
		try {
			// If getInstance throws, firebaseAnalytics stays null; the logging callbacks then fail
			// inside their own catch blocks and the event is dropped.
			firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		// Requests 3 samples for multisample anti-aliasing; immersive mode hides the system bars.
		config.numSamples = 3;
		config.useImmersiveMode = true;

		// Display cutout modes exist only from API 28; short-edges mode lets the game draw into
		// the cutout area.
		if (Build.VERSION.SDK_INT >= 28) {
			getApplicationWindow().getAttributes().layoutInDisplayCutoutMode =
					WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		AdEvents adEvents = new AdEvents() {
			@Override public String getLanguage() {
				String s = Locale.getDefault().getLanguage();
				Log.i("LANG", s);
				return s;
			}

			@Override public String getRemoteString(String name, String defaultValue) {
				try {
					// remoteConfig is null until initRemoteConfig has run, so the resulting
					// exception is caught and the default returned. An empty value also falls
					// back, so a key can never be set remotely to the empty string.
					String text = remoteConfig.getString(name);
					Log.i("remoteConfig", "name=" + name + " v=" + text);
					if (!text.equals("")) {
						return text;
					}
				} catch (Exception e) {
				}

				return defaultValue;
			}

			@Override public int getRemoteInt(String name, int defaultValue) {
				try {
					// Passing "" as the default makes an unset key look the same as an empty
					// value, and both map to defaultValue. A non-numeric value such as "abc"
					// throws NumberFormatException and also yields defaultValue.
					String text = getRemoteString(name, "");
					if (text.equals("")) {
						return defaultValue;
					}
					return Integer.parseInt(text);
				} catch (Exception e) {
				}

				return defaultValue;
			}

			@Override public void logEvent(String eventName) {
				try {
					Bundle bundle = new Bundle();
					firebaseAnalytics.logEvent(eventName, bundle);
				} catch (Exception e) {
				}
			}

			@Override public void logLevelEvent(String eventName, int mode, int level, float timeSeconds) {
				try {
					Bundle bundle = new Bundle();
					bundle.putInt("mode", mode);
					bundle.putInt("level", level);
					// The cast truncates toward zero, so 12.9 seconds is logged as 12.
					bundle.putInt("time", (int)timeSeconds);
					firebaseAnalytics.logEvent(eventName, bundle);
				} catch (Exception e) {
				}
			}

			@Override public void setBannerVisible(boolean visible) {
				appBridge.showBanner(visible);
			}
			@Override public void showInterstitial() {
				appBridge.showInterstitial();
			}
			@Override public boolean isRewardedReady() {
				return appBridge.isRewardedReady();
			}
			@Override public void showRewarded(AdResultCallback resultCallback) {
				appBridge.showRewarded(resultCallback);
			}
		};

		GameConfig gameConfig = new GameConfig(true,
									720, 1280, 2160, 3840,
									"pref", adEvents);

		// initializeForView returns the game's view instead of installing it, so the view can be
		// placed in frameLayout, which appBridge.init later receives.
		View gameView = initializeForView(gameConfig, config);

		frameLayout = new FrameLayout(this);
		frameLayout.addView(gameView);
		setContentView(frameLayout);

		// Runs after setContentView, so the layout handed to the ad controller is already attached
		// to the window.
		appBridge.init(this, adEvents, frameLayout);
		initAnalytics();
		// onCreate already runs on the UI thread, so runOnUiThread executes initRemoteConfig at
		// once instead of queueing it.
		runOnUiThread(this::initRemoteConfig);
	}

	@Override public void onDestroy() {
		super.onDestroy();
	}

	@Override public void onPause() {
		super.onPause();
		appBridge.onPause();
	}

	@Override public void onResume() {
		super.onResume();
		appBridge.onResume();
	}

	public void initRemoteConfig() {
		try {
			remoteConfig = FirebaseRemoteConfig.getInstance();
			FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
					.build();
			remoteConfig.setConfigSettingsAsync(configSettings);
			remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
			// fetch(1) allows a network fetch once cached values are older than one second, so
			// nearly every launch fetches. The fetched values take effect only after activate.
			Task<Void> task = remoteConfig.fetch(1);
			// Passing the activity scopes the listener to it, so the callback is dropped if the
			// activity stops before the fetch completes.
			task.addOnCompleteListener(this, task1 -> {
				// Only a successful fetch leads to activate(); a failed one is just logged.
				if(task1.isSuccessful()){
					Log.i("remoteconfig", "ok");
					remoteConfig.activate();
				} else {
					Log.i("remoteconfig", "false");
				}
			});
		} catch (Exception e) {}
	}
}
