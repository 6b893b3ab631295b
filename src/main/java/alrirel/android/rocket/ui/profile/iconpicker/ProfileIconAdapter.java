/*
 * Supplies profile icons to a grid. The whole icon list is loaded once from a
 * ProfileIconRepository when the adapter is built, and each icon's light drawable is shown in a
 * recycled cell.
 */
package alrirel.android.rocket.ui.profile.iconpicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import alrirel.android.rocket.R;
import alrirel.android.rocket.profile.icon.ProfileIcon;
import alrirel.android.rocket.profile.icon.ProfileIconRepository;

public class ProfileIconAdapter extends BaseAdapter
{

    /**
     * Filled once in the constructor; getCount, getItem and getItemId all index into this list.
     */
    public List<ProfileIcon> icons;

    public ProfileIconAdapter()
    {
        ProfileIconRepository repository = new ProfileIconRepository();
        icons = repository.getAll();
    }

    @Override
    public int getCount()
    {
        return icons.size();
    }

    @Override
    public ProfileIcon getItem(int i)
    {
        return icons.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Returns the icon's own id as the row id, not its position.
        return getItem(i).getId();
    }



    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup)
    {
        // Only a fresh cell is inflated and given a ViewHolder. A recycled cell reuses the holder
        // stored in its tag, which avoids repeated findViewById calls.
        if(convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            // Because the parent is null, layout params from the row layout's root are not
            // applied.
            convertView = inflater.inflate(R.layout.grid_row_icon, null);

            ViewHolder holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon_view);

            convertView.setTag(holder);
        }

        ProfileIcon profileIcon = getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.iconView.setImageResource(profileIcon.getLightDrawableId());

        return convertView;
    }


    private static class ViewHolder
    {
        ImageView iconView;
    }
}
