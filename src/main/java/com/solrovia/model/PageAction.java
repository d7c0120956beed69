/*
 * Two-valued page action kind, INTERNAL or EXTERNAL, with no further data.
 */
package com.solrovia.model;

public enum  PageAction {
    INTERNAL, EXTERNAL
}
