/*
 * Backs a list view of apps in which each row shows an icon, a name and a checkbox bound to the
 * DTO's whitelisted flag. The adapter reads the very list it was given, so flags changed on those
 * DTOs elsewhere show up after notifyDataSetChanged. getSelectedDtos gathers the checked entries.
 */
package alrirel.android.rocket.ui.profile.whitelistpicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import alrirel.android.rocket.R;

public class WhitelistAdapter extends BaseAdapter {

    private List<WhitelistDto> dtos;

    public WhitelistAdapter(List<WhitelistDto> dtos) {
        this.dtos = dtos;
    }

    @Override
    public int getCount() {
        return dtos.size();
    }

    @Override
    public WhitelistDto getItem(int pos) {
        return dtos.get(pos);
    }


    @Override
    public long getItemId(int pos) {
        // Ids are the position plus one, so position 0 gets id 1; they follow the position, not
        // the app.
        return pos + 1;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {

        // A row is inflated and its child views looked up only on first creation; recycled rows
        // reuse the holder kept in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_row_icon_checkbox, null);
            ViewHolder holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.text_view);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon_view);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_view);

            convertView.setTag(holder);
        }

        WhitelistDto dto = getItem(pos);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.iconView.setImageDrawable(dto.getIcon());
        holder.textView.setText(dto.getName());
        // The checkbox only reflects the flag, and this method never changes it; the toggling
        // happens in the list's item click handler.
        holder.checkBox.setChecked(dto.isWhitelisted());

        return convertView;
    }


    /**
     * Returns a new list in adapter order holding only the checked DTOs; it is empty when none are
     * checked.
     */
    public List<WhitelistDto> getSelectedDtos() {
        List<WhitelistDto> selectedDtos = new ArrayList<WhitelistDto>();

        for (WhitelistDto dto : dtos) {
            if (dto.isWhitelisted()) {
                selectedDtos.add(dto);
            }
        }

        return selectedDtos;
    }

    private static class ViewHolder {
        TextView textView;
        ImageView iconView;
        CheckBox checkBox;
    }
}
