/* Stand-in for the Kongzue dialog library: called with the picked menu text and its index. */
package com.kongzue.dialog.listener;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
