package com.net.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Closes the sender's connection on the main thread when sendHandlerMessage asks for it.
 */
final class Block extends Handler {
    private final SocketSender owner;

    Block(SocketSender owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.disconnect();
    }
}
