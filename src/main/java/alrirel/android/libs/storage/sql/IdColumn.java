/*
 * Column named _id, an SQLite integer primary key, optionally autoincrement.
 */
package alrirel.android.libs.storage.sql;

public class IdColumn extends Column {

	public IdColumn(boolean autoIncrement) {
		super("_id", "integer primary key " + (autoIncrement ? "autoincrement" : ""));
	}

}
