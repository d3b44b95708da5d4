/*
 * Room row of fcm_list; id is generated on insert, so a new row left at 0 gets the next free id.
 */
package com.milenex.smarthologram.db.fcm;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One promotion push kept in the older push box: its link, title and body, and whether the user
 * already took part.
 */
@Entity(tableName = "fcm_list")
public class FcmListDB {
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String link;
    public boolean isAlreadyPart;
    public String promotionTitle;
    public String promotionBody;
}
