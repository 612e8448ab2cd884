/*
 * Dialog for choosing where converted files go: radioA selects a default folder that
 * btnChangeDefault can change, and radioB selects the source video's folder. The choice is held in
 * the shared Share.sOutputPathStats and Share.sCurrentDefaultPath. It is written to the default
 * SharedPreferences as soon as the user acts, not when Accept is pressed. initSetting restores
 * both values from preferences when the dialog is created and snapshots them. Accept compares that
 * snapshot with the current values to tell the listener whether anything changed.
 */
package com.quasavex.converter.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonFlat;
import com.gc.materialdesign.views.ButtonFloatSmall;
import com.quasavex.converter.util.Share;

import material.video.mp3.converter.R;

public class SettingDialog extends Dialog {
    Context context;
    View view, backView;//display content and backgroud view
    ButtonFlat buttonAccept;
    ButtonFlat buttonCancel;
    ButtonFloatSmall btnChangeDefault;
    TextView txDestPath;
    ImageView radioA; // 0
    ImageView radioB; //1

    OnResultListener onResultListener;
    String buttonCancelText;
    /**
     * Snapshot filled in by initSetting and compared on Accept.
     */
    String mOriginalPath = "";
    int mOriginState = 0;

    public SettingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent);
        this.context = context;
    }

    /*add Cancal button
    *param str: cancel button text
    */
    public void addCancelButton(String str) {
        buttonCancelText = str;
    }

    /**
     * on create
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting);
        initView();
        initListener();
        initSetting();
    }

    /**
     * initialize view
     */
    public void initView() {
        view = findViewById(R.id.contentDialog);
        backView = findViewById(R.id.dialog_rootView);
        buttonAccept = findViewById(R.id.button_accept);
        btnChangeDefault = findViewById(R.id.change_default);
        radioA = findViewById(R.id.radio_default);
        radioB = findViewById(R.id.radio_same);
        txDestPath = findViewById(R.id.dest_file_path);
    }

    /**
     * view listener
     */
    public void initListener() {
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs while the hide animation is still playing.
                SettingDialog.this.dismiss();
                if (onResultListener != null) {
                    // Changed means the status or the default path differs from the snapshot.
                    // Example: opened with status 0, the user taps radioB, status becomes 1 and
                    // onResult(true) follows; tapping radioB then radioA with the path untouched
                    // gives false.
                    if ((mOriginState != Share.sOutputPathStats) ||
                            !mOriginalPath.equals(Share.sCurrentDefaultPath))


                        onResultListener.onResult(true);
                    else
                    onResultListener.onResult(false);

                }
            }
        });

        radioA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While output is forced into the video's folder radioA cannot be chosen: a
                // message is shown and the selection stays on radioB.
                if (Share.OUTPUT_FOURCE_SAME_AS_VIDEO) {
                    Toast.makeText(context,
                            context.getResources().getString( R.string.no_sdcard), 3000).show();

                } else {
                    enableRadioA();
                    // Saved right away, after enableRadioA has set the status to 0.
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putInt("output_folder_status", Share.sOutputPathStats).commit();


                }

            }
        });

        radioB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enableRadioB();
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putInt("output_folder_status", Share.sOutputPathStats).commit();

            }
        });


        btnChangeDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FolderBroswerDialog dialog = new FolderBroswerDialog(context);
                dialog.setOnAcceptButtonClickListener(new FolderBroswerDialog.OnResultListener() {

                    @Override
                    public void onResult(String result) {
                        txDestPath.setText(result);
                        // The path is saved and made current immediately, even if Accept is never
                        // pressed.
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putString("output_folder_default", result).commit();

                        Share.sCurrentDefaultPath = result;
                    }
                });
                dialog.show();

            }
        });

    }

    /*UI*/
    private void enableRadioA() {
        // Status 0. The folder button is enabled only in this mode, the only one that uses the
        // default folder.
        radioB.setImageResource(R.drawable.radio_unselected);
        radioA.setImageResource(R.drawable.radio_selected);
        Share.sOutputPathStats = 0;
        btnChangeDefault.setEnabled(true);
    }

    /**
     * Status 1, with the folder button disabled.
     */
    private void enableRadioB() {
        radioA.setImageResource(R.drawable.radio_unselected);
        radioB.setImageResource(R.drawable.radio_selected);
        Share.sOutputPathStats = 1;
        btnChangeDefault.setEnabled(false);
    }

    /**
     * initialize setting
     */
    public void initSetting() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        int status = settings.getInt("output_folder_status", 0);
        // Forced mode overrides a stored status of 0.
        if (Share.OUTPUT_FOURCE_SAME_AS_VIDEO || status != 0) {
            enableRadioB();
        } else {
            enableRadioA();
        }
        // Falls back to Share.ORITINAL_DEFAULT_OUTPUT_FORLDER when no path has been saved.
        Share.sCurrentDefaultPath = settings.getString("output_folder_default", Share.ORITINAL_DEFAULT_OUTPUT_FORLDER);
        txDestPath.setText(Share.sCurrentDefaultPath);

        // Taken after loading; onCreate runs once per dialog instance, so this reflects the state
        // at the first show.
        mOriginalPath = Share.sCurrentDefaultPath;
        mOriginState = Share.sOutputPathStats;


    }

    /**
     * set Animation
     */
    @Override
    public void show() {
        super.show();
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_main_show_amination));
        backView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_root_show_amin));
    }


    public ButtonFlat getButtonAccept() {
        return buttonAccept;
    }

    public void setButtonAccept(ButtonFlat button) {
        this.buttonAccept = button;
    }

    public ButtonFlat getButtonCancel() {
        return buttonCancel;
    }

    public void setButtonCancel(ButtonFlat button) {
        this.buttonCancel = button;
    }

    /**
     * set callback listener
     *
     * @param onClickListener
     */
    public void setOnAcceptButtonClickListener(OnResultListener onClickListener) {
        this.onResultListener = onClickListener;
    }


    public interface OnResultListener {
        /**
         * isChanged is true when the output status or the default path differs from the snapshot
         * taken when the dialog was created.
         */
        public void onResult(Boolean isChanged);
    }

    /**
     * dismiss
     */
    @Override
    public void dismiss() {
        // The window closes only when the hide animation ends, through super.dismiss in
        // onAnimationEnd.
        Animation am = AnimationUtils.loadAnimation(context, R.anim.dialog_main_hide_amination);
        am.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                SettingDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(am);
        backView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_root_hide_amin));
    }
}
