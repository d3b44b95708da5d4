// Stand-in for the LINE SDK's API client (not on Maven Central); the app only keeps one.
package com.linecorp.linesdk.api;

public interface LineApiClient {
}
