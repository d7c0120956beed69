package com.solrovia.model;

/**
 * Client-side outcome of a task: a status, an optional result and an optional error.
 */
public class BooleanResponse extends Response {
	/**
	 * False until ok() or setStatus(true), so a new response counts as failed.
	 */
	private boolean status;
	private Object result;

	public BooleanResponse() {
	}

	public void ok() {
		status = true;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}
}
