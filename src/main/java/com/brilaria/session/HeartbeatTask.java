package com.brilaria.session;

import java.util.TimerTask;

/**
 * Trade-server keep-alive. TradeSession.onResponse schedules it 60 s after each reply while
 * logged in; each tick sends function 200 through the session that owns the connection.
 */
final class HeartbeatTask extends TimerTask {
    final SessionConnection owner;

    HeartbeatTask(SessionConnection owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.session.sendHeartbeat();
    }
}
