/*
 * Keeps the _id column name in one constant that queries can share.
 */
package alrirel.android.rocket.domain.storage;

public class Table {
	public static final String ID_COLUMN = "_id";
	
	
}
