package com.syvitix.guomi;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keep-alive pool of curl handles per host ("host:port"). get takes a handle out so only one
 * request uses it at a time; set puts it back after a keep-alive answer.
 */
public class TdxConnectPool {
	private static final int MAX_PERHOST = 4;	//每个主机最多保留的连接

	private final HashMap<String, ArrayList<JTdxCurlUtil>> mPoolList = new HashMap<>();

	/**
	 * 取出该主机空闲的连接, 没有返回 null
	 */
	public synchronized JTdxCurlUtil get(String szHost) {
		ArrayList<JTdxCurlUtil> list = mPoolList.get(szHost);
		while (list != null && !list.isEmpty()) {
			JTdxCurlUtil curl = list.remove(list.size() - 1);
			if (JTdxCurlUtil.getCPtr(curl) != 0)
				return curl;
		}
		return null;
	}

	/**
	 * 放回连接; 已满时释放
	 */
	public synchronized void set(String szHost, JTdxCurlUtil curl) {
		if (szHost == null || curl == null || JTdxCurlUtil.getCPtr(curl) == 0)
			return;
		ArrayList<JTdxCurlUtil> list = mPoolList.get(szHost);
		if (list == null) {
			list = new ArrayList<>();
			mPoolList.put(szHost, list);
		}
		if (list.contains(curl))
			return;
		if (list.size() >= MAX_PERHOST) {
			curl.delete();
			return;
		}
		list.add(curl);
	}
}
