/*
 * Main screen. On creation it starts background work (rebuilding the installed-apps cache,
 * refreshing the battery notification), requests a monetization update and logs the launch. It
 * then shows a banner when allowed, sets up the dashboard and the profile list, and wires the add
 * button to create a profile. The options menu combines an offer-wall item with inflated items for
 * shop, help, share, feedback, review and the notification toggle. onDestroy disposes the adapter
 * and the dashboard command created in onCreate.
 */
package alrirel.android.rocket.ui.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.appbrain.AdService;
import com.appbrain.AppBrain;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.domain.analytics.AnalyticsEvents;
import alrirel.android.rocket.appstore.AppStoreService;
import alrirel.android.rocket.batterystatus.BatteryStatusNotification;
import alrirel.android.rocket.batterystatus.BatteryStatusNotificationRepository;
import alrirel.android.rocket.domain.monetization.Feature;
import alrirel.android.rocket.domain.monetization.MonetizationService;
import alrirel.android.rocket.domain.monetization.ads.AdSpot;
import alrirel.android.rocket.domain.monetization.ads.AdmobUnitId;
import alrirel.android.rocket.profile.InstalledAppsQuery;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.ui.profile.NewProfileConfigurationActivity;
import alrirel.android.rocket.ui.shared.BannerAdLayout;
import alrirel.android.rocket.ui.shared.BatteryStatusNotificationSettingPopup;
import alrirel.android.rocket.ui.shared.UsesBatchActivity;
import alrirel.android.rocket.ui.shared.batterymodeadapter.ProfileListAdapter;

public class MainActivity extends UsesBatchActivity {
    /**
     * Created in onCreate and disposed in onDestroy.
     */
    private ProfileListAdapter profileListAdapter;
    /**
     * Kept as a field so onDestroy can dispose the same command that onCreate executed.
     */
    private SetupMainDashboardCommand setupMainDashboardCommand;
    /**
     * Cached thread pool created in onCreate; the notification refresh runs on it, off the main
     * thread.
     */
    private ExecutorService executorService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A plain background thread rebuilds the installed-apps cache so onCreate does not wait
        // for it.
        Thread thread = new Thread() {

            @Override
            public void run() {
                InstalledAppsQuery.getInstance().rebuildCache();
            }
        };
        thread.start();


        MonetizationService.getInstance().updateFromServer();


        getAnalytics().track(AnalyticsEvents.LAUNCH_APP);


		executorService = Executors.newCachedThreadPool();


		// The layout must be set before any of the findViewById calls below, or they would find
		// nothing.
		setContentView(R.layout.main);
        // The banner container is made visible and given its ad unit only when ads are allowed for
        // the banner spot. Otherwise it stays as the layout defines it.
        if (MonetizationService.getInstance().shouldShowAds(AdSpot.BANNER)) {
            BannerAdLayout layout = (BannerAdLayout) findViewById(R.id.top_ad_view);
            layout.setAdUnitId(AdmobUnitId.MAIN_BANNER);
            findViewById(R.id.top_ad_container).setVisibility(View.VISIBLE);
        }


		// Hides the title, logo and home icon so the bar carries only the menu items.
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayUseLogoEnabled(false);
		actionbar.setDisplayShowHomeEnabled(false);

		setupMainDashboardCommand = new SetupMainDashboardCommand((ViewGroup) findViewById(R.id.dashboard_view));
		setupMainDashboardCommand.execute();

