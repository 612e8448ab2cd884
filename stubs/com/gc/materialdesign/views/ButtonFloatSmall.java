package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the material design widget library's ButtonFloatSmall, which no registry serves: a plain
 * Button that shows its android:text and, through the theme, its disabled state.
 */
public class ButtonFloatSmall extends Button {
    public ButtonFloatSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
