/*
 * Builds a login or status-query request, sends it to the configured hosts on a worker thread, and
 * hands the reply to a MarketSession. login and queryStatus each fill the server list through
 * checkServers. They then store their message in the shared request field and start a new thread,
 * whose run connects and writes that message. receive reads a SessionHead whose sessionId field
 * carries the body length, reads that many bytes, and passes body and header to the callback.
 * Progress and failures are reported as MessageSender codes.
 */
package com.app.session;

import com.net.socket.Packet;
import com.net.socket.SocketSender;
import com.garsanex.model.BlobMessage;
import com.garsanex.model.SessionHead;
import com.garsanex.model.XmlMessage;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class AuthTask extends SocketSender implements Runnable
{
    /**
     * Receives each complete reply through handleAuthReply; on a short read it is told to cancel
     * its refresh timer.
     */
    private MarketSession callback = null;
    /**
     * The message run sends; login and queryStatus set it before starting the thread that reads
     * it.
     */
    private Packet request = null;
    private Thread thread;
    
    private String account;
    private String password;
    /**
     * One entry per hostList entry, each holding remoteHost; passed to connect next to hostList.
     */
    private String[] servers;

    public AuthTask( MarketSession authCallback )
    {
        this.callback = authCallback;
    }

    @Override
    public final String[] getServers()
    {
        return com.app.util.AppConfig.portList;
    }

    /**
     * Returns false after sending a "configure server" message when hostList is null. Otherwise it
     * rebuilds servers with hostList.length copies of remoteHost, so three hosts give three
     * identical entries.
     */
    private boolean checkServers()
    {
        if ((com.app.util.AppConfig.hostList == null) || (com.app.util.AppConfig.hostList.length < 0))
        {
            MessageSender.sendCode(R.string.auth_please_config_auth_server);

            return false;
        }

        int len = com.app.util.AppConfig.hostList.length;
        this.servers = new String[len];
        for (int i = 0; i < len; i++)
        {
            this.servers[i] = com.app.util.AppConfig.remoteHost;
        }

        return true;
    }

    @Override
    public final void getHost()
    {

    }
    
    @Override
    public final void onMessage(String msg, int code)
    {
        MessageSender.sendTextWithCode(msg, code);
    }

    /**
     * When checkServers fails nothing is sent. Otherwise the credentials are kept in fields, the
     * connected flag is cleared and a type-0 XmlMessage becomes the request. That message carries
     * the name, password, channel, app version and fixed attributes.
     */
    public final void login(String username, String password)
    {
        if (!checkServers()) return;

        this.account = username;
        this.password = password;
        
        MessageSender.sendStringResource(R.string.auth_starting, 1365);

        this.request = null;
        
        username = this.account;
        password = this.password;

        // Cleared before the new attempt, so any later reader sees the session as not connected
        // until something sets it again.
        com.app.util.AppConfig.connected = false;
      
        XmlMessage xmlMsg = new XmlMessage(0);

        xmlMsg.appendAttr("Na", username);
        xmlMsg.appendAttr("Pa", password);
        xmlMsg.appendAttr("Pr", com.app.util.AppConfig.channel);
        xmlMsg.appendAttr("CarType", "0");
        xmlMsg.appendAttr("SR", "0");
        xmlMsg.appendAttr("CR", "0");
        xmlMsg.appendAttr("BM", "1");
        xmlMsg.appendAttr("UR", "31");
        xmlMsg.appendAttr("UD", "1");
        xmlMsg.appendAttr("SER", "QT,TD,NS");
        xmlMsg.appendAttr("OD", "2");
        xmlMsg.appendAttr("Ver", com.app.util.AppConfig.appVersion);
        
        // The header's sessionId holds the body byte count, which is the same field receive reads
        // back as the length. Login uses sequence 1 and flags 1; queryStatus uses sequence 5.
        BlobMessage req = new BlobMessage();
        req.blobHeader = new SessionHead();
        req.blobData = xmlMsg.toBytes();
        req.blobHeader.sessionId = req.blobData.length;
        req.blobHeader.sequence = 1;
        req.blobHeader.flags = 1;
        
        this.request = req;
        
        // Each call starts a fresh thread; run reads request and servers, so both must be set
        // before start.
        this.thread = null;
        this.thread = new Thread(this);
        this.thread.start();
    }
  
    @Override
    public final void close()
    {
        // Sends, in order, an empty text with code 1365, code 87, the handler message and code 64.
        MessageSender.sendTextWithCode("", 1365);
        MessageSender.sendCode(87);
        sendHandlerMessage();
        MessageSender.sendCode(64);
    }

    /**
     * Returns false on an IOException, a negative length or a zero length, and true otherwise,
     * even for a short body. The body is read in chunks of at most 8192 bytes: a length of 10000
     * reads up to 8192 bytes, then up to 1808.
     */
    @Override
    public final boolean receive(DataInputStream dis)
    {
        SessionHead head = new SessionHead();
        int len;
        byte[] buffer;
        int offset;
        try
        {
            head.read(dis);
            len = head.sessionId;
            this.sentBytes += 1;

            if (len < 0) return false;

            ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(len, 8192));
            byte[] chunk = new byte[Math.min(len, 8192)];
            offset = 0;
            while (offset < len)
            {
                int count = dis.read(chunk, 0, Math.min(chunk.length, len - offset));
                // End of stream stops the loop early; offset then stays below len, which leads to
                // the short-read branch below.
                if (count == -1) break;

                if (count > 0)
                {
                    received.write(chunk, 0, count);
                    offset += count;
                }
            }
            buffer = received.toByteArray();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }

        // A zero-length body is rejected only after the header has been consumed from the stream.
        if (len == 0) return false;

        if (offset == len)
        {
            // Any exception from the callback is printed and swallowed, so receive still returns
            // true.
            try
            {
                // Records the body length in lock before the callback runs.
                this.lock = len;
                this.callback.handleAuthReply(buffer, head);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // Short body: send code 87, stop the session's refresh timer and post the handler
            // message.
            MessageSender.sendCode(87);
            this.callback.cancelRefreshTimer();
            sendHandlerMessage(); 
        }

        return true;
    }

    /**
     * Same flow as login, but with an attribute-less type-6 message and sequence 5. Returns false
     * only when no server list is configured, and true once the thread is started.
     */
    public final boolean queryStatus()
    {
        if (!checkServers()) return false;

        MessageSender.sendCode(86);

        XmlMessage xmlMsg = new XmlMessage(6);
        
        BlobMessage req = new BlobMessage();
        req.blobHeader = new SessionHead();
        req.blobData = xmlMsg.toBytes();
        req.blobHeader.sessionId = req.blobData.length;
        req.blobHeader.sequence = 5;
        req.blobHeader.flags = 1;
        
        MessageSender.sendStringResource(R.string.auth_connecting, 1365);

        this.request = null;
        this.request = req;

        this.thread = null;
        this.thread = new Thread(this);
        this.thread.start();
        return true;
    }

    @Override
    public final void run()
    {
        // Resets retryInterval to 0, connects using hostList, servers and sendCount, then writes
        // the stored request.
        com.app.util.AppConfig.retryInterval = 0;
        connect(com.app.util.AppConfig.hostList, this.servers, this.sendCount, true, false);

        sendStructure(this.request);
    }

}
