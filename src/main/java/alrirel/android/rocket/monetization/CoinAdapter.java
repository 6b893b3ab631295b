/*
 * Supplies a list of CoinDto items to an AdapterView and shows each item's name in the single
 * TextView of the list_row layout. setItems replaces the whole list and tells the view to redraw.
 * Rows are recycled, and each row's TextView is cached in a ViewHolder kept as the view's tag.
 */
package alrirel.android.rocket.monetization;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import alrirel.android.rocket.R;
import alrirel.android.rocket.domain.monetization.CoinDto;

public class CoinAdapter extends BaseAdapter
{
    private List<CoinDto> dtos;

    public CoinAdapter()
    {
        this.dtos = new ArrayList<>();
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the passed list do not
     * show until setItems is called again.
     */
    public void setItems(List<CoinDto> sorted)
    {
        dtos.clear();
        dtos.addAll(sorted);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return dtos.size();
    }

    @Override
    public CoinDto getItem(int position)
    {
        return dtos.get(position);

    }

    @Override
    public long getItemId(int position)
    {
        // Ids are the position plus one, so position 0 has id 1. Ids follow the position, not the
        // item.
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

        CoinDto dto = getItem(position);

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.textView.setText(dto.getName());
        return convertView;
    }

    private static class ViewHolder
    {
        private TextView textView;
    }
}
