/*
 * Builds and keeps current an ongoing battery notification with a custom layout. Listeners on the
 * notification settings repository, on battery level and power changes, and on profile saves and
 * deletes all call reloadNotification, which moves the work to the background pool and either
 * posts or cancels the notification depending on the enabled flag. show() fills in the active
 * profile name, the time remaining as formatted by the mapper, a level icon and up to MAX_PROFILES
 * profile toggles whose ids are stored in the settings repository. Setters for the toggles and the
 * icon visibility save the value first and then reload, so the posted notification always shows
 * the stored settings.
 */
package alrirel.android.rocket.batterystatus;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.Random;

import alrirel.android.libs.service.analytics.Analytics;
import alrirel.android.libs.storage.RepositoryListener;
import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.analytics.AnalyticsEvents;
import alrirel.android.rocket.battery.Battery;
import alrirel.android.rocket.monetization.Action;
import alrirel.android.rocket.profile.ApplyProfileFromNotificationActivity;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.icon.ProfileIconRepository;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.shared.NumberUtils;
import alrirel.android.rocket.ui.main.HomeActivity;
import alrirel.android.rocket.ui.shared.NotificationManagerExtensionsKt;
import alrirel.android.rocket.ui.shared.threading.CachedBackgroundThreadPool;

public class BatteryStatusNotification
{
	/**
	 * Number of toggle slots show() goes through, indexes 0 to 2; each index is the key for a
	 * stored profile id.
	 */
	public static int			MAX_PROFILES					= 3;
	/**
	 * Channel the notification is posted to; show() creates or updates it before every build,
	 * since Android 8 and later need the channel to exist.
	 */
	private static final String					CHANNEL_ID					= "battery_status";
	private Battery								battery;
	private BatteryRemainingTimeDisplayMapper	mapper;
	private ProfileRepository					repository;
	private Context					context						= RocketApplication.getContext();
	private BatteryStatusNotificationRepository	batteryStatusNotificationRepository;
	private Analytics							analytics;
	private CachedBackgroundThreadPool			backgroundThreadPool;

	/**
	 * Registers listeners on all three sources, so each construction adds another set of listeners
	 * that call reloadNotification().
	 */
	public BatteryStatusNotification(Battery battery, BatteryRemainingTimeDisplayMapper mapper,
			ProfileRepository repository,
			BatteryStatusNotificationRepository batteryStatusNotificationRepository,
			Analytics analytics, CachedBackgroundThreadPool backgroundThreadPool)
	{
		this.mapper = mapper;
		this.battery = battery;
		this.repository = repository;
		this.batteryStatusNotificationRepository = batteryStatusNotificationRepository;
		this.analytics = analytics;
		this.backgroundThreadPool = backgroundThreadPool;

		
		batteryStatusNotificationRepository.addListener(new BatteryStatusNotificationRepository.BatteryStatusNotificationRepositoryListener(){
			@Override
			public void onEnabledChanged(boolean isEnabled)
			{
				reloadNotification();
			}
			
		});
		
		battery.addListener(new Battery.BatteryListener(){

			@Override
			public void onLevelChanged(int level)
			{
				reloadNotification();
			}

			@Override
			public void onPowerStateChanged(boolean isConnected)
			{
				reloadNotification();
			}
			
		});
		
		repository.addListener(new RepositoryListener<Profile>(){
			@Override
			public void onSave(Profile mode)
			{
				reloadNotification();
			}

			@Override
			public void onDelete(Profile mode)
			{
				reloadNotification();
			}
		});
	}

	

	/**
	 * Shows the notification when enabled, or removes it, on the background pool.
	 */
	public void reloadNotification()
	{
		// Every trigger queues its own run, and each run reads the enabled flag when it executes,
		// so the last run decides whether the notification is shown or cancelled.
		backgroundThreadPool.run(() -> {
			if (batteryStatusNotificationRepository.isEnabled())
			{
				show();
			}
			else
			{
				hide();
			}
		});
	}


