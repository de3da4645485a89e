/*
 * Queues a file download with the system DownloadManager, either at once or after an update dialog
 * that shows the version name above the explanation.
 */
package com.eu.sdk.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.eu.sdk.EUSDK;

public class EUDownload {

	private static EUDownload instance;

	public static EUDownload getInstance() {
		if (instance == null) {
			instance = new EUDownload();
		}
		return instance;
	}

	/**
	 * 下载交给系统DownloadManager，没有插件要加载
	 */
	public void init() {
	}

	/**
	 * 强制更新时对话框没有取消，也不能关闭
	 */
	public void download(final String url, final String title, String versionExplain, String versionName,
			boolean showDialog, boolean force) {
		final Activity activity = EUSDK.getInstance().getContext();
		// Without a dialog the download is queued immediately.
		if (!showDialog) {
			enqueue(activity, url, title);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title)
				.setMessage(versionName + "\n" + versionExplain).setCancelable(!force)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						enqueue(activity, url, title);
					}
				});
		if (!force) {
			builder.setNegativeButton("取消", null);
		}
		builder.show();
	}

	private void enqueue(Context context, String url, String title) {
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// The request sets only a title; destination and notification stay at DownloadManager
		// defaults.
		manager.enqueue(new DownloadManager.Request(Uri.parse(url)).setTitle(title));
	}
}
