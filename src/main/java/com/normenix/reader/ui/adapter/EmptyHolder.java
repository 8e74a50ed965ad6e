/*
 * Declares a package-private class with an empty body: no fields and no methods.
 */
package com.normenix.reader.ui.adapter;

class EmptyHolder {
}
