/* Stand-in for the Kongzue dialog library: the global dialog settings that the app sets. */
package com.kongzue.dialog.v2;

import com.kongzue.dialog.util.TextInfo;

public class DialogSettings {
    public static boolean use_blur = false;
    public static int type = 0;
    public static int tip_theme = 0;
    public static int dialog_theme = 0;
    public static TextInfo dialogContentTextInfo = new TextInfo();
}
