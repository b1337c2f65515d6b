/*
 * Loads key=value text into a Properties object, from a raw resource or a file path, and looks
 * values up by key. Load and close errors are printed and swallowed, so properties may end up
 * empty, and lookups then return null.
 */
package com.syvitix.tdxUtil;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

//不带section的ini文件解析
public class IniReaderNoSection {

    /**
     * Public, so callers may read it directly.
     */
    public Properties properties = null;
    // 通过raw资源构造对象
    public IniReaderNoSection(Context context,int id) {
        try {
            InputStream iniStream = context.getResources().openRawResource(id);
            try{
                // Assigned only after openRawResource returns.
                properties = new Properties();
// 读取INI文件，使用load方法将INI文件内容加载到Properties对象中
                properties.load(iniStream);
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                // An IOException from close is caught by the outer handler.
                if(null!=iniStream)iniStream.close();
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
// 通过文件路径构造对象
    public IniReaderNoSection(String filePath) {
        try {
            File i_File = new File(filePath);
            FileInputStream iniStream = null;
            try{

                // Created before the file is opened, so a missing file leaves it empty rather than
                // null.
                properties = new Properties();
// 读取INI文件，使用load方法将INI文件内容加载到Properties对象中
                iniStream = new FileInputStream(i_File);
                properties.load(iniStream);
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if(null!=iniStream)iniStream.close();
            }
        } catch (IOException ex) {

            ex.printStackTrace();

        }

    }

    // 读取ini文件中的key的值,如果不存在就返回null
    public String getIniKey(String key) {
        // A missing key returns null; load stores only strings, so valueOf yields the stored text.
        if(!properties.containsKey(key)){
            return null ;
        }
        return String.valueOf(properties.get(key));
    }
}
