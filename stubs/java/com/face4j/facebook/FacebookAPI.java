/*
 * Small working replacement for the face4j FacebookAPI the app was built with (not served): the
 * Graph calls it makes, as form POSTs with the user's access token.
 */
package com.face4j.facebook;

import com.face4j.facebook.exception.FacebookException;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class FacebookAPI {
    private static final String GRAPH = "https://graph.facebook.com/";
    private final String accessToken;

    public FacebookAPI(String accessToken) {
        this.accessToken = accessToken;
    }

    public void like(String objectId) throws FacebookException {
        call("POST", objectId + "/likes", "");
    }

    public void unlike(String objectId) throws FacebookException {
        call("DELETE", objectId + "/likes", "");
    }

    public void comment(String comment, String objectId) throws FacebookException {
        call("POST", objectId + "/comments", "message=" + encode(comment));
    }

    public void shareLink(String link, String name, String caption, String description, String picture, String message, String source)
            throws FacebookException {
        // Posts only the link and message. Name, caption, description, picture and source are
        // ignored, though the Graph feed call accepts them too.
        call("POST", "me/feed", "link=" + encode(link) + (message != null ? "&message=" + encode(message) : ""));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    private void call(String method, String path, String form) throws FacebookException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(GRAPH + path + "?access_token=" + encode(accessToken)).openConnection();
            connection.setRequestMethod(method);
            if (form.length() > 0) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() / 100 != 2) {
                throw new FacebookException("Graph answered " + connection.getResponseCode(), null);
            }
        } catch (FacebookException e) {
            throw e;
        } catch (Exception e) {
            throw new FacebookException(e.getMessage(), e);
        }
    }
}
