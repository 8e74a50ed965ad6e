/*
 * Callback passing a change type string and an index to its implementer.
 */
package com.normenix.reader.ui.callbacks;

public interface ValueCallback {
    void onValueChanged(String type, int index);
}
