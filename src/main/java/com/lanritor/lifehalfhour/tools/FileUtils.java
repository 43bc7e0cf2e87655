/*
 * Path helpers rooted at SDPATH, which is computed once when the class loads. They check whether a
 * file exists there and create a subfolder.
 */
package com.lanritor.lifehalfhour.tools;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files under SDPATH, the folder the avatar crop writes into (file:///sdcard/formats/: /sdcard is the
 * external storage).
 */
public class FileUtils {

	public static String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/formats/";

	public static boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).exists();
	}

	public static void createSDDir(String dirName) throws IOException {
		File dir = new File(SDPATH + dirName);
		// mkdirs returns false when the folder already exists, so an exception is thrown only when
		// the folder is still missing afterwards.
		if (!dir.mkdirs() && !dir.isDirectory()) {
			throw new IOException("cannot create " + dir);
		}
	}
}
