/*
 * Stores entities in a HashMap keyed by ID, assigns IDs from a counter on first save, and reports
 * each save and delete to listeners through the base class.
 */
package alrirel.android.libs.storage.inmem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import alrirel.android.libs.storage.BaseRepository;
import alrirel.android.libs.storage.Entity;

/**
 * In Memory Entity Repository
 *
 * @param <T>
 */
public class InMemoryRepository<T extends Entity> extends BaseRepository<T> {


	private HashMap<Long,T> map = new HashMap<>();
	protected final AtomicLong idGenerator = new AtomicLong(0);
	
	@Override
	public T get(long id) {

		return map.get(id);
	}



	@Override
	public void save(T item) {

		// An ID of zero marks an unsaved entity. The counter starts at 0 and increments before
		// use, so the first assigned ID is 1.
		if(item.getId() == 0)
		{
			item.setId(idGenerator.incrementAndGet());
		}
		
		map.put(item.getId(), item);
				
		notifySaved(item);
	}



	@Override
	public List<T> getAll() {
		
		// Returns a new list, so changing it leaves the map unchanged.
		return new ArrayList<T>(map.values());
	}



	@Override
	public void delete(T item) {
		

		map.remove(item.getId());
		
		notifyDeleted(item);
	}
	
	@Override
	public void delete(long id) {
		T item = get(id);
		if(item != null)
		{
			delete(item);
		}
	}


	
}
