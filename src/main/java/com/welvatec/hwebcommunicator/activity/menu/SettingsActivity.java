/*
 * Settings screen that shows the app version and lets the user pick a language. onCreate reads
 * three parallel string arrays, and one index selects a display name, a language code and a locale
 * string, so the arrays must keep the same length and order. The language code saved in
 * preferences decides which item starts checked. Picking an item saves it, sets a new Locale on
 * the Controller and on the application resources, refreshes base request data and restarts this
 * activity. The back key and the on-screen back button both open the menu screen.
 */
package com.welvatec.hwebcommunicator.activity.menu;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.base.BaseActivity;
import com.welvatec.hwebcommunicator.controller.Controller;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Settings page implementation with language setting and application version info
 */
public class SettingsActivity extends BaseActivity {

    public TextView _languageView;

    public List<String> _languageNames;
    public List<String> _languageCodes;
    public List<String> _localeStrings;

    /**
     * Stays 0 when no language is saved and becomes -1 when the saved code is not in the list. The
     * choice dialog treats -1 as no item checked.
     */
    public int _selectedLanguageIndex;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_settings;
    }

    @Override
    public void onBackPressed() {
        /**
         * User finished settings page, so go back to menu
         */
        Controller.showMenuScreen(SettingsActivity.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        displayAppVersion();

        _languageView = findViewById(R.id.languageView);

        _languageNames = Arrays.asList(getResources().getStringArray(R.array.language_names));
        _languageCodes = Arrays.asList(getResources().getStringArray(R.array.language_codes));
        _localeStrings = Arrays.asList(getResources().getStringArray(R.array.locale_strings));

        // Codes are saved in upper case but the array holds them as read, so the saved value is
        // lower-cased with the current locale before the lookup. For example, a saved "DE" is
        // looked up as "de".
        String savedPreference = preferences.getString("language", "");
        if (!savedPreference.equals("")) {
            _selectedLanguageIndex = _languageCodes.indexOf(savedPreference.toLowerCase(locale));
            if (_selectedLanguageIndex != -1)
                _languageView.setText(_languageNames.get(_selectedLanguageIndex));
        }

        findViewById(R.id.btnLanguage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLanguageClick();
            }
        });

        findViewById(R.id.settingsBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * User finished settings page, so go back to menu
                 */
                Controller.showMenuScreen(SettingsActivity.this);
            }
        });
    }

    /**
     * Load application version from the controller or from the package info directly
     */
    public final void displayAppVersion() {
        String appVersion;
        // A version held on the controller wins. Otherwise the package's versionName is used, and
        // a failed lookup leaves an empty string, so only the label prefix is shown.
        if (controller.getAppversion() != null) {
            appVersion = controller.getAppversion();
        } else {
            PackageInfo pInfo;
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                appVersion = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                appVersion = "";
            }
        }

        TextView appVersionView = findViewById(R.id.appVersionView);
        appVersionView.setText(String.format("%s %s", getString(R.string.menu_version), appVersion));
    }

    /**
     * Show the language selection dialog, and apply the changes by updating base request data and restarting the activity
     */
    public final void onLanguageClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.menu_language);
        // The dialog reads the same language_names array as _languageNames, so `which` indexes all
        // three lists in step.
        builder.setSingleChoiceItems(R.array.language_names, _selectedLanguageIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                _selectedLanguageIndex = which;
                String localeString = _localeStrings.get(which);
                String languageCode = _languageCodes.get(which);

                SharedPreferences.Editor editor = preferences.edit();
                // The language code is stored upper-cased while the locale string is stored
                // unchanged. This call still uses the inherited locale field, because the local
                // Locale below is declared later.
                editor.putString("language", languageCode.toUpperCase(locale));
                editor.putString("locale", localeString);
                editor.apply();

                String country = "";
                // The country is everything after the first three characters, and only for strings
                // longer than three. For example, "en_US" has length 5 and gives "US"; "en" gives
                // no country.
                if (localeString != null && localeString.length() > 3) {
                    country = localeString.substring(3);
                }

                // This local shadows the inherited locale field for the rest of the listener. It
                // carries both language and country, unlike the configuration locale set below.
                Locale locale = new Locale(languageCode, country);
                Controller.getInstance().setLocale(locale);

                _languageView.setText(_languageNames.get(which));

                Resources res = getApplicationContext().getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                // The application resources get a language-only Locale built from the code, with
                // no country.
                conf.locale = new Locale(_languageCodes.get(which));
                res.updateConfiguration(conf, dm);

                /**
                 * Update base request data with the selected language
                 */
                Controller.setBaseRequestData(SettingsActivity.this);

                dialog.dismiss();

                /**
                 * Restart the activity by finishing it and starting it again in the selected language
                 */
                finish();
                // Finishing and then starting the same intent recreates the screen so its texts
                // load in the new language.
                startActivity(getIntent());
            }
        });

        // Reject only closes the dialog. Tapping an item already saves and applies the choice.
        builder.setNegativeButton(getResources().getString(R.string.general_reject), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
