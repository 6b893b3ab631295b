/*
 * Builds and manages the editable rows of a profile screen: one section of schedules and one of
 * settings. Each section is a container found in the activity's layout, with an add button that
 * opens a picker of the items not yet shown. The constructor registers one SettingItem per
 * available feature under a string resource id, gated by whether the profile is the default one
 * and by Bluetooth and Wi-Fi support. add() looks an id up, records it in addedViews and lets the
 * item inflate its row. The add…View methods create the profile's setting object when missing,
 * bind pickers or checkboxes that write straight into the profile, and on remove drop the id, the
 * row and the setting together; loadAll() replays this for what the profile already holds.
 */
package alrirel.android.rocket.ui.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import alrirel.android.libs.service.analytics.Analytics
import alrirel.android.libs.service.utility.TimeFormatter
import alrirel.android.rocket.R
import alrirel.android.rocket.RocketApplication
import alrirel.android.rocket.analytics.AnalyticsEvents
import alrirel.android.rocket.autosync.AutoSync
import alrirel.android.rocket.bluetooth.Bluetooth
import alrirel.android.rocket.brightness.Brightness
import alrirel.android.rocket.hapticfeedback.HapticFeedback
import alrirel.android.rocket.monetization.Action
import alrirel.android.rocket.profile.Profile
import alrirel.android.rocket.profile.schedule.ScreenlockSchedule
import alrirel.android.rocket.profile.schedule.TimeSchedule
import alrirel.android.rocket.profile.schedule.batterylevel.BatteryLevelSchedule
import alrirel.android.rocket.profile.setting.AutoSyncSetting
import alrirel.android.rocket.profile.setting.BluetoothSetting
import alrirel.android.rocket.profile.setting.BrightnessSetting
import alrirel.android.rocket.profile.setting.HapticFeedbackSetting
import alrirel.android.rocket.profile.setting.KillAppsSetting
import alrirel.android.rocket.profile.setting.ScreenTimeoutSetting
import alrirel.android.rocket.profile.setting.WhitelistedAppsSetting
import alrirel.android.rocket.profile.setting.WifiSetting
import alrirel.android.rocket.screentimeout.ScreenTimeout
import alrirel.android.rocket.ui.profile.batterylevelpicker.BatteryLevelPercentPicker
import alrirel.android.rocket.ui.profile.brightnesspicker.BrightnessPicker
import alrirel.android.rocket.ui.profile.brightnesspicker.BrightnessToDisplayMapper
import alrirel.android.rocket.ui.profile.optionspicker.BatteryModeOption
import alrirel.android.rocket.ui.profile.optionspicker.BatteryModeOptionsPicker
import alrirel.android.rocket.ui.profile.repeatdaypicker.RepeatDayPicker
import alrirel.android.rocket.ui.profile.repeatdaypicker.RepeatDaysToShortDisplayNameMapper
import alrirel.android.rocket.ui.profile.screentimeoutpicker.ScreenTimeoutPicker
import alrirel.android.rocket.ui.profile.screentimeoutpicker.ScreenTimeoutToDisplayMapper
import alrirel.android.rocket.ui.profile.timepicker.TimeHourMinPicker
import alrirel.android.rocket.ui.profile.whitelistpicker.DefaultWhitelistRepository
import alrirel.android.rocket.ui.profile.whitelistpicker.SaveDefaultWhitelistCommand
import alrirel.android.rocket.ui.profile.whitelistpicker.WhitelistDto
import alrirel.android.rocket.ui.profile.whitelistpicker.WhitelistPicker
import alrirel.android.rocket.ui.profile.whitelistpicker.WhitelistSettingMapper
import alrirel.android.rocket.ui.shared.BaseActivity
import alrirel.android.rocket.ui.shared.permission.Permission
import alrirel.android.rocket.wifi.Wifi
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Must be constructed after the activity has set its content view, because construction looks up
 * the schedule and settings sections with findViewById. Edits are written into the passed-in
 * profile object; nothing in this class saves that profile.
 */
