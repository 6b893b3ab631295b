package alrirel.android.rocket.profile;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import alrirel.android.libs.storage.Entity;
import alrirel.android.rocket.storage.Table;

/**
 * Base of every stored row: a generated id in the "_id" column.
 */
public abstract class BaseEntity implements Entity, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The database assigns the id on insert; until then it stays 0.
	 */
	@DatabaseField(columnName = Table.ID_COLUMN, generatedId = true)
	private long id;

	@Override
	public long getId() {
		return id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Equal ids; the subclasses compare their own fields before calling this.
	 */
	@Override
	public boolean equals(Object o) {
		// instanceof also rejects null.
		if (!(o instanceof BaseEntity)) {
			return false;
		}

		return id == ((BaseEntity) o).id;
	}
}
