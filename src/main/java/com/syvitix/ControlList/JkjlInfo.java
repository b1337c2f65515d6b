package com.syvitix.ControlList;

/**
 * One choice of the monitor-record filter: its shown name, its id (a board id, a watchlist group
 * or a monitor type number) and whether it starts selected. An entry with an empty name is a
 * blank that only fills a row.
 */
public class JkjlInfo {
    private String name;
    private String id;
    private int btnId;
    private boolean initSelect;

    public JkjlInfo(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    /**
     * Button style of the entry (1 for the fixed board list).
     */
    public void setBtnId(int btnId) {
        this.btnId = btnId;
    }

    public boolean isInitSelect() {
        return initSelect;
    }

    public void setInitSelect(boolean initSelect) {
        this.initSelect = initSelect;
    }
}
