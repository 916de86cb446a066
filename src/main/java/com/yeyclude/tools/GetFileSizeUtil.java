package com.yeyclude.tools;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小计算
 */
public class GetFileSizeUtil {

	private static final GetFileSizeUtil instance = new GetFileSizeUtil();

	public static GetFileSizeUtil getInstance() {
		return instance;
	}

	/**
	 * 文件或目录的大小（字节），目录递归累加
	 */
	public long getFileSize(File f) {
		if (!f.isDirectory()) {
			return f.length();
		}
		long size = 0;
		File[] files = f.listFiles();
		if (files != null) {
			for (File file : files) {
				size += getFileSize(file);
			}
		}
		return size;
	}

	/**
	 * 字节数转为B/KB/MB/GB
	 */
	public String FormetFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("#.00");
		if (fileS == 0) {
			return "0B";
		} else if (fileS < 1024) {
			return fileS + "B";
		} else if (fileS < 1048576) {
			return df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			return df.format((double) fileS / 1048576) + "MB";
		} else {
			return df.format((double) fileS / 1073741824) + "GB";
		}
	}
}
