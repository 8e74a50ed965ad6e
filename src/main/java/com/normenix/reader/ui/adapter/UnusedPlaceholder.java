/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.normenix.reader.ui.adapter;

class UnusedPlaceholder {
}
