/*
 * Parses the head of a raw HTTP response into its status code and keep-alive flag; the byte form
 * decodes as ISO-8859-1 so each byte becomes one character.
 */
package com.syvitix.guomiutil;

/**
 * Status line and connection header of a raw HTTP answer; the status is -1 when it does not parse.
 */
public class TdxHttpAns {
	private int mnStatus = -1;
	private boolean mbKeepAlive = false;

	public void parseHttpAns(String szAns) {
		// Both results are reset first, so a failed parse never keeps the previous answer's
		// values.
		mnStatus = -1;
		mbKeepAlive = false;
		if (szAns == null)
			return;
		int nHeadEnd = szAns.indexOf("\r\n\r\n");
		// Only the header block before the first blank line is split; "HTTP/1.1 200 OK" gives
		// status 200.
		String[] lines = (nHeadEnd >= 0 ? szAns.substring(0, nHeadEnd) : szAns).split("\r\n");
		String[] status = lines[0].split(" ");
		if (status.length < 2 || !status[0].startsWith("HTTP/"))
			return;
		try {
			mnStatus = Integer.parseInt(status[1]);
		} catch (NumberFormatException e) {
			return;
		}
		// HTTP/1.1 缺省长连接, HTTP/1.0 要有 keep-alive
		mbKeepAlive = !status[0].equals("HTTP/1.0");
		// Each Connection header overrides the version default, and a later one overrides an
		// earlier one; any value other than keep-alive, such as close, gives false.
		for (int i = 1; i < lines.length; i++) {
			int nPos = lines[i].indexOf(':');
			if (nPos > 0 && lines[i].substring(0, nPos).trim().equalsIgnoreCase("Connection"))
				mbKeepAlive = lines[i].substring(nPos + 1).trim().equalsIgnoreCase("keep-alive");
		}
	}

	public void parseHttpByteAns(byte[] ans) {
		parseHttpAns(ans == null ? null : new String(ans, java.nio.charset.StandardCharsets.ISO_8859_1));
	}

	public int getStatus() {
		return mnStatus;
	}

	public boolean isKeepAlive() {
		return mbKeepAlive;
	}
}
