package com.normenix.reader.ui.bean;

import java.io.Serializable;

/**
 * The book that travels between the directory, purchase and download screens as the "novelObj"
 * extra.
 */
public class BookDetail implements Serializable {
}
