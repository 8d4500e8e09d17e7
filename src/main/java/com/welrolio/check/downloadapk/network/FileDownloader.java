/*
 * The constructor makes one blocking request to learn the length. Any failure or non-200 reply
 * leaves fileSize at 0, and download then refuses to start. download sizes the file, starts one
 * thread per block and polls the threads. Each thread writes its own byte range and adds to the
 * shared counter under the object lock. A failure stored by any thread is thrown once all threads
 * have ended; if several threads fail, the last one stored wins.
 */
package com.welrolio.check.downloadapk.network;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程下载文件：文件分成threadNum段同时下载，写入保存目录下与url同名的文件，
 * 下载中通过DownloadProgressListener回报已下载的字节数
 */
public class FileDownloader {

	private String downloadUrl;
	private File saveFile;
	private int fileSize = 0;
	private int downloadSize = 0;
	private int threadNum;
	/**
	 * Written by the worker threads and read by the calling thread after the join loop; volatile
	 * makes that write visible across threads.
	 */
	private volatile Exception failure;

	/**
	 * 连接下载地址取得文件大小，保存文件名取url的最后一段
	 */
	public FileDownloader(Context context, String downloadUrl, File fileSaveDir, int threadNum) {
		this.downloadUrl = downloadUrl;
		this.threadNum = threadNum;
		// For example, a url ending in /files/app.apk saves as app.apk in fileSaveDir.
		String name = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		this.saveFile = new File(fileSaveDir, name);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setConnectTimeout(5 * 1000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// getContentLength returns -1 when the length is unknown, and download treats that
				// the same as no size.
				fileSize = conn.getContentLength();
			}
			conn.disconnect();
		} catch (Exception e) {
			fileSize = 0;
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	public File getSaveFile() {
		return saveFile;
	}

	private synchronized void append(int size) {
		downloadSize += size;
	}

	private synchronized int downloaded() {
		return downloadSize;
	}

	/**
	 * 开始下载，直到各段都下完才返回；期间约每秒回报一次已下载长度，结束时再回报一次
	 * 
	 * @return 已下载的字节数
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		if (fileSize <= 0) {
			throw new Exception("unknown file size");
		}
		RandomAccessFile out = new RandomAccessFile(saveFile, "rw");
		out.setLength(fileSize);
		out.close();
		// Ceiling division; for example, fileSize 10 and threadNum 3 give block 4 and the ranges
		// [0,3], [4,7] and [8,9].
		int block = (fileSize + threadNum - 1) / threadNum;
		Thread[] threads = new Thread[threadNum];
		for (int i = 0; i < threadNum; i++) {
			final int start = i * block;
			final int end = Math.min(fileSize, start + block) - 1;
			threads[i] = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						downloadPart(start, end);
					} catch (Exception e) {
						failure = e;
					}
				}
			});
			threads[i].start();
		}
		boolean running = true;
		while (running) {
			running = false;
			for (Thread thread : threads) {
				// Waits up to 900 ms per thread, so a pass over several live threads can take
				// longer than a second; the last progress report comes from the pass that finds
				// every thread dead.
				thread.join(900);
				running |= thread.isAlive();
			}
			if (listener != null) {
				listener.onDownloadSize(downloaded());
			}
		}
		if (failure != null) {
			throw failure;
		}
		return downloaded();
	}

	/** 下载[start, end]一段；服务器不认Range时跳过前面的字节 */
	private void downloadPart(int start, int end) throws Exception {
		// Happens when there are more threads than bytes; for example, fileSize 2 and threadNum 3
		// give block 1, and the third range [2,1] is empty.
		if (start > end) {
			return;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
		InputStream in = conn.getInputStream();
		// Without a 206 reply the body starts at byte 0, so the bytes before start are skipped;
		// skip may return fewer bytes than asked, hence the loop.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
			long skip = start;
			while (skip > 0) {
				long n = in.skip(skip);
				if (n <= 0) {
					throw new Exception("short file");
				}
				skip -= n;
			}
		}
		RandomAccessFile out = new RandomAccessFile(saveFile, "rw");
		out.seek(start);
		byte[] buffer = new byte[1024];
		// Reads at most left bytes, so a full-body reply is never copied past end into the next
		// thread's range.
		int left = end - start + 1;
		int len;
		try {
			while (left > 0 && (len = in.read(buffer, 0, Math.min(buffer.length, left))) != -1) {
				out.write(buffer, 0, len);
				left -= len;
				// Counted after each write, so progress reports only bytes already written.
				append(len);
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		if (left > 0) {
			throw new Exception("short file");
		}
	}
}
