/*
 * Hosts a PreferenceFragment built from R.xml.preferences in the activity's content view and wires
 * two entries to other screens. The fragment is added only on first creation. After a
 * configuration change the framework restores the existing fragment under the same tag, so adding
 * it again would stack a second copy.
 */
package com.lorrivex.camera.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.feedback.MiFeedBackMoreActivity;
import com.lorrivex.camera.main.privacy.MiPrivacyDetailActivity;

/**
 * Settings screen: the default preferences that the camera screen and the services read, the
 * feedback page and the privacy policy.
 */
public class MiSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment(), "PREFERENCE_FRAGMENT")
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            // findPreference returns null when the key is absent from the XML, so both keys must
            // exist there or setting the listener throws.
            findPreference("preference_feedback").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The camera screen opens the feedback page on "send_email"; opened from the
                    // home screen, no camera screen is there to receive it.
                    if (!LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("send_email"))) {
                        startActivity(new Intent(getActivity(), MiFeedBackMoreActivity.class));
                    }
                    return true;
                }
            });
            findPreference("preference_privacy_policy").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The privacy page opens directly with no broadcast, whichever screen came
                    // before.
                    startActivity(new Intent(getActivity(), MiPrivacyDetailActivity.class));
                    return true;
                }
            });
        }
    }
}
