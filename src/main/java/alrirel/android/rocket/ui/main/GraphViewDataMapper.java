/*
 * Turns recorded battery levels into graph points. Each point's x is the level's position in the
 * list and its y is the level value, so points are evenly spaced however far apart in time the
 * levels were recorded.
 */
package alrirel.android.rocket.ui.main;

import com.jjoe64.graphview.GraphView;

import java.util.ArrayList;
import java.util.List;

import alrirel.android.rocket.battery.batterylevel.BatteryLevel;

public class GraphViewDataMapper {
	public GraphView.GraphViewData[] map(List<BatteryLevel> batteryLevels) {
		List<GraphView.GraphViewData> graphViewDataList = new ArrayList<>();

		int x = 0;
		for (BatteryLevel batteryLevel : batteryLevels) {
			graphViewDataList.add(new GraphView.GraphViewData(x, batteryLevel.getValue()));
			x++;
		}

		return graphViewDataList.toArray(new GraphView.GraphViewData[graphViewDataList.size()]);
	}
}
