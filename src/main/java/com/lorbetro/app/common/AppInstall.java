/*
 * Keeps a random per-install id and the last seen app version in two small files in the app's
 * files directory. getDeviceId creates the id file once and caches its content in a static field
 * for the process. isFirstUser compares the package versionName with the stored version; when they
 * differ it rewrites the file and returns true. isFirstUser reads app, which only the generated
 * subclass fills.
 */
package com.lorbetro.app.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lorbetro.app.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

@EBean
public class AppInstall {
	
	private static String tag = AppInstall.class.getSimpleName();

    /**
     * Static, so the id read by one instance serves every later instance in the process.
     */
    private static String sID = null;
    private static String sVsersion = null;
    private final String INSTALLATION = "INSTALLATION";
    private final String VERSION = "VERSION";
    private Context context;
    @App
    MyApplication app;
    
    public AppInstall(Context context) {
        this.context = context;
    }
   
    public synchronized boolean isFirstUser() {
    	boolean ret = false;
    	getDeviceId();
    	try {
			String vname = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
			// getVersion gives null when no file exists, so the first run also counts as changed.
			if(!vname.equals(getVersion())){
				File version = new File(context.getFilesDir(), VERSION);
				try {
			        writeFile(version, vname);
			        sVsersion = readFile(version);
			    } catch (Exception e) {
			    	Log.e(tag, e.getMessage(), e);
			    }
				ret = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	return ret;
    }
    
    public synchronized String getVersion() {
        File version = new File(context.getFilesDir(), VERSION);
        try{
	        if(!version.exists()){
	        	return null;
	        }
	        sVsersion = readFile(version);
        }catch (Exception e) {
        	Log.e(tag, e.getMessage(), e);
        }
        return sVsersion;
    }
    
    public synchronized String getDeviceId() {
        if (sID == null) {  
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists())
                    writeFile(installation, UUID.randomUUID().toString().replaceAll("-", ""));
                // Read back from disk instead of using the generated string; on an I/O error sID
                // stays null and the next call tries again.
                sID = readFile(installation);
            } catch (Exception e) {
            	Log.e(tag, e.getMessage(), e);
            }
        }
        return sID;
    }

    private String readFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Decoded with the default charset, matching getBytes in writeFile; the id is ASCII either
        // way.
        return new String(bytes);
    }

    private void writeFile(File installation, String id) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        out.write(id.getBytes());
        out.close();
    }  
}
