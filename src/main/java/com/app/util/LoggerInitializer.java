/*
 * Gets the java.util.logging Logger named by the owner's tag and attaches the handler from
 * createFileHandler, either the file handler or its console fallback.
 */
package com.app.util;

import java.util.logging.Logger;

final class LoggerInitializer implements InitCallback {
    final FileLogger owner;

    LoggerInitializer(FileLogger parent) {
        owner = parent;
    }

    @Override
    public final void initialize() {
        owner.logger = Logger.getLogger(owner.tag);
        owner.logger.addHandler(owner.createFileHandler());
    }
}
