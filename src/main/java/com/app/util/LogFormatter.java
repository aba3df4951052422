/*
 * Formats each record as the GMT+8 time of day, a space, the message and a CRLF line end; the
 * level and logger name are left out.
 */
package com.app.util;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

final class LogFormatter extends Formatter {
    final FileLogger owner;

    LogFormatter(FileLogger parent) {
        owner = parent;
    }

    @Override
    public final String format(LogRecord record) {
        return FileLogger.currentTime() + " " + record.getMessage() + "\r\n";
    }
}
