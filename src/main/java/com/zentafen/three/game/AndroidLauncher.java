/*
 * Hosts the libGDX game inside an Android activity and wires platform services into the game's
 * static registries before the game view exists. onCreate runs in a fixed order: window flags and
 * Adjust, registry assignments, the GL view with the layout root, session counting, ads, ANR
 * monitoring, billing, the analytics consent check, connectivity listening and keyboard observing.
 * The fields helper, billingLifecycle and connectivityReceiver are shared with the lifecycle
 * callbacks. onPause and onResume forward to helper and Adjust, and onResume may reset remote
 * config. onDestroy tears these down in reverse and nulls them, and the null checks in the other
 * callbacks test for that.
 */
package com.zentafen.three.game;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.core.AndroidDeviceInfo;
import app.core.EventRouter;
import app.core.GameApp;
import app.core.GameConstants;
import app.core.LevelProgressStore;
import app.core.NativeCallbackBridge;
import app.core.NetworkListener;
import app.core.AnalyticsHub;
import app.core.RemoteConfig;
import app.core.SessionTracker;
import app.core.TickController;
import app.core.VibratorController;
import app.core.EventTrackerRegistry;
import app.skeleton.GameRegistry;
import c.g.a.a.d1.loading.InfoProvider;
import app.game.runnables.AppUtils;
import app.ads2.FallbackAdManager;
import app.billing.BillingManager;
import app.billing.BillingService;
import app.network.ConnectivityReceiver;
import app.game.AdjustAttributionSource;
import app.game.AnrMonitor;
import app.game.TaskGate;
import app.game.RemoteConfigManager;
import app.game.ScreenInsets;
import app.game.SessionInfoUpdater;
import app.game.TimeSignature;
import app.layout.KeyboardHeightCallbacks;
import app.layout.KeyboardHeightObserver;
import support.DeferredCallbackQueue;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class AndroidLauncher extends AndroidApplication {
	public RelativeLayout rootLayout;
	public View gameView;
	public DeferredCallbackQueue zComponent;
	public EventRouter helper;
	public ConnectivityReceiver connectivityReceiver;
	public BillingService billingLifecycle;
    public AnrMonitor lifecycleListener;
	public int state;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the display awake for the whole life of the activity, since the flag stays on the
		// window until it is cleared.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Allow drawing into the display cutout on API 28 and above
		if (Build.VERSION.SDK_INT >= 28) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		// Integrate with Adjust Service
		AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);
		Adjust.onCreate(config);

		// Installs Android-backed implementations into static slots on core classes; they are
		// assigned before initializeForView so they are in place when the game is created.
		GameRegistry.attribution = new AdjustAttributionSource();
		RemoteConfig.configSource = new RemoteConfigManager(this);
		GameRegistry.scaler = new ScreenInsets(this);
		TimeSignature.clock = new SessionInfoUpdater(this);
		TickController.defaultListener = new VibratorController(this);

		// The queue is also kept in zComponent so that onDestroy can disable it.
		TaskGate.runner = zComponent = new DeferredCallbackQueue();
		// The router is also kept in helper so that the pause, resume and destroy callbacks can
		// forward to it.
		EventTrackerRegistry.tracker = helper = new EventRouter(this);
		InfoProvider.provider = new AndroidDeviceInfo(this);
		AnalyticsHub.tracker = new NativeCallbackBridge(this);
		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// Create the OpenGL Rendering Canvas
		AndroidApplicationConfiguration config2 = new AndroidApplicationConfiguration();
		if (Build.VERSION.SDK_INT != GameConstants.levelCount) {
			config2.useImmersiveMode = true;
		}
		// initializeForView sets up the libGDX backend, including Gdx.app, so the setLogLevel call
		// below must come after it.
		View gameView = initializeForView(GameApp.instance, config2);

		Gdx.app.setLogLevel(Application.LOG_NONE);
		gameView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		this.gameView = gameView;
		rootLayout.addView(gameView);

		// Runs after the GL view is created and before setContentView, so the settings preferences
		// are reachable through the initialized backend.
		setupSessionComponent();

		setContentView(rootLayout);

		connectivityReceiver = new ConnectivityReceiver();
		// The ad manager gets rootLayout so it can place its views next to the game view.
		AppUtils.settings = new FallbackAdManager(this, rootLayout);
		lifecycleListener = new AnrMonitor(this);
        addLifecycleListener(lifecycleListener);

        billingLifecycle = new BillingService(this);
		Log.d("BillingLifecycle", "ON_CREATE");
		// The retry counter is reset and the client is built with the service as its purchases
		// listener before connect() starts the connection; BillingManager then wraps the
		// already-connecting service.
		billingLifecycle.retryCount = 0;
		billingLifecycle.billingClient = BillingClient.newBuilder(billingLifecycle.application)
				.setListener(billingLifecycle)
				.enablePendingPurchases()
				.build();
		billingLifecycle.connect();
		AppUtils.billing = new BillingManager(this, billingLifecycle);

		// Any stored userAge other than -1 turns on ad personalization signals and analytics
		// collection at startup.
		personalizedAds = GameApp.getSettings().userAge != -1;
		if (personalizedAds) {
			enablePersonalizedAds();
		}
		// This registration is paired with unregisterReceiver in onDestroy, which clears the
		// listeners first.
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		connectivityReceiver.listeners.add(new NetworkListener(this));

		KeyboardHeightCallbacks.DEFAULT = new KeyboardHeightObserver(this, gameView);
	}

	public boolean personalizedAds;
	/**
	 * Sets the flag and enables Firebase ad-personalization signals and analytics collection; it
	 * has no matching call that turns them off.
	 */
	public void enablePersonalizedAds() {
		personalizedAds = true;
		FirebaseAnalytics.getInstance(this).setUserProperty(FirebaseAnalytics.UserProperty.ALLOW_AD_PERSONALIZATION_SIGNALS, "true");
		FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Sends every key event straight to the GL view and returns its result, so the activity's
		// default key handling is skipped.
		return gameView.dispatchKeyEvent(event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		BillingService lifecycleController = this.billingLifecycle;
		if (lifecycleController != null) {
			Log.d("BillingLifecycle", "ON_DESTROY");
			// The connection state is set to 3 before the client is closed, and the connection is
			// ended only if the client reports ready.
			lifecycleController.connectionState = 3;
			if (lifecycleController.billingClient.isReady()) {
				Log.d("BillingLifecycle", "BillingClient can only be used once -- closing connection");
				lifecycleController.billingClient.endConnection();
			}
		}
		EventRouter gameCallback = this.helper;
		if (gameCallback != null) {
			gameCallback.onDestroy();
		}
		// The ad manager is notified and then its static slot is cleared, so this must run while
		// AppUtils.settings is still the instance set in onCreate.
		AppUtils.getSettings().onComplete();
		AppUtils.settings = null;
		if (connectivityReceiver != null) {
			connectivityReceiver.listeners.clear();
			unregisterReceiver(connectivityReceiver);
		}

		personalizedAds = false;
		active = false;
		zComponent.setEnabled(false);

		// Nulling these after cleanup makes the null checks in onPause and onResume skip
		// forwarding.
		helper = null;
		billingLifecycle = null;
		connectivityReceiver = null;
		super.onDestroy();
	}

    @Override
	public void onPause() {
		super.onPause();

		EventRouter gameCallback = this.helper;
		if (gameCallback != null) {
			gameCallback.onPause();
		}
		Adjust.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventRouter gameCallback = this.helper;
		if (gameCallback != null) {
			gameCallback.onResume();
		}
		Map<String, Object> configDefaults = RemoteConfig.defaults;
		long lastFetch = GameApp.getSettings().prefs.getLong("last.remote.config.fetch", 0);
		// 60*60*1000 is 3,600,000 ms, or one hour. A fetch time older than that, or a missing key
		// read as 0, resets the config source on every such resume.
		if (System.currentTimeMillis() - lastFetch > 60*60*1000) {
			RemoteConfig.getConfigSource().reset();
		}
		Adjust.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Counts app launches and initializes the game session.
	 */
	private void setupSessionComponent() {
		GameApp game = GameApp.instance;
		// Locks on the game instance so the session setup runs as one block against other code
		// that synchronizes on it.
		synchronized (game) {
			game.sessionCounter = new SessionTracker();
			Preferences prefs = GameApp.getSettings().prefs;
			// Increments the persisted launch counter (absent counts as 0, so the first launch
			// stores 1) and flushes it at once so it survives a crash.
			prefs.putInteger("init.counter", prefs.getInteger("init.counter", 0) + 1).flush();
			LevelProgressStore settings = GameApp.getSettings();
			// A user id is generated only if none is stored, so it exists before install
			// attribution and first-session tracking run.
			if (!settings.prefs.contains("user.id")) {
				settings.generateUserId();
			}
			GameRegistry.sendInstallAttribution();
			game.trackFirstSession();
		}
	}

	public boolean active;

}
