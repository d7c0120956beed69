/*
 * Posts one tweet in the background and shows a DialogTask progress dialog while it runs.
 * Afterwards it hides the dialog and tells the user the outcome. doInBackground turns failures
 * into a BooleanResponse error type. onPostExecute maps each type to a message, or, for LOGIN, to
 * a new authorize() run after the token has been cleared.
 */
package com.solrovia.twitter;

import android.app.Activity;
import android.os.AsyncTask;

import com.ralvavan.familyfeud.R;
import com.ralvavan.familyfeud.fragments.DialogTask;
import com.solrovia.model.BooleanResponse;
import com.dalmevex.common.AndroidUtils;

import twitter4j.TwitterException;

public class TwitterTask extends AsyncTask<Object, Void, BooleanResponse> {
    private final Activity baseActivity;
    private final DialogTask dialogTask;
    private final String message;
    private final TwitterApplication twitterApplication;

    public TwitterTask(String message, Activity baseActivity, TwitterApplication twitterApplication, DialogTask dialogTask) {
        this.message = message;
        this.baseActivity = baseActivity;
        this.dialogTask = dialogTask;
        this.twitterApplication = twitterApplication;
    }

    @Override
    protected void onPreExecute() {
        dialogTask.showDialog("Posting on Twitter");
        super.onPreExecute();
    }

    @Override
    protected BooleanResponse doInBackground(Object... params) {
        BooleanResponse booleanResponse = new BooleanResponse();
        try {
            twitterApplication.sendTweet(message);
            booleanResponse.ok();
        } catch (TwitterException e) {
            // 187 is reported as a duplicate tweet; -1 and 89, unless the network failed, are
            // treated as auth failures and clear the token so the user logs in again. Other
            // Twitter error codes and network failures leave no error and a false status, which
            // shows the generic tweet error.
            if(e.getErrorCode() == 187)
                booleanResponse.setError(new com.solrovia.api.Error(com.solrovia.api.Error.ErrorType.DUPLICATE_TWEET));
            else if (!e.isCausedByNetworkIssue() && (e.getErrorCode() == -1 || e.getErrorCode() == 89)) {
                booleanResponse.setError(new com.solrovia.api.Error(com.solrovia.api.Error.ErrorType.LOGIN));
                twitterApplication.resetAccessToken();
            }
        } catch (Exception e) {
            booleanResponse.setError(new com.solrovia.api.Error(com.solrovia.api.Error.ErrorType.NETWORK_FAIL));
        }
        return booleanResponse;

    }

    @Override
    protected void onPostExecute(BooleanResponse result) {
        dialogTask.hideDialog();

        // No error means either success or a TwitterException left unclassified; the status tells
        // the two apart.
        if (result.getError() == null) {
            if (result.getStatus()) {
                AndroidUtils.showNotification(baseActivity.getString(R.string.tweet_success), baseActivity);
            } else {
                AndroidUtils.showNotificationWarning(baseActivity.getString(R.string.tweet_error), baseActivity);
            }
        } else {
            switch (result.getError().getErrorType()) {
                case DUPLICATE_TWEET:
                    AndroidUtils.showNotificationWarning(baseActivity.getString(R.string.tweet_duplicate), baseActivity);
                    break;

                case LOGIN:
                    // The token was already reset in doInBackground, so this starts a fresh login.
                    twitterApplication.authorize();
                    break;
                default:
                    AndroidUtils.showNotificationWarning("Some error occured, Please try again", baseActivity);
                    break;
            }

        }
    }
}
