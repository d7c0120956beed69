/*
 * Builds a pick-one dialog over the found TVs and reports the answer to a DeviceSelectListener;
 * nothing shows until show is called.
 */
package com.ralvavan.familyfeud;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalmevex.anymote.client.DeviceSelectListener;
import com.dalmevex.anymote.connection.TvDevice;

import java.util.List;

/**
 * Lists the TVs found for the user to pick one; the current TV is checked.
 */
public class DeviceSelectDialog {
	private final AlertDialog.Builder builder;

	public DeviceSelectDialog(Context context, final List<TvDevice> devices, TvDevice current, final DeviceSelectListener listener) {
		String[] names = new String[devices.size()];
		// Names keep the list order, so the index the dialog reports maps straight back into
		// devices.
		for (int i = 0; i < names.length; i++) {
			names[i] = devices.get(i).getName();
		}
		// indexOf gives -1 for a current TV that is null or not in the list, which leaves no row
		// checked.
		builder = new AlertDialog.Builder(context).setTitle(devices.isEmpty() ? "No TV found" : "Select a TV")
				.setSingleChoiceItems(names, devices.indexOf(current), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Choosing a row does not close an AlertDialog by itself, so it is
						// dismissed here before the pick is reported.
						dialog.dismiss();
						listener.onDeviceSelected(devices.get(which));
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onDeviceSelected(null);
					}
				});
	}

	public void show() {
		builder.show();
	}
}
