/*
 * Application entry point that builds the app's dependency component and exposes it, and also
 * keeps a static reference to itself so code without a Context can reach the application.
 */
package alrirel.android.rocket;

import android.os.StrictMode;

import alrirel.android.libs.service.BaseApplication;
import alrirel.android.rocket.ui.shared.dependency.AppComponent;
import alrirel.android.rocket.ui.shared.dependency.AppModule;
import alrirel.android.rocket.ui.shared.dependency.DaggerAppComponent;

public class RocketApplication extends BaseApplication
{

    private AppComponent appComponent;
    /**
     * Stays null until onCreate runs; code that calls getContext earlier, such as
     * AppStoreService's constructor, would get null.
     */
    private static RocketApplication context;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Set before the component is built, so anything that calls getContext while the component
        // is built or initialised already sees the application.
        context = this;

        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();

        // The component is initialised right after it is built, before onCreate returns.
        appComponent.init();

    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public static RocketApplication getContext() {
        return context;
    }


    private void enableStrictMode()
    {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyFlashScreen()
                .penaltyDialog()
                .build());
    }
}
