/*
 * Small file helpers: a memoized per-app cache directory, creation of a file's directory, and
 * writing queued byte chunks to one file.
 */
package com.iflytek.msc.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FileUtils {
	private static String cacheDir = "";
	
	/**
	 * The result has the form "<filesDir>/msclib/" with a trailing "/". The first call creates the
	 * directory and stores the path in cacheDir. Later calls return the stored path without
	 * checking that it still exists.
	 */
	public static String getCacheDir(Context context) {
		String dir;
		if(!TextUtils.isEmpty(cacheDir)) {
			dir = cacheDir;
		} else {
			dir = context.getFilesDir().getAbsolutePath();
			
			if(!dir.endsWith("/")) 
				dir += "/";
			dir += "msclib/";
		
			File f = new File(dir);
			if(!f.exists()) 
				f.mkdirs();
			
			cacheDir = dir;
		}
		
		return dir;
	}

	public static void ensureDir(String filename) {
		if(!TextUtils.isEmpty(filename)) {
			File f = new File(filename);
			// A name ending in "/" is treated as the directory itself; otherwise its parent is
			// created, so "/sdcard/msc/msc.log" creates "/sdcard/msc".
			if(!filename.endsWith("/"))
				f = f.getParentFile();
			if(!f.exists())
				f.mkdirs();
		}
	}
	

	public static void writeChunks(ConcurrentLinkedQueue<byte[]> chunkStore, String filename) {
		FileOutputStream stream = null;
		
		try {
			FileUtils.ensureDir(filename);
			// Truncates any existing file and writes chunks in the queue's iteration order, head
			// first. An error is printed and leaves a partial file.
			stream = new FileOutputStream(filename);
			for(Iterator<byte[]> i = chunkStore.iterator(); i.hasNext();){
				byte[] d = i.next();
				stream.write(d);
			}

			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(stream != null)
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}
	
}
