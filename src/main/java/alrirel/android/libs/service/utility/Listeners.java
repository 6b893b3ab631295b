package alrirel.android.libs.service.utility;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds listeners strongly; safe to add, remove and notify from any thread.
 */
public class Listeners<T> {

	/**
	 * Each add or remove copies the array, which suits rare changes and frequent notifying.
	 */
	private final List<T> listeners = new CopyOnWriteArrayList<T>();

	public void addStrongly(T listener)
	{
		// Adding the same listener twice makes it notified twice; remove takes out one occurrence.
		listeners.add(listener);
	}

	public void remove(T listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Iterating works on a snapshot, so listeners may be added or removed meanwhile.
	 */
	public List<T> get()
	{
		return listeners;
	}
}
