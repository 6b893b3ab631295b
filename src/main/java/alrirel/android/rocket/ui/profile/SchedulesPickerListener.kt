package alrirel.android.rocket.ui.profile

/**
 * A schedule is added the same way as a setting.
 */
class SchedulesPickerListener(factory: ViewFactory) : SettingsPickerListener(factory)
