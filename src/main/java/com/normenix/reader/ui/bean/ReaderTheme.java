/*
 * A plain holder of three strings (a class name, a class id and a backup time), each stored and
 * returned unchanged, so unset fields read as null.
 */
package com.normenix.reader.ui.bean;

public class ReaderTheme {

    private String className;
    private String classId;
    /**
     * Kept as text, not a parsed time, so any format stored comes back as is.
     */
    private String backupTime;

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassId() {
        return classId;
    }

    public void setBackupTime(String backupTime) {
        this.backupTime = backupTime;
    }

    public String getBackupTime() {
        return backupTime;
    }
}
