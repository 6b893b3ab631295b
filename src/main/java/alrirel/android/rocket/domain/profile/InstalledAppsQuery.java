/*
 * Lists the apps installed on the device, leaves out this app's own package, sorts them by label
 * and keeps the result in one shared instance. fetch queries the package manager only while the
 * cache is empty, and otherwise returns the cached list itself rather than a new one. rebuildCache
 * swaps in a fresh empty list and fetches again, so the next callers see the current set of apps.
 */
package alrirel.android.rocket.domain.profile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.errorreporting.ErrorReporterFactory;

public class InstalledAppsQuery  {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static InstalledAppsQuery instance;
    private Context context;

    /**
     * An empty list means not yet loaded, because fetch uses a size of 0 to decide when to query.
     */
    private List<ApplicationInfo> cachedApplicationInfo = new ArrayList();;

    public static InstalledAppsQuery getInstance()
    {
        if(instance == null)
        {
            instance = new InstalledAppsQuery();
        }

        return instance;
    }

    private InstalledAppsQuery() {
        this.context = RocketApplication.getContext();
    }

    /**
     * Starts a new, empty cache, so fetch queries the installed apps again; a list handed out
     * earlier stays as it was.
     */
    public synchronized void rebuildCache()
    {
        synchronized (cachedApplicationInfo)
        {
            cachedApplicationInfo = new ArrayList();
            fetch();
        }
    }

    public synchronized List<ApplicationInfo> fetch()
    {
        // If the query failed or found no other apps, the cache stays empty and the next call
        // queries again.
        if(cachedApplicationInfo.size() == 0)
        {
            final PackageManager packageManager = context.getPackageManager();

            List<ApplicationInfo> applications = new ArrayList();

            try {
                // Any exception from the query is logged, and the loop below then runs over an
                // empty list.
                applications.addAll(packageManager.getInstalledApplications(PackageManager.GET_SHARED_LIBRARY_FILES | PackageManager.GET_META_DATA));
            } catch (Exception e) {
                ErrorReporterFactory.getInstance().getValue().log(e);
            }

            for (ApplicationInfo appInfo : applications) {

                if((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)  {

                }

                // The app's own package is dropped here, so callers such as the kill-apps step
                // never act on this app.
                boolean isSameApp = appInfo.packageName.equals(context.getPackageName());
                if(isSameApp) continue;

                cachedApplicationInfo.add(appInfo);
            }


            // Sorting by label makes the order match the text shown for each app; each comparison
            // loads both labels again from the package manager.
            Collections.sort(cachedApplicationInfo, new Comparator<ApplicationInfo>() {
                @Override
                public int compare(ApplicationInfo lhs, ApplicationInfo rhs) {
                    return (lhs.loadLabel(packageManager).toString() != null && rhs.loadLabel(packageManager).toString() != null)
                            ? lhs.loadLabel(packageManager).toString().compareTo(rhs.loadLabel(packageManager).toString()) : 0;
                }
            });


        }


        return cachedApplicationInfo;
    }



}
