/*
 * Runs MainActivity under Robolectric and works it through clicks, typing and spinner choices,
 * then checks the labels, preferences and Share fields the dialogs leave behind. Share's fields
 * are static and survive between tests, so launch resets the SD card flag before each activity
 * start. Dialogs are fetched as the latest one shown.
 */
package com.quasavex.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quasavex.converter.activity.MainActivity;
import com.quasavex.converter.util.Share;
import com.quasavex.converter.widget.SettingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import material.video.mp3.converter.R;

/**
 * The main screen and the dialogs it opens, each reached the way a user reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void launch() {
        // Must come before the activity is built, since onCreate reads this flag and another test
        // sets it to true.
        Share.OUTPUT_FOURCE_SAME_AS_VIDEO = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Dialog open(int button) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void editAcceptShowsValuesOnScreen() {
        Dialog dialog = open(R.id.button_convert);
        // MainActivity's setData values, mp3 and 128, show up as the selected items.
        assertEquals("mp3", ((Spinner) dialog.findViewById(R.id.file_format)).getSelectedItem());
        assertEquals("128 kb/s", ((Spinner) dialog.findViewById(R.id.bitrate)).getSelectedItem());
        type(dialog, R.id.txt_name, "song");
        type(dialog, R.id.music_title, "T");
        type(dialog, R.id.music_artist, "A");
        type(dialog, R.id.music_album, "B");
        ((Spinner) dialog.findViewById(R.id.file_format)).setSelection(3);
        ((Spinner) dialog.findViewById(R.id.bitrate)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.change_default).performClick();
        Dialog browser = ShadowDialog.getLatestDialog();
        // Row 0 is "..", so the browser goes up one level from the default folder.
        shadowOf((ListView) browser.findViewById(R.id.folder_list)).performItemClick(0);
        browser.findViewById(R.id.button_accept).performClick();
        dialog.findViewById(R.id.button_accept).performClick();
        // Position 3 of each spinner gives wav and 192 kb/s here. The path is the parent of
        // Share.sCurrentDefaultPath, so picking a folder inside the edit dialog leaves Share's
        // default unchanged.
        assertEquals(new File(Share.sCurrentDefaultPath).getParent() + "/song.wav, 192 kb/s\nTitle: T\nArtist: A\nAlbum: B",
                text(R.id.convert_result));
    }

    @Test
    public void editRefusesBadFieldsWithTheirTips() {
        Dialog dialog = open(R.id.button_convert);
        // A slash is one of the characters Share refuses; the name is left empty.
        type(dialog, R.id.music_artist, "a/b");
        dialog.findViewById(R.id.button_accept).performClick();
        // Tips 0 and 2 mark the empty name and the bad artist; tip 1 stays hidden because an empty
        // title is valid.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.invalid_tip0).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.invalid_tip1).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.invalid_tip2).getVisibility());
        assertEquals(activity.getString(R.string.error_found), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.convert_result));

        dialog.findViewById(R.id.button_cancel).performClick();
        // Cancel only starts the hide animation; a second of looper time lets it end and the
        // dialog close.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingSwitchChangesLabelAndPreference() {
        assertEquals(activity.getString(R.string.setting_default, Share.sCurrentDefaultPath), text(R.id.output_setting));
        Dialog dialog = open(R.id.button_setting);
        dialog.findViewById(R.id.radio_same).performClick();
        assertFalse(dialog.findViewById(R.id.change_default).isEnabled());
        dialog.findViewById(R.id.button_accept).performClick();
        assertEquals(activity.getString(R.string.setting_same), text(R.id.output_setting));
        // The switch is saved to preferences as well as shown on screen.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("output_folder_status", 0));
    }

    @Test
    public void settingAcceptReportsOnlyWhetherSomethingChanged() {
        List<Boolean> results = new ArrayList<>();
        SettingDialog dialog = new SettingDialog(activity);
        dialog.setOnAcceptButtonClickListener(results::add);
        dialog.show();
        dialog.findViewById(R.id.button_accept).performClick();
        dialog.findViewById(R.id.radio_same).performClick();
        dialog.findViewById(R.id.button_accept).performClick();
        // The first accept changed nothing and reports false; the second follows a switch and
        // reports true.
        assertEquals(List.of(false, true), results);
    }

    @Test
    public void settingWithoutSdCardRefusesDefaultFolder() {
        // Set after onCreate ran with the flag off, so the state of 1 checked below has to come
        // from the dialog applying the flag when it opens.
        Share.OUTPUT_FOURCE_SAME_AS_VIDEO = true;
        Dialog dialog = open(R.id.button_setting);
        dialog.findViewById(R.id.radio_default).performClick();
        assertEquals(activity.getString(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Share.sOutputPathStats);
        assertFalse(dialog.findViewById(R.id.change_default).isEnabled());
    }

    @Test
    public void folderBrowserOpensSubFolderAndStoresIt() {
        File root = activity.getDir("out", 0);
        File sub = new File(root, "sub");
        assertTrue(sub.mkdir());
        // commit writes at once, before the setting dialog opens and loads the folder from
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("output_folder_default", root.getPath()).commit();
        Dialog setting = open(R.id.button_setting);
        setting.findViewById(R.id.change_default).performClick();
        Dialog browser = ShadowDialog.getLatestDialog();
        ListView list = browser.findViewById(R.id.folder_list);
        // Row 1 is the first sub-folder after "..", here the only one, sub.
        shadowOf(list).performItemClick(1);
        assertEquals(sub.getPath(), ((TextView) browser.findViewById(R.id.folder_path)).getText().toString());
        browser.findViewById(R.id.button_accept).performClick();

        // Accepting in the browser updates the setting dialog's path, the stored preference and
        // Share together.
        assertEquals(sub.getPath(), ((TextView) setting.findViewById(R.id.dest_file_path)).getText().toString());
        assertEquals(sub.getPath(), PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("output_folder_default", null));
        assertEquals(sub.getPath(), Share.sCurrentDefaultPath);
    }
}
