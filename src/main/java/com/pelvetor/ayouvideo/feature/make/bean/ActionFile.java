package com.pelvetor.ayouvideo.feature.make.bean;

import java.io.File;

/**
 * One step of the video edit history: the action and the file it produced.
 */
public class ActionFile {
    private int action;
    private File file;

    public ActionFile(int action, File file) {
        this.action = action;
        this.file = file;
    }

    public int getAction() {
        return action;
    }

    public File getFile() {
        return file;
    }
}
