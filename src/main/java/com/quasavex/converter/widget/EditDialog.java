/*
 * Dialog that collects the output settings for one conversion: destination folder, file name,
 * format, bitrate and the title, artist and album tags. The caller fills it with setData and
 * setMataData before the first show, because onCreate copies those fields into the views through
 * initSetting. The spinners then keep mDestFormat and mSelectedBitrate in step with the user's
 * choice. Accept validates every text field, and only when all pass does it start the animated
 * dismiss and hand the trimmed values to the OnResultListener. A folder button opens
 * FolderBroswerDialog to replace the destination path.
 */
package com.quasavex.converter.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonFlat;
import com.gc.materialdesign.views.ButtonFloatSmall;
import com.quasavex.converter.util.Share;

import java.util.ArrayList;
import java.util.List;

import material.video.mp3.converter.R;

public class EditDialog extends Dialog {
    Context context;
    /**
     * view is the animated dialog body and also a tap target that hides the keyboard; backView is
     * the root view, animated alongside it.
     */
    View view,backView;//display content and backgroud view
    /**
     * Tips 0 to 3 belong to file name, title, artist and album, in that order.
     */
    TextView txDestPath,txInvalidTip0,txInvalidTip1,txInvalidTip2,txInvalidTip3;
    EditText etFileName,etTitle,etArtist,etAlbum;
    ButtonFlat buttonAccept;
    ButtonFlat buttonCancel;
    ButtonFloatSmall btnChangeDefault;
    ImageView radioA;
    ImageView radioB;
    Spinner mFormatSpinner;
    Spinner mBitrateSpinner;

    OnResultListener onResultListener;

    /**
     * Values handed in by setData and setMataData; they reach the views only when onCreate runs
     * initSetting.
     */
    private String mDestPath;
    private String mDestFileName;
    private String mDestFormat;
    private int mAudioBitrate;

    private String mTitle;
    private String mArtist;
    private String mAlbum;
    /**
     * Bitrate in kb/s reported to the listener: it starts as the setData value and is replaced
     * whenever the bitrate spinner reports a selection.
     */
    private int mSelectedBitrate;

    public EditDialog(Context context) {
        // The translucent theme leaves the window background to the layout, whose root is animated
        // as backView.
        super(context, android.R.style.Theme_Translucent);
        this.context = context;
    }

