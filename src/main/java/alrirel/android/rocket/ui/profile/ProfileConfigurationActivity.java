/*
 * Base screen for editing one profile, shared by the new and edit variants. onCreate loads the
 * profile by the id in the launch intent, keeps a snapshot, and wires the toolbar name field, icon
 * picker, done button and settings views so each edit mutates the live profile. Leaving through
 * finish hands processChanges to a background executor, which saves and reschedules only if the
 * profile differs from the snapshot and no delete started. It also shows first-run popups tracked
 * in private preferences and fills an ad slot with a native ad or a banner.
 */
package alrirel.android.rocket.ui.profile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import alrirel.android.libs.service.utility.Objects;
import alrirel.android.libs.service.utility.Serializer;
import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.analytics.AnalyticsEvents;
import alrirel.android.rocket.monetization.AdMobManager;
import alrirel.android.rocket.monetization.Interstitials;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.icon.ProfileIconRepository;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.profile.scheduler.ProfileScheduler;
import alrirel.android.rocket.remoteconfig.RemoteConfig;
import alrirel.android.rocket.remoteconfig.RemoteConfigKeys;
import alrirel.android.rocket.ui.main.MainHelpPopup;
import alrirel.android.rocket.ui.main.WifiSettingUnsupportedPopup;
import alrirel.android.rocket.ui.profile.iconpicker.ProfileIconPicker;
import alrirel.android.rocket.ui.shared.BannerAdLayout;
import alrirel.android.rocket.ui.shared.BaseActivity;
import alrirel.android.rocket.ui.shared.dependency.AppComponent;
import alrirel.android.rocket.wifi.Wifi;

public abstract class ProfileConfigurationActivity extends BaseActivity
{
    /**
     * Intent extra key carrying the profile id; the subclasses' start methods write it and
     * onCreate reads it with -1 when absent.
     */
    protected static String START_KEY = "Id";

    private static final String HAS_SHOWN_HELP_KEY = "hasShownHelp";
    private static final String HAS_SHOWN_WIFI_SETTING_UNSUPPORTED_KEY = "hasShownWifiSettingUnsupported";
    private static final String HAS_SHOWN_ROOT_REQUEST = "hasShownRootRequest";


    /**
     * Live profile edited in place by the views; subclasses read it for analytics and deletion.
     */
    protected Profile profile;
    protected ProfileRepository repository;
    /**
     * Snapshot taken at load time; isDirty compares it with the live profile to decide whether
     * anything changed.
     */
    private Profile originalProfile;
    private ProfileScheduler scheduler;
    /**
     * Runs delete and processChanges off the main thread; created early in onCreate so finish can
     * use it even on the unknown-id exit.
     */
    private ExecutorService executorService;
    /**
     * Set once a delete starts; it blocks the automatic save in willAutoSave and the subclasses'
     * change analytics.
     */
    private boolean isDeleting;
    /**
     * Native ad currently displayed, kept so onDestroy can destroy it; null when the banner path
     * ran.
     */
    private NativeAd nativeAd;

    /**
     * The default profile cannot be deleted; this drives both the delete menu item's visibility
     * and the check inside delete.
     */
    public boolean canDelete()
    {
        return !profile.isDefault();
    }

    public boolean isDeleting()
    {
        return isDeleting;
    }

    /**
     * Shows help and stores the flag, so onCreate shows it automatically only on the first open;
     * the menu's help item can still show it at any time.
     */
    private void showHelp()
    {
        new MainHelpPopup(this, repository).show();

        SharedPreferences sharedPreferences = getSharedPreferences();
        sharedPreferences.edit().putBoolean(HAS_SHOWN_HELP_KEY, true).apply();
    }

    private void showWifiProfileSettingUnsupported()
    {
        new WifiSettingUnsupportedPopup(this, repository).show();

        SharedPreferences sharedPreferences = getSharedPreferences();
        sharedPreferences.edit().putBoolean(HAS_SHOWN_WIFI_SETTING_UNSUPPORTED_KEY, true).apply();
    }

