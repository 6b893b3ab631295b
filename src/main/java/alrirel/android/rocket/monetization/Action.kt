/*
 * Lists the user actions that the monetization code prices, each with a readable id, three
 * category flags and a cost. ViewBatteryStatusNotification, OpenApp and ApplyProfile always cost
 * 0, and RemoveAds costs Long.MAX_VALUE. The other twelve constants read their cost from
 * RemoteConfig under their own key on every getCost call. getPremiumFeatures keeps the actions
 * whose cost is above zero, so the premium set changes with the remote values. Each constant sets
 * at most one of the three flags. OpenApp, ApplyProfile and RemoveAds set none.
 */
package alrirel.android.rocket.monetization

import kotlin.jvm.JvmStatic
import alrirel.android.rocket.remoteconfig.RemoteConfig
import alrirel.android.rocket.remoteconfig.RemoteConfigKeys

enum class Action {
    /**
     * A notification feature priced at a fixed 0, so it is never premium.
     * EnableBatteryStatusNotification, by contrast, is priced remotely.
     */
    ViewBatteryStatusNotification {
        override val id: String
            get() {
                return "View battery status notification"
            }

        override val isScheduleFeature: Boolean
            get() = false

        override val isNotificationFeature: Boolean
            get() = true

        override val isSettingFeature: Boolean
            get() = false

        override fun getCost(remoteConfig: RemoteConfig): Long {
            return 0
        }
    },
    /**
     * No category flag and a fixed cost of 0, so it never appears in getPremiumFeatures.
     */
    OpenApp {
        override val id: String
            get() {
                return "Open app"
            }

        override val isScheduleFeature: Boolean
            get() = false

        override val isNotificationFeature: Boolean
            get() = false

        override val isSettingFeature: Boolean
            get() = false

        override fun getCost(remoteConfig: RemoteConfig): Long {
            return 0
        }
    },
    /**
     * Like OpenApp, it is uncategorised and always free.
     */
    ApplyProfile {
        override val id: String
            get() {
                return "Apply profile"
            }

        override val isScheduleFeature: Boolean
            get() = false

        override val isNotificationFeature: Boolean
            get() = false

        override val isSettingFeature: Boolean
            get() = false

        override fun getCost(remoteConfig: RemoteConfig): Long {
            return 0
        }
    },
    /**
     * Uncategorised, yet always premium through its maximal cost.
     */
    RemoveAds {
        override val id: String
            get() {
                return "Remove ads"
            }

        override val isScheduleFeature: Boolean
            get() = false

        override val isNotificationFeature: Boolean
            get() = false

        override val isSettingFeature: Boolean
            get() = false

        override fun getCost(remoteConfig: RemoteConfig): Long {
            // Long.MAX_VALUE always passes the "> 0" filter whatever the remote config holds, so
            // RemoveAds is in every premium list.
            return Long.MAX_VALUE
        }
    },
    /**
     * One of the three schedule features. Like every remotely priced action, it counts as premium
     * only while its configured value is positive.
     */
    AddTimeSchedule {
        override val id: String
            get() {
                return "Add time schedule"
            }

        override val isScheduleFeature: Boolean
            get() = true

        override val isNotificationFeature: Boolean
            get() = false

        override val isSettingFeature: Boolean
            get() = false

        override fun getCost(remoteConfig: RemoteConfig): Long {
            // The value is returned as read, with no clamping. A configured 0 or a negative number
            // makes the action free in getPremiumFeatures.
            return remoteConfig.getValue(RemoteConfigKeys.TimeScheduleCost)
        }
    },
    AddBatteryLevelSchedule {
        override val id: String
            get() {
                return "Add battery level schedule"
            }

        override val isScheduleFeature: Boolean
            get() = true

        override val isNotificationFeature: Boolean
            get() = false

        override val isSettingFeature: Boolean
            get() = false

        override fun getCost(remoteConfig: RemoteConfig): Long {
            return remoteConfig.getValue(RemoteConfigKeys.BatteryLevelScheduleCost)
        }
    },
    AddScreenOffSchedule {
        override val id: String
            get() {
                return "Add screen off schedule"
            }

        override val isScheduleFeature: Boolean
            get() = true

        override val isNotificationFeature: Boolean
            get() = false

        override val isSettingFeature: Boolean
            get() = false

        override fun getCost(remoteConfig: RemoteConfig): Long {
            return remoteConfig.getValue(RemoteConfigKeys.ScreenOffScheduleCost)
        }
    },
    /**
     * Shares the notification flag with ViewBatteryStatusNotification, but its price comes from
     * RemoteConfig.
     */
    EnableBatteryStatusNotification {
        override val id: String
            get() {
                return "Enable battery status notification"
            }

        override val isScheduleFeature: Boolean
            get() = false

        override val isNotificationFeature: Boolean
            get() = true

        override val isSettingFeature: Boolean
            get() = false

        override fun getCost(remoteConfig: RemoteConfig): Long {
            return remoteConfig.getValue(RemoteConfigKeys.BatteryStatusNotificationCost)
        }
    },
    /**
     * First of the eight setting features; each one reads its own cost key.
     */
    AddDataSetting {
        override val id: String
            get() {
                return "Add data setting"
            }

        override val isScheduleFeature: Boolean
            get() = false

        override val isNotificationFeature: Boolean
            get() = false

        override val isSettingFeature: Boolean
            get() = true

        override fun getCost(remoteConfig: RemoteConfig): Long {
            return remoteConfig.getValue(RemoteConfigKeys.DataSettingCost)
        }
    },
    AddWifiSetting {
        override val id: String
            get() {
                return "Add wifi setting"
            }

        override val isScheduleFeature: Boolean
            get() = false

        override val isNotificationFeature: Boolean
            get() = false

        override val isSettingFeature: Boolean
            get() = true

        override fun getCost(remoteConfig: RemoteConfig): Long {
            return remoteConfig.getValue(RemoteConfigKeys.WifiSettingCost)
        }
    },
    AddBluetoothSetting {
        override val id: String
            get() {
                return "Add bluetooth setting"
            }

        override val isScheduleFeature: Boolean
            get() = false

        override val isNotificationFeature: Boolean
            get() = false

        override val isSettingFeature: Boolean
            get() = true

        override fun getCost(remoteConfig: RemoteConfig): Long {
            return remoteConfig.getValue(RemoteConfigKeys.BluetoothSettingCost)
        }
    },
    AddScreenTimeoutSetting {
        override val id: String
            get() {
                return "Add screen timeout setting"
            }

        override val isScheduleFeature: Boolean
            get() = false

        override val isNotificationFeature: Boolean
            get() = false

        override val isSettingFeature: Boolean
            get() = true

        override fun getCost(remoteConfig: RemoteConfig): Long {
            return remoteConfig.getValue(RemoteConfigKeys.ScreenTimeoutSettingCost)
        }
    },
    AddHapticFeedbackSetting {
        override val id: String
            get() {
                return "Add haptic feedback setting"
            }

        override val isScheduleFeature: Boolean
            get() = false

        override val isNotificationFeature: Boolean
            get() = false

        override val isSettingFeature: Boolean
            get() = true

        override fun getCost(remoteConfig: RemoteConfig): Long {
            return remoteConfig.getValue(RemoteConfigKeys.HapticFeedbackSettingCost)
        }
    },
    AddCloseAppsSetting {
        override val id: String
            get() {
                return "Add close apps setting"
            }

        override val isScheduleFeature: Boolean
            get() = false

        override val isNotificationFeature: Boolean
            get() = false

        override val isSettingFeature: Boolean
            get() = true

        override fun getCost(remoteConfig: RemoteConfig): Long {
            return remoteConfig.getValue(RemoteConfigKeys.CloseAppsSettingCost)
        }
    },
    AddBrightnessSetting {
        override val id: String
            get() {
                return "Add brightness setting"
            }

        override val isScheduleFeature: Boolean
            get() = false

        override val isNotificationFeature: Boolean
            get() = false

        override val isSettingFeature: Boolean
            get() = true

        override fun getCost(remoteConfig: RemoteConfig): Long {
            return remoteConfig.getValue(RemoteConfigKeys.BrightnessSettingCost)
        }
    },
    AddAutoAccountSyncSetting {
        override val id: String
            get() {
                return "Add auto account sync setting"
            }

        override val isScheduleFeature: Boolean
            get() = false

        override val isNotificationFeature: Boolean
            get() = false

        override val isSettingFeature: Boolean
            get() = true

        override fun getCost(remoteConfig: RemoteConfig): Long {
            return remoteConfig.getValue(RemoteConfigKeys.AutoAccountSyncSettingCost)
        }
    };

    /**
     * A readable label that differs from the constant's name. For example, AddWifiSetting has the
     * id "Add wifi setting", so code matching on name() and code matching on id will not agree.
     */
    abstract val id: String
    /**
     * True only for the three Add…Schedule constants.
     */
    abstract val isScheduleFeature: Boolean
    /**
     * True only for the two battery status notification constants.
     */
    abstract val isNotificationFeature: Boolean
    /**
     * True for the eight Add…Setting constants.
     */
    abstract val isSettingFeature: Boolean

    /**
     * The config is passed in on each call rather than held by the constant, so every call sees
     * the values current at that time.
     */
    abstract fun getCost(remoteConfig: RemoteConfig): Long

    companion object {
        @JvmStatic
        fun getPremiumFeatures(remoteConfig: RemoteConfig): List<Action> {
            // values() keeps declaration order, so the result follows it. Each of the twelve
            // remote costs is read once per call. For example, if every configured cost is 0, the
            // result is just [RemoveAds].
            return values().filter { it.getCost(remoteConfig) > 0 }
        }
    }
}
