/*
 * Declares an empty package-private class with no members.
 */
package com.normenix.reader.ui.adapter;

class UnusedStubB {
}
