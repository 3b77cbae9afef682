package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphRequest, for /me only: it answers with the requested
 * fields of FacebookStandIn.me while the token is the current, unexpired one, else with null.
 */
public final class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Nothing is fetched and void is returned, unlike the SDK's GraphRequestAsyncTask; the answer
     * comes from FacebookStandIn.me, cut to the comma-separated fields parameter, and is null
     * unless the token is the very current, unexpired one.
     */
    public void executeAsync() {
        JSONObject me = FacebookStandIn.me;
        String fields = parameters.getString("fields");
        JSONObject user = null;
        if (me != null && accessToken != null && accessToken == AccessToken.getCurrentAccessToken() && !accessToken.isExpired()) {
            try {
                user = fields == null ? new JSONObject(me.toString()) : new JSONObject(me, fields.split(","));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        JSONObject answer = user;
        FacebookStandIn.post(() -> callback.onCompleted(answer, new GraphResponse()));
    }
}
