// Stand-in for Material Components' Snackbar, which no registry here serves: it shows the text at the
// bottom of the given view's frame for its length, then removes it.
package com.google.android.material.snackbar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Snackbar {

    public static final int LENGTH_LONG = 0;
    private static final long LONG_MILLIS = 2750;

    private final FrameLayout parent;
    private final TextView textView;

    private Snackbar(FrameLayout parent, CharSequence text) {
        this.parent = parent;
        textView = new TextView(parent.getContext());
        textView.setText(text);
        textView.setBackgroundColor(0xFF323232);
        textView.setPadding(24, 24, 24, 24);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        View frame = view;
        while (!(frame instanceof FrameLayout)) {
            frame = (View) frame.getParent();
        }
        return new Snackbar((FrameLayout) frame, text);
    }

    public Snackbar setTextColor(int color) {
        textView.setTextColor(color);
        return this;
    }

    public void show() {
        parent.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(textView);
            }
        }, LONG_MILLIS);
    }
}
