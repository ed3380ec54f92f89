// Stand-in for Android-PickerView 3.2 (com.bigkoo.pickerview): a bottom dialog with linked NumberPickers for up to three option levels that reports the picked indexes.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final WheelDialog wheelDialog;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int submitColor = Color.BLUE;
        private int cancelColor = Color.GRAY;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private OptionsPickerView(Builder b) {
        wheelDialog = new WheelDialog(b.context, b.title, b.submitColor, b.cancelColor, v -> b.listener.onOptionsSelect(
                wheel1 == null ? 0 : wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(), wheel3 == null ? 0 : wheel3.getValue(), v));
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        wheelDialog.wheels.removeAllViews();
        wheel1 = wheelDialog.addWheel();
        wheel2 = options2 == null ? null : wheelDialog.addWheel();
        wheel3 = options3 == null ? null : wheelDialog.addWheel();
        WheelDialog.setItems(wheel1, options1);
        Runnable fill3 = () -> {
            if (wheel3 != null) WheelDialog.setItems(wheel3, options3.get(wheel1.getValue()).get(wheel2 == null ? 0 : wheel2.getValue()));
        };
        Runnable fill2 = () -> {
            if (wheel2 != null) WheelDialog.setItems(wheel2, options2.get(wheel1.getValue()));
            fill3.run();
        };
        if (!options1.isEmpty()) fill2.run();
        wheel1.setOnValueChangedListener((p, oldVal, newVal) -> fill2.run());
        if (wheel2 != null) wheel2.setOnValueChangedListener((p, oldVal, newVal) -> fill3.run());
    }

    public void show() {
        wheelDialog.dialog.show();
    }
}
