/*
 * Keeps daily text logs on external storage and lists them for a two-entry menu. writeLog appends
 * timestamped messages and stack traces to a file in the error folder named after today's date.
 * loadErrorFiles and loadTradeFiles list the error and trade folders into shared static lists, and
 * currentFiles points at whichever list the caller is showing. deleteSelected removes files picked
 * by their position in currentFiles and then reloads the matching list, while deleteOldFiles
 * prunes files by the date in each name. All state is static, and the getters return the lists
 * themselves, so callers see later refills.
 */
package com.net.socket;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class ErrorLogFile {

	private static String logFileName;
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Fixed once when the class loads, so writeLog and deleteOldFiles keep using that date even
	 * after the day changes.
	 */
	public static String today = dateFormat.format(new java.util.Date());

	static ArrayList errorList = new ArrayList();
	static ArrayList errorFiles = new ArrayList();
	static ArrayList tradeFiles = new ArrayList();
	/**
	 * Refers to errorFiles, tradeFiles or a list set by the caller, and deleteSelected reads names
	 * from it by index.
	 */
	static ArrayList currentFiles = new ArrayList();

	/**
	 * Counts whole days by stepping the first date forward one day at a time (field 6 is
	 * DAY_OF_YEAR) until it is no longer before the second. A name ten days older than today gives
	 * 10. Equal or later dates, or either string failing to parse, give 0.
	 */
	private static int daysBetween(String earlyDate, String nextDate) {

		int days = 0;
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cd = Calendar.getInstance();
		Calendar cd2 = Calendar.getInstance();
		try {
			cd.setTime(sd.parse(earlyDate));
			cd2.setTime(sd.parse(nextDate));

			while (cd.before(cd2)) {
				days++;
				cd.add(6, 1);
			}
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return days;

	}

	/**
	 * Returns the file as UTF-8 text with each line ending in a newline. An I/O error is swallowed
	 * and returns whatever was read before it, possibly an empty string. The lock is on this File
	 * object, so it only excludes callers holding that same instance.
	 */
	public static String readFile(File f) {
		StringBuilder builder = new StringBuilder();
		synchronized (f) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(
						new FileInputStream(f), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line + "\n");
				}
			} catch (IOException e) {

			} finally {
				if (reader != null) {
					try {
						reader.close();
						reader = null;
					} catch (IOException e) {
					}
				}
			}
			return builder.toString();
		}
	}

	/**
	 * Clears and refills the same shared list on every call, so any list returned earlier shows
	 * the new contents.
	 */
	public static ArrayList getMenuItems() {
		errorList.removeAll(errorList);
		errorList.add("1 error查询");
		errorList.add("2 trade查询");
		return errorList;
	}

	/**
	 * Appends one line, made of the current time, the message and any stack trace, to the day's
	 * file, creating the folder and the file if needed. If external storage is not mounted, the
	 * message is dropped, and errors are printed rather than thrown.
	 */
	public synchronized static void writeLog(String msg, Throwable ex) {
		logFileName = "/" + today + ".txt";
		String trace = "";
		if (ex != null) {
			StringWriter writer = new StringWriter();
			ex.printStackTrace(new PrintWriter(writer));
			trace = writer.toString();
		}
		msg += trace;
		String fileName = logFileName;
		String folderName = "/sdcard/gzgj/error";
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				File rootfile = new File(folderName);
				File file = new File(folderName + fileName);
				synchronized (file) {
					if (!rootfile.exists()) {
						rootfile.mkdirs();
					}
					if (!file.exists()) {
						file.createNewFile();
					}
					OutputStreamWriter dos = new OutputStreamWriter(
							new FileOutputStream(file, true));
					dos.write(DateFormat.getTimeInstance().format(new Date())
							+ " : " + msg + "\n");
					dos.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setCurrentFiles(ArrayList cur) {
		currentFiles = cur;
	}

	/**
	 * checkedIndexs runs parallel to currentFiles: a true at position i deletes the file named by
	 * currentFiles entry i. deleteCount counts delete attempts, not confirmed deletions.
	 */
	public static void deleteSelected(ArrayList checkedIndexs, String folderName) {
		int deleteCount = 0;
		for (int i = 0; i < checkedIndexs.size(); i++) {
			boolean isChecked = (Boolean) checkedIndexs.get(i);
			if (isChecked==true) {
				String fileName = currentFiles.get(i).toString();
				File file = new File(folderName + "/" + fileName);
				synchronized (file) {
					file.delete();
					deleteCount++;
				}
			}

		}
		// After any attempt, clears the selection and rereads the folder. Only the two known
		// folders refill their list and repoint currentFiles; any other folder leaves the lists as
		// they were.
		if (deleteCount > 0) {
			File file = new File(folderName);
			File[] files = file.listFiles();
			checkedIndexs.removeAll(checkedIndexs);
			if (folderName.equals("/sdcard/gzgj/error")) {
				errorFiles.removeAll(errorFiles);
				for (int j = 0; j < files.length; j++) {
					errorFiles.add(files[j].getName());
				}
				currentFiles = errorFiles;
			}
			if (folderName.equals("/sdcard/gzgj/trade")) {
				tradeFiles.removeAll(tradeFiles);
				for (int j = 0; j < files.length; j++) {
					tradeFiles.add(files[j].getName());
				}
				currentFiles = tradeFiles;
			}

		}

	}

	/**
	 * Argument 1 selects the error folder and 2 the trade folder. It returns false when the folder
	 * cannot be listed, otherwise true only if some file was deleted.
	 */
	public static boolean deleteOldFiles(int i) {
		File rootFile = null;
		switch (i) {
		case 1:
			rootFile = new File("/sdcard/gzgj/error");
			break;
		case 2:
			rootFile = new File("/sdcard/gzgj/trade");
			break;
		}
		File[] files = rootFile.listFiles();
		if (files == null) {
			return false;
		}
		boolean isDeleted = false;
		for (int j = 0; j < files.length; j++) {
			String name = files[j].getName();
			// Drops the four-character ".txt" suffix so that the rest parses as yyyy-MM-dd. A name
			// that does not parse counts as 0 days and is kept.
			String name1 = name.substring(0, name.length() - 4);
			// Keeps files up to 9 days old and deletes those 10 or more days before today.
			if (daysBetween(name1, today) > 9) {
				files[j].delete();
				isDeleted = true;
			}
		}
		return isDeleted;

	}

	/**
	 * Leaves errorFiles empty when the folder does not exist.
	 */
	public static void loadErrorFiles() {
		errorFiles.removeAll(errorFiles);
		File rootFile = new File("/sdcard/gzgj/error");
		if (rootFile.exists()) {
			File[] files = rootFile.listFiles();
			for (int i = 0; i < files.length; i++) {
				errorFiles.add(files[i].getName());

			}
		}
	}

	public static ArrayList getErrorFiles() {
		return errorFiles;
	}

	public static ArrayList getTradeFiles() {
		return tradeFiles;
	}

	public static ArrayList getCurrentFiles() {
		return currentFiles;
	}

	/**
	 * Leaves tradeFiles empty when the folder does not exist.
	 */
	public static void loadTradeFiles() {
		tradeFiles.removeAll(tradeFiles);
		File rootFile = new File("/sdcard/gzgj/trade");
		if (rootFile.exists()) {
			File[] files = rootFile.listFiles();
			for (int i = 0; i < files.length; i++) {

				tradeFiles.add(files[i].getName());
			}
		}
	}
}
