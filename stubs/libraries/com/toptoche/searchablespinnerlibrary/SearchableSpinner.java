/*
 * Stand-in for the SearchableSpinner library, which no registry here serves: only the members the
 * app calls. A Spinner whose touch opens a dialog with the given title listing the adapter's
 * items; picking one selects it, which reaches the spinner's OnItemSelectedListener.
 */
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SpinnerAdapter;
import android.widget.Spinner;

public class SearchableSpinner extends Spinner implements View.OnTouchListener {
    private String title;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        SpinnerAdapter adapter = getAdapter();
        if (event.getAction() == MotionEvent.ACTION_UP && adapter != null) {
            CharSequence[] items = new CharSequence[adapter.getCount()];
            for (int i = 0; i < items.length; i++) {
                items[i] = String.valueOf(adapter.getItem(i));
            }
            new AlertDialog.Builder(getContext())
                    .setTitle(title)
                    .setItems(items, (dialog, which) -> setSelection(which))
                    .setNegativeButton("Close", null)
                    .show();
        }
        return true;
    }
}
