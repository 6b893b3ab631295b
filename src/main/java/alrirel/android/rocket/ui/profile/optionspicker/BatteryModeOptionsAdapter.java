/*
 * Shows the caller's list of battery mode options in a picker. Each row displays its option's
 * description string resource in the shared list_row layout, and rows are recycled through a
 * ViewHolder kept as the view's tag.
 */
package alrirel.android.rocket.ui.profile.optionspicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import alrirel.android.rocket.R;

public class BatteryModeOptionsAdapter extends BaseAdapter
{
    private List<BatteryModeOption> options;

    public BatteryModeOptionsAdapter(List<BatteryModeOption> options)
    {
        // The list is kept as passed, without a copy, so later changes the caller makes to it
        // reach this adapter.
        this.options = options;
    }

    @Override
    public int getCount()
    {
        return options.size();
    }

    @Override
    public BatteryModeOption getItem(int position)
    {
        return options.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The description resource id doubles as the item id, so two options with the same
        // description would share an id.
        return getItem(position).getDescriptionResourceId();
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

        BatteryModeOption option = getItem(position);

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // The int overload of setText resolves the resource id to its string.
        viewHolder.textView.setText(option.getDescriptionResourceId());
        return convertView;
    }

    private static class ViewHolder
    {
        private TextView textView;
    }
}
