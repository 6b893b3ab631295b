package alrirel.android.libs.storage.sql.ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Base of the app's database helpers; subclasses create and upgrade the tables.
 */
public abstract class BaseOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {

	public BaseOrmLiteSqliteOpenHelper(Context context, String databaseName, CursorFactory factory, int databaseVersion) {
		// Raising databaseVersion makes the helper call the subclass's upgrade on the next open.
		super(context, databaseName, factory, databaseVersion);
	}
}
