/*
 * Loads the output-folder preferences into Share's static fields when the screen is created, then
 * builds the label from them. The setting button opens SettingDialog and redraws the label when it
 * reports a change. The convert button opens EditDialog seeded from Share.sCurrentDefaultPath; on
 * accept it prints the seven returned values and asks AdManager for an ad. Share holds the state
 * shared with the dialogs, so it has to be filled before showSetting or any dialog reads it.
 */
package com.quasavex.converter.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.quasavex.converter.util.Share;
import com.quasavex.converter.widget.EditDialog;
import com.quasavex.converter.widget.SettingDialog;

import material.video.mp3.converter.R;

/**
 * Main screen, opened by H5View: shows the output folder setting, opens SettingDialog and
 * EditDialog, shows what they hand back, and shows an ad after each accepted edit.
 */
public class MainActivity extends Activity {
    TextView txSetting, txResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        txSetting = findViewById(R.id.output_setting);
        txResult = findViewById(R.id.convert_result);

        // Loaded as SettingDialog.initSetting does, so both agree before the dialog first opens.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        int status = settings.getInt("output_folder_status", 0);
        // A forced same-folder flag wins over the stored value; otherwise any nonzero stored state
        // becomes 1. For example, stored 0 with a mounted card gives 0, and stored 1 gives 1.
        Share.sOutputPathStats = (Share.OUTPUT_FOURCE_SAME_AS_VIDEO || status != 0) ? 1 : 0;
        Share.sCurrentDefaultPath = settings.getString("output_folder_default", Share.ORITINAL_DEFAULT_OUTPUT_FORLDER);
        // Must follow both Share assignments, since the label is built from them.
        showSetting();

        findViewById(R.id.button_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingDialog dialog = new SettingDialog(MainActivity.this);
                dialog.setOnAcceptButtonClickListener(new SettingDialog.OnResultListener() {
                    @Override
                    public void onResult(Boolean isChanged) {
                        // false means accept with nothing changed, so the label is left as it is.
                        if (isChanged) {
                            showSetting();
                        }
                    }
                });
                dialog.show();
            }
        });

        findViewById(R.id.button_convert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditDialog dialog = new EditDialog(MainActivity.this);
                // Seeds the destination with the current default folder, an empty name, mp3 and
                // 128 kb/s.
                dialog.setData(Share.sCurrentDefaultPath, "", "mp3", 128);
                dialog.setMataData("", "", "");
                dialog.setOnAcceptButtonClickListener(new EditDialog.OnResultListener() {
                    @Override
                    public void onResult(String destPath, String fileName, String format, int bitrate,
                                         String title, String artist, String album) {
                        // The arguments must keep the order of the convert_result placeholders.
                        txResult.setText(getString(R.string.convert_result,
                                destPath, fileName, format, bitrate, title, artist, album));
                        // Reached only on an accepted edit: refused input keeps the dialog open
                        // and leaves this listener uncalled.
                        AdManager.showAd(MainActivity.this);
                    }
                });
                dialog.show();
            }
        });
    }

    private void showSetting() {
        txSetting.setText(Share.sOutputPathStats == 0
                ? getString(R.string.setting_default, Share.sCurrentDefaultPath)
                : getString(R.string.setting_same));
    }
}
