// Stand-in for Android-PickerView 3.2 (com.bigkoo.pickerview.model): an item that gives its own wheel text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
