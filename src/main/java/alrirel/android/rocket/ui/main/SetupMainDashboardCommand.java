/*
 * Fills the dashboard. Each execute call reads the battery state and the levels recorded over the
 * last 12 hours on a new background thread. It then posts to the main thread to set the remaining
 * hours and minutes, the charging or discharging label, the circular progress, the level text and
 * the line graph. The constructor finds the views, builds and styles the graph, inserts it into
 * the root, and registers a battery listener that reruns execute on every level or power change.
 * dispose unregisters that listener. The content fades in only on the first completed update.
 */
package alrirel.android.rocket.ui.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.GraphViewStyle;
import com.jjoe64.graphview.LineGraphView;

import de.passsy.holocircularprogressbar.HoloCircularProgressBar;

import java.util.List;

import alrirel.android.libs.service.utility.Strings;
import alrirel.android.rocket.R;
import alrirel.android.rocket.battery.Battery;
import alrirel.android.rocket.battery.batterylevel.BatteryLevel;
import alrirel.android.rocket.battery.batterylevel.BatteryLevelRepository;
import alrirel.android.rocket.batterystatus.BatteryRemainingTimeDisplayMapper;

public class SetupMainDashboardCommand {

	private final TextView hoursRemainingView;
	private final TextView minutesRemainingView;
	private final TextView hoursRemainingSuffixView;
	private final TextView minutesRemainingSuffixView;
	private final TextView timeRemainingLabelView;
	private final TextView batteryLevelView;
	private final LineGraphView graphView;
	private View dashboardContentView;
	private Handler mainHandler;
	/**
	 * Counts completed UI updates and changes only inside runnables posted to the main thread;
	 * zero means the fade-in has not played yet.
	 */
	private int runCount;
	private HoloCircularProgressBar progressBar;
	private Context context;

