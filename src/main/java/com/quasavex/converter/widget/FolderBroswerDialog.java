/*
 * Lets the user walk the folder tree and pick one: onCreate binds the views and buttons, then
 * openFolder shows the start folder. openFolder is the one place that changes mCurrentFolder and
 * mSubFolders. It rebuilds the list so that row 0 is ".." and row n is mSubFolders[n - 1], and the
 * item listener relies on that layout. Accept reports mCurrentFolder's absolute path after
 * starting the hide animation, while cancel only hides. show and dismiss wrap the Dialog calls in
 * enter and exit animations on the content and the backdrop.
 */
package com.quasavex.converter.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonFlat;
import com.quasavex.converter.util.Share;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import material.video.mp3.converter.R;

/**
 * Dialog for browsing folders. It opens at Share.sCurrentDefaultPath, lists the sub-folders of
 * the folder shown after an entry that goes up, and accept hands the folder shown to the listener.
 */
public class FolderBroswerDialog extends Dialog {
    Context context;
    View view, backView;//display content and backgroud view
    TextView txPath;
    ListView mFolderList;
    ButtonFlat buttonAccept;
    ButtonFlat buttonCancel;

    OnResultListener onResultListener;

    /**
     * Null until onCreate opens the start folder; accept reads it, so accept works only after the
     * dialog has been created.
     */
    private File mCurrentFolder;
    /**
     * The sub-folders of mCurrentFolder, in list order after the ".." entry.
     */
    private final List<File> mSubFolders = new ArrayList<>();

    public FolderBroswerDialog(Context context) {
        super(context, android.R.style.Theme_Translucent);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_folder);
        view = findViewById(R.id.contentDialog);
        backView = findViewById(R.id.dialog_rootView);
        txPath = findViewById(R.id.folder_path);
        mFolderList = findViewById(R.id.folder_list);
        buttonAccept = findViewById(R.id.button_accept);
        buttonCancel = findViewById(R.id.button_cancel);

        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss only starts the hide animation, so the listener below runs while the
                // dialog is still on screen.
                FolderBroswerDialog.this.dismiss();
                if (onResultListener != null) {
                    onResultListener.onResult(mCurrentFolder.getAbsolutePath());
                }
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderBroswerDialog.this.dismiss();
            }
        });

        mFolderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // Row 0 goes up and the other rows are offset by one. For example, with rows "..",
                // "a", "b", a click on row 2 opens mSubFolders.get(1), which is b.
                openFolder(position == 0 ? mCurrentFolder.getParentFile() : mSubFolders.get(position - 1));
            }
        });

        File start = new File(Share.sCurrentDefaultPath);
        // A saved folder that no longer exists, or that is a file, falls back to the external
        // storage root.
        openFolder(start.isDirectory() ? start : Environment.getExternalStorageDirectory());
    }

    private void openFolder(File folder) {
        // The root has no parent: going up from it stays there.
        if (folder == null) {
            return;
        }
        mCurrentFolder = folder;
        // Cleared before refilling so the indices stay in step with the new rows.
        mSubFolders.clear();
        // listFiles returns null when the folder can't be read; the list then holds just "..",
        // which can still go up.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    mSubFolders.add(file);
                }
            }
        }
        // Sorted by File order before the names are taken, so names and mSubFolders share one
        // order.
        Collections.sort(mSubFolders);
        List<String> names = new ArrayList<>();
        names.add("..");
        for (File file : mSubFolders) {
            names.add(file.getName());
        }
        txPath.setText(folder.getAbsolutePath());
        mFolderList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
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

    /**
     * set callback listener
     */
    public void setOnAcceptButtonClickListener(OnResultListener onClickListener) {
        // One listener is kept; with none set, accept just closes the dialog.
        this.onResultListener = onClickListener;
    }

    public interface OnResultListener {
        public void onResult(String result);
    }

    /**
     * The real dismiss happens when the hide animation ends.
     */
    @Override
    public void dismiss() {
        Animation am = AnimationUtils.loadAnimation(context, R.anim.dialog_main_hide_amination);
        am.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls Dialog.dismiss directly, because calling this class's dismiss would start
                // the hide animation again.
                FolderBroswerDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(am);
        // Only the content animation ends the dialog; the backdrop animation is not waited for.
        backView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_root_hide_amin));
    }
}
