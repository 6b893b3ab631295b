package alrirel.android.libs.storage;

/**
 * Receives each item after a repository has stored or removed it.
 */
public interface RepositoryListener<T> {
	
	/**
	 * Executed on an item saved to the repository
	 */
	public void onSave(T item);
	
	/**
	 * Executed on an item deleted from the repository
	 */
	public void onDelete(T item);
}
