/*
 * Recording draft made of an ordered list of clip parts, each holding only its file path, and
 * stored as JSON by RecordDraftMgr.
 */
package com.android.jzbplayer.txliteav.videorecord.draft;

import java.util.ArrayList;
import java.util.List;

public class RecordDraftInfo {
    /**
     * Kept in recording order, so the last element is the newest clip that delete and append act
     * on.
     */
    private List<RecordPart> partList = new ArrayList<>();

    public List<RecordPart> getPartList() {
        return partList;
    }

    public static class RecordPart {
        private String path;

        public RecordPart(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }
}