class ViewFactory(
    private val profile: Profile,
    internal val activity: BaseActivity,
    private val analytics: Analytics
) {

    /**
     * Schedule items keyed by the string resource id of their title. It stays empty for the
     * default profile, so no schedule row can be added there.
     */
    private val schedulesMap = HashMap<Int, SettingItem>()
    /**
     * Setting items keyed the same way. Which keys exist depends on the profile and on Bluetooth
     * and Wi-Fi support, as decided in init.
     */
    private val settingsMap = HashMap<Int, SettingItem>()
    /**
     * Ids of the rows currently on screen. Both remaining lists filter against it, and every
     * remove handler takes its own id out, so it alone decides what the pickers still offer. Being
     * a plain list, it does not reject a duplicate id.
     */
    private val addedViews = ArrayList<Int>()
    internal val context = RocketApplication.getContext()
    private val inflater = LayoutInflater.from(context)
    /**
     * Runs the default-whitelist lookup below off the calling thread; that is the only task this
     * class submits.
     */
    private val executorService: ExecutorService = Executors.newCachedThreadPool()
    // Fetched in the background so a new kill-apps setting can start from the default whitelist
    private val defaultWhiteList: Future<List<WhitelistedAppsSetting>> = executorService.submit(DefaultWhitelistCallable)
    /**
     * Both containers are assigned in init from the activity layout, and every add…View method
     * attaches its row to one of them.
     */
    private val settingsView: ViewGroup
    private val schedulesView: ViewGroup

    /**
     * The containers are wired before any item is registered. This works because their add-button
     * handlers read the maps only when clicked, not now.
     */
    init {
        addTransparencyToRemoveIcon()
        settingsView = configureSettingsContainer()
        schedulesView = configureSchedulesContainer()

        // Schedules and the kill-apps setting are offered only for non-default profiles. For the
        // default profile, add() finds no entry for these ids and returns without a row, even when
        // loadAll asks for one.
        if (!profile.isDefault) {
            // Every inline item below follows one pattern: onAdd builds the row and reports
            // success with true, and requestPermission grants at once by calling onGranted
            // synchronously.
            schedulesMap[R.string.edit_schedules_time] = object : SettingItem {
                override val feature = Action.AddTimeSchedule
                override fun onAdd(isAddedByUser: Boolean): Boolean {
                    addTimeScheduleView(isAddedByUser)
                    return true
                }

                override fun requestPermission(listener: Permission.RequestListener) {
                    listener.onGranted()
                }
            }

            schedulesMap[R.string.edit_schedules_batteryloss] = object : SettingItem {
                override val feature = Action.AddBatteryLevelSchedule
                override fun onAdd(isAddedByUser: Boolean): Boolean {
                    addBatteryLevelView(isAddedByUser)
                    return true
                }

                override fun requestPermission(listener: Permission.RequestListener) {
                    listener.onGranted()
                }
            }
            schedulesMap[R.string.edit_schedules_screenlock] = object : SettingItem {
                override val feature = Action.AddScreenOffSchedule
                override fun onAdd(isAddedByUser: Boolean): Boolean {
                    addScreenLockView(isAddedByUser)
                    return true
                }

                override fun requestPermission(listener: Permission.RequestListener) {
                    listener.onGranted()
                }
            }
            // Kill-apps lives in settingsMap but shares the non-default gate with the schedules.
            settingsMap[R.string.edit_settings_killapps] = object : SettingItem {
                override val feature = Action.AddCloseAppsSetting
                override fun onAdd(isAddedByUser: Boolean): Boolean {
                    addKillAppsView(isAddedByUser)
                    return true
                }

                override fun requestPermission(listener: Permission.RequestListener) {
                    listener.onGranted()
                }
            }
        }

        // Bluetooth is registered only when supported, so on devices without it loadAll's
        // Bluetooth call ends in add()'s failed lookup.
        if (Bluetooth.instance.value.isSupported()) {
            settingsMap[R.string.edit_settings_bluetooth] = object : SettingItem {
                override val feature = Action.AddBluetoothSetting
                override fun onAdd(isAddedByUser: Boolean): Boolean {
                    addBluetoothView(isAddedByUser)
                    return true
                }

                override fun requestPermission(listener: Permission.RequestListener) {
                    listener.onGranted()
                }
            }
        }

        // Brightness, screen timeout and haptic feedback use standalone item classes that receive
        // this factory. The factory exposes internal members (context, activity and three add…View
        // methods) to code in the same module.
        settingsMap[R.string.edit_settings_brightness] =
            BrightnessSettingItem(this)
        settingsMap[R.string.edit_settings_screentimeout] =
                ScreenTimeoutSettingItem(this)

        // Wi-Fi is gated on support here, and loadAll repeats the same check.
        if (Wifi.getInstance().isSupported) {
            settingsMap[R.string.edit_settings_wifi] = object : SettingItem {
                override val feature = Action.AddWifiSetting
                override fun onAdd(isAddedByUser: Boolean): Boolean {
                    addWifiView(isAddedByUser)
                    return true
                }

                override fun requestPermission(listener: Permission.RequestListener) {
                    listener.onGranted()
                }
            }
        }

        settingsMap[R.string.edit_settings_hapticfeedback] =
                HapticFeedbackSettingItem(this)

        // Auto-sync is registered unconditionally, for default and non-default profiles alike.
        settingsMap[R.string.edit_settings_autosync] = object : SettingItem {
            override val feature = Action.AddAutoAccountSyncSetting
            override fun onAdd(isAddedByUser: Boolean): Boolean {
                addAutoSyncView(isAddedByUser)
                return true
            }

            override fun requestPermission(listener: Permission.RequestListener) {
                listener.onGranted()
            }
        }
    }

    /**
     * Returns a fresh merged copy, so callers cannot alter the registries through it. Schedules go
     * in first and settings second, so a shared key would resolve to the setting; the keys used
     * here are distinct resource ids.
     */
    fun getAll(): Map<Int, SettingItem> {
        val all = HashMap<Int, SettingItem>()
        all.putAll(schedulesMap)
        all.putAll(settingsMap)
        return all
    }

    /**
     * Loads the remove-icon drawable and sets its alpha to 50 on the 0–255 scale, about 20%
     * opacity. The drawable is not assigned to any view here.
     */
    private fun addTransparencyToRemoveIcon() {
        val background = activity.resources.getDrawable(R.drawable.edit_container_cancel)
        background.alpha = 50
    }

    /**
     * Wires the schedules section. The add button opens a picker built from remainingSchedules at
     * the moment of the click, so the options match what is still missing at that time.
     */
    private fun configureSchedulesContainer(): ViewGroup {
        // Both sections use the same child ids (content_view, icon_view, add_view), looked up
        // inside their own section view, so the section lookup must come first.
        val containerView = activity.findViewById<ViewGroup>(R.id.schedule_section)
        val container = containerView.findViewById<ViewGroup>(R.id.content_view)
        val titleIcon = containerView.findViewById<ImageView>(R.id.icon_view)
        val addView = containerView.findViewById<View>(R.id.add_view)
        val addTitleView = addView.findViewById<TextView>(R.id.add_view_text)
        addTitleView.setText(R.string.edit_schedules_add_button)
        // One picker instance is reused for every click; its listener is given this factory.
        val schedulePicker = BatteryModeOptionsPicker(activity)
        schedulePicker.addListener(SchedulesPickerListener(this))
        addView.setOnClickListener {
            schedulePicker.show(
                activity.getString(R.string.edit_schedules_picker_title),
                createBatteryModeOptions(remainingSchedules)
            )
        }

        titleIcon.setImageResource(R.drawable.schedule)

        // Fires after a row is added or removed; add() records the id in addedViews before onAdd
        // adds the row, so adding the last schedule hides the add button.
        container.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                var visibility = View.VISIBLE
                if (remainingSchedules.isEmpty()) {
                    visibility = View.GONE
                }
                addView.visibility = visibility
            }

            override fun onChildViewRemoved(parent: View, child: View) {
                var visibility = View.VISIBLE
                if (remainingSchedules.isEmpty()) {
                    visibility = View.GONE
                }
                addView.visibility = visibility
            }
        })

        // The whole section is hidden for the default profile, which matches the empty
        // schedulesMap built in init.
        var visibility = View.VISIBLE
        if (profile.isDefault) {
            visibility = View.GONE
        }
        containerView.visibility = visibility

        return container
    }

    /**
     * Same wiring as the schedules section, except that this section is always visible. In both
     * sections, the add button keeps the visibility from its layout until the first row is added
     * or removed, because the hierarchy listener is its only updater.
     */
    private fun configureSettingsContainer(): ViewGroup {
        val containerView = activity.findViewById<ViewGroup>(R.id.settings_section)
        val container = containerView.findViewById<ViewGroup>(R.id.content_view)
        val titleIcon = containerView.findViewById<ImageView>(R.id.icon_view)
        val addView = containerView.findViewById<View>(R.id.add_view)
        val addTitleView = addView.findViewById<TextView>(R.id.add_view_text)
        addTitleView.setText(R.string.edit_settings_add_button)
        val settingsPicker = BatteryModeOptionsPicker(activity)
        settingsPicker.addListener(SettingsPickerListener(this))
        addView.setOnClickListener {
            settingsPicker.show(
                activity.getString(R.string.edit_settings_picker_title),
                createBatteryModeOptions(remainingSettings)
            )
        }

        titleIcon.setImageResource(R.drawable.settings)

        // Same timing as the schedules container: the id of a row being added is already in
        // addedViews when this runs. Remove handlers take the id out of addedViews before removing
        // the view, so on removal the count is already current.
        container.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                var visibility = View.VISIBLE
                if (remainingSettings.isEmpty()) {
                    visibility = View.GONE
                }
                addView.visibility = visibility
            }

            override fun onChildViewRemoved(parent: View, child: View) {
                var visibility = View.VISIBLE
                if (remainingSettings.isEmpty()) {
                    visibility = View.GONE
                }
                addView.visibility = visibility
            }
        })

        return container
    }

    /**
     * Entry point for both user picks and loadAll. Unknown ids, including ids left out in init,
     * return silently. The id is recorded before onAdd, so the hierarchy listener fired by addView
     * inside onAdd already counts this row; a false from onAdd rolls it back. Example: with
     * brightness as the only remaining setting, add(brightness) records it, addView fires,
     * remainingSettings is empty, and the add button goes GONE.
     */
    fun add(id: Int, isAddedByUser: Boolean) {
        val item = getAll().get(id) ?: return
        addedViews.add(id)
        if (!item.onAdd(isAddedByUser)) {
            // On this Int list, remove takes the element by value; removal by index would be
            // removeAt.
            addedViews.remove(id)
        }
    }

    /**
     * Computed on each read as settingsMap minus addedViews. It follows HashMap iteration order,
     * not registration order, so the picker's option order need not match the order used in init.
     */
    val remainingSettings: List<Map.Entry<Int, SettingItem>>
        get() {

            val remaining = ArrayList<Map.Entry<Int, SettingItem>>()
            val entries = settingsMap.entries
            for (entry in entries) {
                if (addedViews.contains(entry.key)) {
                    continue
                }

                remaining.add(entry)
            }

            return remaining
        }

    /**
     * Same filter over schedulesMap; always empty for the default profile.
     */
    val remainingSchedules: List<Map.Entry<Int, SettingItem>>
        get() {

            val remaining = ArrayList<Map.Entry<Int, SettingItem>>()
            val entries = schedulesMap.entries
            for (entry in entries) {
                if (addedViews.contains(entry.key)) {
                    continue
                }

                remaining.add(entry)
            }

            return remaining
        }

    /**
     * Recreates rows for settings the profile already holds. It passes false, so no analytics
     * event fires and no picker pops up. Each add() happens only when the setting is non-null, so
     * each add…View reuses the existing object instead of creating one. Settings are added before
     * schedules, and within each container the call order here sets the row order.
     */
    fun loadAll() {

        if (profile.bluetoothSetting != null) {
            add(R.string.edit_settings_bluetooth, false)
        }

        if (profile.brightnessSetting != null) {
            add(R.string.edit_settings_brightness, false)
        }

        if (profile.screenTimeoutSetting != null) {
            add(R.string.edit_settings_screentimeout, false)
        }

        // The support check is explicit here; for Bluetooth, the same effect comes from add()
        // finding no registered item.
        if (Wifi.getInstance().isSupported && profile.wifiSetting != null) {
            add(R.string.edit_settings_wifi, false)
        }

        if (profile.killAppsSetting != null) {
            add(R.string.edit_settings_killapps, false)
        }

        if (profile.hapticFeedbackSetting != null) {
            add(R.string.edit_settings_hapticfeedback, false)
        }

        if (profile.autoSyncSetting != null) {
            add(R.string.edit_settings_autosync, false)
        }

        if (profile.batteryLevelSchedule != null) {
            add(R.string.edit_schedules_batteryloss, false)
        }

        if (profile.screenlockSchedule != null) {
            add(R.string.edit_schedules_screenlock, false)
        }

        if (profile.timeSchedule != null) {
            add(R.string.edit_schedules_time, false)
        }
    }

    /**
     * Builds the time-schedule row: start and end time labels, each opening an hour/minute picker,
     * plus a repeat-days label. A missing TimeSchedule is created with its own defaults before any
     * label is filled.
     */
    private fun addTimeScheduleView(isAddedByUser: Boolean) {
        // With no parent given to inflate, the layout's root layout_ attributes are not applied;
        // addView later gives the row the container's default layout params. The other rows are
        // inflated the same way.
        val view = inflater.inflate(R.layout.edit_schedule_time, null)
        val titleView = view.findViewById<TextView>(R.id.title_view)
        val container = schedulesView

        val removeView = view.findViewById<View>(R.id.remove_view)
        val repeatDayView = view.findViewById<TextView>(R.id.repeatdays_view)

        if (profile.timeSchedule == null) {
            profile.timeSchedule = TimeSchedule()
        }

        // The row is added before its labels are filled, so the hierarchy listener runs while the
        // row is still blank. That listener only updates the add button, so this is harmless.
        container.addView(view)
        titleView.setText(R.string.edit_schedules_time)

        val startTimeView = view.findViewById<TextView>(R.id.starttime_view)
        val endTimeView = view.findViewById<TextView>(R.id.endtime_view)

        // Re-reads the profile on every call instead of capturing values, so the label shows
        // whatever the picker listener just wrote. The trailing Unit gives the lambda the type ()
        // -> Unit.
        val refreshStartTime = {
            val calendar = profile.timeSchedule?.startTime?.toCalendar()
            startTimeView.text = TimeFormatter.to12HourTime(calendar)
            Unit
        }

        val refreshEndTime = {
            val calendar = profile.timeSchedule?.endTime?.toCalendar()
            endTimeView.text = TimeFormatter.to12HourTime(calendar)
            Unit
        }

        val startTimePicker = TimeHourMinPicker(activity)
        startTimePicker.addListener(object : TimeHourMinPicker.TimePickerListener {
            override fun onTimeSelected(hour: Int, minute: Int) {
                profile.timeSchedule?.startTime?.hour = hour
                profile.timeSchedule?.startTime?.minute = minute
                refreshStartTime()
            }
        })
        // Seeds the dialog with the stored time, or 0:00 when the schedule or its time is null.
        startTimeView.setOnClickListener {
            startTimePicker.show(
                activity.getString(R.string.dialog_title_start_time),
                profile.timeSchedule?.startTime?.hour ?: 0,
                profile.timeSchedule?.startTime?.minute ?: 0
            )
        }

        val endTimePicker = TimeHourMinPicker(activity)
        endTimePicker.addListener(object : TimeHourMinPicker.TimePickerListener {
            override fun onTimeSelected(hour: Int, minute: Int) {
                profile.timeSchedule?.endTime?.hour = hour
                profile.timeSchedule?.endTime?.minute = minute
                refreshEndTime()
            }
        })
        endTimeView.setOnClickListener {
            endTimePicker.show(
                activity.getString(R.string.dialog_title_end_time),
                profile.timeSchedule?.endTime?.hour ?: 0,
                profile.timeSchedule?.endTime?.minute ?: 0
            )
        }

        val repeatDayPicker = RepeatDayPicker(activity)
        val repeatDayMapper = RepeatDaysToShortDisplayNameMapper()
        // An empty set is passed when no schedule exists; the mapper decides what text that
        // produces.
        repeatDayView.text = repeatDayMapper.mapFrom(
            profile.timeSchedule?.repeatDayValues ?: emptySet<Int>()
        )
        repeatDayPicker.addListener(object : RepeatDayPicker.RepeatDayPickerListener {
            override fun onSelectedDays(repeatDays: Set<Int>) {
                // Replaces the day set with the chosen days.
                profile.timeSchedule?.setRepeatDays(repeatDays)
                repeatDayView.text = repeatDayMapper.mapFrom(repeatDays)
            }
        })
        repeatDayView.setOnClickListener {
            repeatDayPicker.show(profile.timeSchedule?.repeatDayValues ?: emptySet<Int>())
        }

        // Order matters here: the id leaves addedViews before removeView fires onChildViewRemoved,
        // so the add button reappears with this schedule back in the picker. Clearing the profile
        // field afterwards turns every ?. write in this row's listeners into a no-op.
        removeView.setOnClickListener {
            addedViews.remove(R.string.edit_schedules_time)
            container.removeView(view)
            profile.timeSchedule = null
        }

        // Fills both time labels once at build time; later updates come from the picker listeners.
        refreshStartTime()

        refreshEndTime()

        // Only rows added by the user are tracked, since loadAll passes false. Unlike the
        // battery-level, screen-timeout and brightness rows, this row opens no picker when added.
        if (isAddedByUser) {
            analytics.trackEvent(AnalyticsEvents.accessedPremiumFeature(Action.AddTimeSchedule))
        }
    }

    /**
     * Battery-level schedule row: shows the stored level as a percentage and lets a picker change
     * it. A new schedule starts from BatteryLevelSchedule's own default level.
     */
    private fun addBatteryLevelView(isAddedByUser: Boolean) {
        val view = inflater.inflate(R.layout.edit_schedule_battery_loss, null)
        val clickView = view.findViewById<View>(R.id.action_view)
        val titleView = view.findViewById<TextView>(R.id.title_view)
        val valueView = view.findViewById<TextView>(R.id.value_view)
        val container = schedulesView
        val removeView = view.findViewById<ImageView>(R.id.remove_view)

        if (profile.batteryLevelSchedule == null) {
            profile.batteryLevelSchedule =
                BatteryLevelSchedule()
        }

        container.addView(view)
        titleView.setText(R.string.edit_schedules_batteryloss)

        // Example: a stored level of 20 is formatted through R.string.percent_number with 20 as
        // its argument.
        if (profile.batteryLevelSchedule != null) {
            valueView.text = context.getString(
                R.string.percent_number,
                profile.batteryLevelSchedule?.level
            )
        }

        val picker = BatteryLevelPercentPicker(activity)
        picker.addListener(object : BatteryLevelPercentPicker.BatteryLevelPickerListener {
            override fun onSelectedLevel(level:Int) {
                // The ?. write and the null check keep this callback harmless if it arrives after
                // the row was removed and the schedule set to null.
                profile.batteryLevelSchedule?.level = level
                if (profile.batteryLevelSchedule != null) {
                    valueView.text =
                        context.getString(R.string.percent_number, profile.batteryLevelSchedule?.level)
                }
            }
        })

        clickView.setOnClickListener(BatteryLevelClickListener(picker))

        removeView.setOnClickListener {
            addedViews.remove(R.string.edit_schedules_batteryloss)
            container.removeView(view)
            profile.batteryLevelSchedule = null
        }

        // For a row the user just chose, performClick runs the click listener set above at once,
        // so the value can be chosen straight away. Restored rows skip this.
        if (isAddedByUser) {
            clickView.performClick()
            analytics.trackEvent(AnalyticsEvents.accessedPremiumFeature(Action.AddBatteryLevelSchedule))
        }
    }

    /**
     * The screen-lock schedule has no value to edit. Its row is just a title and a remove button,
     * and the schedule's presence in the profile is the whole setting.
     */
    private fun addScreenLockView(isAddedByUser: Boolean) {
        val view = inflater.inflate(R.layout.edit_schedule_on_off, null)
        val titleView = view.findViewById<TextView>(R.id.title_view)
        val removeView = view.findViewById<View>(R.id.remove_view)
        val container = schedulesView
        if (profile.screenlockSchedule == null) {
            profile.screenlockSchedule = ScreenlockSchedule()
        }
        container.addView(view)
        titleView.setText(R.string.edit_schedules_screenlock)
        removeView.setOnClickListener {
            addedViews.remove(R.string.edit_schedules_screenlock)
            container.removeView(view)
            profile.screenlockSchedule = null
        }

        if (isAddedByUser) {
            analytics.trackEvent(AnalyticsEvents.accessedPremiumFeature(Action.AddScreenOffSchedule))
        }
    }

    /**
     * Internal, so module code outside this class can build this row. A new setting is seeded with
     * the device's current timeout from ScreenTimeout, so adding it changes nothing until the user
     * picks a value.
     */
    internal fun addScreenTimeoutView(isAddedByUser: Boolean) {
        val view = inflater.inflate(R.layout.edit_setting_screen_timeout, null)
        val titleView = view.findViewById<TextView>(R.id.title_view)
        val valueView = view.findViewById<TextView>(R.id.value_view)
        val clickView = view.findViewById<View>(R.id.action_view)
        val container = settingsView
        val removeView = view.findViewById<View>(R.id.remove_view)
        if (profile.screenTimeoutSetting == null) {
            profile.screenTimeoutSetting = ScreenTimeoutSetting()
            profile.screenTimeoutSetting?.miliseconds = ScreenTimeout.getInstance().milliSeconds
        }

        container.addView(view)
        val mapper = ScreenTimeoutToDisplayMapper()
        val picker = ScreenTimeoutPicker(activity)
        picker.addListener(object : ScreenTimeoutPicker.ScreenTimeoutPickerListener {
            // The picker reports an Int, which is stored as-is in miliseconds and shown through
            // the mapper.
            override fun onSelected(timeout:Int) {
                profile.screenTimeoutSetting?.miliseconds = timeout
                valueView.text = mapper.mapFrom(timeout)
            }
        })

        titleView.setText(R.string.edit_settings_screentimeout)
        if (profile.screenTimeoutSetting != null) {
            // The !! holds because the block above created the setting if it was missing.
            valueView.text = mapper.mapFrom(profile.screenTimeoutSetting!!.miliseconds)
        }

        clickView.setOnClickListener(ScreenTimeoutClickListener(picker))

        removeView.setOnClickListener {
            addedViews.remove(R.string.edit_settings_screentimeout)
            container.removeView(view)
            profile.screenTimeoutSetting = null
        }

        // Same pattern as battery level: open the picker at once for a user addition and track the
        // premium feature.
        if (isAddedByUser) {
            clickView.performClick()
            analytics.trackEvent(AnalyticsEvents.accessedPremiumFeature(Action.AddScreenTimeoutSetting))
        }
    }

    /**
     * The flag is named showPopup but plays the same role as isAddedByUser elsewhere: true means
     * the user added the row, which opens the picker and logs analytics. A new setting copies the
     * current brightness level and automatic mode.
     */
    internal fun addBrightnessView(showPopup: Boolean) {
        val view = inflater.inflate(R.layout.edit_setting_brightness, null)
        val titleView = view.findViewById<TextView>(R.id.title_view)
        val valueView = view.findViewById<TextView>(R.id.value_view)
        val clickView = view.findViewById<View>(R.id.action_view)
        val container = settingsView
        val removeView = view.findViewById<View>(R.id.remove_view)
        val brightness = Brightness.getInstance()
        if (profile.brightnessSetting == null) {
            profile.brightnessSetting = BrightnessSetting()
            profile.brightnessSetting?.level = brightness.level
            profile.brightnessSetting?.isAutomatic = brightness.isAutomatic
        }

        container.addView(view)
        titleView.setText(R.string.edit_settings_brightness)

        val mapper = BrightnessToDisplayMapper()
        if (profile.brightnessSetting != null) {
            valueView.text = mapper.mapFrom(
                profile.brightnessSetting!!.level,
                profile.brightnessSetting!!.isAutomatic
            )
        }

        val picker = BrightnessPicker(activity)
        picker.addListener(object : BrightnessPicker.BrightnessPickerListener {
            override fun onSelected(level: Int, isAutomatic: Boolean) {
                profile.brightnessSetting?.level = level
                profile.brightnessSetting?.isAutomatic = isAutomatic
                if (profile.brightnessSetting != null) {
                    valueView.text = mapper.mapFrom(
                        profile.brightnessSetting!!.level,
                        profile.brightnessSetting!!.isAutomatic
                    )
                }
            }
        })

        // Reads the values at click time. If the setting was cleared by remove, it falls back to
        // the live device brightness.
        clickView.setOnClickListener {
            val level =
                if (profile.brightnessSetting != null) profile.brightnessSetting!!.level else brightness.level
            val isAutomatic =
                if (profile.brightnessSetting != null) profile.brightnessSetting!!.isAutomatic else brightness.isAutomatic
            picker.show(level, isAutomatic)
        }

        removeView.setOnClickListener {
            addedViews.remove(R.string.edit_settings_brightness)
            container.removeView(view)
            profile.brightnessSetting = null
        }

        if (showPopup) {
            clickView.performClick()
            analytics.trackEvent(AnalyticsEvents.accessedPremiumFeature(Action.AddBrightnessSetting))
        }


    }

    /**
     * On/off row for Wi-Fi. A new setting starts from the radio's current state, so adding the row
     * by itself changes nothing.
     */
    private fun addWifiView(isAddedByUser: Boolean) {
        val view = inflater.inflate(R.layout.edit_setting_on_off, null)
        val clickView = view.findViewById<View>(R.id.action_view)
        val titleView = view.findViewById<TextView>(R.id.title_view)
        val valueView = view.findViewById<CheckBox>(R.id.value_view)
        val removeView = view.findViewById<View>(R.id.remove_view)
        val container = settingsView
        val wifi = Wifi.getInstance()
        if (profile.wifiSetting == null) {
            profile.wifiSetting = WifiSetting()
            profile.wifiSetting?.isEnabled = wifi.isEnabled
        }

        container.addView(view)
        titleView.setText(R.string.edit_settings_wifi)

        // The else branch would apply only if the setting were null, which the block above rules
        // out at this point.
        val isEnabled = if (profile.wifiSetting != null) profile.wifiSetting!!.isEnabled else wifi.isEnabled
        // The box is checked before the change listener is attached, so this initial state is not
        // written back into the profile.
        valueView.setChecked(isEnabled)

        // The row click goes to a listener that is given the checkbox. The profile itself is
        // updated only through the checkbox listener below.
        clickView.setOnClickListener(WifiClickListener(valueView))

        valueView.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(checkBox:CompoundButton, enabled:Boolean) {
                profile.wifiSetting?.isEnabled = enabled
            }
        })

        removeView.setOnClickListener {
            addedViews.remove(R.string.edit_settings_wifi)
            container.removeView(view)
            profile.wifiSetting = null
        }

        // Toggle rows open no dialog when added; only the analytics event depends on the flag.
        if (isAddedByUser) {
            analytics.trackEvent(AnalyticsEvents.accessedPremiumFeature(Action.AddWifiSetting))
        }


    }

    /**
     * Auto-sync row, built like the Wi-Fi row, with AutoSync as the source of its initial state.
     */
    private fun addAutoSyncView(isAddedByUser: Boolean) {
        val view = inflater.inflate(R.layout.edit_setting_on_off, null)
        val clickView = view.findViewById<View>(R.id.action_view)
        val titleView = view.findViewById<TextView>(R.id.title_view)
        val valueView = view.findViewById<CheckBox>(R.id.value_view)
        val removeView = view.findViewById<View>(R.id.remove_view)
        val container = settingsView
        val autoSync = AutoSync.getInstance()
        if (profile.autoSyncSetting == null) {
            profile.autoSyncSetting = AutoSyncSetting()
            profile.autoSyncSetting?.isEnabled = autoSync.isEnabled
        }
        container.addView(view)
        titleView.setText(R.string.edit_settings_autosync)

        val isEnabled = if (profile.autoSyncSetting != null) profile.autoSyncSetting!!.isEnabled else autoSync.isEnabled
        valueView.setChecked(isEnabled)

        clickView.setOnClickListener(AutoSyncClickListener(valueView))

        // Writes through ?., so a toggle that arrives after removal changes nothing.
        valueView.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(checkBox:CompoundButton, enabled:Boolean) {
                profile.autoSyncSetting?.isEnabled = enabled
            }
        })

        removeView.setOnClickListener {
            addedViews.remove(R.string.edit_settings_autosync)
            container.removeView(view)
            profile.autoSyncSetting = null
        }

        if (isAddedByUser) {
            analytics.trackEvent(AnalyticsEvents.accessedPremiumFeature(Action.AddAutoAccountSyncSetting))
        }


    }

    /**
     * Haptic-feedback row, with the same shape as the other toggle rows. It is internal so module
     * code outside this class can reach it.
     */
    internal fun addHapticFeedbackView(isAddedByUser: Boolean) {
        val view = inflater.inflate(R.layout.edit_setting_on_off, null)
        val clickView = view.findViewById<View>(R.id.action_view)
        val titleView = view.findViewById<TextView>(R.id.title_view)
        val valueView = view.findViewById<CheckBox>(R.id.value_view)
        val removeView = view.findViewById<View>(R.id.remove_view)
        val container = settingsView
        val hapticFeedback = HapticFeedback.getInstance()
        if (profile.hapticFeedbackSetting == null) {
            profile.hapticFeedbackSetting = HapticFeedbackSetting()
            profile.hapticFeedbackSetting?.isEnabled = hapticFeedback.isEnabled
        }

        container.addView(view)
        titleView.setText(R.string.edit_settings_hapticfeedback)

        val isEnabled = if (profile.hapticFeedbackSetting != null) profile.hapticFeedbackSetting!!.isEnabled else hapticFeedback.isEnabled
        valueView.setChecked(isEnabled)

        clickView.setOnClickListener(HapticFeedbackClickListener(valueView))

        valueView.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(checkBox: CompoundButton, enabled:Boolean) {
                if (profile.hapticFeedbackSetting != null) {
                    profile.hapticFeedbackSetting!!.isEnabled = enabled
                }
            }
        })

        removeView.setOnClickListener {
            addedViews.remove(R.string.edit_settings_hapticfeedback)
            container.removeView(view)
            profile.hapticFeedbackSetting = null
        }
        if (isAddedByUser) {
            analytics.trackEvent(
                AnalyticsEvents.accessedPremiumFeature(
                    Action.AddHapticFeedbackSetting
                )
            )
        }

    }

    /**
     * Bluetooth row. It can only be built when init registered it, which happens only when
     * Bluetooth is supported.
     */
    private fun addBluetoothView(isAddedByUser: Boolean) {
        val view = inflater.inflate(R.layout.edit_setting_on_off, null)
        val clickView = view.findViewById<View>(R.id.action_view)
        val titleView = view.findViewById<TextView>(R.id.title_view)
        val valueView = view.findViewById<CheckBox>(R.id.value_view)
        val removeView = view.findViewById<View>(R.id.remove_view)
        val container = settingsView
        val bluetooth = Bluetooth.instance.value
        if (profile.bluetoothSetting == null) {
            profile.bluetoothSetting = BluetoothSetting()
            profile.bluetoothSetting?.isEnabled = bluetooth.isEnabled()
        }

        container.addView(view)
        titleView.setText(R.string.edit_settings_bluetooth)

        val isEnabled = if (profile.bluetoothSetting != null) profile.bluetoothSetting!!.isEnabled else bluetooth.isEnabled()
        valueView.setChecked(isEnabled)

        clickView.setOnClickListener(BluetoothClickListener(valueView))

        valueView.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(checkBox:CompoundButton, enabled:Boolean) {
                profile.bluetoothSetting?.isEnabled = enabled
            }
        })

        removeView.setOnClickListener {
            addedViews.remove(R.string.edit_settings_bluetooth)
            container.removeView(view)
            profile.bluetoothSetting = null
        }

        if (isAddedByUser) {
            analytics.trackEvent(AnalyticsEvents.accessedPremiumFeature(Action.AddBluetoothSetting))
        }
    }

    /**
     * Kill-apps row: shows how many apps are whitelisted and opens a picker to edit the list. A
     * new setting takes the default whitelist fetched at construction.
     */
    private fun addKillAppsView(isAddedByUser: Boolean) {
        val view = inflater.inflate(R.layout.edit_setting_killapps, null)
        val titleView = view.findViewById<TextView>(R.id.title_view)
        val removeView = view.findViewById<View>(R.id.remove_view)
        val clickView = view.findViewById<View>(R.id.action_view)
        val valueView = view.findViewById<TextView>(R.id.value_view)
        val container = settingsView
        val picker = WhitelistPicker(activity)
        if (profile.killAppsSetting == null) {
            profile.killAppsSetting = KillAppsSetting()
            try {
                // Future.get blocks the calling thread until the background fetch completes; after
                // that it returns the same result immediately. Any failure, including
                // interruption, is rethrown as a RuntimeException and propagates out of add().
                profile.killAppsSetting?.whitelist = defaultWhiteList.get()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }

        }

        container.addView(view)
        titleView.setText(R.string.edit_settings_killapps)

        removeView.setOnClickListener {
            addedViews.remove(R.string.edit_settings_killapps)
            container.removeView(view)
            profile.killAppsSetting = null
        }

        // Counts the entries, or 0 when no list is set. Example: a default whitelist of 3 apps
        // gives R.string.edit_settings_killapps_value formatted with 3.
        val whitelistCount =
            if (profile.killAppsSetting?.whitelist != null) profile.killAppsSetting!!.whitelist!!.size else 0
        valueView.text =
            activity.getString(R.string.edit_settings_killapps_value, whitelistCount)

        picker.addListener(object: WhitelistPicker.WhitelistPickerListener {
            override fun onSelectedWhitelist(whitelist: List<WhitelistDto>) {

                // The picker's DTOs are converted to setting objects before they are stored, and
                // the count shown is taken from the stored list.
                profile.killAppsSetting?.whitelist = WhitelistSettingMapper().mapToSettings(whitelist)

                val whitelistCount =
                    if (profile.killAppsSetting?.whitelist != null) profile.killAppsSetting!!.whitelist!!.size else 0
                valueView.text = activity.getString(R.string.edit_settings_killapps_value, whitelistCount)

                // Each confirmed selection also becomes the saved default whitelist. This
                // factory's defaultWhiteList Future was submitted once at construction and is not
                // resubmitted, so it does not pick up this save.
                val command = SaveDefaultWhitelistCommand(DefaultWhitelistRepository.getInstance())
                command.execute(whitelist)
            }
        })

        // Opens the picker with the current list, or with an empty one once the setting was
        // removed.
        clickView.setOnClickListener { picker.show(profile.killAppsSetting?.whitelist ?: emptyList()) }

        if (isAddedByUser) {
            analytics.trackEvent(AnalyticsEvents.accessedPremiumFeature(Action.AddCloseAppsSetting))
        }
    }


    /**
     * Wraps each entry's id and item into a BatteryModeOption, keeping the input order. An empty
     * input gives an empty option list.
     */
    private fun createBatteryModeOptions(settingEntries: List<Map.Entry<Int, SettingItem>>): List<BatteryModeOption> {
        val options = ArrayList<BatteryModeOption>()
        for (settingEntry in settingEntries) {
            options.add(BatteryModeOption(settingEntry.key, settingEntry.value))
        }
        return options
    }
}
