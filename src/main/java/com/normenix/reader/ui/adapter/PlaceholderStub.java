/*
 * Defines an empty package-private class that holds no fields or methods.
 */
package com.normenix.reader.ui.adapter;

class PlaceholderStub {}
