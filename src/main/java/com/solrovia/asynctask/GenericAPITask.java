/*
 * Runs no background work: doInBackground returns null for every type, and onPostExecute only
 * defers to AsyncTask's default.
 */
package com.solrovia.asynctask;

import android.os.AsyncTask;

import com.solrovia.listeners.BFMResponse;

public class GenericAPITask extends AsyncTask<Object, Void, Object> {

	int type;
	BFMResponse response;

	public GenericAPITask(BFMResponse response, int type) {
	}

	@Override
	protected Object doInBackground(Object... params) {
		switch (type) {
		}

		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
	}

}
