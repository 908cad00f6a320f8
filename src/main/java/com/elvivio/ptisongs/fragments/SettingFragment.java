/*
 * A settings screen with two switches bound to the notification and download flags in
 * SettingsPref: a checked switch stores 0 and an unchecked one stores 1. On resume it updates the
 * host's drawer icon and title. On destroy it sets the drawer state and reverses the icon
 * animation. Both casts require the host activity to be MainActivity.
 */
package com.elvivio.ptisongs.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.elvivio.ptisongs.R;
import com.elvivio.ptisongs.activities.MainActivity;
import com.elvivio.ptisongs.activities.SettingsPref;

public class SettingFragment extends Fragment {
    SwitchCompat download, notifcaiton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        notifcaiton = view.findViewById(R.id.switch_notificaiton);
        download = view.findViewById(R.id.switch_download);

        // Each switch is set before its listener is attached, so loading the saved value does not
        // write it back.
        int notificationSetting = SettingsPref.getNotificaitonSetting(getActivity());
        if (notificationSetting == 0) {
            notifcaiton.setChecked(true);
        } else {
            notifcaiton.setChecked(false);
        }

        notifcaiton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Each toggle commits at once through SettingsPref.
                    SettingsPref.setNotificaitonSetting(getActivity(), 0);
                } else {
                    SettingsPref.setNotificaitonSetting(getActivity(), 1);
                }
            }
        });

        int down = SettingsPref.getDownloadSetting(getActivity());
        if (down == 0) {
            // Flag 0 is the value PlaylistAdapter uses to download before playing; the default 1
            // leaves this switch off.
            download.setChecked(true);
        } else {
            download.setChecked(false);
        }

        download.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    SettingsPref.setDownloadSetting(getActivity(), 0);
                } else {
                    SettingsPref.setDownloadSetting(getActivity(), 1);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // The title and icon are set on every resume, so coming back to this fragment restores
        // them.
        super.onResume();
        ((MainActivity) getActivity()).drawerIconAnimate();
        ((MainActivity) getActivity()).setTitle(getString(R.string.drawer_settings));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).setDrawerState(true);
        ((MainActivity) getActivity()).drawerIconAnimateBackwards();
    }
}
