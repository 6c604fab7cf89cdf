/*
 * Callback that receives the BackData result of a network load.
 */
package com.renvivex.manage.net;

/**
 * 网络加载结果回调
 */
public interface NetLoadListener 
{
	public void onloaderListener(BackData back);
}
