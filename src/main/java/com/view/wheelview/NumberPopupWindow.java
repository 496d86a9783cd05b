/*
 * Builds its whole view tree in code: a right-aligned confirm bar above a row of picker, label,
 * picker, label. The wheels get their ranges only from setPicker(), so that call belongs before
 * showing. The confirm click reads both current values, passes them to the listener if one is set,
 * and dismisses either way.
 */
package com.view.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A bottom popup with two wheels, hours 0–23 and minutes 0–59, each followed by its label; "确定"
 * hands the chosen values to the listener and closes it.
 */
public class NumberPopupWindow extends PopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int hour, int minute);
    }

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final TextView hourLabel;
    private final TextView minuteLabel;
    private OnOptionsSelectListener listener;

    public NumberPopupWindow(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setTextColor(0xff3498db);
        confirm.setTextSize(16);
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getValue() stays within each picker's range. Before setPicker() both values
                    // are 0; after it, hour is 0–23 and minute 0–59.
                    listener.onOptionsSelect(hourPicker.getValue(), minutePicker.getValue());
                }
                dismiss();
            }
        });
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.END);
        bar.setBackgroundColor(0xfff5f5f5);
        bar.addView(confirm);

        // The pickers are created after the click listener above, but before any click can arrive.
        // The final fields the listener reads are therefore set by the time it runs.
        hourPicker = createPicker(context);
        minutePicker = createPicker(context);
        hourLabel = new TextView(context);
        minuteLabel = new TextView(context);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(pad, pad, pad, pad);
        wheels.addView(hourPicker);
        wheels.addView(hourLabel);
        wheels.addView(minutePicker);
        wheels.addView(minuteLabel);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a touch outside the popup, or the Back key, close
        // it. The transparent background is set because PopupWindow has needed a background
        // drawable for this on older Android releases.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static NumberPicker createPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // values are picked by scrolling only, no keyboard
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    /** Fills the wheels: hours 0–23, minutes 0–59. */
    public void setPicker() {
        // Until this runs, both wheels have min and max of 0, so they show a single 0 and cannot
        // turn.
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
    }

    /** The words after the hour and the minute wheel. */
    public void setLabels(String hourText, String minuteText) {
        hourLabel.setText(hourText);
        minuteLabel.setText(minuteText);
    }

    /**
     * Replaces any earlier listener. With null, the confirm button only closes the popup.
     */
    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }
}
