/*
 * Callback with one method that passes an int index to its implementer.
 */
package com.normenix.reader.ui.callbacks;

public interface IndexCallback {
    void notifyIndex(int index);
}
