/*
 * Static settings shared across the app. MyApplication.initGlobal overwrites LOCAL_VERSION and
 * CACHE_DIR at startup, and initFresco reads the folder names and byte limits to build its two
 * image disk caches. The CACHE_DIR and LOG_DIR initializers call MyApplication.getInstance(), so
 * this class should first be loaded only after onCreate has set that instance.
 */
package com.lorbetro.app.app;

import com.lorbetro.app.common.FileUtils;

import java.io.File;

public class GlobalConfig {
    // 应用本地版本号
    public static int LOCAL_VERSION = 0;
    // 缓存目录
    public static File  CACHE_DIR   = new File(FileUtils.getDiskCacheDir(MyApplication.getInstance()));
    // 下载目录
    public static String DOWNLOAD_DIR = "update";
    // Log文件目录
    public static File LOG_DIR = new File(FileUtils.getDiskCacheDir(MyApplication.getInstance()));
    // 最大磁盘缓存容量
    public static final int MAX_DISK_CACHE_SIZE = 50*1024*1024;
    //最大磁盘低缓存容量
    public static final int MAX_DISK_CACHE_LOW_SIZE = 30*1024*1024;
    //最大磁盘极低缓存容量
    public static final int MAX_DISK_CACHE_VERYLOW_SIZE= 10*1024*1024;
    //大容量缓存目录
    public static final String IMAGE_PIPELINE_CACHE_DIR = "image_pipeline";
    //小容量缓存目录
    public static final String IMAGE_PIPELINE_SMALL_CACHE_DIR = "image_pipeline_small";
    //最大小容量磁盘缓存容量
    public static final int MAX_SMALL_DISK_CACHE_SIZE = 20*1024*1024;
    //最大小容量磁缓存低容量
    public static final int MAX_SMALL_DISK_LOW_CACHE_SIZE= 10*1024*1024;
    //最大小容量磁缓存极低容量
    public static final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE= 5*1024*1024;

    private GlobalConfig() {
    }
}
