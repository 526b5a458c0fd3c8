package com.commonsware.cwac.merge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the merge adapter library, which no registry here serves: it shows the rows of
 * several adapters as one list, in the order they were added, so the rows of the first adapter
 * take the first positions.
 */
public class MergeAdapter extends BaseAdapter {
    private final List<ListAdapter> adapters = new ArrayList<>();

    public void addAdapter(ListAdapter adapter) {
        adapters.add(adapter);
    }

    /** The adapter whose rows hold this position, or null past the last row. */
    private ListAdapter adapterAt(int position) {
        for (ListAdapter adapter : adapters) {
            if (position < adapter.getCount()) {
                return adapter;
            }
            position -= adapter.getCount();
        }
        return null;
    }

    /** The position of this adapter's first row. */
    private int firstRow(ListAdapter adapter) {
        int first = 0;
        for (int i = 0; adapters.get(i) != adapter; i++) {
            first += adapters.get(i).getCount();
        }
        return first;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ListAdapter adapter : adapters) {
            count += adapter.getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        ListAdapter adapter = adapterAt(position);
        return adapter == null ? null : adapter.getItem(position - firstRow(adapter));
    }

    @Override
    public long getItemId(int position) {
        // Here the position itself serves as the id. The library's MergeAdapter returns the id
        // reported by the adapter holding the row.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        int count = 0;
        for (ListAdapter adapter : adapters) {
            count += adapter.getViewTypeCount();
        }
        return Math.max(count, 1);
    }

    @Override
    public int getItemViewType(int position) {
        ListAdapter adapter = adapterAt(position);
        if (adapter == null) {
            return IGNORE_ITEM_VIEW_TYPE;
        }
        int type = adapter.getItemViewType(position - firstRow(adapter));
        if (type < 0) {
            return type;
        }
        for (int i = 0; adapters.get(i) != adapter; i++) {
            type += adapters.get(i).getViewTypeCount();
        }
        return type;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        ListAdapter adapter = adapterAt(position);
        return adapter != null && adapter.isEnabled(position - firstRow(adapter));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListAdapter adapter = adapterAt(position);
        return adapter == null ? null : adapter.getView(position - firstRow(adapter), convertView, parent);
    }
}
