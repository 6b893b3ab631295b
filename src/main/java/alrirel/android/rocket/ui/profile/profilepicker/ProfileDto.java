/*
 * Holds one profile's id, fixed at construction, and its display name, which setName can replace
 * later.
 */
package alrirel.android.rocket.ui.profile.profilepicker;

public class ProfileDto {
	private String name;
	private final long profileId;

	public ProfileDto(String name, long profileId) {
		this.name = name;
		this.profileId = profileId;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public long getProfileId() {
		return profileId;
	}

	public String getName() {
		return name;
	}
}