    private boolean hasShownHelp()
    {
        SharedPreferences sharedPreferences = getSharedPreferences();
        return sharedPreferences.getBoolean(HAS_SHOWN_HELP_KEY, false);
    }

    private boolean hasShownWifiSettingUnsupported()
    {
        SharedPreferences sharedPreferences = getSharedPreferences();
        return sharedPreferences.getBoolean(HAS_SHOWN_WIFI_SETTING_UNSUPPORTED_KEY, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit);

        executorService= Executors.newCachedThreadPool();


        //Show name view in toolbar
        ActionBar actionBar = getSupportActionBar();
        //Hide default action bar i.e. home icon ....
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setElevation(0);


        //Load profile to be edited
        repository = ProfileRepository.getInstance();
        scheduler = ProfileScheduler.getInstance();

        long id = getIntent().getLongExtra(START_KEY, -1);
        profile = repository.get(id);
        // An unknown id finishes the screen; a blank profile is assigned first so code reached
        // during finish and onDestroy does not see null, and it counts as unchanged so it is not
        // saved.
        if(profile == null){
            profile = new Profile();
            originalProfile = profile;
            finish();
            return;
        }

        // Keep an untouched copy of the loaded profile to detect changes
        try {
            // A failure while copying is rethrown unchecked, aborting onCreate.
            originalProfile = new Serializer().copy(profile);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        //Create name view in action bar
        View mCustomView = getLayoutInflater().inflate(R.layout.edit_name_view, null);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setCustomView(mCustomView,new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        EditText nameEdit = mCustomView.findViewById(R.id.edit_view);
        nameEdit.setText(profile.getName());
        // Puts the cursor after the existing name so typing appends to it.
        nameEdit.setSelection(nameEdit.getText().length());
        nameEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Every edit writes straight into the profile, so a name change counts toward
                // isDirty without a separate step.
                profile.setName(editable.toString());
            }
        });

        final ImageButton iconView = mCustomView.findViewById(R.id.icon_view);
        iconView.setImageResource(new ProfileIconRepository().getById(profile.getIconId()).getLightDrawableId());
        // Picking an icon updates both the profile's icon id and the button image, keeping them in
        // step.
        iconView.setOnClickListener(view -> new ProfileIconPicker(this).show(icon -> {
            profile.setIconId(icon.getId());
            iconView.setImageResource(icon.getLightDrawableId());
        }));

        //Handle Done
        View doneView = findViewById(R.id.done_view);
        doneView.setOnClickListener(view -> done());

        // The settings views receive this same profile instance, so their edits are what isDirty
        // later sees.
        new ViewFactory(profile, this, getAnalytics()).loadAll();

        preventAutoFocusOfInputOnOrientationChange();

        if(hasShownHelp() == false) {
            showHelp();
        }

        // The Wi-Fi notice needs all three: the profile has a Wi-Fi setting, the device reports
        // Wi-Fi unsupported, and the notice was not shown before.
        if(profile.getWifiSetting() != null && !Wifi.getInstance().isSupported() && hasShownWifiSettingUnsupported() == false) {
            showWifiProfileSettingUnsupported();
        }

