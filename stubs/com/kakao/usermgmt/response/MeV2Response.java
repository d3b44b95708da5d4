// Stand-in for the Kakao SDK v1 user response (the legacy SDK is not on Maven Central).
package com.kakao.usermgmt.response;

public class MeV2Response {
    private final long id;

    public MeV2Response(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
