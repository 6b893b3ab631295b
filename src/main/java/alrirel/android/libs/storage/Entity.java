package alrirel.android.libs.storage;

/**
 * Object that represents an entity identified by an ID
 */
public interface Entity {

	/**
	 * Return the object id
	 */
	public long getId();
	
	
	/**
	 * Sets the object id
	 */
	public void setId(long id);
}