    /**
     * on create
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView or Android throws; initView must
        // also precede the other two init calls, which use the views it finds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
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
        txDestPath = findViewById(R.id.dest_file_path);
        txInvalidTip0 = findViewById(R.id.invalid_tip0);
        txInvalidTip1 = findViewById(R.id.invalid_tip1);
        txInvalidTip2 = findViewById(R.id.invalid_tip2);
        txInvalidTip3 = findViewById(R.id.invalid_tip3);

        etFileName = findViewById(R.id.txt_name);
        etTitle = findViewById(R.id.music_title);
        etArtist = findViewById(R.id.music_artist);
        etAlbum = findViewById(R.id.music_album);

        buttonAccept = findViewById(R.id.button_accept);
        buttonCancel = findViewById(R.id.button_cancel);
        btnChangeDefault = findViewById(R.id.change_default);
        mFormatSpinner = findViewById(R.id.file_format);
        mBitrateSpinner = findViewById(R.id.bitrate);
    }

    /**
     * view listener
     */
    public void initListener() {
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isError = false ;
                // Hide the tips of the last press; only the fields still invalid show theirs again.
                txInvalidTip0.setVisibility(View.GONE);
                txInvalidTip1.setVisibility(View.GONE);
                txInvalidTip2.setVisibility(View.GONE);
                txInvalidTip3.setVisibility(View.GONE);
                // Text is trimmed before validation, so surrounding spaces neither cause a failure
                // nor reach the result; each field is checked separately, so every invalid tip
                // shows at once.
                if ( !Share.isValidFileName((etFileName.getText()+"").trim())) {
                    txInvalidTip0.setVisibility(View.VISIBLE);
                    isError=true;
                }

                if ( !Share.isValidString((etTitle.getText()+"").trim())) {
                    txInvalidTip1.setVisibility(View.VISIBLE);
                    isError=true;
                }

                if (!Share.isValidString((etArtist.getText()+"").trim())) {
                    txInvalidTip2.setVisibility(View.VISIBLE);
                    isError=true;
                }

                if (!Share.isValidString((etAlbum.getText()+"").trim())) {
                    txInvalidTip3.setVisibility(View.VISIBLE);
                    isError=true;
                }

                if(!isError){

                    // dismiss only starts the hide animation, so the views stay readable for the
                    // result call below.
                    EditDialog.this.dismiss();

                    if (onResultListener != null) {
                        // The path is read from the label, so a folder picked through
                        // btnChangeDefault replaces the one given to setData.
                        onResultListener.onResult(
                                (txDestPath.getText()+"").trim(),
                                (etFileName.getText()+"").trim(),
                                (String) mFormatSpinner.getSelectedItem(),
                                mSelectedBitrate,
                                (etTitle.getText()+"").trim(),
                                (etArtist.getText()+"").trim(),
                                (etAlbum.getText()+"").trim()
                        );
                    }

                }else{
                    // With any invalid field the dialog stays open with its tips shown, and the
                    // listener is not called.
                    Toast.makeText(context,
                            context.getResources().getString( R.string.error_found), Toast.LENGTH_LONG).show();

                }
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditDialog.this.dismiss();
            }
        });

        btnChangeDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FolderBroswerDialog dialog = new FolderBroswerDialog(context);
                dialog.setOnAcceptButtonClickListener(new FolderBroswerDialog.OnResultListener() {

                    @Override
                    public void onResult(String result) {
                        // Only the label changes here; the picked path reaches the caller when
                        // Accept succeeds.
                        txDestPath.setText(result);
                    }
                });
                dialog.show();

            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the dialog body dismisses the soft keyboard.
                InputMethodManager inputManager =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(EditDialog.this.view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

    }

    /**
     * initialize setting
     */
    public void initSetting() {

        txDestPath.setText(mDestPath);
        etFileName.setText(mDestFileName);

        etTitle.setText(mTitle);
        etArtist.setText(mArtist);
        etAlbum.setText(mAlbum);

        // Adapters have to be in place before the setters below select an index, otherwise the
        // spinners have no items to select.
        initFormatSpinner();
        initBitrateSpinner();

        setBitrateSpinner(mAudioBitrate);
        setFormatSpinner(mDestFormat);

    }

    /**
     * Maps kb/s to the position in initBitrateSpinner's list; 48 and any unlisted value fall to 0,
     * the 48 kb/s entry. Example: 192 selects index 3.
     */
    private void setBitrateSpinner(int bitrate) {
        int selectId = 0;
        switch (bitrate) {
            case 96:
                selectId = 1;
                break;
            case 128:
                selectId = 2;
                break;
            case 192:
                selectId = 3;
                break;
            case 256:
                selectId = 4;
                break;
            default:
                break;
        }
        mBitrateSpinner.setSelection(selectId);
    }

    private void setFormatSpinner(String format) {
        // Lowercasing lets "WAV" match; anything other than wma, m4a or wav, mp3 included, selects
        // index 0, the mp3 entry.
        format = format.toLowerCase();
        int selectId = 0;
        if (format.equals("wma")) {
            selectId = 1;

        } else if (format.equals("m4a")) {
            selectId = 2;

        } else if (format.equals("wav")) {
            selectId = 3;

        }
        mFormatSpinner.setSelection(selectId);
    }


    /**
     * Must be called before the first show; mSelectedBitrate is primed here so the result has a
     * bitrate even before the spinner reports a selection.
     */
    public void setData(String destPath, String fileName, String format, int currentBitrate) {
        mDestPath = destPath;
        mDestFileName = fileName;
        mDestFormat = format;
        mAudioBitrate = currentBitrate;
        mSelectedBitrate = mAudioBitrate;
    }

    public void setMataData(String title, String artist, String album) {
        mTitle = title;
        mArtist = artist;
        mAlbum = album;
    }


    private void initFormatSpinner() {
        // This order must match the indices used by setFormatSpinner.
        List<String> spinnerArray = new ArrayList<>();
        spinnerArray.add("mp3");
        spinnerArray.add("wma");
        spinnerArray.add("m4a");
        spinnerArray.add("wav");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_checked_text, spinnerArray);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mFormatSpinner.setAdapter(adapter);
        mFormatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Tracks the chosen format; the accept handler reads the spinner's selected item
                // directly.
                mDestFormat = (String) mFormatSpinner.getAdapter().getItem(position);
            }


            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Returning false leaves the touch to the spinner's own handling, so it still opens its
        // list.
        mFormatSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
    }

    private void initBitrateSpinner() {
        // This order must match the indices used by setBitrateSpinner.
        List<String> spinnerArray = new ArrayList<>();
        spinnerArray.add("48 kb/s");
        spinnerArray.add("96 kb/s");
        spinnerArray.add("128 kb/s");
        spinnerArray.add("192 kb/s");
        spinnerArray.add("256 kb/s");

        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(context, R.layout.spinner_checked_text, spinnerArray);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBitrateSpinner.setAdapter(adapter);
        mBitrateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                String itemName = (String) mBitrateSpinner.getAdapter().getItem(position);
                // Takes the number before the space: "128 kb/s" gives 128.
                mSelectedBitrate = Integer.parseInt(itemName.split(" ")[0]);

            }


            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mBitrateSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

    }

    /**
     * set Animation
     */
    @Override
    public void show() {
        super.show();
        // The animations start after super.show because view and backView are only found in
        // onCreate, which the first show triggers.
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_main_show_amination));
        backView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_root_show_amin));
    }


    public ButtonFlat getButtonAccept() {
        return buttonAccept;
    }

    public void setButtonAccept(ButtonFlat button) {
        this.buttonAccept = button;
    }

    /**
     * set callback listener
     *
     * @param onClickListener
     */
    public void setOnAcceptButtonClickListener(OnResultListener onClickListener) {
        // The listener is called only by a successful Accept; Cancel closes without calling it.
        this.onResultListener = onClickListener;
    }

    /**
     * Receives the trimmed text values, the selected format string and the bitrate in kb/s.
     */
    public interface OnResultListener {
        public void onResult(
                String destPath,
                String fileName,
                String format,
                int bitrate,
                String title,
                String artist,
                String album
        );
    }

    /**
     * dismiss
     */
    @Override
    public void dismiss() {
        // The hide animation plays first; the real dismiss runs in onAnimationEnd, so the window
        // stays up for the length of the animation.
        Animation am = AnimationUtils.loadAnimation(context, R.anim.dialog_main_hide_amination);
        am.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // super.dismiss is required here, because this class's own dismiss would start the
                // animation again.
                EditDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(am);
        backView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_root_hide_amin));
    }
}
