/*
 * Contract for showing a dialog with given text and hiding it.
 */
package com.ralvavan.familyfeud.fragments;

public interface DialogTask {
  public void hideDialog();

  public void showDialog(String text);
}
