/*
 * Coordinates the push client. The constructor registers this object in the static instance and
 * creates one ProxyClient and one PushConnection. onMessage dispatches each frame by stats.minor:
 * 0x04 is the login reply and starts heartbeats, 0x05 is a pushed message that is broadcast,
 * acknowledged and counted, and 0x08 is a heartbeat acknowledgement. Any other value is treated as
 * the proxy reply carrying the push server's ip and port. sendRequest sends a packet over
 * PushConnection and restarts the heartbeat timer only when the send succeeds.
 */
package com.app.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.garsanex.model.DataBlock;
import com.app.session.model.PushMessageInfo;
import com.garsanex.model.StatBlock;
import com.net.socket.Packet;
import com.f.database.PushMessageDbHelper;
import com.app.util.AppConfig;
import com.app.util.AppLog;
import com.app.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushManager
{
	/**
	 * Points to the most recently constructed PushManager; each new instance replaces it.
	 */
	public static PushManager instance;
	
	private Context context;
	private Timer heartbeatTimer;        // 心跳定时器
	private HeartbeatTask heartbeatTask; // 心跳定时器任务
	public ProxyClient proxyClient = null;
	public PushConnection loginClient = null;
	public boolean loggedIn = false;
	public int heartbeatCount = 0;
	
	//Push服务器信息
	JSONObject pushJson;
	PushMessageInfo pushMessage;
	
	private int messageId = -1;
	//已经接收的确认回执消息列表
	public ArrayList ackIds = new ArrayList();

	/**
	 * Both clients keep a reference to this manager, and their receive() methods call back into
	 * onMessage.
	 */
	public PushManager(Context context)
	{
		this.context = context;
		PushManager.instance = this;
		if(proxyClient == null)
			proxyClient = new ProxyClient(this);
		if(loginClient == null)
			loginClient = new PushConnection(this);
	}
	
	// 发送请求
	boolean sendRequest(Packet request)
	{
		AppLog.debugLog.logDebug("====send====");
		// With no client, heartbeats stop and false is returned.
		if(loginClient == null)
		{
			stopHeartbeat();
			return false;
		}
		// With no open socket, close() stops heartbeats, signals the handler and marks the manager
		// logged out.
		if(loginClient.connection == null)
		{
			AppLog.debugLog.logDebug("====allNoConnection====");
			loginClient.close();
			return false;
		}
		// Heartbeats stop before the send and restart only on success, so a failed send or an
		// exception leaves them off.
		stopHeartbeat();
		
		ByteArrayOutputStream byteArray = null;
		DataOutputStream dataOut = null;
		try
		{
			byteArray = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(byteArray);
			// The packet writes its wire form into the byte buffer, which is then sent in a single
			// send() call.
			request.write(dataOut);
			boolean result = loginClient.send(byteArray.toByteArray());
			if(!result)
				AppLog.debugLog.logDebug("====请求发送失败！！！====");
			else
			{
				byteArray.close();
				dataOut.close();
				startHeartbeat();
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The streams may already be closed on the success path; closing a
			// ByteArrayOutputStream again has no effect.
			try
			{
				if(byteArray != null)
					byteArray.close();
				if(dataOut != null)
					dataOut.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return false;
	}
	
	// 创建心跳报文内容
	static byte[] buildHeartbeatPayload()
	{
		// The body is a JSON object holding AppConfig.lastError plus the fields
		// AppUtils.addProtocolInfo adds, encoded as UTF-8. A JSONException returns null.
		JSONObject json = new JSONObject();
		try
		{
			json.put("imei", AppConfig.lastError);
			json.put("user_name", AppConfig.lastError);
			json = AppUtils.addProtocolInfo(json);
			return AppUtils.getUtf8Bytes(json.toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	// 创建推送确认报文内容
	private static byte[] buildAckPayload(int messageId)
	{
		// Same shape as the heartbeat body, but with the message id under the key id as a decimal
		// string.
		JSONObject json = new JSONObject();
		try
		{
			json.put("imei", AppConfig.lastError);
			json.put("id", String.valueOf(messageId));
			json = AppUtils.addProtocolInfo(json);
			return AppUtils.getUtf8Bytes(json.toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	// 启动心跳定时器
	private void startHeartbeat()
	{
		// Synchronised so that a heartbeat run and a receive thread cannot replace the timer at
		// the same time.
		synchronized(this)
		{
			if(heartbeatTimer != null)
			{
				heartbeatTimer.cancel();
				heartbeatTimer = null;
				heartbeatTask = null;
			}
			heartbeatTimer = new Timer();
			heartbeatTask = new HeartbeatTask(this);
			// The first delay and the period are both 1000 * AppConfig.maxRetries ms; a value of
			// 30 sends a heartbeat every 30 s.
			heartbeatTimer.schedule(heartbeatTask, 1000 * AppConfig.maxRetries, 1000 * AppConfig.maxRetries);
		}
	}

	// 停止发送心跳包
	public final void stopHeartbeat()
	{
		synchronized (this)
		{
			if(heartbeatTimer != null)
			{
				heartbeatTimer.cancel();
				heartbeatTimer = null;
				heartbeatTask = null;
			}
		}
	}
	
	public final void onMessage(byte[] aryData, StatBlock stats)
	{
		//pushServer登录返回
		if(stats.minor == 0x04)
		{
			AppLog.debugLog.logDebug("====pushServer登录返回====");
			// An empty login reply still marks the session logged in, but starts no heartbeat.
			if(aryData.length != 0)
				startHeartbeat();
			loggedIn = true;
		}
		//pushServer消息推送
		else if(stats.minor == 0x05)
		{
			AppLog.debugLog.logDebug("====pushServer消息推送====");
			if (aryData.length != 0)
			{
				String PushServer = AppUtils.decodeUtf8(aryData);
				AppLog.debugLog.logDebug("PushServer消息推送：" + PushServer);
				int type = 1;
				try
				{
					pushJson = new JSONObject(PushServer);
					
					// info_type and info_id arrive as JSON strings. A missing key or a non-string
					// value throws, and the message is dropped.
					type = Integer.parseInt((String) pushJson.get("info_type"));
					int infoId = (Integer.parseInt((String) pushJson.get("info_id")));
					// The info id is the message id used for the dedup check, the ack and DATAID.
					messageId = infoId;

					pushMessage = new PushMessageInfo(type, infoId, (String) pushJson.get("title"), (String) pushJson.get("content"),
							(String) pushJson.get("create_time"), (String) pushJson.get("info_type_name"), 0);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return;
				}
				AppLog.debugLog.logDebug("PushServer消息推送：", "两个就说明ID不存在，一个就说明存在"+ pushMessage.infoId);
				// A push whose info id the database already has produces no broadcast, no
				// acknowledgement and no count.
				if(!PushMessageDbHelper.getInstance(context).hasMessage(messageId))
				{
					// 发送Broadcast展示消息
					Intent intent = new Intent(context.getPackageName() + ".action.PUSHMESSAGE.SHOW");
					Bundle data = new Bundle();
					data.putInt("id", messageId);        // 消息ID：确认用
					data.putString("sender", "");      // 消息发送者
					data.putString("create_time", pushMessage.createTime);  // 消息创建时间
					data.putString("content", pushMessage.infoContent);        // 消息内容
					data.putString("info_id", pushMessage.infoId + "");    // 消息ID
					data.putString("info_type", type + "");                // 消息类型
					data.putString("info_type_name", pushMessage.typeName);  // 消息类型名称
					data.putString("info_title", pushMessage.infoTitle);        // 消息标题
					intent.putExtras(data);
					// The action is the package name plus .action.PUSHMESSAGE.SHOW; the extras
					// carry the id as an int and the other fields as strings.
					context.sendBroadcast(intent);
					
					int id = messageId;
					AppLog.debugLog.logDebug("推送消息确认：");
					// 发送推送消息确认回执
					DataBlock packet = new DataBlock();
					packet.stats = new StatBlock();
					packet.stats.minor = 0x06;
					packet.data = PushManager.buildAckPayload(id);
					// 32 again counts the header, so a 60-byte ack body gives major 92.
					packet.stats.major = packet.data.length + 32;
					sendRequest(packet);
					// 保存确认的消息ID
					ackIds.add(messageId);
					
					SharedPreferences sharedPreferences = context.getSharedPreferences("sharepreference", 0);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// Type 1 only raises warnPushNum. Every other type raises msgPushNum and is
					// also saved to the database if its id is still absent.
					if(type == 1)
					{
						int warningNum = sharedPreferences.getInt("warnPushNum", 0);
						warningNum += 1;
						editor.putInt("warnPushNum", warningNum);
						editor.commit();
					}
					else
					{
						int messageNum = sharedPreferences.getInt("msgPushNum", 0);
						messageNum += 1;
						editor.putInt("msgPushNum", messageNum);
						editor.commit();
						// 消息保存数据库
						if(!PushMessageDbHelper.getInstance(context).hasMessage(messageId))
							PushMessageDbHelper.getInstance(context).saveMessage(pushMessage);
					}
					//添加这一次收到的消息id
					PushMessageDbHelper.getInstance(context).addDataId(messageId);
				}
			}
		}
		//pushServer心跳包确认返回
		else if(stats.minor == 0x08)
			AppLog.debugLog.logDebug("====pushServer心跳包确认====");
		else
		{
			AppLog.debugLog.logDebug("====proxy返回====");
			// An empty proxy reply is ignored, so no login is attempted.
			if(aryData.length == 0)
			{
				return;
			}
			String ProxyServer = AppUtils.decodeUtf8(aryData);
			AppLog.debugLog.logDebug("====proxy-login-response====" + ProxyServer);
			try
			{
				// ip and port have to be JSON strings. If parsing fails, the old AppConfig values
				// stay and connect() is still called; connect() returns early when either value is
				// empty.
				JSONObject object = new JSONObject(ProxyServer);
				AppConfig.serverHost = (String) object.get("ip");
				AppConfig.serverPort = (String) object.get("port");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// 服务器返回的服务器站点
			loginClient.connect();
		}
	}

}
