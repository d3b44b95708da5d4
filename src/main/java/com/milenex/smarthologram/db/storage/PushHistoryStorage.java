/*
 * Holds one push history row plus its open state in the list.
 */
package com.milenex.smarthologram.db.storage;

/**
 * One row of push_history_table, and whether its entry is opened in the push history list.
 */
public class PushHistoryStorage {
    public int p_id;
    public String p_title;
    public String p_description;
    public String p_image;
    public String p_time;
    public String p_url;

    /**
     * Not a column: it lives only in memory and starts false.
     */
    private boolean expand;

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
