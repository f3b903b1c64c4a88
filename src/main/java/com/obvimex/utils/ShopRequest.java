/*
 * Sends every request through one Volley queue tied to the application context and builds each URL
 * as the base URL plus the path. The body is sent as UTF-8 JSON. Volley delivers replies on the
 * main thread, where Success receives the raw string; parseList can then turn it into a typed
 * list. get is send with GET and no body.
 */
package com.obvimex.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The one place the app talks HTTP to the shop: a Volley request to a path under the shop's base
 * URL, whose reply goes to the callback's Success with the request code, and whose error goes to
 * its Failure with the shop's message, or a readable one when the shop could not be reached.
 */
public class ShopRequest {
    /**
     * Created on the first send and kept for later calls. It is replaced only when the application
     * context differs from the one it was built with.
     */
    private static RequestQueue sQueue;
    private static Context sQueueContext;

    public static void send(Context context, int method, String path, final JSONObject body,
                            final int requestCode, final VolleyCallback callback) {
        // The application context outlives any screen, so the queue and error listener never hold
        // on to an activity.
        final Context appContext = context.getApplicationContext();
        // On the first call sQueueContext is null, so a queue is always created before add is
        // used.
        if (sQueueContext != appContext) {
            if (sQueue != null) {
                sQueue.stop();
            }
            sQueue = Volley.newRequestQueue(appContext);
            sQueueContext = appContext;
        }
        StringRequest request = new StringRequest(method, AppConstants.getBaseUrl() + path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callback.Success(response, requestCode);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.Failure(errorMessage(appContext, error));
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // A null body, as get passes, sends no request body.
                return body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
            }
        };
        // Each call reaches the server instead of getting a reply Volley stored earlier.
        request.setShouldCache(false);
        sQueue.add(request);
    }

    public static void get(Context context, String path, int requestCode, VolleyCallback callback) {
        send(context, Request.Method.GET, path, null, requestCode, callback);
    }

    public static <T> List<T> parseList(String json, Class<T> type) {
        // Java erases generic types, so TypeToken builds List<type> at run time. For example,
        // parseList(json, BankListModel.class) gives a List<BankListModel>.
        return MyApplication.getGsonInstance().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    private static String errorMessage(Context context, VolleyError error) {
        // A timeout or a failed connection has no network response, so it goes straight to the
        // networkError text.
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                // Gives the shop's "message" field from a JSON error body. A body that is not JSON
                // or has no such key throws, is caught, and falls through to the generic text.
                return new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8)).getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return AppConstants.getTextString(context, AppConstants.networkError);
    }
}
