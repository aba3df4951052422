/*
 * Periodic task that PushManager schedules after the login reply and after each successful send.
 * Each run counts a heartbeat and sends a minor 0x07 packet through PushManager.sendRequest, which
 * reschedules the heartbeat timer itself.
 */
package com.app.session;

import com.garsanex.model.DataBlock;
import com.garsanex.model.StatBlock;
import com.app.util.AppLog;

import java.util.TimerTask;

final class HeartbeatTask extends TimerTask   // 心跳定时器任务
{
	final PushManager owner;

	HeartbeatTask(PushManager aOwner)
	{
		owner = aOwner;
	}
	
	@Override
	public final void run()
	{
		AppLog.debugLog.logDebug("====心跳包发送！！！====");
		owner.heartbeatCount++;
		// 发送心跳请求
		DataBlock request = new DataBlock();
		request.stats = new StatBlock();
		request.stats.minor = 0x07;
		request.data = PushManager.buildHeartbeatPayload();
		// major is the body length plus the 32-byte (0x20) header, so a 90-byte JSON body gives
		// 122.
		request.stats.major = request.data.length + 0x0020;
		owner.sendRequest(request);
	}
}
