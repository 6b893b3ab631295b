/*
 * Holds one selectable profile icon: a numeric id paired with the Android drawable resource drawn
 * for it; only the id can be changed.
 */
package alrirel.android.rocket.profile.icon;

public class ProfileIcon {
    private long id;
    private int lightDrawableId;

    public ProfileIcon(long id, int lightDrawableId) {
        this.id = id;
        this.lightDrawableId = lightDrawableId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getLightDrawableId() {
        return lightDrawableId;
    }
}
