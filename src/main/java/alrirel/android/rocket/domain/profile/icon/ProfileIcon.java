/*
 * Pairs an icon id with a drawable resource id; the id can be reassigned later, but the drawable
 * is fixed at construction.
 */
package alrirel.android.rocket.domain.profile.icon;

public class ProfileIcon
{
	private long id;
	private int lightDrawableId;
	
	public ProfileIcon(long id, int drawableId)
	{
		this.id = id;
		this.lightDrawableId = drawableId;
	}

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public int getLightDrawableId()
	{
		return lightDrawableId;
	}

}
