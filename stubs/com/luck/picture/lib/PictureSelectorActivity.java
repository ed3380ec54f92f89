// Stand-in for PictureSelector 2.x (com.luck.picture.lib): lists the device's images or videos from MediaStore by name, or takes a photo with the system camera, and returns the chosen paths.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MIME = "mime";
    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_MAX = "max";
    static final String EXTRA_GIF = "gif";
    static final String EXTRA_SELECTED = "selected";
    static final String EXTRA_MAX_SECOND = "max_second";

    private final List<String> paths = new ArrayList<>();
    private final List<String> types = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        if (in.getBooleanExtra(EXTRA_CAMERA, false)) {
            // This always asks for a still image, even when openCamera was given the video kind,
            // where the library records a video. With no EXTRA_OUTPUT the camera returns only a
            // small thumbnail Bitmap in the data extra, so that thumbnail is what gets saved.
            if (savedInstanceState == null) startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
            return;
        }
        boolean video = in.getIntExtra(EXTRA_MIME, PictureMimeType.ofImage()) == PictureMimeType.ofVideo();
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String where = null;
        int maxSecond = in.getIntExtra(EXTRA_MAX_SECOND, 0);
        if (video && maxSecond > 0) where = MediaStore.Video.Media.DURATION + " <= " + maxSecond * 1000L;
        if (!video && !in.getBooleanExtra(EXTRA_GIF, false)) where = MediaStore.MediaColumns.MIME_TYPE + " != 'image/gif'";
        Cursor c = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE},
                where, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                paths.add(c.getString(0));
                types.add(c.getString(1));
            }
            c.close();
        }
        List<String> names = new ArrayList<>();
        for (String p : paths) names.add(new File(p).getName());

        final int max = in.getIntExtra(EXTRA_MAX, 9);
        listView = new ListView(this);
        listView.setChoiceMode(max == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, max == 1
                ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_multiple_choice, names));
        ArrayList<String> selected = in.getStringArrayListExtra(EXTRA_SELECTED);
        if (selected != null) for (String p : selected) if (paths.contains(p)) listView.setItemChecked(paths.indexOf(p), true);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setEnabled(listView.getCheckedItemCount() > 0);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Going past max silently unchecks the row just tapped; the library also shows a toast
            // saying how many items may be chosen.
            if (listView.getCheckedItemCount() > max) listView.setItemChecked(position, false);
            ok.setEnabled(listView.getCheckedItemCount() > 0);
        });
        ok.setOnClickListener(v -> {
            ArrayList<LocalMedia> result = new ArrayList<>();
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            for (int i = 0; i < paths.size(); i++) if (checked.get(i)) result.add(new LocalMedia(paths.get(i), types.get(i)));
            finishWith(result);
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo = resultCode == RESULT_OK && data != null && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
        if (photo == null) {
            finish();
            return;
        }
        File dir = new File(getCacheDir(), "picture_selector");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            finish();
            return;
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(new LocalMedia(file.getPath(), "image/jpeg"));
        finishWith(result);
    }

    private void finishWith(ArrayList<LocalMedia> result) {
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, result));
        finish();
    }
}
