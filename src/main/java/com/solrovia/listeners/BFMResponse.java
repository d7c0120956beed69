package com.solrovia.listeners;

/**
 * Marker interface for callback listeners of network calls.
 */
public interface BFMResponse {

}
