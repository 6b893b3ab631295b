/*
 * A table column's name and its SQL data type text, both fixed at construction.
 */
package alrirel.android.libs.storage.sql;

public class Column {

	private final String name;
	private final String dataType;

	public Column(String name, String dataType) {
		this.name = name;
		this.dataType = dataType;
	}

	public String getName() {
		return name;
	}

	public String getDataType() {
		return dataType;
	}
}
