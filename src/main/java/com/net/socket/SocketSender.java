/*
 * Client-side base that owns one SocketConnection and sends data through it. connect builds the
 * connection, whose worker thread calls back into this object, and blocks until that thread's
 * first connect attempt is over. sendStructure serializes a Packet and send takes raw bytes; both
 * forward to the connection, with lastPacket holding the latest payload and lastData the first
 * one, which resendLast replays after a reconnection. Subclasses supply the server list, host
 * lookup, parsing of incoming data, status messages and the final close. refresh sets connected2
 * before disconnecting, so the connection's failure handling shuts down instead of retrying.
 */
package com.net.socket;

import android.os.Handler;
import android.os.Message;

import com.app.util.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public abstract class SocketSender {
    public int sendCount = 0;
    /**
     * Only the first payload after construction is stored in lastData; later sends never update
     * it.
     */
    private boolean firstSend;
    public int retryCount;
    public int lock;
    /**
     * Reset to 0 by each send here and incremented per write by the connection, so it is 1 after
     * one successful write.
     */
    public int errorCount;
    public ConnectionThread connection;
    public int sentBytes;
    public int pendingCount;
    private boolean sending;
    public boolean connected2;
    protected byte[] lastData;
    protected byte[] lastPacket;
    private Handler handler;

    public SocketSender() {
        this.firstSend = true;
        this.retryCount = 0;
        this.lock = 0;
        this.errorCount = 0;
        this.sentBytes = 0;
        this.pendingCount = 0;
        this.sending = false;
        this.connected2 = false;
        this.handler = new Block(this);
    }

    public final void connect(String[] hosts, String[] ports, int serverIndex, boolean keepAlive2, boolean needBootNet) {
        this.connection = new SocketConnection(hosts, ports, serverIndex, this, keepAlive2, needBootNet);
        // Cleared for each new connection so that its failures lead to reconnecting again.
        this.connected2 = false;
        synchronized(this.connection.lock) {
            try {
                // The worker may already have set attempted before this line, and the loop keeps
                // that early notify from being missed. An interrupt logs the error and returns
                // without further waiting.
                while (!this.connection.attempted) {
                    this.connection.lock.wait();
                }
            }
            catch(InterruptedException e) {
                AppLog.debugLog.logDebug("等待NET连接的锁出错" + e.toString());
            }
        }
    }

    public abstract String[] getServers();

    public abstract void getHost();

    public final boolean sendStructure(Packet packet) {
        this.errorCount = 0;
        this.sentBytes = 0;
        ByteArrayOutputStream os = null;
        DataOutputStream bops2 = null;
        try {
            os = new ByteArrayOutputStream();
            bops2 = new DataOutputStream(os);
            packet.write(bops2);
            // Serialized bytes are copied out separately for lastData, lastPacket and the actual
            // send.
            if(this.firstSend) {
                this.lastData = os.toByteArray();
                this.firstSend = false;
            }

            // With no connection, or while sending is set, it reports success without sending
            // anything.
            if(this.connection == null) {
                return true;
            }

            if(this.sending) {
                return true;
            }

            boolean result;
            try {
                this.lastPacket = null;
                this.lastPacket = os.toByteArray();
                result = this.connection.send(os.toByteArray());
            }
            catch(Exception e) {
                System.out.println("发送数据失败--baseStructure " + e.toString());
                result = false;
            }
            return result;
        } catch (Exception e) {
            AppLog.debugLog.logDebug("转换数据失败--baseStructure " + e.toString());
            return false;
        } finally {
            try {
                if (bops2 != null) {
                    bops2.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e1) {
                AppLog.debugLog.logDebug("关闭流失败--baseStructure " + e1.toString());
            }
        }
    }

    public final boolean send(byte[] data) {
        this.errorCount = 0;
        this.sentBytes = 0;
        if(this.firstSend) {
            this.lastData = data;
            this.firstSend = false;
        }

        if(this.connection == null) {
            return true;
        }

        if(!this.sending) {
            try {
                this.lastPacket = null;
                this.lastPacket = data;
                return this.connection.send(data);
            }
            catch(Exception e) {
                AppLog.debugLog.logDebug("发送数据失败--date " + e.toString());
                return false;
            }
        }

        return true;
    }

    public abstract boolean receive(DataInputStream input);

    public abstract void onMessage(String message, int code);

    public abstract void close();

    /**
     * Always replays the first payload ever sent, not the most recent one.
     */
    public final void resendLast() {
        this.send(this.lastData);
    }

    public final void disconnect() {
        // Closing the streams makes the connection's pending read fail, and its failure handling
        // then reconnects unless connected2 is set.
        if(this.connection != null) {
            this.connection.close();
            this.connection.destroy();
        }
    }

    /**
     * Drops the connection for good: with connected2 set it is not reconnected and no close()
     * follows. The next connect starts afresh.
     */
    public final void refresh() {
        this.connected2 = true;
        disconnect();
    }

    public void sendHandlerMessage() {
        // Posts an empty message to the Block handler created in the constructor.
        Message msg = new Message();
        this.handler.sendMessage(msg);
    }
}
