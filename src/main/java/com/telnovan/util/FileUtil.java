package com.telnovan.util;

import android.os.Environment;

import com.telnovan.AppInit;
import com.telnovan.config.Directory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件目录工具类. Each module folder is
 * &lt;external storage&gt;/&lt;AppInit.getRootDir()&gt;/&lt;Directory.name()&gt;/ and is created on demand.
 */
public class FileUtil {

	/**
	 * 模块目录, created if missing
	 */
	public static File getDirByApp(Directory dir) {
		File file = new File(Environment.getExternalStorageDirectory(), AppInit.getRootDir().concat(File.separator).concat(dir.name()));
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 模块目录路径, ending with a separator so callers can concat a file name
	 */
	public static String getDirPathByApp(Directory dir) {
		return getDirByApp(dir).getAbsolutePath().concat(File.separator);
	}

	/**
	 * 复制文件
	 */
	public static boolean copyFile(String from, String to) {
		InputStream input = null;
		OutputStream output = null;
		try {
			input = new FileInputStream(from);
			output = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int length;
			while ((length = input.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}
			output.flush();
			return true;
		} catch (IOException e) {
			Log4Trace.e(e);
			return false;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				Log4Trace.e(e);
			}
		}
	}

	/**
	 * 移动文件. Falls back to copy-then-delete when File.renameTo fails, so the original path is
	 * gone after a true result.
	 */
	public static boolean renameTo(String from, String to) {
		File src = new File(from);
		if (src.renameTo(new File(to))) {
			return true;
		}
		return copyFile(from, to) && src.delete();
	}

	/**
	 * 清空目录, keeping the directory itself
	 */
	public static void cleanUpDirectory(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				cleanUpDirectory(file);
			}
			file.delete();
		}
	}

	/**
	 * 清理目录中超过days天未修改的文件
	 */
	public static void clearUpDirectory(Directory dir, int days) {
		long limit = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
		File[] files = getDirByApp(dir).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile() && file.lastModified() < limit) {
				file.delete();
			}
		}
	}
}
