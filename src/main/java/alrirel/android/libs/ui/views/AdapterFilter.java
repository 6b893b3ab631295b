/*
 * Keeps a caller's list in sync with a prefix search so a BaseAdapter shows only matching items.
 * The constructor snapshots the full list, performFiltering builds a new match list from that
 * snapshot, and publishResults copies the matches back into the caller's list and tells the
 * adapter to redraw. The caller's list and the adapter are shared with whoever built this filter.
 */
package alrirel.android.libs.ui.views;

import android.widget.BaseAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class AdapterFilter<T> extends Filter {

    private List<T> values;
    /**
     * Copied once in the constructor and never changed afterwards, so each search runs over every
     * item, not over the result of the previous one.
     */
    private List<T> originalValues;
    private BaseAdapter adapter;


    public AdapterFilter(List<T> values, BaseAdapter adapter) {
        this.values = values;
        this.adapter = adapter;
        originalValues = new ArrayList<>(values);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults results = new FilterResults();

        // A null or empty constraint returns a copy of every item, which restores the full list.
        if (constraint == null || constraint.length() == 0) {
            ArrayList<T> list = new ArrayList<>(originalValues);
            results.values = list;
            results.count = list.size();
        } else {

            // Both the prefix and each item's toString are lower-cased, so "Ba" and "ba" match the
            // same items.
            String prefix = constraint.toString().toLowerCase();
            ArrayList<T> items = new ArrayList<>(originalValues);
            final int count = items.size();

            final ArrayList<T> matches = new ArrayList<>();

            // Match when the whole text or any single word starts with the prefix
            for (int i = 0; i < count; i++) {
                T value = items.get(i);
                String valueText = value.toString().toLowerCase();

                if (valueText.startsWith(prefix)) {
                    matches.add(value);
                } else {
                    // Words are split on single spaces: for prefix "ban", "red banana" fails the
                    // whole-text test but matches on its second word, and the break stops it from
                    // being added twice.
                    final String[] words = valueText.split(" ");
                    final int wordCount = words.length;

                    for (int k = 0; k < wordCount; k++) {
                        if (words[k].startsWith(prefix)) {
                            matches.add(value);
                            break;
                        }
                    }
                }
            }

            results.values = matches;
            results.count = matches.size();
        }

        return results;
    }


    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The caller's list is cleared and refilled in place rather than replaced, so the same
        // list object holds the results.
        values.clear();
        values.addAll((ArrayList<T>) results.values);
        // With zero matches the adapter is invalidated; with one or more it is told its data
        // changed.
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }

}