        // Runs refreshNotification on the executor rather than on the main thread.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                refreshNotification();
            }
        });

		// Declared final so the add button's click listener can capture it.
		final ProfileRepository repository  = ProfileRepository.getInstance();
		profileListAdapter = new ProfileListAdapter(this,getAnalytics(),  repository);
		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(profileListAdapter);

		RelativeLayout dummyView = new RelativeLayout(this);
		// Converts 100 dp to pixels for the current display; at a density of 2.0 this gives 200
		// px.
		int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
				.getDisplayMetrics());
		dummyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		// Adds this many pixels of empty space below the last profile row. Passing false makes the
		// footer non-selectable.
		listView.addFooterView(dummyView, null, false);

		View addButton = findViewById(R.id.add_view);
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The new profile is saved before the next screen opens, because only its id is
				// passed to the configuration screen.
				Profile profile = new Profile();
				repository.save(profile);
				

                NewProfileConfigurationActivity.start(profile.getId());
			}
		});
	}

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Reloads the app's battery status notification; called from the executor thread.
     */
    private void refreshNotification() {
        // Takes the notification object from the application's component and reloads it.
        BatteryStatusNotification notification = RocketApplication.getContext().getAppComponent().getBatteryStatusNotification();
        notification.reloadNotification();
    }

    /**
     * Shows the help popup and records in this activity's private preferences that help has been
     * shown. apply writes the flag asynchronously.
     */
    private void showHelp() {
		MainHelpPopup popup = new MainHelpPopup(this, ProfileRepository.getInstance());
        popup.show();

        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        editor.putBoolean("hasShownHelp", true);
        editor.apply();
    }

    /**
     * Reads false until showHelp has stored the flag at least once.
     */
    private boolean hasShownHelp() {
        return getPreferences(MODE_PRIVATE).getBoolean("hasShownHelp", false);
    }
	
	/**
	 * Listeners are reattached and visibility and check states recomputed here, so the menu
	 * reflects current purchase and notification state each time it is prepared.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		final MenuItem shopItem = menu.findItem(R.id.menu_action_shop);
        shopItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                MonetizationService.getInstance().startShopping();
                return true;
            }
        });
        // The shop item is visible only while the monetization service reports features left to
        // buy.
        shopItem.setVisible(MonetizationService.getInstance().hasFeaturesToPurchase());
		
		MenuItem helpMenuItem = menu.findItem(R.id.menu_action_help);
        helpMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                showHelp();
                return true;
            }
        });
		
		MenuItem shareItem = menu.findItem(R.id.menu_action_share);
        shareItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                ShareAppCommand shareAppCommand = new ShareAppCommand(MainActivity.this, new AppStoreService());
                shareAppCommand.execute();
                return true;
            }
        });
		
		MenuItem feedbackItem = menu.findItem(R.id.menu_action_feedback);
        feedbackItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                SendFeedbackCommand sendFeedbackCommand = new SendFeedbackCommand(MainActivity.this, new AppStoreService());
                sendFeedbackCommand.execute();
                return true;
            }
        });
		
		MenuItem reviewItem = menu.findItem(R.id.menu_action_review);
		// The review item is hidden when the app store service is not available.
		reviewItem.setVisible(new AppStoreService().isAvailable());
        reviewItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                ReviewAppCommand reviewAppCommand = new ReviewAppCommand(MainActivity.this, new AppStoreService());
                reviewAppCommand.execute();
                return true;
            }
        });
		
		final MenuItem notificationItem = menu.findItem(R.id.menu_action_notification);
        notificationItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // Toggles the notification. If it is on, it is turned off and unchecked at once.
                // If it is off, it is enabled and checked only when the setting popup calls
                // onDone.
                final BatteryStatusNotificationRepository batteryStatusNotificationRepository = BatteryStatusNotificationRepository.getInstance();

                if (batteryStatusNotificationRepository.isEnabled()) {
                    batteryStatusNotificationRepository.setEnabled(false);
                    notificationItem.setChecked(false);
                } else {

                    BatteryStatusNotificationSettingPopup batteryStatusNotificationSettingPopup = new BatteryStatusNotificationSettingPopup(MainActivity.this);
                    batteryStatusNotificationSettingPopup.show(new BatteryStatusNotificationSettingPopup.BatteryStatusNotificationSettingPopupListener() {
                        @Override
                        public void onDone() {
                            batteryStatusNotificationRepository.setEnabled(true);
                            notificationItem.setChecked(true);
                        }
                    });
                }

                return true;
            }
        });
		// Syncs the checkbox with the stored setting each time the menu is prepared.
		notificationItem.setChecked(BatteryStatusNotificationRepository.getInstance().isEnabled());
		return super.onPrepareOptionsMenu(menu);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds AppBrain's offer-wall entry to the overflow before the XML menu is inflated. The
        // entry is hidden when the REMOVE_ADS feature is owned, and AppBrain handles its clicks.
        AdService ads = AppBrain.getAds();
        MenuItem item = menu.add(ads.getOfferWallButtonLabel(this));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        item.setVisible(!MonetizationService.getInstance().hasFeature(Feature.REMOVE_ADS));

        ads.setOfferWallMenuItemClickListener(this, item);



        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the menu be displayed.
        return true;

    }
	
	@Override
	protected void onDestroy() {
		// Releases the adapter and dashboard command created in onCreate and logs the exit event.
		// onCreate must have run fully, or these fields are null.
		super.onDestroy();
		profileListAdapter.dispose();
		getAnalytics().track(AnalyticsEvents.EXIT_APP);
		setupMainDashboardCommand.dispose();
	}


}
