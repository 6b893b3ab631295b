/*
 * Backs the battery level picker list. Its rows are built once in the constructor, and each is
 * shown as a percent text in the shared list_row layout. Recycled rows are reused through a
 * ViewHolder stored as the view's tag.
 */
package alrirel.android.rocket.ui.profile.batterylevelpicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import alrirel.android.rocket.R;

/**
 * Lists the battery levels a schedule can trigger at, 5 % to 95 % in steps of 5.
 */
public class BatteryLevelPercentAdapter extends BaseAdapter
{
    private List<BatteryLevelPercentDto> dtos;

    public BatteryLevelPercentAdapter()
    {
        dtos = new ArrayList<>();
        // The bound level < 100 stops the loop at 95, giving 19 rows: position 0 holds 5 and
        // position 18 holds 95.
        for (int level = 5; level < 100; level += 5)
        {
            dtos.add(new BatteryLevelPercentDto(level));
        }
    }

    @Override
    public int getCount()
    {
        return dtos.size();
    }

    @Override
    public BatteryLevelPercentDto getItem(int position)
    {
        return dtos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are the position plus one, so they run from 1 to 19 and are never 0.
        return position + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.text_view);
            convertView.setTag(viewHolder);
        }

        BatteryLevelPercentDto dto = getItem(position);

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // The text is set on every call, for new and recycled rows alike, so a reused row shows
        // the level of its current position.
        viewHolder.textView.setText(parent.getContext().getString(R.string.percent_number, dto.getLevel()));
        return convertView;
    }

    private static class ViewHolder
    {
        private TextView textView;
    }
}
