/*
 * Describes one file by name, size text and date text, plus a checked flag for selection.
 */
package com.example.oceanpowerchemical.json;

public class MyFile {

    private String fileName;
    /**
     * Size and date are text, so sorting by size numerically or by date as a time needs parsing
     * first.
     */
    private String fileSize;
    private String fileDate;
    /**
     * Starts false and changes only through setChecked.
     */
    private boolean checked;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileDate() {
        return fileDate;
    }

    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
