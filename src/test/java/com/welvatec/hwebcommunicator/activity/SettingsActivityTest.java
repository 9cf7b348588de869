/*
 * Covers the settings screen: the version line, the language choice and both ways back to the
 * menu. Choosing a language stores a language code and a locale in the default shared preferences,
 * sets the Controller's locale, then finishes the screen and starts a new one. chooseLanguage
 * therefore reopens settings from that started intent to read the texts in the new language. The
 * stored code is also sent as baseRequest.locale on later service requests.
 */
package com.welvatec.hwebcommunicator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.welvatec.hwebcommunicator.AppTestBase;
import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.activity.menu.MenuActivity;
import com.welvatec.hwebcommunicator.activity.menu.SettingsActivity;
import com.welvatec.hwebcommunicator.controller.Controller;

import org.junit.Test;

public class SettingsActivityTest extends AppTestBase {

    /**
     * Item 0 of the chooser is English and item 1 Turkish, as the tests below show.
     */
    private SettingsActivity chooseLanguage(SettingsActivity settings, int index) {
        settings.findViewById(R.id.btnLanguage).performClick();
        shadowOf(latestAlert()).clickOnItem(index);
        idle();
        assertTrue(settings.isFinishing());
        // Returns the restarted screen, whose strings now come from the chosen locale.
        return open(SettingsActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void showsTheAppVersion() {
        login("anna@seaside.example", "sea2026");
        SettingsActivity settings = open(SettingsActivity.class, new Intent());

        // The version label, one space, then the version name 1.0.
        assertEquals(app.getString(R.string.menu_version) + " 1.0", ((TextView) settings.findViewById(R.id.appVersionView)).getText().toString());
    }

    @Test
    public void choosingALanguageStoresItSendsItAndRestartsInIt() {
        Intent toMenu = login("anna@seaside.example", "sea2026");
        SettingsActivity settings = open(SettingsActivity.class, new Intent());

        SettingsActivity turkish = chooseLanguage(settings, 1);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("TR", prefs.getString("language", ""));
        assertEquals("tr_TR", prefs.getString("locale", ""));
        assertEquals("tr", Controller.getInstance().getLocale().getLanguage());
        assertEquals("Türkçe", ((TextView) turkish.findViewById(R.id.languageView)).getText().toString());
        assertEquals("Menüye dön", ((TextView) turkish.findViewById(R.id.settingsBackBtn)).getText().toString());
        // Reopening the menu with the login intent makes it send requests, and they must carry TR.
        open(MenuActivity.class, toMenu);
        idleUntil(() -> service.lastRequest.getAsJsonObject("baseRequest").get("locale").getAsString().equals("TR"));

        // Switching back to item 0 restores the English strings.
        SettingsActivity english = chooseLanguage(turkish, 0);
        assertEquals("Back to menu", ((TextView) english.findViewById(R.id.settingsBackBtn)).getText().toString());
    }

    @Test
    public void backReturnsToTheMenu() {
        login("anna@seaside.example", "sea2026");
        SettingsActivity settings = open(SettingsActivity.class, new Intent());

        settings.findViewById(R.id.settingsBackBtn).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The back key also leads to the menu, not to whichever screen was below.
        settings.onBackPressed();
        assertEquals(MenuActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
