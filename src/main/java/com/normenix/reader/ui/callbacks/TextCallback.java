/*
 * Callback passing a price string, a source string and a position.
 */
package com.normenix.reader.ui.callbacks;

public interface TextCallback {

    void onTextAction(String price, String src, int position);

}
