/*
 * Two-item list dialog that sends the user either to record a short video or to pick one from
 * local storage.
 */
package com.android.jzbplayer.txliteav.common.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.android.jzbplayer.txliteav.videochoose.TCVideoChooseActivity;
import com.android.jzbplayer.txliteav.videorecord.TCVideoRecordActivity;

/**
 * 短视频入口：拍摄或从本地选择
 */
public class ShortVideoDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Item index 0 opens TCVideoRecordActivity and any other index opens
        // TCVideoChooseActivity, in the order of the item array.
        return new AlertDialog.Builder(getActivity())
                .setItems(new String[]{"拍摄", "本地视频"}, (dialog, which) -> startActivity(new Intent(getActivity(),
                        which == 0 ? TCVideoRecordActivity.class : TCVideoChooseActivity.class)))
                .create();
    }
}
