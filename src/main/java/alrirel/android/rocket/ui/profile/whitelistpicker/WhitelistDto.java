/*
 * Mutable holder for one row of the whitelist picker: the app's label, icon and package name, plus
 * whether it is whitelisted. Each field stays null or false until its setter is called.
 */
package alrirel.android.rocket.ui.profile.whitelistpicker;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the whitelist picker.
 */
public class WhitelistDto {

    private String name;
    private Drawable icon;
    private String packageName;
    /**
     * Defaults to false, so an app counts as not whitelisted unless it is set.
     */
    private boolean whitelisted;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isWhitelisted() {
        return whitelisted;
    }

    public void setWhitelisted(boolean whitelisted) {
        this.whitelisted = whitelisted;
    }
}
