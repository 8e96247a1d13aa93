/*
 * Binds each Setting to a list row with two TextViews, one for its key and one for its current
 * value, reusing the recycled row view when the ListView supplies one.
 */
package com.telnovan.roadsterweather.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telnovan.roadsterweather.R;
import com.telnovan.roadsterweather.common.Setting;

import java.util.List;

/**
 * Array adapter specific to the list view used in SettingsFragment.
 * <p/>
 * These views have two TextViews, one for the key and one for the
 * current value.
 */
public class SettingsArrayAdapter extends ArrayAdapter<Setting> {
    /**
     * Captured once from the list passed to the constructor. Later changes to that list, or adds
     * and removes on the adapter, do not change the row count that getCount reports.
     */
    private int count;

    public SettingsArrayAdapter(Context context, List<Setting> objects) {
        super(context, R.layout.settings_list_item, objects);
        count = objects.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the root layout params in settings_list_item are not
            // resolved against the ListView.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.settings_list_item, null);
        }
        TextView itemKey = (TextView) convertView.findViewById(R.id.list_item_setting_key);
        itemKey.setText(getItem(position).getKey());
        TextView itemValue = (TextView) convertView.findViewById(R.id.list_item_setting_value);
        itemValue.setText(getItem(position).getValue());
        // The value color is set on every bind, so a recycled row never keeps a color from an
        // earlier use.
        itemValue.setTextColor(android.graphics.Color.DKGRAY);
        return convertView;
    }
}
