/*
 * Holds one lazily created instance whose list is filled by `fetch` and then returned on later
 * calls. The list is the same object each time, so every caller shares it. An empty list counts as
 * "not loaded", so `fetch` runs the query again whenever the previous attempt found no matching
 * apps or failed.
 */
package alrirel.android.rocket.profile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.errorreporting.ErrorReporterFactory;

/**
 * Process-wide cache of installed applications other than system apps and this app, sorted by label.
 */
public class InstalledAppsQuery
{
    private static InstalledAppsQuery instance;

    private Context context;
    private List<ApplicationInfo> cachedApplicationInfo = new ArrayList<>();

    private InstalledAppsQuery()
    {
        context = RocketApplication.getContext();
    }

    public static InstalledAppsQuery getInstance()
    {
        if (instance == null)
            instance = new InstalledAppsQuery();

        return instance;
    }

    /**
     * Starts a new, empty cache, so fetch queries the installed apps again; a list handed out
     * earlier stays as it was.
     */
    public synchronized void rebuildCache()
    {
        synchronized (cachedApplicationInfo)
        {
            // Replacing the list instead of clearing it leaves lists returned earlier unchanged.
            // Because this method and `fetch` both lock the instance, the refill below sees the
            // new empty list.
            cachedApplicationInfo = new ArrayList<>();
            fetch();
        }
    }

    public synchronized List<ApplicationInfo> fetch()
    {
        // Size 0 triggers a query. With no non-system apps besides this one, every call queries
        // again.
        if (cachedApplicationInfo.size() == 0)
        {
            final PackageManager packageManager = context.getPackageManager();


            List<ApplicationInfo> applications = new ArrayList<>();
            try
            {
                // Any exception from the query is logged and leaves `applications` empty, so the
                // cache stays empty and the next call retries.
                applications.addAll(packageManager.getInstalledApplications(PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES));
            }
            catch (Exception e)
            {
                ErrorReporterFactory.getInstance().getValue().log(e);
            }

            for (ApplicationInfo applicationInfo : applications)
            {
                // A non-zero result means the `FLAG_SYSTEM` bit is set, i.e. a system app, which
                // the check below drops.
                int systemFlag = applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM;

                // Ignore system apps and our own app
                if (systemFlag == 0 && !applicationInfo.packageName.equals(context.getPackageName()))
                {
                    cachedApplicationInfo.add(applicationInfo);
                }
            }

            //Sort list by name
            Collections.sort(cachedApplicationInfo, new Comparator<ApplicationInfo>() {
                @Override
                public int compare(ApplicationInfo lhs, ApplicationInfo rhs)
                {
                    // Labels are compared with `String.compareTo`, which compares by character
                    // value and so is case-sensitive: "Zed" sorts before "apple" because 'Z' (90)
                    // is less than 'a' (97). Each label is loaded again on every comparison.
                    if (lhs.loadLabel(packageManager).toString() != null && rhs.loadLabel(packageManager).toString() != null)
                        return lhs.loadLabel(packageManager).toString().compareTo(rhs.loadLabel(packageManager).toString());
                    else
                        return 0;
                }
            });
        }

        return cachedApplicationInfo;
    }

}
