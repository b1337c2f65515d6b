/*
 * Parses a sectioned ini file once, in the constructor, into a map from section name to key/value
 * map, which getIniKey then only reads. Lines are trimmed before they are tested.
 */
package com.syvitix.tdxUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * 带 section 的 ini 文件 (UTF-8): [SECTION] 行开始一节, 其下为 key=value; 以 # 或 ; 开头的行为注释。
 * 文件不存在时为空
 */
public class IniReaderSection {
    private final HashMap<String, HashMap<String, String>> mSectionList = new HashMap<>();

    public IniReaderSection(String szFilePath) {
        File theFile = new File(szFilePath);
        if (!theFile.exists())
            return;
        try {
            // Stays null until the first [SECTION] line, so pairs before any header are dropped; a
            // repeated header reopens the same map, so its keys merge and a later duplicate key
            // wins.
            HashMap<String, String> theSection = null;
            // readAllLines reads the whole file before any parsing, so a read or decoding error
            // leaves the map empty.
            for (String szLine : Files.readAllLines(theFile.toPath(), StandardCharsets.UTF_8)) {
                szLine = szLine.trim();
                if (szLine.isEmpty() || szLine.startsWith("#") || szLine.startsWith(";"))
                    continue;
                if (szLine.startsWith("[") && szLine.endsWith("]")) {
                    String szName = szLine.substring(1, szLine.length() - 1).trim();
                    theSection = mSectionList.get(szName);
                    if (theSection == null) {
                        theSection = new HashMap<>();
                        mSectionList.put(szName, theSection);
                    }
                    continue;
                }
                int nPos = szLine.indexOf('=');
                // Splits at the first '=': "a=b=c" gives key "a" and value "b=c"; "=x" (position
                // 0) and lines without '=' are skipped.
                if (theSection != null && nPos > 0)
                    theSection.put(szLine.substring(0, nPos).trim(), szLine.substring(nPos + 1).trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有的 section 或 key 返回 null
     */
    public String getIniKey(String szSection, String szKey) {
        HashMap<String, String> theSection = szSection == null ? null : mSectionList.get(szSection);
        return theSection == null || szKey == null ? null : theSection.get(szKey);
    }
}
