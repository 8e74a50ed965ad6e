/*
 * Callback reporting an action by tag, with the current and previous positions.
 */
package com.normenix.reader.ui.callbacks;

public interface ItemCallback {

    void onItemAction(String tag, int position, int lastPosition);


}
