/*
 * List adapter that shows saved profiles with a relative "last applied" time and buttons to apply
 * or edit each one. The constructor starts the first load and a once-a-minute reload on a cached
 * thread pool, and repository save and delete events also trigger a refresh. refresh reads the
 * repository on the calling thread and posts the list update to the main thread, where getCount,
 * getItem and getView read the same list. dispose unregisters the listener and stops the
 * background work.
 */
package alrirel.android.rocket.ui.shared.batterymodeadapter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import alrirel.android.libs.service.analytics.Analytics;
import alrirel.android.libs.storage.RepositoryListener;
import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.analytics.AnalyticsEvents;
import alrirel.android.rocket.feedback.FeedbackManager;
import alrirel.android.rocket.profile.ApplyProfileCommand;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.remoteconfig.RemoteConfigKeys;
import alrirel.android.rocket.ui.profile.EditProfileConfigurationActivity;
import alrirel.android.rocket.ui.shared.BaseActivity;
import alrirel.android.rocket.ui.shared.dependency.AppComponent;

import org.ocpsoft.prettytime.PrettyTime;

public class ProfileListAdapter extends BaseAdapter {
    private ProfileRepository repository;
    private BaseActivity activity;
    private PrettyTime prettyTime;

    /**
     * Last applied profile according to the repository; getView compares ids with it to choose
     * which row shows a time.
     */
    private Profile lastAppliedMode;

    /**
     * Backing list for the adapter; it is changed only inside tasks posted to the main thread.
     */
    private List<Profile> result;
    private ExecutorService executorService;
    private Handler mainThreadHandler;
    private HandlerThread autoRefreshThread;

    /**
     * Any save or delete in the repository reloads the whole list rather than updating one entry.
     */
    private RepositoryListener<Profile> listener = new RepositoryListener<Profile>() {
        @Override
        public void onSave(Profile element) {
            refresh();
        }

        @Override
        public void onDelete(Profile element) {
            refresh();
        }
    };
    private Analytics analytics;


    public ProfileListAdapter(BaseActivity activity, Analytics analytics, ProfileRepository repository) {
        this.activity = activity;
        this.analytics = analytics;
        this.repository = repository;
        this.prettyTime = new PrettyTime();
        this.mainThreadHandler = new Handler(Looper.getMainLooper());

        // Registered here and removed only in dispose.
        repository.addListener(listener);


        executorService = Executors.newCachedThreadPool();

        result = new ArrayList<>();


        // The first load runs on the pool, not on the caller's thread, so the list stays empty
        // until its posted update runs.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                refresh();
                startAutoRefresh();
            }
        });

    }

    // Reloads the list once a minute so the relative "last applied" times stay current.
    private synchronized void startAutoRefresh() {
        // A dedicated looper thread; dispose() quits it, or keeps it from starting when it runs
        // first.
        if (executorService.isShutdown()) {
            return;
        }
        autoRefreshThread = new HandlerThread("");
        autoRefreshThread.start();
        Handler handler = new Handler(autoRefreshThread.getLooper());
        // The first reload comes after one minute (60000 ms). Each run posts itself again with the
        // same delay, so it repeats until the looper quits.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
                handler.postDelayed(this, 60000L);
            }
        }, 60000L);
    }

    private void refresh() {
        List<Profile> all = repository.getAll();
        // Assigned at once on the calling thread, while the list itself changes only when the
        // posted task runs.
        lastAppliedMode = repository.getLastAppliedMode();

        // Posting keeps every change to result, and the notifyDataSetChanged call, on the main
        // thread.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {

                // Cleared and refilled in place, so the adapter keeps the same list object.
                result.clear();
                result.addAll(all);

                notifyDataSetChanged();
            }
        });
    }

    /**
     * Detaches the repository listener, stops the auto-refresh thread and lets the executor end
     * once its running tasks finish.
     */
    public synchronized void dispose() {
        repository.removeListener(listener);
        executorService.shutdown();
        if (autoRefreshThread != null) {
            autoRefreshThread.quit();
        }
    }

    @Override
    public int getCount() {
        return result.size();
    }

    @Override
    public Profile getItem(int i) {
        return result.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the profile's own id, so an id stays the same when the order changes.
        return getItem(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Rows are recycled; a new view and its ViewHolder are made only when none is passed in.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.batterymode_list_row, null);


            ViewHolder holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.name_view);
            holder.lastAppliedView = (TextView) view.findViewById(R.id.last_applied_view);
            holder.applyContainerView = view.findViewById(R.id.apply_container_view);
            holder.editContainerView = view.findViewById(R.id.edit_container_view);

            view.setTag(holder);
        }

        final Profile mode = getItem(i);
        ViewHolder holder = (ViewHolder) view.getTag();

        holder.nameView.setText(mode.getName());



        // A time shows only in the row whose id matches the last applied profile and which has a
        // stored date. For example, if profile 7 was applied last, every other row is blank.
        boolean showLastAppliedDate = lastAppliedMode != null && lastAppliedMode.getId() == mode.getId() && mode.hasLastAppliedDate();

        if(showLastAppliedDate) {
            holder.lastAppliedView.setText(prettyTime.format(mode.getLastAppliedDate().getTime()));
        }
        else {
            // Cleared explicitly because a recycled row may still hold another profile's time.
            holder.lastAppliedView.setText("");
        }



        // Listeners are set again on every bind so that a recycled row acts on the profile it now
        // shows.
        holder.applyContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Applying the profile, tracking and the feedback check run on the pool, off the
                // main thread.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {

                        new ApplyProfileCommand(repository).execute(mode);

                        analytics.trackEvent(AnalyticsEvents.appliedProfileManually(mode));


                        AppComponent appComponent = RocketApplication.getContext().getAppComponent();

                        // A remote config flag can switch off the feedback check that follows a
                        // manual apply.
                        boolean feedbackManagerEnabled = appComponent.getRemoteConfig().getValue(RemoteConfigKeys.ApplyProfileReviewPromptEnabled);
                        if(feedbackManagerEnabled) {
                            new FeedbackManager(activity,
                                    appComponent.getAnalytics(),
                                    appComponent.getFeedbackManagerHistory(),
                                    appComponent.getAppMetrics(),
                                    appComponent.getAppStoreService(),
                                    appComponent.getRemoteConfig()).maybeStartAutoFeedback();
                        }

                    }
                });



            }
        });


        holder.editContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                EditProfileConfigurationActivity.start(mode.getId());
            }
        });


        return view;
    }

    private static class ViewHolder {
        TextView nameView;
        TextView lastAppliedView;
        View applyContainerView;
        View editContainerView;
    }

}
