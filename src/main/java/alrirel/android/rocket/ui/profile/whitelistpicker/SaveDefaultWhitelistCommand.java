/*
 * Replaces the stored default whitelist with the package names of the given DTOs.
 */
package alrirel.android.rocket.ui.profile.whitelistpicker;

import java.util.List;

public class SaveDefaultWhitelistCommand {

    private DefaultWhitelistRepository repository;

    public SaveDefaultWhitelistCommand(DefaultWhitelistRepository repository) {
        this.repository = repository;
    }

    public void execute(List<WhitelistDto> whitelists) {
        // Because everything is cleared first, this is a full overwrite: an empty input list
        // leaves no stored defaults at all.
        repository.deleteAll();

        for (WhitelistDto whitelist : whitelists) {
            DefaultWhitelist defaultWhitelist = new DefaultWhitelist();
            defaultWhitelist.setPackageName(whitelist.getPackageName());
            repository.save(defaultWhitelist);
        }
    }
}
