/*
 * Logging contract with four channels, each taking a message alone or with a level name. The
 * shared constants are FileLogger instances built when the interface initializes, so their tags
 * must stay distinct.
 */
package com.app.util;

public interface AppLog {
    AppLog errorLog = FileLogger.createLogger("ERROR");
    AppLog systemLog = FileLogger.createLogger("SYSTEM");
    AppLog debugLog = FileLogger.createLogger("DEBUG");
    AppLog devLog = FileLogger.createLogger("zhaosiyu");

    void logDebug(String message);

    void logDebug(String levelName, String message);

    void logDev(String message);

    void logDev(String levelName, String message);

    void logError(String message);

    void logError(String levelName, String message);

    void logSystem(String message);

    void logSystem(String levelName, String message);
}
