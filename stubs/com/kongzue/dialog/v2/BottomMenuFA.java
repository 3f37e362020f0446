/* Stand-in for the Kongzue dialog library: a menu of the given names; picking one calls back with its text and index. */
package com.kongzue.dialog.v2;

import android.app.Activity;
import android.app.AlertDialog;

import com.kongzue.dialog.listener.OnMenuItemClickListener;

import java.util.List;

public class BottomMenuFA {
    private final AlertDialog dialog;

    private BottomMenuFA(Activity activity, List<String> menuText, OnMenuItemClickListener listener,
                         boolean isShowCancelButton) {
        String[] items = menuText.toArray(new String[0]);
        // This stub builds a plain AlertDialog list, which shows as a centred dialog, unlike the
        // library's menu, which rises from the bottom of the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setItems(items, (d, which) -> listener.onClick(items[which], which));
        if (isShowCancelButton) {
            builder.setNegativeButton("取消", null);
        }
        dialog = builder.create();
    }

    public static BottomMenuFA show(Activity activity, List<String> menuText, OnMenuItemClickListener listener,
                                    boolean isShowCancelButton) {
        BottomMenuFA menu = new BottomMenuFA(activity, menuText, listener, isShowCancelButton);
        menu.dialog.show();
        return menu;
    }

    public BottomMenuFA setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }
}
