/*
 * Measures TCP connect time to each site on a new thread and averages the successful tries per
 * site. It then sorts the sites by that average and hands the fastest nBest to the listener on
 * that same thread. Sites that never connect are dropped from the result.
 */
package com.syvitix.guomiutil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Speed test of certificate sites: connects to each site on a worker thread, times it and reports
 * the fastest ones.
 */
public class TdxSpeedTest {
	/** 证书站点 */
	public static class TdxZzInfo {
		private final String mszAddr;
		private final int mnPort;
		/**
		 * Average connect time in milliseconds from the last test, or -1 until measured; the test
		 * writes it on the caller's own objects.
		 */
		long mnTime = -1;

		public TdxZzInfo(String szAddr, int nPort) {
			mszAddr = szAddr;
			mnPort = nPort;
		}

		public String getAddr() {
			return mszAddr;
		}

		public int getPort() {
			return mnPort;
		}
	}

	public interface TdxSpeedTestListener {
		void onSpeedTestComplete(int ret, String step, String reason, ArrayList<TdxZzInfo> bestSites);
	}

	public static TdxZzInfo createTdxZzInfo(String szAddr, int nPort) {
		return new TdxZzInfo(szAddr, nPort);
	}

	/**
	 * 测速: 每个站点连 nTimes 次 (每次最多 nTimeOut 秒) 取平均, 给出最快的 nBest 个; 全部连不上 ret 为 -1
	 */
	public void setSpeedTest(final String szTestID, final ArrayList<TdxZzInfo> sites, final int nBest, final int nTimeOut,
							 final int nTimes, long hostHandle, final TdxSpeedTestListener listener) {
		// Only the list is copied, so later changes to the caller's list do not affect the loop,
		// but the site objects are shared.
		final ArrayList<TdxZzInfo> siteList = new ArrayList<>(sites);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<TdxZzInfo> okList = new ArrayList<>();
				for (TdxZzInfo site : siteList) {
					long nAll = 0;
					int nOk = 0;
					// At least one try is made even when nTimes is 0 or negative.
					for (int i = 0; i < Math.max(1, nTimes); i++) {
						long nBegin = System.currentTimeMillis();
						try (Socket socket = new Socket()) {
							// nTimeOut is in seconds, and Socket.connect treats 0 as no timeout; a
							// negative timeout throws IllegalArgumentException, which the catch
							// below counts as a failed try.
							socket.connect(new InetSocketAddress(site.mszAddr, site.mnPort), nTimeOut * 1000);
							nAll += System.currentTimeMillis() - nBegin;
							nOk++;
						} catch (IOException | IllegalArgumentException e) {
						}
					}
					if (nOk > 0) {
						// The average is taken over successful tries only: 3 tries where 2 succeed
						// in 40 and 60 ms give 50.
						site.mnTime = nAll / nOk;
						okList.add(site);
					}
				}
				Collections.sort(okList, new Comparator<TdxZzInfo>() {
					@Override
					public int compare(TdxZzInfo a, TdxZzInfo b) {
						return Long.compare(a.mnTime, b.mnTime);
					}
				});
				// Keeps the fastest nBest; an nBest of 0 or less empties the list, so ret is
				// reported as -1.
				while (okList.size() > nBest)
					okList.remove(okList.size() - 1);
				if (listener != null)
					listener.onSpeedTestComplete(okList.isEmpty() ? -1 : 0, szTestID, okList.isEmpty() ? "没有可用的站点" : "", okList);
			}
		}).start();
	}
}
