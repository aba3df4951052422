package com.app.util;

/**
 * The four shared loggers are created on first use of this interface. Each tag can be registered
 * only once.
 */
public interface AppLog {
    AppLog errorLog = FileLogger.createLogger("ERROR");
    AppLog systemLog = FileLogger.createLogger("SYSTEM");
    AppLog debugLog = FileLogger.createLogger("DEBUG");
    AppLog devLog = FileLogger.createLogger("zhaosiyu");

    void logDebug(String str);

    void logDebug(String str0, String str1);

    void logDev(String str);

    void logDev(String str0, String str1);

    void logError(String str);

    void logError(String str0, String str1);

    void logSystem(String str);

    void logSystem(String str0, String str1);
}
