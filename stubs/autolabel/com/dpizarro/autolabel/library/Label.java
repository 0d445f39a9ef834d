// Stand-in for the unserved label-view library (com.dpizarro.autolabel.library): one label of an AutoLabelUI, its text and an optional cross.
package com.dpizarro.autolabel.library;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Label extends LinearLayout {
    final TextView textView;
    final ImageView cross;

    Label(Context context, String text, int iconCross) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        textView = new TextView(context);
        textView.setText(text);
        addView(textView);
        cross = new ImageView(context);
        if (iconCross != 0) {
            cross.setImageResource(iconCross);
            addView(cross);
        }
    }

    public String getText() {
        return textView.getText().toString();
    }
}
