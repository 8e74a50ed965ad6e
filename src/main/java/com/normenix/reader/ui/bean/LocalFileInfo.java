package com.normenix.reader.ui.bean;

/**
 * A directory or .txt file in the local import list.
 */
public class LocalFileInfo {

    public String name;
    public String path;
    // the formatted size, for example "1.2M"
    public String size;
    public int type;
    // how many .txt files and directories a directory holds
    public int childCount;

    /** The formatted size, which FileSizeSorter orders by. */
    public String getExtension() {
        return size;
    }
}
