/*
 * Pairs a history text with a voice id, plus an optional Long id and a playing flag; isValid
 * reports whether both strings are present, and clear empties them.
 */
package cn.garsalix.cattranslator.data.items;

import android.text.TextUtils;

public class HistoryVoiceItem {
    private Long id;
    private String historyText;
    private String voiceId;
    private boolean playing = false;

    public HistoryVoiceItem() {

    }

    public HistoryVoiceItem(Long id, String historyText, String voiceId) {
        this.id = id;
        this.historyText = historyText;
        this.voiceId = voiceId;
    }

    /**
     * id stays null until setId is called.
     */
    public HistoryVoiceItem(String historyText, String voiceId) {
        this.historyText = historyText;
        this.voiceId = voiceId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHistoryText() {
        return historyText;
    }

    public void setHistoryText(String historyText) {
        this.historyText = historyText;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Leaves id and playing untouched; afterwards isValid returns false.
     */
    public void clear() {
        this.historyText = null;
        this.voiceId = null;
    }

    public boolean isValid() {
        // TextUtils.isEmpty treats both null and "" as empty, so either missing string makes the
        // item invalid.
        return !TextUtils.isEmpty(historyText) && !TextUtils.isEmpty(voiceId);
    }
}
