/*
 * Builds a CREATE TABLE statement from a class's public static fields. A TableName field supplies
 * the table name, and each Column field becomes a column, in the order reflection returns them.
 */
package alrirel.android.libs.storage.sql;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CreateTableCommand {

	
	public String execute(Class<?> cls)
	{
		TableBuilder builder = new TableBuilder(getName(cls).get());
		
		for (Column column : getColumns(cls)) {
			builder.addColumn(column.getName(), column.getDataType());
		}
		
		return builder.build();
	}



	private TableName getName(Class<?> cls) {
		
		for (Field field : cls.getFields())
		{
			// Matches fields whose declared type can hold a TableName. A field whose read or cast
			// throws is skipped, and the search moves on to the next field.
			if(field.getType().isAssignableFrom(TableName.class))
			{
				try
				{
					return (TableName) field.get(null);
				}
				catch(Exception e)
				{
					//Squish
				}
			}
		}
		
		throw new IllegalStateException(String.format("TableName object was not found in %s", cls.getSimpleName()));
		 
	}



	private List<Column> getColumns(Class<?> cls) {
		
		List<Column>  columns= new ArrayList<Column>();
		
		for (Field field : cls.getFields())
		{
			if(Column.class.isAssignableFrom(field.getType()))
			{
				try
				{
					columns.add((Column) field.get(null));
				}
				catch(Exception e)
				{
					// Unlike the table-name lookup, one unreadable column fails the whole command.
					throw new IllegalStateException(String.format("Column %s could not be read in %s", field.getName(), cls.getSimpleName()), e);
				}
			}
		}
		
		return columns;
	}
	
}
