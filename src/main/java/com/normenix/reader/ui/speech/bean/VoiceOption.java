/*
 * Holds one option's label and whether it is chosen; the flag starts false, so an option reads
 * unselected until setSelected(true).
 */
package com.normenix.reader.ui.speech.bean;

public class VoiceOption {

    private String name;
    private boolean selected;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
