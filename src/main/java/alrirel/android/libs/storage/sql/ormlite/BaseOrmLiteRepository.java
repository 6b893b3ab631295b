/*
 * Persists entities through an ORMLite DAO fetched lazily from the supplied helper. Saves and
 * deletes run in a transaction on the writable database. Listeners are notified inside that
 * transaction right after the DAO call, so a listener that throws rolls the change back. ORMLite's
 * SQLException is rethrown wrapped in RuntimeException.
 */
package alrirel.android.libs.storage.sql.ormlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

import alrirel.android.libs.storage.BaseRepository;

public class BaseOrmLiteRepository<T> extends BaseRepository<T> {

	private Dao<T, Long> dao;
	private OrmLiteSqliteOpenHelper databaseHelper;
	private Class<T> tClass;
	
	public BaseOrmLiteRepository(OrmLiteSqliteOpenHelper databaseHelper, Class <T> tClass) {
		
		this.databaseHelper = databaseHelper;
		this.tClass = tClass;
		
	}
	
	/**
	 * ORMLite's queryForId returns null when no row has this ID, which makes the inherited delete
	 * by ID do nothing.
	 */
	public T get(long id) {
		
		try {
			
			return getDao().queryForId(id);
			
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void save(final T item) {

		runInTransaction(new Runnable() {

			@Override
			public void run() {

				try {
										
					// createOrUpdate inserts a new row or updates the existing one for this item's
					// ID.
					getDao().createOrUpdate(item);
					notifySaved(item);
					

				} catch (SQLException e) {
					throw new RuntimeException(e);
				}
			}
		});

		
	}
	
	public List<T> getAll() {

		try {
			
			return getDao().queryForAll();
			
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void delete(final T item) {

		
		runInTransaction(new Runnable() {

			@Override
			public void run() {

				try {

					getDao().delete(item);
					notifyDeleted(item);
					
				} catch (SQLException e) {
					throw new RuntimeException(e);
				}
			}
		});

		
	}
	
	protected Dao<T,Long> getDao()
	{
		try 
		{
			// Fetched once on first use and cached in the field afterwards.
			if(dao == null)
			{
				dao =  databaseHelper.getDao(tClass);
			}
			
			return dao;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	public void runInTransaction(Runnable runnable)
	{
		// setTransactionSuccessful is reached only if the runnable returns normally; if it throws,
		// endTransaction still runs and rolls the transaction back.
		SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			runnable.run();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public OrmLiteSqliteOpenHelper getDatabaseHelper() {
		
		return databaseHelper;
	}
	
	/**
	 * Reads the seq value that SQLite keeps in sqlite_sequence for the entity's table. That table
	 * only has rows for tables with AUTOINCREMENT keys, so for any other table, or before the
	 * first insert, this returns 0.
	 */
	public long getLastInsertedId()
	{
		String tableName = DatabaseTableConfig.extractTableName(tClass);
		
		long id = 0;
		String[] columns = { "seq" };
		String whereClause = "name = ?";
		String[] whereArgs = { tableName };
		Cursor cursor = databaseHelper.getReadableDatabase().query("sqlite_sequence",
							columns,
							whereClause,
							whereArgs,
							null,
							null,
							null,
							null);
		
		if(cursor.moveToFirst())
		{
			id = cursor.getLong(cursor.getColumnIndex("seq"));
		}
		
		cursor.close();
	
		return id;
	}

}
