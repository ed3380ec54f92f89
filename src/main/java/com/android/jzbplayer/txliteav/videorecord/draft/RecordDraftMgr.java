/*
 * Persists the single current recording draft as Gson JSON under one SharedPreferences key. Each
 * change reads the stored draft, edits its list and writes the whole JSON back, so there is no
 * cached copy to keep in sync. Removing the key is how a finished draft is cleared.
 */
package com.android.jzbplayer.txliteav.videorecord.draft;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

/**
 * 录制草稿：以 JSON 保存在 SharedPreferences 中
 */
public class RecordDraftMgr {
    private static final String KEY_LAST_DRAFT = "last_draft";
    private final SharedPreferences mPrefs;
    private final Gson mGson = new Gson();

    public RecordDraftMgr(Context context) {
        // MODE_PRIVATE keeps the record_draft preferences file private to this app.
        mPrefs = context.getSharedPreferences("record_draft", Context.MODE_PRIVATE);
    }

    public RecordDraftInfo getLastDraftInfo() {
        String json = mPrefs.getString(KEY_LAST_DRAFT, null);
        // Returns null when no draft was saved or after it was cleared.
        return json == null ? null : mGson.fromJson(json, RecordDraftInfo.class);
    }

    public void saveLastPart(String path) {
        RecordDraftInfo info = getLastDraftInfo();
        // The first saved clip creates the draft.
        if (info == null) info = new RecordDraftInfo();
        info.getPartList().add(new RecordDraftInfo.RecordPart(path));
        // apply updates the in-memory preferences at once and writes to disk later, so an
        // immediate getLastDraftInfo already sees the new clip.
        mPrefs.edit().putString(KEY_LAST_DRAFT, mGson.toJson(info)).apply();
    }

    public void deleteLastPart() {
        RecordDraftInfo info = getLastDraftInfo();
        // With no draft or no clips this does nothing. A draft emptied here is kept as an empty
        // list rather than removed.
        if (info == null || info.getPartList().isEmpty()) return;
        List<RecordDraftInfo.RecordPart> parts = info.getPartList();
        parts.remove(parts.size() - 1);
        mPrefs.edit().putString(KEY_LAST_DRAFT, mGson.toJson(info)).apply();
    }

    public void deleteLastRecordDraft() {
        mPrefs.edit().remove(KEY_LAST_DRAFT).apply();
    }
}
