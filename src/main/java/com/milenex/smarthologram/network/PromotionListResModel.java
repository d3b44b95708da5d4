/*
 * Holds the reply to a list query: statusCode and message describe the reply, and data.list holds
 * the promotions. There are no setters, so each field holds only what the reply mapping writes. An
 * absent string stays null, an absent number 0 and an absent flag false, and a reply without data
 * leaves getData null.
 */
package com.milenex.smarthologram.network;

import java.util.List;

/**
 * The promotion server's reply to a list query: a status, a message and the page of promotions.
 */
public class PromotionListResModel {
    private int statusCode;
    private String message;
    private Data data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * getList gives null rather than an empty list when the reply carries no list, so callers need
     * a null check before iterating.
     */
    public static class Data {
        private List<Promotion> list;

        public List<Promotion> getList() {
            return list;
        }
    }

    /**
     * One promotion and the user's part in it. A promotionType below 4 is decided by rank, 4 by
     * saved points (saveCount of totalCount).
     */
    public static class Promotion {
        private String promotionName;
        private String customerName;
        private String landingPath;
        /**
         * Start and end stay as the server's text; nothing here parses them, and isEnded, not a
         * date comparison, carries the ended state.
         */
        private String startDt;
        private String endDt;
        private String promotionPartTime;
        private int promotionType;
        private boolean isEnded;
        private boolean isParted;
        private int promotionRank;
        /**
         * Both default to 0 when absent, so a progress ratio such as 3 of 10 has to guard against
         * a totalCount of 0.
         */
        private int saveCount;
        private int totalCount;
        private String userName;
        /**
         * The age arrives as text, not as a number.
         */
        private String userAge;
        private String userAddress;
        private String userPhoneNumber;

        public String getPromotionName() {
            return promotionName;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getLandingPath() {
            return landingPath;
        }

        public String getStartDt() {
            return startDt;
        }

        public String getEndDt() {
            return endDt;
        }

        public String getPromotionPartTime() {
            return promotionPartTime;
        }

        public int getPromotionType() {
            return promotionType;
        }

        public boolean isEnded() {
            return isEnded;
        }

        public boolean isParted() {
            return isParted;
        }

        public int getPromotionRank() {
            return promotionRank;
        }

        public int getSaveCount() {
            return saveCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserAge() {
            return userAge;
        }

        public String getUserAddress() {
            return userAddress;
        }

        public String getUserPhoneNumber() {
            return userPhoneNumber;
        }
    }
}
