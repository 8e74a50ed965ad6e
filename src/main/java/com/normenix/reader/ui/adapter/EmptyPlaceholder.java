/*
 * Declares a package-private class with no fields or methods.
 */
package com.normenix.reader.ui.adapter;

class EmptyPlaceholder
{
}
