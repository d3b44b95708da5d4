/*
 * Plain holder for one badge, with both fields set directly.
 */
package com.milenex.smarthologram.db.storage;

/**
 * One badge of the signed-in user: its image URL and its name.
 */
public class UserBadgeStorage {
    public String badge_img;
    public String badge_name;
}
