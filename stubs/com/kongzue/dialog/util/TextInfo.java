/* Stand-in for the Kongzue dialog library: the text style of a dialog's content. */
package com.kongzue.dialog.util;

public class TextInfo {
    int fontSize = -1;
    int fontColor = 1;
    boolean bold;

    public TextInfo setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextInfo setFontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextInfo setBold(boolean bold) {
        this.bold = bold;
        return this;
    }
}
