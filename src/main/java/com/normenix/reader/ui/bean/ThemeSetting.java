package com.normenix.reader.ui.bean;

/**
 * Also carries the category rows of the book store: id, catename, book_count, pid and pic go into
 * fontName, fontColor, bgColor, bgImage and lineSpacing.
 */
public class ThemeSetting {

    private String fontName;
    private String fontColor;
    private String bgColor;
    private String bgImage;
    private String lineSpacing;

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public void setLineSpacing(String lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public String getLineSpacing() {
        return lineSpacing;
    }
}
