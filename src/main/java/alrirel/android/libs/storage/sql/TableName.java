/*
 * Immutable holder for a table name, read through get.
 */
package alrirel.android.libs.storage.sql;

public class TableName {
	
	private final String name;

	public TableName(String name) {
		
		this.name = name;
	}
	
	public String get()
	{
		return name;
	}

}
