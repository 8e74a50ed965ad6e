package com.normenix.reader.ui.bean;

import java.io.Serializable;

/**
 * The book detail screen's "novelObj" extra.
 */
public class Novel implements Serializable {
}
