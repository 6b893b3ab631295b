/*
 * Gives one lazily created repository for DefaultWhitelist rows on the app's database helper, and
 * adds a bulk delete to the base repository's operations.
 */
package alrirel.android.rocket.ui.profile.whitelistpicker;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.util.List;

import alrirel.android.libs.storage.sql.ormlite.BaseOrmLiteRepository;
import alrirel.android.rocket.storage.DatabaseHelper;

public class DefaultWhitelistRepository extends BaseOrmLiteRepository<DefaultWhitelist> {

    private static DefaultWhitelistRepository instance;

    /**
     * The first call builds the instance with DatabaseHelper.getInstance(), and later calls return
     * that same object.
     */
    public static DefaultWhitelistRepository getInstance() {
        if (instance == null) {
            instance = new DefaultWhitelistRepository(DatabaseHelper.getInstance());
        }

        return instance;
    }

    private DefaultWhitelistRepository(OrmLiteSqliteOpenHelper sqliteOpenHelper) {
        super(sqliteOpenHelper, DefaultWhitelist.class);
    }

    /**
     * Loads all rows and then deletes them one by one, so the cost grows with the row count; on an
     * empty table it does nothing.
     */
    public void deleteAll() {
        List<DefaultWhitelist> whitelists = this.getAll();
        for (DefaultWhitelist whitelist : whitelists) {
            delete(whitelist);
        }
    }
}
