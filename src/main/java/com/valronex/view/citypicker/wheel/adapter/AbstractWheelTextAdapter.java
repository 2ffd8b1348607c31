package com.valronex.view.citypicker.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives a wheel its items as text, each shown in a view inflated from the item layout (a
 * TextView, or a layout whose first TextView takes the text).
 */
public abstract class AbstractWheelTextAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public Context getContext() {
        return context;
    }

    /** The view of item index, or an empty row for an index outside the items. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(itemResourceId, parent, false);
        TextView textView = findTextView(view);
        if (textView != null) {
            CharSequence text = index >= 0 && index < getItemsCount() ? getItemText(index) : null;
            textView.setText(text == null ? "" : text);
        }
        return view;
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
