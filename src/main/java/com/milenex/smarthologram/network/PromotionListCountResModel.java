/*
 * Holds the reply to a count query, with no setters or constructor. Every field keeps whatever the
 * reply mapping writes into it, so a reply without data leaves getData null.
 */
package com.milenex.smarthologram.network;

import java.util.List;

/**
 * The promotion server's reply to a count query: one count per list type, in type order.
 */
public class PromotionListCountResModel {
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
     * getList returns null, not an empty list, when the reply has no list, because the field has
     * no initial value.
     */
    public static class Data {
        private List<Count> list;

        public List<Count> getList() {
            return list;
        }
    }

    public static class Count {
        private int type;
        private int count;

        public int getType() {
            return type;
        }

        public int getCnt() {
            return count;
        }
    }
}
