package alrirel.android.rocket.storage;

/**
 * Provides utility constants when working with database tables.
 *
 */
public class Table {
    /**
     * Primary key column name used by the tables created in the upgrade steps.
     */
    public static final String ID_COLUMN = "_id";
}
