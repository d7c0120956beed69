/*
 * Base for client-facing replies, carrying a status string, error text and a completedIn value
 * that subclasses inherit.
 */
package com.solrovia.model;

public class GenericResponseClient {

    private String status;
    private String error_details;
    /**
     * Primitive, so it reads 0 until set.
     */
    private long completedIn;

    public void setError_details(String error_details) {
        this.error_details = error_details;
    }

    /**
     * Writes the same status field as setStatus, so whichever of the two runs last decides what
     * getStatus returns.
     */
    public void setApi_status(String api_status) {
        this.status = api_status;
    }

    public void setStatus(String api_status) {
        this.status = api_status;
    }

    public long getCompletedIn() {
        return completedIn;
    }

    public void setCompletedIn(long completedIn) {
        this.completedIn = completedIn;
    }

    public String getStatus() {
        return status;
    }

    public String getError_details() {
        return error_details;
    }
}