	/**
	 * Both callbacks post execute to the main handler, and execute then starts its own thread.
	 * Each battery event therefore causes one background read followed by one posted UI update.
	 */
	private Battery.BatteryListener listener = new Battery.BatteryListener() {
		@Override
		public void onLevelChanged(int newLevel) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					execute();
				}
			});
		}

		@Override
		public void onPowerStateChanged(boolean isCharging) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					execute();
				}
			});
		}
	};

	public SetupMainDashboardCommand(ViewGroup rootView) {
		context = rootView.getContext();
		mainHandler = new Handler(Looper.getMainLooper());


		batteryLevelView = (TextView) rootView.findViewById(R.id.battery_level_view);
		hoursRemainingView = (TextView) rootView.findViewById(R.id.main_dashboard_time_remaining_number_hour);
		minutesRemainingView = (TextView) rootView.findViewById(R.id.main_dashboard_time_remaining_number_minute);
		progressBar = (HoloCircularProgressBar) rootView.findViewById(R.id.main_dashboard_progress_bar);
		timeRemainingLabelView = (TextView) rootView.findViewById(R.id.dashboard_time_remaining_label);
		hoursRemainingSuffixView = (TextView) rootView.findViewById(R.id.main_dashboard_time_remaining_number_suffix_hour);
		minutesRemainingSuffixView = (TextView) rootView.findViewById((R.id.main_dashboard_time_remaining_number_suffix_minute));
		dashboardContentView = rootView.findViewById(R.id.dashboard_content_view);
		graphView = new LineGraphView(context, "");

		// The Y axis is fixed at 0 to 100, so levels plot as percentages without auto-scaling.
		graphView.setManualMaxY(true);
		graphView.setManualYMaxBound(100);
		graphView.setManualMinY(true);
		graphView.setManualYMinBound(0);
		graphView.getGraphViewStyle().setGridColor(Color.parseColor("#10ffffff"));
		graphView.getGraphViewStyle().setGridStyle(GraphViewStyle.GridStyle.BOTH);
		graphView.getGraphViewStyle().setTextSize(context.getResources().getDimension(R.dimen.main_dashboard_small_text));
		graphView.setDrawBackground(true);
		// Vertical labels stay off. Horizontal labels stay hidden until the first update supplies
		// them.
		graphView.setShowVerticalLabels(false);
		graphView.setBackgroundColor(Color.parseColor("#60543b5e"));
		graphView.setTypeFace(Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_normal)));
		graphView.setShowHorizontalLabels(false);

		// Registered here and removed only in dispose; until then, the listener keeps this command
		// and its views reachable.
		Battery.getInstance().addListener(listener);

		// Index 0 makes the graph the first child of the root, so it is drawn beneath the children
		// added later.
		rootView.addView(graphView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,

				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void execute() {
		final Battery battery = Battery.getInstance();

		new Thread() {
			@Override
			public void run() {
				final BatteryRemainingTimeDisplayMapper mapper = new BatteryRemainingTimeDisplayMapper();


				int timeRemaining = 0;
				int timeRemainingLabel = 0;

				// While charging, the value is minutes until full; otherwise it is minutes until
				// empty. The label resource is chosen to match.
				if (battery.isCharging()) {
					timeRemaining = battery.getMinutesTillFull();
					timeRemainingLabel = R.string.dashboard_time_remaining_label_till_charged;
				} else {
					timeRemaining = battery.getMinutesTillEmpty();
					timeRemainingLabel = R.string.dashboard_time_remaining_label_till_empty;
				}

				// The labels and points come from the same list, so their arrays have equal length
				// and align index for index.
				List<BatteryLevel> batteryLevels = BatteryLevelRepository.getInstance().getAllLevelsInLastFewHours(12);
				String[] horizontalLabels = new GraphViewHorizontalLabelsMapper().map(batteryLevels);
				GraphView.GraphViewData[] graphViewData = new GraphViewDataMapper().map(batteryLevels);

				// Copied into final locals so the posted runnable can capture them.
				final int finalTimeRemaining = timeRemaining;
				final int finalTimeRemainingLabel = timeRemainingLabel;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						hoursRemainingView.setText(mapper.mapHours(finalTimeRemaining));
						// Each suffix view is hidden whenever its mapped number text is empty.
						hoursRemainingSuffixView.setVisibility(Strings.isNullOrEmpty(hoursRemainingView.getText() + "") ? View.GONE : View.VISIBLE);
						minutesRemainingView.setText(mapper.mapMinutes(finalTimeRemaining));
						minutesRemainingSuffixView.setVisibility(Strings.isNullOrEmpty(minutesRemainingView.getText() + "") ? View.GONE : View.VISIBLE);
						timeRemainingLabelView.setText(finalTimeRemainingLabel);
						GraphViewSeries.GraphViewSeriesStyle lineStyle = new GraphViewSeries.GraphViewSeriesStyle(0, 0);
						graphView.setHorizontalLabels(horizontalLabels);
						GraphViewSeries series = new GraphViewSeries("", lineStyle, graphViewData);
						// The old series is removed first, so the graph shows only the newest
						// data.
						graphView.removeAllSeries();
						graphView.addSeries(series);

						progressBar.setMarkerEnabled(true);
						progressBar.setMarkerProgress(0);
						// The level is read again at post time, so it can differ from the state
						// read on the background thread. A level of 75 becomes a progress of 0.75.
						progressBar.setProgress(battery.getLevel() / 100.00f);
						batteryLevelView.setText(battery.getLevel() + "");
						graphView.setShowHorizontalLabels(true);

						// The first update fades the content from half to full opacity over 700
						// ms; later updates skip the fade.
						if (runCount == 0) {
							AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);
							anim.setDuration(700);
							dashboardContentView.startAnimation(anim);
						}

						runCount++;
					}
				});
			}
		}.start();
	}

	/**
	 * After this call, battery changes no longer trigger execute. A run that has already started
	 * still posts its update.
	 */
	public void dispose() {
		Battery.getInstance().removeListener(listener);
	}
}
