/*
 * Callback for a request's outcome; Success also receives the caller's request code.
 */
package com.obvimex.utils;

public interface VolleyCallback {
    void Success(String result, int requestCode);
    void Failure(String result);
}
