/*
 * Callbacks through which the Twitter login reports success, errors or closing.
 */
package com.solrovia.twitter;

public interface TwitterAuthListener {
    public void onSuccess(String url);
    public void onError(String message);
    public void onDialogClose();
}
