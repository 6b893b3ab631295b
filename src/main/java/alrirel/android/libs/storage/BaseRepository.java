/*
 * Keeps the listener registry shared by every repository subclass and supplies delete by ID.
 * Subclasses call notifySaved and notifyDeleted after changing storage, so each registered
 * listener hears of every save and delete.
 */
package alrirel.android.libs.storage;

import alrirel.android.libs.service.utility.Listeners;

public abstract class BaseRepository<T> implements Repository<T> {

	private Listeners<RepositoryListener<T>> listeners = new Listeners<RepositoryListener<T>>();
	
	@Override
	final public void addListener(RepositoryListener<T> listener)
	{
		listeners.addStrongly(listener);
	}
	
	@Override
	final public void removeListener(RepositoryListener<T> listener)
	{
		listeners.remove(listener);
	}
	
	
	final protected void notifySaved(T item)
	{
		for (RepositoryListener<T> listener : listeners.get()) {
			listener.onSave(item);
		}
	}
	
	final protected void notifyDeleted(T item)
	{
		for (RepositoryListener<T> listener : listeners.get()) {
			listener.onDelete(item);
		}
	}
	
	@Override
	public void delete(long id)
	{
		// An unknown ID makes get return null, so nothing is deleted and no listener is notified.
		T item = get(id);
		if(item != null)
		{
			delete(item);
		}
	}
	
}
