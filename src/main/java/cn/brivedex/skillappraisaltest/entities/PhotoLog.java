package cn.brivedex.skillappraisaltest.entities;

import java.io.Serializable;

/**
 * One encrypted photo log: its file path and the label shown under it.
 */
public class PhotoLog implements Serializable {

    private String path;
    private String time;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
