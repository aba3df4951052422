/*
 * Named logger meant to write to a dated text file through java.util.logging. The constructor
 * reserves a unique tag, stamps today's date, and passes a LoggerInitializer to
 * AppUtils.runInBackground. That initializer's initialize builds the Logger and attaches the
 * handler from createFileHandler, which formats records with LogFormatter. The eight AppLog
 * methods all route into the private log method: the one-argument forms pass the instance tag, and
 * the two-argument forms pass the caller's level name.
 */
package com.app.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class FileLogger implements AppLog {
    /**
     * Tags already taken by any instance, compared case-insensitively. Access is synchronized on
     * the list itself inside registerTag.
     */
    private static final ArrayList loggerTags = new ArrayList();
    String tag = "JLogger";
    /**
     * Set by LoggerInitializer, so it stays null until that callback has run.
     */
    Logger logger = null;
    private boolean consoleEnabled = true;
    /**
     * Tells whether the last createFileHandler call got a file handler rather than the console
     * fallback.
     */
    private boolean fileHandlerReady = true;
    /**
     * Today's date as yyyy-MM-dd, fixed at construction. It names both the day folder and the
     * file, so a logger that lives past midnight keeps the earlier day's file.
     */
    private String dateStamp = "";
    private String separator = "/";

    private FileLogger(String tag2) {
        // Console output is turned off for every instance, overriding the field default.
        consoleEnabled = false;
        // Registers the tag first, so a null, blank or duplicate tag throws
        // IllegalArgumentException before any background work is handed off.
        tag = registerTag(tag2);
        // Uses the device's default time zone, while currentTime fixes GMT+8.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date curDate = new Date();
        dateStamp = formatter.format(curDate);
        AppUtils.runInBackground(new LoggerInitializer(this));
    }

    /**
     * Time of day in GMT+8 as HH:mm:ss, used as the prefix of each formatted record.
     */
    public static String currentTime() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return format.format(new Date());
    }

    /**
     * Builds the path root/app folder/tag/date/date.txt, creating folders and the file as needed,
     * and returns it. The root is the external storage directory when its state is "mounted", and
     * / otherwise.
     */
    private String getLogFilePath() {
        String logPath = Environment.getExternalStorageState().equals("mounted") ? (Environment.getExternalStorageDirectory()
                .toString() + "/") : "/";
        String logPath2 = logPath + "exampleco/exampleapp/";
        if (logPath2 == null || "".equals(logPath2.trim()) || (!logPath2.contains("\\") && !logPath2.contains("/"))) {
            logPath2 = "/";
        }
        else {
            // A backslash in the path switches the separator used for the remaining path parts.
            if (logPath2.contains("\\")) {
                separator = "\\";
                logPath2.replace('/', '\\');
            }
            else {
                separator = "/";
            }
            // Adds a trailing separator when the path doesn't end with one, then creates the base
            // folder if it is absent.
            String s = logPath2.substring(logPath2.length() - 1);
            if (!separator.equals(s)) {
                logPath2 = logPath2 + separator;
            }
            File logFolder = new File(logPath2);
            if (!logFolder.exists()) {
                logFolder.mkdirs();
            }
        }
        // Per-tag, per-day folder; mkdirs just returns false when it already exists.
        String logPath3 = logPath2 + tag + separator + dateStamp + separator;
        File folder = new File(logPath3);
        folder.mkdirs();
        String logPath4 = logPath3 + dateStamp + ".txt";
        File logFile = new File(logPath4);
        // An IOException here is only printed, and the path is returned regardless for FileHandler
        // to open.
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return logPath4;
    }

    /**
     * Opens the day's file in append mode at INFO level with LogFormatter. On any exception it
     * falls back to a ConsoleHandler and records the outcome in fileHandlerReady.
     */
    final Handler createFileHandler() {
        try {
            FileHandler fileHandler = new FileHandler(getLogFilePath(), true);
            fileHandler.setLevel(Level.INFO);
            fileHandler.setFormatter(new LogFormatter(this));
            fileHandlerReady = true;
            return fileHandler;
        }
        catch (Exception e) {
            log(tag, "初始化日志控制器失败，原因是：" + e.getMessage());
            fileHandlerReady = false;
            return new ConsoleHandler();
        }
    }

    /**
     * Each call reserves its tag, so a second call with the same tag, ignoring case, throws
     * IllegalArgumentException.
     */
    public static final AppLog createLogger(String tag2) {
        return new FileLogger(tag2);
    }

    private final void log(String levelName, String message) {
        if (consoleEnabled) {
            if (levelName == null || "".equals(levelName.trim())) {
            }
            if (message == null || "".equals(message.trim())) {
            }
        }
    }

    /**
     * Rejects null or blank tags and any tag already registered, ignoring case; e.g. after
     * "ERROR", "error" throws. Nothing here removes tags, so a tag stays taken for the life of the
     * process.
     */
    private static String registerTag(String tag2) {
        if (tag2 == null || "".equals(tag2.trim())) throw new IllegalArgumentException("tag不合法，值是[" + tag2 + "]。");

        synchronized (loggerTags) {
            Iterator it = loggerTags.iterator();
            while (it.hasNext()) {
                String t = (String) it.next();
                if (t.equalsIgnoreCase(tag2)) {
                    throw new IllegalArgumentException("已经有名为" + tag2 + "的实例存在。");
                }
            }
            loggerTags.add(tag2);
            return tag2;
        }
    }

    @Override
    public final void logError(String message) {
        log(tag, message);
    }

    @Override
    public final void logError(String levelName, String message) {
        log(levelName, message);
    }

    @Override
    public final void logSystem(String message) {
        log(tag, message);
    }

    @Override
    public final void logSystem(String levelName, String message) {
        log(levelName, message);
    }

    @Override
    public final void logDebug(String message) {
        log(tag, message);
    }

    @Override
    public final void logDebug(String levelName, String message) {
        log(levelName, message);
    }

    @Override
    public final void logDev(String message) {
        log(tag, message);
    }

    @Override
    public final void logDev(String levelName, String message) {
        log(levelName, message);
    }
}
