package com.lanrerex.myshop.sourceslib.bean;

import java.io.File;
import java.io.Serializable;

/**
 * A downloaded file or folder under the download folder. type is the MIME type of a file, or
 * VideoHelp.FILE_DIRECTORY for a folder. It travels to the preview screen in an Intent.
 */
public class FileInfoBean implements Serializable {

    private String name;
    /**
     * Empty, not null, for a file whose name has no extension, so type checks need no null test.
     */
    private String type = "";
    private String parentPath;
    /**
     * Last change, already formatted for display.
     */
    private String time;
    private File file;
    /**
     * Selection flag of the image grid.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        return "FileInfoBean{name=" + name + ", type=" + type + ", parentPath=" + parentPath + ", time=" + time + "}";
    }
}