	/**
	 * Replaces the whole notification under the same id.
	 */
	private void show()
	{
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// The channel title comes from the settings string and the importance is low; from Android
		// 8 the user's choice for this channel, not setPriority, controls how visible the icon is.
		NotificationManagerExtensionsKt.createOrUpdateChannelSafely(notificationManager, CHANNEL_ID, context.getString(R.string.batterystatusnotification_setting_title), NotificationManager.IMPORTANCE_LOW);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
		
		
		String activeProfileName;
		String batteryTimeRemaining;

		// With no profile applied yet, a placeholder string stands in for the profile name.
		if (repository.getLastAppliedMode() == null)
		{
			activeProfileName = context.getString(R.string.battery_status_notification_content_active_profile_unset);
		}
		else
		{
			activeProfileName = repository.getLastAppliedMode().getName();
		}
		
		String notificationContentTitle;
		int batteryLevel = battery.getLevel();

		// While charging the subtitle shows the time until full, otherwise the time until empty; a
		// value of 0 minutes is shown by the mapper as its "less than a minute" text.
		if (battery.isCharging())
		{
			notificationContentTitle = context.getString(R.string.battery_status_notification_charging_title, mapper.mapFrom(battery.getMinutesTillFull()));
			
		}
		else
		{
			notificationContentTitle = context.getString(R.string.battery_status_notification_draining_title, mapper.mapFrom(battery.getMinutesTillEmpty()));
			
		}

		String batteryStatusMessage = context.getString(R.string.battery_status_notification_content, activeProfileName);
		
		RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.notification_batterystatus);
		customView.setTextViewText(R.id.title_view, batteryStatusMessage);
		customView.setTextViewText(R.id.subtitle_view, notificationContentTitle);
		// Levels above 20 get the normal background; for example 21 is normal and 20 is low.
		customView.setInt(R.id.icon_view, "setBackgroundResource", batteryLevel > 20? R.drawable.notification_batterystatus_batterylevel_normal: R.drawable.notification_batterystatus_batterylevel_low);
		// The same resource id is used for the large level image and for the small status bar
		// icon.
		int statusBarIcon = getStatusBarIcon(batteryLevel);
		
		customView.setImageViewResource(R.id.icon_view, statusBarIcon);
		
		
		
		//This initially populates the profile toggle buttons
		customView.removeAllViews(R.id.profile_toggle_container);

