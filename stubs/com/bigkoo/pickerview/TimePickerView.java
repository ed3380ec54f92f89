// Stand-in for Android-PickerView 3.2 (com.bigkoo.pickerview): a bottom dialog with one NumberPicker per chosen field (y/m/d/h/m/s) that reports the picked date.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {0, 1, 1, 0, 0, 0};
    private static final int[] MAX = {0, 12, 31, 23, 59, 59};
    private final WheelDialog wheelDialog;
    private final NumberPicker[] pickers = new NumberPicker[6];

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private int startYear = 1900;
        private int endYear = 2100;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setRange(int startYear, int endYear) {
            this.startYear = startYear;
            this.endYear = endYear;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private TimePickerView(Builder b) {
        wheelDialog = new WheelDialog(b.context, "", Color.BLUE, Color.GRAY, v -> b.listener.onTimeSelect(picked(), v));
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            if (!b.type[i]) continue;
            pickers[i] = wheelDialog.addWheel();
            pickers[i].setMinValue(i == 0 ? b.startYear : MIN[i]);
            pickers[i].setMaxValue(i == 0 ? b.endYear : MAX[i]);
            pickers[i].setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }

    private Date picked() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (i != 2 && pickers[i] != null) c.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
        }
        if (pickers[2] != null) day = pickers[2].getValue();
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c.getTime();
    }

    public void show() {
        wheelDialog.dialog.show();
    }
}
