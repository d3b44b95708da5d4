/*
 * Reads, adds, marks and deletes fcm_list rows.
 */
package com.milenex.smarthologram.db.fcm;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * The queries PromotionListViewModel runs on the push box.
 */
@Dao
public interface FcmListDao {
    @Query("SELECT * FROM fcm_list")
    List<FcmListDB> getAll();

    @Insert
    void insertAll(FcmListDB... items);

    /**
     * Rows are matched by link, so every row sharing a link is marked or deleted together.
     */
    @Query("UPDATE fcm_list SET isAlreadyPart = :isAlreadyPart WHERE link = :link")
    void update(String link, boolean isAlreadyPart);

    @Query("DELETE FROM fcm_list WHERE link = :link")
    void deleteByPath(String link);

    @Query("DELETE FROM fcm_list")
    void deleteAll();
}
