package com.obvizo.v2.commerce.core.data.requests.data;

import com.google.gson.Gson;
import com.obvizo.v2.commerce.core.users.data.AuthJWTResponse;
import com.obvizo.v2.core.common.utils.GBLog;

import org.json.JSONObject;

/**
 * A commerce API reply: its HTTP status, the data bound from a 2XX body, or the error the body
 * names.
 */
public class CommerceAPIResponse<T> {

    private static final String TAG = "CommerceAPIResponse";
    private static final Gson GSON = new Gson();

    public T dataResponse;
    public int statusCode;
    public String errorCode;
    public String errorMessage;

    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300 && dataResponse != null;
    }

    /**
     * Fills response from the HTTP reply: a 2XX body is bound into dataResponse, any other body's
     * "error" and "message" into errorCode and errorMessage. Failures are logged unless silent.
     */
    public static <T> void handleAPIResponse(AuthJWTResponse reply, Class<T> dataClass, boolean silent, CommerceAPIResponse<T> response) {
        response.statusCode = reply.getStatusCode();
        JSONObject body = reply.getJsonBody();
        if (reply.is2XX()) {
            if (body != null) {
                response.dataResponse = GSON.fromJson(body.toString(), dataClass);
            }
        } else {
            if (body != null) {
                response.errorCode = body.optString("error", null);
                response.errorMessage = body.optString("message", null);
            }
            if (!silent) {
                GBLog.w(TAG, "Request failed (" + reply.getStatusCode() + "): " + response.errorCode);
            }
        }
    }
}
