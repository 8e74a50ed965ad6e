package com.normenix.reader.ui.speech.bean;

/**
 * A voice of the read-aloud engine. The voice list marks and reads the selection as type.
 */
public class VoiceInfo {

    private String name;
    private String nickname;
    // "1" for the voice in use, "0" for the others, "2" for the last entry that opens the engine
    // settings
    private String selected;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setType(String type) {
        selected = type;
    }

    public String getType() {
        return selected;
    }
}
