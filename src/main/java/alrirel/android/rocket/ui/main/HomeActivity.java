/*
 * Runs the main screen. On creation it builds the battery dashboard, the profile list with a
 * bottom spacer, one banner ad slot, a one-time upgrade prompt and possibly an automatic feedback
 * request. Slow work, such as the installed-apps cache and the status notification reload, goes to
 * background threads. Each time the options menu is prepared, it wires the shop, help,
 * personalized-ads, privacy, share, feedback, review and battery-notification actions and swaps in
 * a fresh monetization listener. The shop item's update queue is enabled in onStart and disabled
 * in onStop. onDestroy releases what onCreate and the menu registered.
 */
package alrirel.android.rocket.ui.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.analytics.AnalyticsEvents;
import alrirel.android.rocket.appstore.AppStoreService;
import alrirel.android.rocket.batterystatus.BatteryStatusNotification;
import alrirel.android.rocket.batterystatus.BatteryStatusNotificationRepository;
import alrirel.android.rocket.feedback.FeedbackManager;
import alrirel.android.rocket.monetization.Action;
import alrirel.android.rocket.monetization.MonetizationService;
import alrirel.android.rocket.privacy.PersonalizedAdsConsent;
import alrirel.android.rocket.privacy.PersonalizedAdsConsentPicker;
import alrirel.android.rocket.privacy.PrivacyPolicy;
import alrirel.android.rocket.profile.InstalledAppsQuery;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.remoteconfig.RemoteConfig;
import alrirel.android.rocket.remoteconfig.RemoteConfigKeys;
import alrirel.android.rocket.ui.profile.NewProfileConfigurationActivity;
import alrirel.android.rocket.ui.shared.BannerAdLayout;
import alrirel.android.rocket.ui.shared.BaseActivity;
import alrirel.android.rocket.ui.shared.BatteryStatusNotificationSettingPopup;
import alrirel.android.rocket.ui.shared.batterymodeadapter.ProfileListAdapter;
import alrirel.android.rocket.ui.shared.dependency.AppComponent;
import alrirel.android.rocket.ui.shared.threading.UiThreadQueue;

public class HomeActivity extends BaseActivity {
	/**
	 * Changing this stored string would make devices that already saw the prompt show it again,
	 * because the old flag would no longer be read.
	 */
	public static final String UPGRADE_PROMPT_KEY = "hasShownHelp";

	private ProfileListAdapter profileListAdapter;
	/**
	 * Kept so onDestroy can unregister the dashboard's battery listener through dispose.
	 */
	private SetupMainDashboardCommand setupMainDashboardCommand;
	/**
	 * Carries the shop item's visibility changes and is enabled only between onStart and onStop.
	 */
	private UiThreadQueue uiThreadQueue = new UiThreadQueue();
	/**
	 * Cached pool created in onCreate; here it runs the status notification reload off the main
	 * thread.
	 */
	private ExecutorService executorService;
	/**
	 * The listener currently registered with the monetization service. It is held so the next menu
	 * preparation, or onDestroy, can remove it.
	 */
	private MonetizationService.MonetizationListener shopItemListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Rebuilds the installed-apps cache on a plain separate thread, so screen creation does
		// not wait for it.
		new Thread() {
			@Override
			public void run() {
				InstalledAppsQuery.getInstance().rebuildCache();
			}
		}.start();

		getAnalytics().trackEvent(AnalyticsEvents.LAUNCH_APP);
		// The pool must exist before the notification reload is submitted further down.
		executorService = Executors.newCachedThreadPool();

		setContentView(R.layout.main);
		configureBannerAd();

		// Hides the title, logo and home icon, so the bar shows only the menu actions.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		// Needs the layout set above, because the command looks up its views under dashboard_view.
		// execute reads battery data on a background thread and posts the results back to the main
		// thread.
		setupMainDashboardCommand = new SetupMainDashboardCommand((ViewGroup) findViewById(R.id.dashboard_view));
		setupMainDashboardCommand.execute();

		executorService.execute(() -> {
			getBatteryStatusNotification().reloadNotification();
		});

		ProfileRepository profileRepository = ProfileRepository.getInstance();
		profileListAdapter = new ProfileListAdapter(this, getAnalytics(), profileRepository);
		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(profileListAdapter);

