/*
 * Appends timestamped lines to GMLog/tdxgmsocket.log under the folder passed to initLogFile; until
 * that call, every log method does nothing. The byte-array variants prefix REC or SEND and the
 * length, adding hex content when asked, and pass through the synchronized string writer, so lines
 * from different threads are not interleaved.
 */
package com.syvitix.guomiutil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log of the SM-SSL socket: lines appended to GMLog/tdxgmsocket.log under the folder given to
 * initLogFile; nothing is written before that.
 */
public class TdxGuomiSocketLog {
	private static TdxGuomiSocketLog instance = null;
	private File mLogFile = null;

	public static synchronized TdxGuomiSocketLog getInstance() {
		if (instance == null) {
			instance = new TdxGuomiSocketLog();
		}
		return instance;
	}

	public synchronized void initLogFile(String szPath) {
		// A null path keeps any file chosen earlier; the mkdirs result is not checked, and failed
		// writes are then dropped silently below.
		if (szPath == null)
			return;
		File dir = new File(szPath, "GMLog");
		dir.mkdirs();
		mLogFile = new File(dir, "tdxgmsocket.log");
	}

	public synchronized void logInFileRec(String szLog) {
		if (mLogFile == null || szLog == null)
			return;
		// The file is opened in append mode for each line, so nothing stays open between calls.
		try (FileWriter fw = new FileWriter(mLogFile, true)) {
			// The stamp holds the time of day only, such as "09:30:05.123".
			fw.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + szLog + "\n");
		} catch (IOException e) {
		}
	}

	/** 收到的数据包: bHex 时连内容(十六进制)一起记 */
	public void logInFileRec(byte[] data, boolean bHex) {
		logInFileRec("REC " + FormatData(data, bHex));
	}

	public void logInFileSend(byte[] data, boolean bHex) {
		logInFileRec("SEND " + FormatData(data, bHex));
	}

	private String FormatData(byte[] data, boolean bHex) {
		// A null array is logged as len=0, the same as an empty one.
		if (data == null)
			return "len=0";
		StringBuilder sb = new StringBuilder("len=" + data.length);
		if (bHex) {
			sb.append(' ');
			for (byte b : data)
				sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