		for (int i = 0; i < MAX_PROFILES; i++)
		{
			RemoteViews profileToggleButton = new RemoteViews(context.getPackageName(), R.layout.notification_profile_toggle);
			// A slot that has never been set returns -1 from the settings repository.
			long profileId = getProfileIdForToggle(i);
			Profile profile = repository.get(profileId);
			ProfileIconRepository iconRepository = new ProfileIconRepository();
			// A slot with no matching profile gets the add icon, but the check below keeps such
			// buttons out of the container, so only existing profiles show up.
			int toggleIcon = profile == null ? R.drawable.notification_add : iconRepository.getById(profile.getIconId()).getLightDrawableId();
			profileToggleButton.setImageViewResource(R.id.notification_profile_toggle, toggleIcon);
			profileToggleButton.setInt(R.id.notification_profile_toggle, "setColorFilter", Color.BLACK);
			// Extras are not part of a PendingIntent's identity, so a random request code stops
			// the FLAG_CANCEL_CURRENT of one toggle from cancelling or replacing the PendingIntent
			// of another toggle with a different profile id.
			profileToggleButton.setOnClickPendingIntent(R.id.notification_profile_toggle, PendingIntent.getActivity(context, new Random().nextInt(), new Intent(context, ApplyProfileFromNotificationActivity.class).putExtra(ApplyProfileFromNotificationActivity.PROFILE_ID_EXTRA, profileId), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			
			if (profile != null)
			{
				customView.addView(R.id.profile_toggle_container, profileToggleButton);
			}
			
		}
		

		customView.setInt(R.id.more_view, "setColorFilter", Color.BLACK);
		// The "more" button opens the same activity with -1, the same value an unset toggle slot
		// holds.
		customView.setOnClickPendingIntent(R.id.more_view, PendingIntent.getActivity(context, new Random().nextInt(), new Intent(context, ApplyProfileFromNotificationActivity.class).putExtra(ApplyProfileFromNotificationActivity.PROFILE_ID_EXTRA, -1L), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

		//Setting up the stuff where we go to the main app
		PendingIntent contentIntent = PendingIntent.getActivity(context, NotificationId.BATTERY_STATUS, new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The information area and the notification body both open HomeActivity in a new, cleared
		// task; the fixed request code is fine here because there is only one such intent.
		customView.setOnClickPendingIntent(R.id.information_tappable_view, contentIntent);
		
		//This changes the colour if we're below android lollipop
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			// Before Lollipop the layout gets an explicit light background colour.
			customView.setInt(R.id.notification_batterystatus_view, "setBackgroundColor", Color.parseColor("#fff6f6f6"));
		}
		
		builder.setContent(customView);
		builder.setContentIntent(contentIntent);
		builder.setOngoing(true);
		
		// The timestamp is fixed at 0 rather than set to the build time.
		builder.setWhen(0);
		builder.setSmallIcon(statusBarIcon);
		// Minimum priority is how the status bar icon is hidden on the versions where
		// canStatusBarIconVisibilityBeChanged is true.
		builder.setPriority(isStatusBarIconVisible() ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_MIN);

		// Posting under the fixed id replaces the earlier notification; hide() cancels that same
		// id.
		notificationManager.notify(NotificationId.BATTERY_STATUS, builder.build());
		analytics.trackEvent(AnalyticsEvents.active(Action.ViewBatteryStatusNotification));
	
	}
		
	
	
	/**
	 * This sets whether the status bar icon is visible or not
	 */
	public void setStatusBarIconVisible(boolean isVisible)
	{
		// Saves first, so the reload that follows reads the new value when it sets the priority.
		batteryStatusNotificationRepository.setStatusBarIconVisible(isVisible);
		reloadNotification();
	}
	
	
	
	
	/**
	 * Returns whether the status bar icon is visible or not
	 */
	public boolean isStatusBarIconVisible()
	{
		return batteryStatusNotificationRepository.isStatusBarIconVisible();
	}
	
	
	/**
	 * Builds a drawable name from "batterylevel_" plus NumberUtils.leftPad of the level and looks
	 * it up at runtime; getIdentifier returns 0 when no drawable has that name.
	 */
	private int getStatusBarIcon(int batteryLevel)
	{
		String batteryLevelDrawable = NumberUtils.leftPad(batteryLevel);
		String statusBarIconResource = "batterylevel_" + batteryLevelDrawable;
		
		return context.getResources().getIdentifier(statusBarIconResource, "drawable", context.getPackageName());
	}
	
	
	private void hide()
	{
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NotificationId.BATTERY_STATUS);
	}
	
	

	/**
	 * Sets the profile ID for the given toggle. This value is the determining factor of what profile is applied by the toggle. This value can also be "no profile" to be blank
	 */
	public void setProfileIdForToggle(int profileToggleIndex, long profileId)
	{
		// Saves the id and then reloads, so the toggle row is rebuilt from the new value.
		batteryStatusNotificationRepository.setProfileIdForToggle(profileToggleIndex, profileId);
		reloadNotification();
	}
	

	
	
	/**
	 * Used to determine whether the visibility of the status bar icon can be changed. This is possible from Android 4.1 (Jelly Bean) up to 7.1; from Android 8 the channel's importance, set by the user, decides it
	 */
	public boolean canStatusBarIconVisibilityBeChanged()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
	}

	
	
	/**
	 * Reads the stored id for the slot, or -1 if the slot was never set.
	 */
	public long getProfileIdForToggle(int profileToggleIndex)
	{
		return batteryStatusNotificationRepository.getProfileIdForToggle(profileToggleIndex);
	}



	
}