        showAds();
    }

    /**
     * Tries the open-profile interstitial, then prefers a cached native ad taken from the cache;
     * only when none is available does the banner path run.
     */
    private void showAds() {
        getInterstitials().getOpenProfile().tryShow();

        NativeAd ad = getAppComponent().getNativeAds().consumeCachedAd();
        nativeAd = ad;

        if(ad != null) {
            configureNativeAd(ad);
        }
        else {
            configureBanner();
        }
    }

    private Interstitials getInterstitials() {
        return getAppComponent().getInterstitials();
    }

    /**
     * Each optional asset (media, icon, body, call to action, advertiser) is shown and registered
     * with the ad view only when the ad supplies it, otherwise its view is hidden. setNativeAd
     * comes after all registrations, and the container is cleared first so it holds a single ad
     * view.
     */
    private void configureNativeAd(NativeAd nativeAd) {
        ViewGroup nativeAdSection = findViewById(R.id.native_ad_section);
        nativeAdSection.setVisibility(View.VISIBLE);

        ViewGroup nativeAdContainer = findViewById(R.id.native_ad_container);
        nativeAdContainer.setVisibility(View.VISIBLE);

        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.profile_native_ad,
                null);

        adView.setVisibility(View.VISIBLE);

        TextView headlineView = adView.findViewById(R.id.primary);
        headlineView.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headlineView);

        MediaView mediaView = adView.findViewById(R.id.media_view);

        if(nativeAd.getMediaContent() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaView.setVisibility(View.VISIBLE);
            adView.setMediaView(mediaView);
        }
        else {
            mediaView.setVisibility(View.GONE);
        }

        ImageView iconView = adView.findViewById(R.id.icon);

        if (nativeAd.getIcon() != null) {
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
            adView.setIconView(iconView);
        } else {
            iconView.setVisibility(View.GONE);
        }

        TextView bodyView = adView.findViewById(R.id.body);

        if (nativeAd.getBody() != null) {
            bodyView.setText(nativeAd.getBody());
            bodyView.setVisibility(View.VISIBLE);
            adView.setBodyView(bodyView);
        } else {
            bodyView.setVisibility(View.GONE);
        }

        Button ctaView = adView.findViewById(R.id.cta);

        if (nativeAd.getCallToAction() != null) {
            ctaView.setText(nativeAd.getCallToAction());
            ctaView.setVisibility(View.VISIBLE);
            adView.setCallToActionView(ctaView);
        } else {
            ctaView.setVisibility(View.GONE);
        }

        TextView advertiserView = adView.findViewById(R.id.advertiser);

        if (nativeAd.getAdvertiser() != null) {
            advertiserView.setText(nativeAd.getAdvertiser());
            advertiserView.setVisibility(View.VISIBLE);
            adView.setAdvertiserView(advertiserView);
        } else {
            advertiserView.setVisibility(View.GONE);
        }

        adView.setNativeAd(nativeAd);

        nativeAdContainer.removeAllViews();
        nativeAdContainer.addView(adView);
    }

    private AppComponent getAppComponent(){
        return RocketApplication.getContext().getAppComponent();
    }

    private AdMobManager getAdMobManager()
    {
        return getAppComponent().getAdMobManager();
    }

    /**
     * Both containers start hidden and stay so unless the device is online, the remote profile
     * banner flag is on and monetization allows banners. The top flag then picks the slot: online,
     * both enabling flags true and TopProfileBannerEnabled false shows only the bottom container
     * with the configured ad unit.
     */
    protected void configureBanner() {
        String bannerAdUnitId = getRemoteConfig().getValue(RemoteConfigKeys.MainBannerAdUnit);
        boolean showTopAdBanner = getRemoteConfig().getValue(RemoteConfigKeys.TopProfileBannerEnabled);

        boolean isInlineBannerEnabled = getAdMobManager().isAdaptiveBannerEnabled();
        boolean isBannerAdEnabledAndVisible = getAppComponent().getInternetConnectionMonitor().isConnected()
                && getRemoteConfig().getValue(RemoteConfigKeys.ProfileBannerAdEnabled)
                && getMonetizationService().isBannerAdEnabled();

        View bottomBannerContainer = findViewById(R.id.bottom_ad_container);
        View topBannerContainer = findViewById(R.id.top_ad_container);

        topBannerContainer.setVisibility(View.GONE);
        bottomBannerContainer.setVisibility(View.GONE);

        if(!isBannerAdEnabledAndVisible) {
            return;
        }

        if(showTopAdBanner) {
            topBannerContainer.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)topBannerContainer.getLayoutParams();
            // With adaptive banners the top container's side margins are removed and the
            // placeholder icon hidden, so the banner can span the width.
            if(layoutParams != null && isInlineBannerEnabled) {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                findViewById(R.id.top_ad_container_invisible_icon).setVisibility(View.GONE);
            }

            BannerAdLayout banner = findViewById(R.id.top_ad_view);
            banner.setAdUnitId(bannerAdUnitId);
        }
        else {
            bottomBannerContainer.setVisibility(View.VISIBLE);
            BannerAdLayout banner = findViewById(R.id.bottom_ad_view);
            banner.setAdUnitId(bannerAdUnitId);
        }
    }

    private RemoteConfig getRemoteConfig() {
        return getAppComponent().getRemoteConfig();
    }

    /**
     * Empty and without a super call, so nothing is written to the bundle; after recreation
     * onCreate reloads the profile from the repository by id.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
    }

    /**
     * One private preferences file holds this screen's help, Wi-Fi and root-request flags.
     */
    private SharedPreferences getSharedPreferences()
    {
        return getSharedPreferences("alrirel.android.rocket.profileconfig.v1", MODE_PRIVATE);
    }

    private boolean hasShownRootRequest()
    {
        SharedPreferences sharedPreferences = getSharedPreferences();
        return sharedPreferences.getBoolean(HAS_SHOWN_ROOT_REQUEST, false);
    }

    private void setHasShownRootRequest(boolean value)
    {
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(HAS_SHOWN_ROOT_REQUEST, value);
        editor.apply();
    }

    /**
     * Keeps the soft keyboard hidden when the window appears, so the name field does not take
     * input focus after rotation.
     */
    private void preventAutoFocusOfInputOnOrientationChange() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.edit, menu);

        MenuItem deleteItem = menu.findItem(R.id.menu_action_delete);
        deleteItem.setVisible(canDelete());
        deleteItem.setOnMenuItemClickListener(menuItem -> {
            delete();
            return true;
        });


        MenuItem helpItem = menu.findItem(R.id.menu_action_help);
        helpItem.setOnMenuItemClickListener(menuItem -> {
            showHelp();
            return true;
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs on the executor; isDeleting is set first so the processChanges queued by finish skips
     * the save. The default profile is not removed, but the screen still closes.
     */
    private void delete()
    {
        executorService.execute(() -> {
            isDeleting = true;
            if (canDelete()) {
                repository.delete(profile);
                getAnalytics().trackEvent(AnalyticsEvents.deletedProfile(profile));
            }
            finish();
        });
    }

    /**
     * Shows the close-profile interstitial if one is ready, then leaves through finish, which
     * handles saving.
     */
    private void done()
    {
        getInterstitials().getCloseProfile().tryShow();
        finish();
    }

    /**
     * Every exit through finish, including delete and the unknown-id case, queues processChanges
     * on the executor after the activity is marked finishing, so saving runs off the main thread.
     */
    @Override
    public void finish()
    {
        super.finish();
        executorService.execute(() -> processChanges());
    }

    /**
     * Releases the native ad kept by showAds; subclasses log their analytics after this call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        getInterstitials().getCloseProfile().tryShow();
    }

    /**
     * Overridable hook; the new-profile screen replaces it to remove unchanged profiles.
     */
    protected void processChanges()
    {
        if(willAutoSave()) {
            save();
        }
    }

    /**
     * Saving needs both a change and no delete in progress.
     */
    private boolean willAutoSave()
    {
        return !isDeleting && isDirty();
    }

    /**
     * Persists the profile, then passes it to the scheduler so scheduling uses the saved values.
     */
    protected void save() {
        repository.save(profile);
        scheduler.schedule(profile);
    }

    /**
     * For the unknown-id case both fields hold the same blank profile, so this reports false and
     * nothing is saved.
     */
    public boolean isDirty()
    {
        return !Objects.equals(originalProfile, profile);
    }
}
