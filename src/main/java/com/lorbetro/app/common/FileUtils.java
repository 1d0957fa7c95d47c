/*
 * Static helpers for building sized image names and URIs, picking a cache directory, formatting
 * byte counts, and measuring or deleting directory trees. getDirSize and clearDir walk directories
 * recursively, and recursionDeleteFile and deleteFile report only the bytes actually removed.
 */
package com.lorbetro.app.common;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;

import org.apache.commons.lang.StringUtils;

public class FileUtils {
	/**
	 * Puts ".width-height" before the last extension, so "a.jpg" with 100 and 200 becomes
	 * "a.100-200.jpg". Blank names, names without a dot and names whose only dot is the first
	 * character come back unchanged.
	 */
	public static String getImgFileName(String fileName, int width, int height) {
		if (!StringUtils.isBlank(fileName)) {
			int index = fileName.lastIndexOf(".");
			if (index > 0) {
				String name = fileName.substring(0, index);
				String ext = fileName.substring(index);
				StringBuffer filePath = new StringBuffer(name);
				filePath.append(".").append(width).append("-").append(height);
				filePath.append(ext);
				fileName = filePath.toString();
			}
		}
		return fileName;
	}

	/**
	 * Both overloads append the sized name to the same fixed image base path; this one also logs
	 * the URL, and the other passes size as both width and height. A null Integer argument throws
	 * on unboxing.
	 */
	public static Uri imgUri(String fileName, Integer width, Integer height) {
		String fn = FileUtils.getImgFileName(fileName, width, height);
		Log.d("img url", "http://203.0.113.10/res/img/" + fn);
		return Uri.parse("http://203.0.113.10/res/img/" + fn);
	}
	
	public static Uri imgUri(String fileName, Integer size) {
		String fn = FileUtils.getImgFileName(fileName, size, size);
		return Uri.parse("http://203.0.113.10/res/img/" + fn);
	}
	
	public static String getDiskCacheDir(Context context) {
        String cachePath;;
        // External cache is used when it is mounted or not removable and the system gives it;
        // otherwise internal cache.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) 
                || ! Environment.isExternalStorageRemovable()) && context.getExternalCacheDir() != null) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        return cachePath;
    }
	
	// Human-readable file size
	public static String formatFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("#.#");
		String fileSizeString;
		// Steps are powers of 1024, and "#.#" keeps at most one decimal: 1536 gives "1.5KB" and
		// 2048 gives "2KB".
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}
	
	/**
	 * A null or non-directory argument gives 0; each subdirectory counts its own length() plus its
	 * contents.
	 */
	public static long getDirSize(File dir) {  
        if (dir == null) {  
            return 0;  
        }  
        if (!dir.isDirectory()) {  
            return 0;  
        }  
        long dirSize = 0;  
        File[] files = dir.listFiles();  
        for (File file : files) {  
            if (file.isFile()) {  
                dirSize += file.length();  
            } else if (file.isDirectory()) {  
                dirSize += file.length();  
                dirSize += getDirSize(file);  
            }  
        }  
        return dirSize;  
    }
	
	/**
	 * Deletes the directory's contents but not the directory itself, and returns the bytes freed.
	 */
	public static long clearDir(File file) {
		long size = 0;
		if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				return size;
			}
			for (File f : childFile) {
				size += recursionDeleteFile(f);
			}
		}
		return size;
	}
	
	/**
	 * Files are deleted; a directory is deleted only when it is already empty, otherwise only its
	 * children are.
	 */
	public static long recursionDeleteFile(File file){
		long size = 0;
		if(file.isFile()){
			size = deleteFile(file);
		}else if(file.isDirectory()){
			File[] childFile = file.listFiles();
			if(childFile == null || childFile.length == 0){
				size = deleteFile(file);
			}else{
				for(File f : childFile){
					size += recursionDeleteFile(f);
				}
			}
		}
		return size;
	}
	
	private static long deleteFile(File file){
		// The length is read before deleting, since a deleted file reports 0; a failed delete
		// returns 0, so totals count only removed bytes.
		long size = file.length();
		if(file.delete()){
			return size;
		}
		return 0;
	}
}
