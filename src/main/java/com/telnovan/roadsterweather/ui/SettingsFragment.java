/*
 * Shows a preview image and a list of four settings read from Preferences, each tied to the
 * DialogType that opens when it is tapped. A tap creates an AlertDialogFragment whose callback
 * rebuilds the list from fresh preferences, refreshes the preview, and calls
 * MiataWeatherWidget.update. resetSettings and updateMiatas both read rootView, so they can only
 * run after onCreateView has set it.
 */
package com.telnovan.roadsterweather.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.common.collect.ImmutableList;
import com.telnovan.roadsterweather.R;
import com.telnovan.roadsterweather.common.DialogType;
import com.telnovan.roadsterweather.common.LastResultsCache;
import com.telnovan.roadsterweather.common.Preferences;
import com.telnovan.roadsterweather.common.Setting;
import com.telnovan.roadsterweather.common.UpdateNeededCallback;
import com.telnovan.roadsterweather.services.WeatherService;

import java.util.List;

/**
 * Settings fragment.
 * <p/>
 * Just a static-ish list of settings and their current values.
 * <p/>
 * Sends the user to modals for each individual setting,
 * defined in AlertDialogFragment.
 */
public class SettingsFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Set in onCreateView; both refresh methods look up their views through it.
     */
    private View rootView;
    /**
     * The order of this list is the order of the rows, so onItemClick maps a tapped position
     * straight to its DialogType. The list is replaced on every reset.
     */
    private List<Setting> settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        rootView.setBackgroundColor(android.graphics.Color.LTGRAY);
        ImageView previewImage = (ImageView) rootView.findViewById(R.id.image_settings_preview);
        WeatherService service = new WeatherService(getActivity());
        LastResultsCache cache = new LastResultsCache(getActivity());
        service.setImageView(previewImage);
        // The preview is first drawn from the cached last results. updateMiatas below then points
        // a second service at the same view.
        service.setImage(cache.getTopUpCache(), cache.getTimeOfDayCache());
        resetSettings();
        updateMiatas();
        return rootView;
    }

    public void resetSettings() {
        ListView list = (ListView) rootView.findViewById(R.id.list_settings);
        list.setOnItemClickListener(this);
        Preferences prefs = new Preferences(getActivity());
        // A new immutable list and a new adapter are built on every call, so values changed
        // through a dialog appear without changing the old list.
        settings = ImmutableList.of(new Setting("Minimum Temperature", String.valueOf(prefs.getMinTemp()), DialogType.Temperature),
                new Setting("Color Scheme", prefs.getColorScheme().toString(), DialogType.ColorScheme),
                new Setting("Style", prefs.getStyle().toString(), DialogType.Style),
                new Setting("Wheel color", prefs.getWheelColor().toString(), DialogType.WheelColor));
        SettingsArrayAdapter adapter = new SettingsArrayAdapter(getActivity(), settings);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void updateMiatas() {
        ImageView previewImage = (ImageView) rootView.findViewById(R.id.image_settings_preview);
        WeatherService service = new WeatherService(getActivity());
        service.setImageView(previewImage);
        // A fresh WeatherService is created on each call and given the preview view before
        // setLocationOn is called on it.
        service.setLocationOn();
        MiataWeatherWidget.update(getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The callback captures this fragment and refreshes both the list and the preview after
        // every saved change. It runs twice when Detailed chains the detail-color dialog.
        AlertDialogFragment alert = new AlertDialogFragment(getActivity());
        alert.setDialogType(settings.get(position).getDialogType());
        alert.setUpdateNeededCallback(new UpdateNeededCallback() {
            @Override
            public void onUpdateNeeded() {
                resetSettings();
                updateMiatas();
            }
        });
        alert.make();
    }
}
