/*
 * Builds CREATE TABLE text by appending column definitions to one string and foreign-key clauses
 * to another. The two are joined only in build, so every constraint follows all the columns.
 */
package alrirel.android.libs.storage.sql;

public class TableBuilder {

	private static String ID_COLUMN = "_id";
	
	String mainStatement;
	String foreignKeyStatement;
	boolean isFirstColumn;
	
	public TableBuilder(String tableName) {
		
		foreignKeyStatement = "";
		mainStatement = "CREATE TABLE " + tableName + " ( ";
		isFirstColumn = true;
		
	}

	
	public TableBuilder addColumn(String name, String type)
	{
		// Only the first column omits the comma. For example, adding a text and then b integer to
		// table t gives "CREATE TABLE t (  a text , b integer".
		if(isFirstColumn ==true)
		{
			mainStatement += String.format(" %s %s", name , type);
		}
		else
		{
			mainStatement += String.format(" , %s %s", name , type);
		}
		
		isFirstColumn = false;
		
		return this;
	}
	
	private void addForeignKey(String column, String referenceTable, String referenceColumn, boolean cascade)
	{
		// The clause starts with a comma, so it needs a column before it; addForeignKeyColumn adds
		// that column first.
		foreignKeyStatement += String.format(" , FOREIGN KEY ( %s ) REFERENCES %s ( %s ) ", column, referenceTable, referenceColumn);
		
		if(cascade)
		{
			foreignKeyStatement += " ON DELETE CASCADE ";
		}
	}
	
	public TableBuilder addForeignKeyColumn(String name, String type, String referenceTable, String referenceColumn, boolean cascade)
	{
		addColumn(name, type);
		addForeignKey(name, referenceTable, referenceColumn, cascade);
		return this;
	}
	
	public TableBuilder addIdColumn()
	{
		return addIdColumn(true);
	}
	public TableBuilder addIdColumn(boolean autoIncrement)
	{
		if(autoIncrement)
		{
			return addColumn(ID_COLUMN, "integer primary key autoincrement");
		}
		
		return addColumn(ID_COLUMN, "integer primary key");
	}
	
	public String build()
	{
		return mainStatement + foreignKeyStatement + " );";
	}
	
}
