/*
 * Callback interface that receives the downloaded size as an int.
 */
package com.welrolio.check.downloadapk.network;

public abstract interface DownloadProgressListener {
	public abstract void onDownloadSize(int downloadSize);
}
