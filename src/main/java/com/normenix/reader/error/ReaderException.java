/*
 * Checked exception for reader errors, created bare or with a detail message.
 */
package com.normenix.reader.error;

public class ReaderException extends Exception {

    private static final long serialVersionUID = 1L;

    public ReaderException() {
    }

    public ReaderException(String detailMessage) {
        super(detailMessage);
    }
}
