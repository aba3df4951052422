package com.elsalix.news;

import java.util.Date;

/**
 * 点击频率控制器。
 * 
 */
public final class ClickThrottle {

	/**
	 * 默认的点击频率控制器。
	 */
	public static final ClickThrottle DEFAULT = new ClickThrottle(2000L);
	/**
	 * 上次点击的时刻的时间，单位毫秒。
	 */
	private long lastTime;
	/**
	 * 点击频率控制的时间间隔：单位毫秒。
	 */
	private long intervalMs;
	
	/**
	 * 保存距离上次点击的毫秒数。
	 */
	private long elapsed = 0L;
	
	/**
	 * 构造函数：
	 * <ul>
	 * <li>初始化点击频率控制的时间间隔：0.5秒。
	 * <li>初始化上次点击的时刻：0。
	 * </ul>
	 * 
	 */
	public ClickThrottle() {
		// The default interval is 500 ms.
		this(500L);
	}
	
	/**
	 * 构造函数：
	 * <ul>
	 * <li>初始化点击频率控制的时间间隔。
	 * <li>初始化上次点击的时刻：0。
	 * </ul>
	 * 
	 * @param intervalMs 点击频率控制的时间间隔。
	 */
	public ClickThrottle(final long intervalMs) {
		
		// Negative intervals are rejected and zero becomes 500 ms, so intervalMs is never 0.
		if (intervalMs < 0) {
			
			throw new IllegalArgumentException("时间间隔不能是负数。");
		}
		this.intervalMs = intervalMs;
		this.lastTime = 0;
		if (intervalMs == 0) {
			
			this.intervalMs = 500;
		}
	}
	
	/**
	 * 检查点击频率。
	 * 点击忽略：点击点时间间隔太短，忽略点击次数。
	 * @return <code>true</code> 比上次点击快。<code>false</code> 比上次点击慢点击。
	 */
	public final boolean isTooSoon() {
		
		// A click counts as too soon when it comes within the interval, inclusive. Too-soon clicks
		// leave lastTime unchanged, so repeated clicks do not extend the window. With 2000 ms,
		// clicks at t, t+1500 and t+2500 give false, true, false.
		long interval = this.intervalMs;
		long nowTime = new Date().getTime();
		
		// 计算距离上次点击的时间。
		elapsed = nowTime - this.lastTime;
		// 如果间隔小于阀值。
		if (elapsed <= interval) {
			
			return true;
		}
		
		// 覆盖上次点击的时间。
		lastTime = nowTime;
		return false;
	}
}
