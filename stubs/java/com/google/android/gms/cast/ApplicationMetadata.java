/*
 * Plain stand-in for Google Cast's application metadata (the cast device is not rebuilt).
 */
package com.google.android.gms.cast;

/**
 * Empty here; the Cast SDK's class has getters such as getApplicationId.
 */
public class ApplicationMetadata {
}
