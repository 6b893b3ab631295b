package alrirel.android.libs.storage;

import java.util.List;

/**
 * Responsible for persisting Entity objects
 *
 * @param <T>
 */
public interface Repository<T> {

	/**
	 * Add a listener to be notified of items saved and deleted
	 */
	public abstract void addListener(RepositoryListener<T> listener);

	/**
	 * Remove the listener
	 */
	public abstract void removeListener(RepositoryListener<T> listener);

	/**
	 * Obtain an entity by ID
	 */
	public abstract T get(long id);

	/**
	 * Save the entity
	 */
	public abstract void save(T item);

	/**
	 * Return all Entities in the Repository
	 */
	public abstract List<T> getAll();

	/**
	 * Delete the Entity
	 */
	public abstract void delete(T item);

	/**
	 * Delete the Entity by ID
	 */
	public abstract void delete(long id);

}