		//Add a spacer at bottom of the list.
		View spacer = new RelativeLayout(this);
		int heightInDp = 100;
		// Converts 100 dp to pixels for this screen's density; for example, at a density of 3.0 it
		// gives 300 px.
		int heightInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightInDp, getResources().getDisplayMetrics());

		spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, heightInPixels));
		// Passing false for isSelectable keeps the spacer from acting as a tappable list row.
		listView.addFooterView(spacer, null, false);

		findViewById(R.id.add_view).setOnClickListener(v -> {
			// The new profile is saved before the configuration screen opens, because that screen
			// receives only the profile id.
			Profile profile = new Profile();
			profileRepository.save(profile);
			NewProfileConfigurationActivity.start(profile.getId());
		});

		// The prompt appears only while there are features to upgrade to and the stored flag is
		// still unset; showUpgradePrompt sets that flag.
		if (isUpgradePromptVisible()) {
			showUpgradePrompt();
		}

		getAnalytics().trackEvent(AnalyticsEvents.active(Action.OpenApp));

		// The automatic feedback check runs only when the remote ApplyProfileReviewPromptEnabled
		// flag is off.
		if (!getRemoteConfig().getValue(RemoteConfigKeys.ApplyProfileReviewPromptEnabled)) {
			FeedbackManager feedbackManager = new FeedbackManager(
					this,
					getAppComponent().getAnalytics(),
					getAppComponent().getFeedbackManagerHistory(),
					getAppComponent().getAppMetrics(),
					getAppComponent().getAppStoreService(),
					getAppComponent().getRemoteConfig()
			);
			feedbackManager.maybeStartAutoFeedback();
		}
	}

	/**
	 * Looks up the notification through the application's component; it is called on the executor
	 * thread from onCreate.
	 */
	private BatteryStatusNotification getBatteryStatusNotification() {
		return RocketApplication.getContext().getAppComponent().getBatteryStatusNotification();
	}

	/**
	 * Both containers start hidden. With a connection, the top slot is used when banner ads are
	 * enabled and the remote TopHomeBannerEnabled flag is on, and every other connected case uses
	 * the bottom slot. Without a connection, both stay hidden.
	 */
	private void configureBannerAd() {
		boolean loadTopAd = getAppComponent().getMonetizationService().isBannerAdEnabled() && getRemoteConfig().getValue(RemoteConfigKeys.TopHomeBannerEnabled);

		final View topAdContainer = findViewById(R.id.top_ad_container);
		final View bottomAdContainer = findViewById(R.id.bottom_ad_container);

		topAdContainer.setVisibility(View.GONE);
		bottomAdContainer.setVisibility(View.GONE);

		if (getAppComponent().getInternetConnectionMonitor().isConnected()) {
			if (loadTopAd) {
				enableBannerAd(topAdContainer, (BannerAdLayout) findViewById(R.id.top_ad_view));
			} else {
				enableBannerAd(bottomAdContainer, (BannerAdLayout) findViewById(R.id.bottom_ad_view));
			}
		}
	}

	/**
	 * The ad unit id is read from remote config and set on the view before the container is made
	 * visible.
	 */
	private void enableBannerAd(View adContainer, BannerAdLayout adView) {
		String adUnitId = getRemoteConfig().getValue(RemoteConfigKeys.MainBannerAdUnit);
		adView.setAdUnitId(adUnitId);
		adContainer.setVisibility(View.VISIBLE);
	}

	private RemoteConfig getRemoteConfig() {
		return getAppComponent().getRemoteConfig();
	}

	private AppComponent getAppComponent() {
		return RocketApplication.getContext().getAppComponent();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The queue stays enabled while the activity is started; onStop disables it again.
		uiThreadQueue.setEnabled(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		uiThreadQueue.setEnabled(false);
	}

	private void showHelp() {
		MainHelpPopup popup = new MainHelpPopup(this, ProfileRepository.getInstance());
		popup.show();
	}

	/**
	 * The prompt gets its own new UiThreadQueue, so this activity's onStart and onStop do not
	 * switch it. The flag is saved right after show, so later launches skip the prompt.
	 */
	private void showUpgradePrompt() {
		UpgradePrompt upgradePrompt = new UpgradePrompt(this,
				getAppComponent().getPurchasePresenter(),
				new UiThreadQueue(),
				getAppComponent().getRemoteConfig(),
				getAppComponent().getMonetizationService());

		upgradePrompt.show();
		// getPreferences uses this activity's private preferences file, and apply writes the
		// change asynchronously.
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(UPGRADE_PROMPT_KEY, true);
		editor.apply();
	}

	private boolean isUpgradePromptVisible() {
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		boolean hasBeenShown = settings.getBoolean(UPGRADE_PROMPT_KEY, false);

		return getMonetizationService().hasFeaturesToUpgradeTo() && !hasBeenShown;
	}

	/**
	 * This runs on every menu preparation, so listeners are reattached each time and the
	 * monetization listener of the previous preparation is replaced.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Because every preparation replaces the click listener, the item holds only the latest
		// one.
		MenuItem shopItem = menu.findItem(R.id.menu_action_shop);
		shopItem.setOnMenuItemClickListener(item -> {
			getMonetizationService().showStore();
			return true;
		});
		shopItem.setVisible(getMonetizationService().hasFeaturesToPurchase());
		// Removing the previous listener first keeps a single registration per activity; otherwise
		// each preparation would add one more.
		if (shopItemListener != null) {
			getMonetizationService().removeListener(shopItemListener);
		}
		shopItemListener = () -> {
			// The callback routes the visibility change through uiThreadQueue instead of touching
			// the menu item directly.
			uiThreadQueue.run(() -> {
				shopItem.setVisible(getMonetizationService().hasFeaturesToPurchase());
			});

		};
		getMonetizationService().addListener(shopItemListener);

		menu.findItem(R.id.menu_action_help).setOnMenuItemClickListener(menuItem -> {
			showHelp();
			return true;
		});

		MenuItem adsMenuItem = menu.findItem(R.id.menu_action_personalized_ads);
		// The consent item shows only when consent is required and there are features to purchase;
		// its check mark mirrors the current grant.
		adsMenuItem.setVisible(getPersonalizedAdsConsent().isRequired() && getMonetizationService().hasFeaturesToPurchase());
		adsMenuItem.setChecked(getPersonalizedAdsConsent().isGranted());

		adsMenuItem.setOnMenuItemClickListener(menuItem -> {

			// A tap while consent is granted revokes it at once, with no dialog. Otherwise the
			// picker either records the user's choice or sends them to the store to buy ad
			// removal.
			if (getPersonalizedAdsConsent().isGranted()) {
				getPersonalizedAdsConsent().setGranted(false);
			} else {
				PersonalizedAdsConsentPicker picker = new PersonalizedAdsConsentPicker(this, getMonetizationService());
				picker.show(this, new PersonalizedAdsConsentPicker.RequestListener() {
					@Override
					public void onPurchaseAdRemoval() {
						getMonetizationService().showStore();
					}

					@Override
					public void onConsent(boolean accepted) {
						getPersonalizedAdsConsent().setGranted(accepted);
					}
				});
			}

			return true;
		});

		menu.findItem(R.id.menu_action_privacy_policy).setOnMenuItemClickListener(menuItem -> {
			new PrivacyPolicy(HomeActivity.this).show();
			return true;
		});

		menu.findItem(R.id.menu_action_share).setOnMenuItemClickListener(menuItem -> {
			ShareAppCommand shareAppCommand = new ShareAppCommand(HomeActivity.this, getAppComponent().getAppStoreService());
			shareAppCommand.execute();
			return true;
		});

		menu.findItem(R.id.menu_action_feedback).setOnMenuItemClickListener(menuItem -> {
			SendFeedbackCommand sendFeedbackCommand = new SendFeedbackCommand(HomeActivity.this, getAppComponent().getAppStoreService());
			sendFeedbackCommand.execute();
			return true;
		});

		MenuItem reviewMenuItem = menu.findItem(R.id.menu_action_review);
		// The item is shown only when an app store is available.
		reviewMenuItem.setVisible(new AppStoreService().isAvailable());
		reviewMenuItem.setOnMenuItemClickListener(menuItem -> {
			ReviewAppCommand reviewAppCommand = new ReviewAppCommand(HomeActivity.this, getAppComponent().getAppStoreService());
			reviewAppCommand.execute();
			return true;
		});

		MenuItem batteryNotificationMenuItem = menu.findItem(R.id.menu_action_notification);
		batteryNotificationMenuItem.setOnMenuItemClickListener((menuItem) -> {

			BatteryStatusNotificationRepository repository = BatteryStatusNotificationRepository.getInstance();

			// Turning the notification off takes effect at once. Turning it on first goes through
			// requestFeature and then the settings popup. Only in the popup's callback is the
			// repository enabled, the item checked and the premium-feature event tracked.
			if (repository.isEnabled()) {
				repository.setEnabled(false);
				batteryNotificationMenuItem.setChecked(false);
			} else {
				//Show batteryNotificationPopup if monetization service allows it
				getMonetizationService().requestFeature(Action.EnableBatteryStatusNotification, () -> {
					new BatteryStatusNotificationSettingPopup(HomeActivity.this).show(() -> {
						repository.setEnabled(true);
						batteryNotificationMenuItem.setChecked(true);
						getAnalytics().trackEvent(AnalyticsEvents.accessedPremiumFeature(Action.EnableBatteryStatusNotification));
					});
				});
			}

			return true;
		});

		// The check state is re-read from the repository on every preparation, so it reflects
		// changes made elsewhere.
		batteryNotificationMenuItem.setChecked(BatteryStatusNotificationRepository.getInstance().isEnabled());

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Package-private accessor used by the consent menu handlers.
	 */
	final PersonalizedAdsConsent getPersonalizedAdsConsent() {
		return getAppComponent().getPersonalizedAdsConsent();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Inflates the menu once; listeners and visibility are set later, in onPrepareOptionsMenu.
		inflater.inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the adapter and the dashboard's battery listener registered during onCreate,
		// and the menu's monetization listener.
		profileListAdapter.dispose();
		if (shopItemListener != null) {
			getMonetizationService().removeListener(shopItemListener);
		}
		// The exit event is tracked before the dashboard's dispose is called.
		getAnalytics().trackEvent(AnalyticsEvents.EXIT_APP);
		setupMainDashboardCommand.dispose();
	}
}
