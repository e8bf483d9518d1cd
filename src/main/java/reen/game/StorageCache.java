/*
 * Persists one string in a file on external storage and mirrors it into a backup file in a second
 * directory. init must run first, because it builds the paths, and until then writeCache does
 * nothing. readCache falls back to the backup when the main file is empty, then writes the value
 * it found back to both files through writeCache. Every entry point calls checkStorage. Failures
 * are logged to UMCrash and yield "" or no write instead of an exception.
 */
package reen.game;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.app.ActivityCompat;

import com.umeng.umcrash.UMCrash;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageCache {
	private String filePath;
	private String dirPath;
	private String backupPath;

	public String readCache() {
		if(!checkStorage())
			return "";
		try{
			File file = new File(filePath);
			String str = "";
			if(file.exists()) {
				FileInputStream in = new FileInputStream(file);
				byte[] buf = new byte[1024];
				int n;
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				while((n=in.read(buf))!=-1) {
					b.write(buf, 0, n);
				}
				in.close();
				b.close();
				byte[] data = b.toByteArray();
				// new String here and getBytes in writeCache both use the platform default
				// charset, so the round trip matches.
				str = new String(data);
			}
			if (str.isEmpty()) {
//				read from backup file
				File backupFile = new File(backupPath);
				if(!backupFile.exists()){
					try {
						backupFile.createNewFile();
					} catch (IOException e) {
						UMCrash.generateCustomLog(e, "UmengException");
						return "";
					}
				}
				FileInputStream in = new FileInputStream(backupFile);
				byte[] buf = new byte[1024];
				int n;
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				while((n=in.read(buf))!=-1) {
					b.write(buf, 0, n);
				}
				in.close();
				b.close();
				byte[] bdata = b.toByteArray();
				String bstr = new String(bdata);
				if(!bstr.isEmpty()){
					writeCache(bstr);
					return bstr;
				}
				return "";

			}
			// Rewriting a non-empty main value also refreshes the backup copy.
			writeCache(str);
			return str;
		}catch(Throwable e){
			UMCrash.generateCustomLog(e, "UmengException");
		}
		return "";
	}

	public String getStorageRoot(){
		boolean sdCardExist=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(sdCardExist)
		{
			File sdDir = Environment.getExternalStorageDirectory();
			return sdDir.getAbsolutePath();
		}
		// Without mounted external storage this gives "", so the paths built in init consist of
		// the given parts alone.
		return "";
	}
	
	public void init(String underRootDir, String underRootDirBackup, String file, String fileBackup){
		checkStorage();
		// The parts are joined with no separator added, so they must carry their own slashes; e.g.
		// root /sdcard with "/game/" and "save.txt" gives /sdcard/game/save.txt.
		dirPath = getStorageRoot()+underRootDir;
		filePath = dirPath + file;
		backupPath = getStorageRoot()+underRootDirBackup+fileBackup;
		File df = new File(dirPath);
		if(!df.exists()){
			df.mkdirs();
		}
		File from = new File(filePath);
		if(!from.exists()){
			try {
				from.createNewFile();
			} catch (IOException e) {
				UMCrash.generateCustomLog(e, "UmengException");
			}
		}
		File to = new File(backupPath);
		if(!to.exists()){
			new File(getStorageRoot()+underRootDirBackup).mkdirs();
			try {
				to.createNewFile();
			} catch (IOException e) {
				UMCrash.generateCustomLog(e, "UmengException");
			}
		}
	}
	
	public boolean checkStorage() {
		try{
			if ( b.f.d.a_2.a(Game.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
			    String[] PERMISSIONS_STORAGE = {
			    	Manifest.permission.READ_EXTERNAL_STORAGE,
			    	Manifest.permission.WRITE_EXTERNAL_STORAGE
			    };
			  
			    // The permission request is asynchronous, so this call's result still depends only
			    // on whether storage is mounted.
			    ActivityCompat.requestPermissions(Game.activity, PERMISSIONS_STORAGE, 1 );
		  	}
		}catch(Exception e){
			UMCrash.generateCustomLog(e, "UmengException");
		}

		boolean sdCardExist=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		return sdCardExist;
	}
	
	public void writeCache(String content){
		if(!checkStorage())
			return;
		// dirPath stays null until init runs.
		if(dirPath == null){
			return;
		}
		try{
			File df = new File(dirPath);
			if(!df.exists()){
				df.mkdirs();
			}
			File file = new File(filePath);
			if(!file.exists()){
				try {
					file.createNewFile();
				} catch (IOException e) {
					UMCrash.generateCustomLog(e, "UmengException");
				}
			}
			try {
					FileOutputStream out = new FileOutputStream(file);
					out.write(content.getBytes());
					out.close();
				} catch(Throwable e) {
					UMCrash.generateCustomLog(e, "UmengException");
				}

			//backup
			File to = new File(backupPath);
			if(!to.exists()){
				try {
					to.createNewFile();
				} catch (IOException e) {
					UMCrash.generateCustomLog(e, "UmengException");
				}
			}
			// Each write has its own try, so a failure writing the main file does not stop the
			// backup write.
			try {
				FileOutputStream out = new FileOutputStream(to);
				out.write(content.getBytes());
				out.close();
			} catch(Throwable e) {
				UMCrash.generateCustomLog(e, "UmengException");
			}
		}catch (Throwable e){
			UMCrash.generateCustomLog(e, "UmengException");
		}
	}
}
