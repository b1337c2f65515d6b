/*
 * Bridges an Android app to native libraries that manage certificate containers, keys, encryption
 * and secure HTTP sessions, all through one shared instance. initSdk must run first: it sets the
 * root directory, copies the CA asset to disk, starts the native side and creates the connection
 * pool. tdxGMCertHostInit then builds a JSON config from that state and returns the host handle
 * that many of the other calls take. Certificate and crypto methods check their handles and
 * buffers, then pass straight through to GuomiSkf and return its codes. The Send methods set up a
 * curl object per request, send it, and give it back to a per-host pool when the response asks for
 * keep-alive.
 */
package com.syvitix.guomi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.syvitix.guomiutil.TdxGuomiSocketLog;
import com.syvitix.guomiutil.TdxHttpAns;
import com.syvitix.guomiutil.TdxSKFInfo;
import com.syvitix.guomiutil.TdxUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import kotlin.Pair;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TdxCurlSDK {
    static
    {
        // Both libraries load when the class is first initialised, before any native method here
        // or in GuomiSkf can run; if a library is missing, loadLibrary throws UnsatisfiedLinkError
        // and the class cannot be used.
        System.loadLibrary("splitsm2");
        System.loadLibrary("tdxguomi");
        // Robolectric makes loadLibrary a no-op; the stand-in then loads them from java.library.path
        GuomiSkf.loadLibs();
    }
    /**
     * Native start-up for the root directory; initSdk calls it only after the CA file has been
     * copied.
     */
    private native void Init(String codePath);
    private native void Cleanup();
    /**
     * Hands the native side the host handle; called after host init, by setHandleSKFHost and at
     * the start of each test thread.
     */
    private native void SetSKFHostHandler(long HandleSKFHost);
    private native void GMTest(String hostinfo,int iTestNum);
    private native long CalcMetric(long base64input,long m_nSlaveKeyInput,long signalinfo,long metricinfo,long fullmetricinfo);


    /**
     * Set by initSdk and read by both host-init methods and tdxGMTest, so it stays null until
     * initSdk has run.
     */
    private String rootDir;
    /**
     * Absolute path of the copied CA file. It stays null if initSdk returned before copying, and
     * CAPATH is then left out of the host config, because JSONObject.put removes a key whose value
     * is null.
     */
    private String cafile;
    /**
     * Handle from the last successful tdxGMCertHostInit, with 0 meaning no host; tdxGMGetPublicKey
     * and tdxGMTest read this field rather than a parameter.
     */
    private long handleSKFHost;
    /**
     * True while a tdxGMTest run is going, so a second run is refused.
     */
    private boolean bTestFlag = false;
    private static TdxCurlSDK singleInstance=null;
    /**
     * Per-host cache of curl objects, made once by initSdk; while it is null every request gets a
     * new curl object and nothing is cached.
     */
    private TdxConnectPool tdxConnectPool;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static TdxCurlSDK getSingleInstance(){
        if(singleInstance==null){
            singleInstance = new TdxCurlSDK();
        }
        return singleInstance;
    }
    public static void log_e(String log){
        if(TextUtils.isEmpty(log)){
            return ;
        }
    }
    Context context;
    /**
     * Returns 1 once the CA asset has been copied and native Init has run, and 0 otherwise. An
     * empty strCaAssertFilePath returns 0 right after the root directory is made, so in that case
     * Init, the pool and the log file are not set up.
     */
    public int  initSdk(Context thecontext,String codePath,String strCaAssertFilePath)
    {
        context=thecontext;
        rootDir=codePath;

        //首先检查目录是否存在
        File fRootDir = new File(rootDir);
        if(!fRootDir.exists())
        {
            fRootDir.mkdirs();
        }

        try
        {
            if(TextUtils.isEmpty(strCaAssertFilePath)){
                return 0;
            }

            //检查数字证书必须有资源文件
            AssetManager am = null;
            InputStream is = null;
            OutputStream os = null;

            //先删除旧文件，再从资源中重新复制
            File fsslfile = new File(rootDir,strCaAssertFilePath);
            // Deleting the old copy first means each successful call writes a fresh copy of the
            // asset. The asset path is reused as a path under rootDir, so a nested name such as
            // certs/ca.pem needs its parent folder made below.
            if(fsslfile.exists())
            {
                fsslfile.delete();
            }
            File uppath = fsslfile.getParentFile();
            if(!uppath.exists())
            {
                uppath.mkdirs();
            }

            cafile = fsslfile.getAbsolutePath();
            am = context.getAssets();
            is = am.open(strCaAssertFilePath);
            try
            {
                os = new FileOutputStream(fsslfile);
                // Copies in 64 KiB chunks; read returns -1 at end of stream, which ends the loop.
                byte buffer[] = new byte[1024*64];
                int iReadBufLen = 0;
                while ((iReadBufLen = is.read(buffer)) > 0)
                {
                    os.write(buffer,0,iReadBufLen);
                }
            }
            finally
            {
                // The nested finally closes the input stream even if closing the output stream
                // throws.
                try
                {
                    if(os != null)
                    {
                        os.close();
                    }
                }
                finally
                {
                    is.close();
                }
            }

            // Native Init runs only once the CA file is on disk; later host-init calls pass that
            // file's path as CAPATH.
            Init(rootDir);
            // The pool is kept across repeated initSdk calls, so cached connections survive
            // re-initialisation.
            if(tdxConnectPool==null){
                tdxConnectPool = new TdxConnectPool();
            }

            TdxGuomiSocketLog.getInstance().initLogFile(codePath);

            return 1 ;
        }
        catch (FileNotFoundException e)
        {
            // am.open throws FileNotFoundException when the asset does not exist; the user sees a
            // long toast with the asset name and the method returns 0.
            e.printStackTrace();
            Toast toast=Toast.makeText(thecontext, String.format("配置文件[%s]不存在,请检查配置!", strCaAssertFilePath),Toast.LENGTH_LONG);
            toast.show();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return 0 ;
    }
    public void cleanUp(){
        Cleanup();
    }

    public String getRootDir(){
        return rootDir;
    }
    public String getCafile() {
        return cafile;
    }
    /**
     * Builds the native host config from the map plus rootDir and cafile, so initSdk must run
     * first. A key missing from the map gives null, and put then leaves that key out. The two
     * timeout keys are added only when present. On success the handle is stored and passed to the
     * native side. On a JSON error it returns 0 and the stored handle is not changed.
     */
    public long tdxGMCertHostInit(HashMap<String, String> hm)
    {
        JSONObject json = new JSONObject();
        try {
            json.put("ROOT", rootDir);
            json.put("DEV", hm.get("DEV"));
            json.put("GUID", hm.get("GUID"));
            json.put("LOGLEVEL", hm.get("LOGLEVEL"));
            json.put("HOST", hm.get("HOST"));
            json.put("HOSTPORT", hm.get("HOSTPORT"));
            json.put("KEYFLAG", hm.get("KEYFLAG"));
            json.put("CAPATH", cafile);
            if(hm.containsKey("BussTimeOut"))
            {
                json.put("BussTimeOut",hm.get("BussTimeOut"));
            }
            if(hm.containsKey("ConnectTimeOutMS"))
            {
                json.put("ConnectTimeOutMS",hm.get("ConnectTimeOutMS"));
            }
            handleSKFHost = GuomiSkf.tdxGMCertHostInit(json.toString());


            SetSKFHostHandler(handleSKFHost);

        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
        return handleSKFHost;
    }

    /**
     * Builds a similar config without HOSTPORT or timeout keys and returns the new handle without
     * storing it or calling SetSKFHostHandler, so the main host handle is not replaced.
     */
    public long tdxGMCertSpeedTestHostInit(HashMap<String, String> hm)
    {
        JSONObject json = new JSONObject();
        try {
            json.put("ROOT", rootDir);
            json.put("DEV", hm.get("DEV"));
            json.put("GUID", hm.get("GUID"));
            json.put("LOGLEVEL", hm.get("LOGLEVEL"));
            json.put("HOST", hm.get("HOST"));
            json.put("KEYFLAG", hm.get("KEYFLAG"));
            json.put("CAPATH", cafile);
            return GuomiSkf.tdxGMCertHostInit(json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns -1 for an empty message or a null buffer; otherwise it sets the buffer's default
     * charset name to UTF-8 before the native call fills it.
     */
    public int tdxCertUtilMsgInfo(String msg, JTdxBufferUtil bufferInfo){
        if(TextUtils.isEmpty(msg) || bufferInfo == null)
        {
            return -1;
        }
        bufferInfo.__setDefaultCharsetName("UTF-8");
        return GuomiSkf.tdxCertUtilMsgInfo(msg,JTdxBufferUtil.getCPtr(bufferInfo));
    }
    public long tdxCertFetchContainer(long handleSKFHost,long handleContainer)
    {
        return GuomiSkf.tdxCertFetchContainer(handleSKFHost,handleContainer);
    }
    /**
     * Returns -1 without a native call for an empty host list or a zero handle; otherwise the
     * native return code is passed through.
     */
    public int tdxGMCertUpdateSiteInfo(long handleSKFHost,String hostInfos,int iTimeOut)
    {
        if(TextUtils.isEmpty(hostInfos) || handleSKFHost == 0){
            return -1;
        }
        return GuomiSkf.tdxGMCertUpdateSiteInfo(handleSKFHost,hostInfos,iTimeOut);
    }
    private void postDispose(String msg){

    }
    public long getHandleSKFHost(){return handleSKFHost;}
    public void setHandleSKFHost(){SetSKFHostHandler(handleSKFHost);}

    /**
     * Any non-zero native result counts as true.
     */
    public boolean tdxGMCertIsExist(long handSkfHost, String deviceType)
    {
        return GuomiSkf.tdxGMCertIsExist(handSkfHost,deviceType)!=0;
    }
    /**
     * Fills aList from a NUL-separated byte list returned by the native enumeration. Returns the
     * native code when it is below 1, -1 for an empty buffer, and 1 otherwise. Entries are
     * appended, so items already in aList are kept.
     */
    public int tdxGMCertEnum(long handSkfHost, ArrayList<String> aList){
        if( 0 == handSkfHost || null == aList )
        {
            return -1;
        }
        JTdxBufferUtil bufferUtil = new JTdxBufferUtil();
        int iRet = GuomiSkf.tdxGMCertEnum(handSkfHost, JTdxBufferUtil.getCPtr(bufferUtil));
        if(iRet < 1)
        {
            return  iRet;
        }
        byte[] containers = bufferUtil.getBufferRawByte();
        if(containers.length <= 0)
        {
            return -1;
        }
        int type_len = 0;
        int start = 0;
        // Each NUL ends one entry: bytes A,0,B,C,0 give A and BC. Two NULs in a row produce an
        // empty entry, which is skipped, and bytes after the last NUL are not added.
        for(int i = 0 ; i < containers.length; i++)
        {
            if(containers[i] == 0)
            {
                type_len = i-start;
                if(type_len > 0)
                {
                    byte[] temp = new byte[type_len];
                    System.arraycopy(containers,start,temp,0,type_len);
                    // new String decodes with the platform default charset.
                    aList.add(new String(temp));
                }
                start = i+1;
            }
        }
        return 1;
    }
    /**
     * Returns 0 without a native call for a zero handle or null info. getSKFCreateParam can throw
     * JSONException, which also gives 0. bufferInfo goes to native code as its native pointer.
     */
    public long tdxGMCertCreate(long handleSKFHost,String deviceType,String ext,TdxSKFInfo tdxSKFInfo,JTdxBufferUtil bufferInfo)
    {
        if(0 == handleSKFHost || null == tdxSKFInfo )
        {
            return 0;
        }
        try
        {
            return GuomiSkf.tdxGMCertCreate(handleSKFHost,deviceType,ext,tdxSKFInfo.getSKFCreateParam(),JTdxBufferUtil.getCPtr(bufferInfo));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * Same checks and error results as tdxGMCertCreate, but calls the native create-with-delete
     * entry.
     */
    public long tdxGMCertCreatewithdelete(long handleSKFHost,String deviceType,String ext,TdxSKFInfo tdxSKFInfo,JTdxBufferUtil bufferInfo)
    {
        if(0 == handleSKFHost || null == tdxSKFInfo )
        {
            return 0;
        }
        try
        {
            return GuomiSkf.tdxGMCertCreateWithDelete(handleSKFHost,deviceType,ext,tdxSKFInfo.getSKFCreateParam(),JTdxBufferUtil.getCPtr(bufferInfo));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * A zero handle returns the fixed error code 0x0A000001 instead of calling native code.
     */
    public int tdxGMCertDelete(long handleSKFHost,String deviceType,String ext)
    {
        if(0 == handleSKFHost )
        {
            return 0x0A000001;
        }
        return GuomiSkf.tdxGMCertDelete(handleSKFHost,deviceType,ext);
    }
    /**
     * Same as the three-argument form, with an empty ext string.
     */
    public int tdxGMCertDelete(long handleSKFHost,String deviceType)
    {
        if(0 == handleSKFHost )
        {
            return 0x0A000001;
        }
        return GuomiSkf.tdxGMCertDelete(handleSKFHost,deviceType,"");
    }
    /**
     * Returns false for a zero handle, null info or null buffer, or when building the create
     * parameters throws; otherwise returns true when the native call gives a non-zero result.
     */
    public boolean tdxGMCertQuery(long handleSKFHost,TdxSKFInfo tdxSKFInfo,JTdxBufferUtil buferInfo)
    {
        if(0 == handleSKFHost || null == tdxSKFInfo || null == buferInfo )
        {
            return false;
        }
        try
        {
            return GuomiSkf.tdxGMCertQuery(handleSKFHost,tdxSKFInfo.getSKFCreateParam(),JTdxBufferUtil.getCPtr(buferInfo)) != 0;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Adds TOKEN and ACCLIST to the create parameters through getSKFCreateParam(other); a null
     * token or acclist leaves that key out, because put removes keys with null values.
     */
    public boolean tdxGMCertQueryEx(long handleSKFHost,TdxSKFInfo tdxSKFInfo,String token,String acclist,JTdxBufferUtil buferInfo)
    {
        if(0 == handleSKFHost || null == tdxSKFInfo || null == buferInfo )
        {
            return false;
        }
        try
        {
            JSONObject other = new JSONObject();
            other.put("TOKEN",token);
            other.put("ACCLIST",acclist);
            return GuomiSkf.tdxGMCertQueryEx(handleSKFHost,tdxSKFInfo.getSKFCreateParam(other),JTdxBufferUtil.getCPtr(buferInfo)) != 0;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }
    }
    public boolean tdxGMCertGetToken(long handleSKFHost,TdxSKFInfo tdxSKFInfo,JTdxBufferUtil buferInfo)
    {
        if(0 == handleSKFHost || null == tdxSKFInfo || null == buferInfo )
        {
            return false;
        }
        try
        {
            return GuomiSkf.tdxGMCertGetToken(handleSKFHost,tdxSKFInfo.getSKFCreateParam(),JTdxBufferUtil.getCPtr(buferInfo)) != 0;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * StartPosition must also be non-null; both buffers go to native code as pointers, and any
     * JSON error gives false.
     */
    public boolean tdxGMCertGetTokenEx(long handleSKFHost,TdxSKFInfo tdxSKFInfo,JTdxBufferUtil StartPosition,JTdxBufferUtil buferInfo)
    {
        if(0 == handleSKFHost || null == tdxSKFInfo || null == StartPosition || null == buferInfo )
        {
            return false;
        }
        try
        {
            return GuomiSkf.tdxGMCertGetTokenEx(handleSKFHost,tdxSKFInfo.getSKFCreateParam(),JTdxBufferUtil.getCPtr(StartPosition),JTdxBufferUtil.getCPtr(buferInfo)) != 0;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Passes 0 as the output buffer pointer; the four-argument form below passes a buffer's
     * pointer instead.
     */
    public int tdxGMCertDeleteRemote(long handleSKFHost,String deviceType,String certData){
        if( 0 == handleSKFHost )
        {
            return 0x0A000001;
        }
        return GuomiSkf.tdxGMCertDeleteRemote(handleSKFHost,deviceType,certData,0);
    }
    public int tdxGMCertDeleteRemote(long handleSKFHost,String deviceType,String certData,JTdxBufferUtil Base64miwen){
        if( 0 == handleSKFHost )
        {
            return 0x0A000001;
        }
        return GuomiSkf.tdxGMCertDeleteRemote(handleSKFHost,deviceType,certData,JTdxBufferUtil.getCPtr(Base64miwen));
    }
    /**
     * Looks the certificate up by the container handle held in tdxSKFInfo; the overload below uses
     * a device name instead and also rejects an empty name.
     */
    public boolean tdxGMCertGetInfo(long handleSKFHost,TdxSKFInfo tdxSKFInfo,JTdxBufferUtil bufferInfo)
    {
        if( 0 == handleSKFHost || null == tdxSKFInfo || null == bufferInfo)
        {
            return false;
        }
        return GuomiSkf.tdxGMCertGetInfo(handleSKFHost,tdxSKFInfo.getHandleContainer(),JTdxBufferUtil.getCPtr(bufferInfo)) != 0;
    }
    public boolean tdxGMCertGetInfo(long handleSKFHost,String deviceName,JTdxBufferUtil bufferInfo)
    {
        if( 0 == handleSKFHost || TextUtils.isEmpty(deviceName) || null == bufferInfo)
        {
            return false;
        }
        return GuomiSkf.tdxGMCertGetInfo(handleSKFHost,deviceName,JTdxBufferUtil.getCPtr(bufferInfo)) != 0;
    }

    /**
     * Returns 0 without a native call when the handle is zero or the device type or PIN is empty.
     * ext is always passed as an empty string, and the native return value is the result.
     */
    public long tdxGMCertOpen(long handleSKFHost,String deviceType,String PIN, TdxSKFInfo tdxSKFInfo,JTdxBufferUtil bufInfo)
    {
        if( 0 == handleSKFHost || TextUtils.isEmpty(deviceType) || TextUtils.isEmpty(PIN))
        {
            return 0;
        }
        return GuomiSkf.tdxGMCertOpen(handleSKFHost,deviceType,PIN,"",JTdxBufferUtil.getCPtr(bufInfo));
    }

    //注意注意不要随便牵动这里释放了容器后不能再使用使用这个容器
    public void tdxGMCertClose(long handleSKFHost,TdxSKFInfo tdxSKFInfo)
    {
        // Does nothing unless the host handle and the info's container handle are both non-zero.
        if((0 == handleSKFHost) || (null == tdxSKFInfo) || (0 == tdxSKFInfo.getHandleContainer()))
        {
            return ;
        }
        GuomiSkf.tdxGMCertClose(handleSKFHost,tdxSKFInfo.getHandleContainer());
    }
    /**
     * The PIN length given to native code is oldPin.length(), a count of Java chars. Returns 0 for
     * a zero handle or an empty old PIN.
     */
    public int tdxCertUtilPIN(long handleSKFHost,String oldPin,String newPin,int iRetry, JTdxBufferUtil bufInfo)
    {
        if( 0 == handleSKFHost || TextUtils.isEmpty(oldPin) )
        {
            return 0;
        }
        return GuomiSkf.tdxCertUtilPIN(handleSKFHost,oldPin,oldPin.length(),newPin,iRetry,JTdxBufferUtil.getCPtr(bufInfo));
    }
    /**
     * Same native call with an empty new PIN and a retry count of 0.
     */
    public int tdxCertUtilPIN(long handleSKFHost,String oldPin, JTdxBufferUtil bufInfo)
    {
        if( 0 == handleSKFHost || TextUtils.isEmpty(oldPin) )
        {
            return 0;
        }
        return GuomiSkf.tdxCertUtilPIN(handleSKFHost,oldPin,oldPin.length(),"",0,JTdxBufferUtil.getCPtr(bufInfo));
    }
    //注意注意不要随便牵动这里释放了容器后不能再使用使用这个容器
    public void tdxCertHostDeInit(long handleSKFHost)
    {
        // A zero handle is ignored. This does not reset the handleSKFHost field, which keeps its
        // old value.
        if(0 == handleSKFHost)
        {
            return ;
        }
        GuomiSkf.tdxCertHostDeInit(handleSKFHost);
    }
    /**
     * The guard checks the stored handleSKFHost field, not a parameter, so a host must have been
     * set up; the native call itself takes only the container handle.
     */
    public int tdxGMGetPublicKey(TdxSKFInfo tdxSKFInfo,JTdxBufferUtil bufferInfo)
    {
        if(0 == handleSKFHost  || null == tdxSKFInfo || 0 == tdxSKFInfo.getHandleContainer() ||  null == bufferInfo  )
        {
            return -1;
        }
        return  GuomiSkf.tdxGMGetPublicKey(tdxSKFInfo.getHandleContainer(),JTdxBufferUtil.getCPtr(bufferInfo));
    }

    /**
     * Returns -1 when a handle is zero, the buffer is null, or the input is null or empty; the
     * first native argument is always 0.
     */
    public int tdxGMECCEncrypt(long localPubkey, TdxSKFInfo tdxSKFInfo,byte[] orgData,JTdxBufferUtil bufferInfo)
    {
        if( 0 == localPubkey  || null == tdxSKFInfo || 0 == tdxSKFInfo.getHandleContainer() || null == bufferInfo || null == orgData || orgData.length == 0 )
        {
            return -1;
        }
        return GuomiSkf.tdxGMECCEncrypt(0,localPubkey,tdxSKFInfo.getHandleContainer(),orgData,JTdxBufferUtil.getCPtr(bufferInfo));
    }

    public int tdxGMECCDecrypt(long remotePubkey, TdxSKFInfo tdxSKFInfo,byte[] miData,JTdxBufferUtil outOrgData)
    {
        if( 0 == remotePubkey  || null == tdxSKFInfo || 0 == tdxSKFInfo.getHandleContainer() || null == outOrgData || null == miData || miData.length == 0 )
        {
            return -1;
        }
        return GuomiSkf.tdxGMECCDecrypt(0,remotePubkey,tdxSKFInfo.getHandleContainer(),miData,JTdxBufferUtil.getCPtr(outOrgData));
    }

    /**
     * Same checks as tdxGMECCDecrypt, but calls the Ex native entry with the local key.
     */
    public int tdxGMECCDecryptEx(long LocalPubkey, TdxSKFInfo tdxSKFInfo,byte[] miData,JTdxBufferUtil outOrgData)
{
    if( 0 == LocalPubkey  || null == tdxSKFInfo || 0 == tdxSKFInfo.getHandleContainer() || null == outOrgData || null == miData || miData.length == 0 )
    {
        return -1;
    }
    return GuomiSkf.tdxGMECCDecryptEx(0,LocalPubkey,tdxSKFInfo.getHandleContainer(),miData,JTdxBufferUtil.getCPtr(outOrgData));
}

    /**
     * Static, so it works without the shared instance; it returns -1 for a zero key, a null
     * buffer, or null or empty data.
     */
    public static int tdxGMCertSetSymmKey(long remotePubkey,byte[] orgData,JTdxBufferUtil bufferInfo)
    {
        if( 0 == remotePubkey  || null == bufferInfo || null == orgData || orgData.length == 0 )
        {
            return -1;
        }
        return GuomiSkf.tdxGMCertSetSymmKey(0,remotePubkey,orgData,JTdxBufferUtil.getCPtr(bufferInfo));
    }

    /**
     * symmhandle must also be non-zero, otherwise -1 is returned.
     */
    public static int tdxGMCertEncrypt(long remotePubkey,long symmhandle,byte[] orgData,JTdxBufferUtil bufferInfo)
    {
        if( 0 == remotePubkey  || null == bufferInfo || symmhandle == 0 || null == orgData || orgData.length == 0 )
        {
            return -1;
        }
        return GuomiSkf.tdxGMCertEncrypt(0,remotePubkey,symmhandle,orgData,JTdxBufferUtil.getCPtr(bufferInfo));
    }

    public static int tdxGMCertDecrypt(long LocalPubkey,long symmhandle,byte[] miData,JTdxBufferUtil outOrgData)
    {
        if( 0 == LocalPubkey  || null == outOrgData || null == miData || miData.length == 0 || symmhandle == 0)
        {
            return -1;
        }
        return GuomiSkf.tdxGMCertDecrypt(0,LocalPubkey,symmhandle,miData,JTdxBufferUtil.getCPtr(outOrgData));
    }
    /**
     * Returns an ID kept in the app's private preferences, so later calls return the same value
     * until app data is cleared.
     */
    public String getGUID(Context context){
        return getTdxUniqueID(context);
    }
    private String getTdxUniqueID(Context mContext) {
        //取存储的id
        SharedPreferences mShare = mContext.getSharedPreferences("tdxGuomi", Context.MODE_PRIVATE);
        String tdxUniqueID = mShare.getString(KEY_TDXUNIQUEID, "");
        // A stored non-empty ID wins, so the Android ID and random paths run only when no ID has
        // been saved yet.
        if (!TextUtils.isEmpty(tdxUniqueID)) {
            return tdxUniqueID;
        }
        SharedPreferences.Editor editor = mShare.edit();
        //取androidID
        String androidID = getAndroidID(mContext);
        if (!TextUtils.isEmpty(androidID)) {
            // MD5 of package name plus Android ID, upper-cased, so while the Android ID stays the
            // same this path gives the same ID even after the stored value is lost.
            tdxUniqueID = TdxUtil.stringToMD5(mContext.getPackageName() + androidID).toUpperCase();
            editor.putString(KEY_TDXUNIQUEID, tdxUniqueID);
            // commit writes synchronously, so the ID is saved before it is returned.
            editor.commit();
            return tdxUniqueID;
        } else {
            // With no usable Android ID, a random UUID is hashed instead, so this ID changes if
            // the stored value is lost.
            tdxUniqueID = TdxUtil.stringToMD5(UUID.randomUUID().toString()).toUpperCase();
            editor.putString(KEY_TDXUNIQUEID, tdxUniqueID);
            editor.commit();
            return tdxUniqueID;
        }
    }
    /**
     * Returns an empty string for a null context, a missing Android ID, or one equal to
     * INVALID_ANDROID_ID, and the caller then falls back to a random ID.
     */
    private String getAndroidID(Context context) {
        String androidID = "";
        if(context!=null){
            androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidID) || INVALID_ANDROID_ID.equals(androidID)) {
                androidID = "";
            }
        }
        return androidID;
    }
    private static final String KEY_TDXUNIQUEID = "__tdxUniqueID__";
    private static final String INVALID_ANDROID_ID = "9774d56d682e549c";


    /**
     * Called with the prepared curl object after URL, headers and body are set and just before the
     * request is sent.
     */
    public interface TdxSendBeforeListener{
        void onSendBefor(JTdxCurlUtil curl,TdxSKFInfo tdxSKFInfo,String strHeaders,String strReq,String strContainer);
    }
    /**
     * Each Send method calls this on every return path when a listener is given, including early
     * failures. curl is null only when the container handle is 0.
     */
    public interface TdxRecDataListerner{
        void onRecData(int rc,JTdxCurlUtil curl,TdxSKFInfo tdxSKFInfo,String strHeaders,String strReq,String strContainer);
    }
    /*
     同步方式发送GET请求，返回错误码
     */
    public int SendGetData(TdxSKFInfo tdxSKFInfo,Interceptor.Chain chain,String reqContent, String headers, TdxOutBufferUtil tdxOutBufferUtil, TdxSendBeforeListener sendBeforeListener, TdxRecDataListerner recDataListerner)
    {
        //tdx  Guomi使用入口
        if(tdxSKFInfo.getHandleContainer()==0){
            if(recDataListerner!=null){
                recDataListerner.onRecData(-1,null,tdxSKFInfo,reqContent,headers,"");
            }
            return -1;
        }

        // Uses a pooled curl object for the URL's host if one exists, otherwise a new one. Returns
        // 0 on success, -1 for a zero container, -2 for a rejected URL, or the non-zero code from
        // setup or the send.
        JTdxCurlUtil curl = getCacheCurlUtil(reqContent);

        //设置国密
        int rc = TdxUtil.setGuomiParamUitl(curl,tdxSKFInfo);
        if(rc!=0){
            if(recDataListerner!=null){
                recDataListerner.onRecData(rc,curl,tdxSKFInfo,reqContent,headers,"");
            }
            return rc;
        }
        String strHeaders = headers;
        if(TextUtils.isEmpty(headers)){
            strHeaders = getDefaultHeader();
        }
        // Timeouts come from the OkHttp chain in whole seconds by integer division: 10500 ms
        // becomes 10, and anything under 1000 ms becomes 0. A failure to set them is only logged
        // and the request goes on.
        if(chain!=null){
            int netread = chain.readTimeoutMillis()/1000;
            int connet = chain.connectTimeoutMillis()/1000;

            int iOpt = curl.setOpt("TDXGMSESSION_TIMEOUT", ""+netread);
            int rco = curl.setOpt("TDXGMSESSION_CONNECTTIMEOUT", ""+connet);
            if(iOpt != 0 || rco != 0)
            {
                log_e("===set TDXGMSESSION_TIMEOUT or TDXGMSESSION_CONNECTTIMEOUT Failed.");
            }
        }
        log_e("===SendGetData=setOpt=1=rc:"+rc);

        // Headers reach native code as a JSON array of strings; when none are given,
        // getDefaultHeader supplies a User-Agent and a charset entry.
        rc = curl.setOpt("TDXGMSESSION_HTTPHEADER", strHeaders);
        log_e("===SendGetData=setOpt=2=rc:"+rc);
        if(rc!=0){
            if(recDataListerner!=null){
                recDataListerner.onRecData(rc,curl,tdxSKFInfo,reqContent,strHeaders,"");
            }
            return rc;
        }
        if(!curl.SetURL(reqContent)){
            //设置url失败
            if(recDataListerner!=null){
                recDataListerner.onRecData(-2,curl,tdxSKFInfo,reqContent,strHeaders,"");
            }
            return -2;
        }
        if(sendBeforeListener!=null){
            sendBeforeListener.onSendBefor(curl,tdxSKFInfo,reqContent,strHeaders,"");
        }

        log_e("===SendGetData=SendGetReq=3=rc:"+rc);


        rc = curl.SendGetReq();

        log_e("===SendGetData=SendGetReq=4=rc:"+rc);

        // The output buffer gets the result code and whatever response bytes curl holds, even when
        // the send failed.
        if( tdxOutBufferUtil != null )
        {
            tdxOutBufferUtil.setErrCode(rc);
            tdxOutBufferUtil.setByteBuff(curl.GetRetDataByArray(0));
        }

        // Only a successful send hands the curl object to setCahceCurlUti, which may pool it or
        // delete it.
        if(rc==0){
            setCahceCurlUti(reqContent,curl,curl.GetRetDataByArray(0));
        }

        if(recDataListerner!=null){
            recDataListerner.onRecData(rc,curl,tdxSKFInfo,reqContent,strHeaders,"");
        }

        log_e("===SendGetData=Over===");

        return rc;
    }
    /**
     * Same flow as SendGetData with one extra step: the body string is turned into bytes with the
     * default charset, and a rejected body returns -3. reqPostData must be non-null, and it is
     * passed to both listeners.
     */
    public int SendPostData(TdxSKFInfo tdxSKFInfo,Interceptor.Chain chain,String reqContent, String headers, String reqPostData, TdxOutBufferUtil tdxOutBufferUtil, TdxSendBeforeListener sendBeforeListener, TdxRecDataListerner recDataListerner)
    {
        //tdx  Guomi使用入口
        if(tdxSKFInfo.getHandleContainer()==0){
            if(recDataListerner!=null){
                recDataListerner.onRecData(-1,null,tdxSKFInfo,reqContent,headers,reqPostData);
            }
            return -1;
        }

        JTdxCurlUtil curl = getCacheCurlUtil(reqContent);

        //设置国密
        int rc = TdxUtil.setGuomiParamUitl(curl,tdxSKFInfo);
        if(rc!=0){
            if(recDataListerner!=null){
                recDataListerner.onRecData(rc,curl,tdxSKFInfo,reqContent,headers,reqPostData);
            }
            return rc;
        }
        String strHeaders = headers;
        if(TextUtils.isEmpty(headers)){
            strHeaders = getDefaultHeader();
        }
        log_e("===SendPostData=setOpt=1=rc:"+rc);

        // Same whole-second timeout conversion as in SendGetData; a failure is only logged.
        if(chain!=null){
            int netread = chain.readTimeoutMillis()/1000;
            int connet = chain.connectTimeoutMillis()/1000;

            int iOpt = curl.setOpt("TDXGMSESSION_TIMEOUT", ""+netread);
            int rco = curl.setOpt("TDXGMSESSION_CONNECTTIMEOUT", ""+connet);
            if(iOpt != 0 || rco != 0)
            {
                log_e("===set TDXGMSESSION_TIMEOUT or TDXGMSESSION_CONNECTTIMEOUT Failed.");
            }
        }

        rc = curl.setOpt("TDXGMSESSION_HTTPHEADER", strHeaders);
        log_e("===SendPostData=setOpt=2=rc:"+rc);

        if(rc!=0){
            if(recDataListerner!=null){
                recDataListerner.onRecData(rc,curl,tdxSKFInfo,reqContent,strHeaders,reqPostData);
            }
            return rc;
        }

        if(!curl.SetURL(reqContent)){
            //设置url失败
            if(recDataListerner!=null){
                recDataListerner.onRecData(-2,curl,tdxSKFInfo,reqContent,strHeaders,reqPostData);
            }
            return -2;
        }
        // The body is set after the URL, so a bad URL returns -2 before the body is checked.
        if(!curl.SetPostData(0,reqPostData.getBytes())){
            //设置post数据失败
            if(recDataListerner!=null){
                recDataListerner.onRecData(-3,curl,tdxSKFInfo,reqContent,strHeaders,reqPostData);
            }
            return -3;
        }

        if(sendBeforeListener!=null){
            sendBeforeListener.onSendBefor(curl,tdxSKFInfo,reqContent,strHeaders,reqPostData);
        }

        log_e("===SendPostData=SendPostReq=3=rc:"+rc);

        rc = curl.SendPostReq();

        log_e("===SendPostData=SendPostReq=4=rc:"+rc);

        if( tdxOutBufferUtil != null )
        {
            tdxOutBufferUtil.setErrCode(rc);
            tdxOutBufferUtil.setByteBuff(curl.GetRetDataByArray(0));
        }

        if(rc==0){
            // As in SendGetData, only a zero result offers the curl object to the pool.
            setCahceCurlUti(reqContent,curl,curl.GetRetDataByArray(0));
        }

        if(recDataListerner!=null){
            recDataListerner.onRecData(rc,curl,tdxSKFInfo,reqContent,strHeaders,reqPostData);
        }

        log_e("===SendPostData=Over=4=rc:"+rc);

        return rc;
    }
    /**
     * Same as SendPostData, but the body arrives as raw bytes and goes to native code unchanged;
     * listener calls get an empty string for the body.
     */
    public int SendPostDataBuff(TdxSKFInfo tdxSKFInfo,Interceptor.Chain chain,String reqContent, String headers, byte[] reqPostBuff, TdxOutBufferUtil tdxOutBufferUtil, TdxSendBeforeListener sendBeforeListener, TdxRecDataListerner recDataListerner)
    {
        //tdx  Guomi使用入口
        if(tdxSKFInfo.getHandleContainer()==0){
            if(recDataListerner!=null){
                recDataListerner.onRecData(-1,null,tdxSKFInfo,reqContent,headers,"");
            }
            return -1;
        }

        JTdxCurlUtil curl = getCacheCurlUtil(reqContent);

        //设置国密
        int rc = TdxUtil.setGuomiParamUitl(curl,tdxSKFInfo);
        if(rc!=0){
            if(recDataListerner!=null){
                recDataListerner.onRecData(rc,curl,tdxSKFInfo,reqContent,headers,"");
            }
            return rc;
        }

        String strHeaders = headers;
        if(TextUtils.isEmpty(headers)){
            strHeaders = getDefaultHeader();
        }

        if(chain!=null){
            int netread = chain.readTimeoutMillis()/1000;
            int connet = chain.connectTimeoutMillis()/1000;

            int iOpt = curl.setOpt("TDXGMSESSION_TIMEOUT", ""+netread);
            int rco = curl.setOpt("TDXGMSESSION_CONNECTTIMEOUT", ""+connet);
            if(iOpt != 0 || rco != 0)
            {
                log_e("===set TDXGMSESSION_TIMEOUT or TDXGMSESSION_CONNECTTIMEOUT Failed.");
            }
        }
        log_e("===SendPostDataBuff=setOpt=1=rc:"+rc);

        rc = curl.setOpt("TDXGMSESSION_HTTPHEADER", strHeaders);

        log_e("===SendPostDataBuff=setOpt=2=rc:"+rc);

        if(rc!=0){
            if(recDataListerner!=null){
                recDataListerner.onRecData(rc,curl,tdxSKFInfo,reqContent,strHeaders,"");
            }
            return rc;
        }

        if(!curl.SetURL(reqContent)){
            //设置url失败
            if(recDataListerner!=null){
                recDataListerner.onRecData(-2,curl,tdxSKFInfo,reqContent,strHeaders,"");
            }
            return -2;
        }
        // A rejected byte body returns -3 after the listener is told.
        if(!curl.SetPostData(0,reqPostBuff)){
            //设置post数据失败
            if(recDataListerner!=null){
                recDataListerner.onRecData(-3,curl,tdxSKFInfo,reqContent,strHeaders,"");
            }
            return -3;
        }
        if(sendBeforeListener!=null){
            sendBeforeListener.onSendBefor(curl,tdxSKFInfo,reqContent,strHeaders,"");
        }

        log_e("===SendPostDataBuff=SendPostReq=3=rc:"+rc);
        rc = curl.SendPostReq();
        log_e("===SendPostDataBuff=SendPostReq=4=rc:"+rc);

        if( tdxOutBufferUtil != null )
        {
            tdxOutBufferUtil.setErrCode(rc);
            tdxOutBufferUtil.setByteBuff(curl.GetRetDataByArray(0));
        }

        // Successful responses are parsed from the raw bytes to decide whether the connection is
        // kept.
        if(rc==0){
            setCahceCurlUti(reqContent,curl,curl.GetRetDataByArray(0));
        }

        if(recDataListerner!=null){
            recDataListerner.onRecData(rc,curl,tdxSKFInfo,reqContent,strHeaders,"");
        }

        log_e("===SendPostDataBuff=over===");

        return rc;
    }
    /**
     * Turns OkHttp request headers into the JSON array of name:value strings used by the Send
     * methods, dropping TDXSSLTYPE and any caller User-Agent. The fixed User-Agent is added only
     * when at least one other header remains. For example, Accept x plus User-Agent y gives
     * Accept:x and User-Agent: tdxGMClient/1.00.
     */
    public String getOrigenHeaders(Request originalRequest){
        Headers headers = originalRequest.headers();
        JSONArray array = new JSONArray();
        Iterator<Pair<String, String>> iterator = headers.iterator();
        while(iterator.hasNext()){
            Pair<String, String> header = iterator.next();
            String name = header.getFirst();
            String value = header.getSecond();
            //过滤掉SSL类型头和User-Agent
            if(TextUtils.equals(name, "TDXSSLTYPE") || TextUtils.equals(name, "User-Agent")){
                continue;
            }
            array.put(String.format("%s:%s", name, value));
        }
        if(array.length()>0){
            array.put("User-Agent: tdxGMClient/1.00");
            return array.toString();
        }
        // With no headers left, the empty string makes the Send methods fall back to
        // getDefaultHeader.
        return "";
    }
    public String getDefaultHeader(){
        JSONArray array = new JSONArray();
        array.put("User-Agent: tdxGMClient/1.00");
        array.put("charset:utf-8");
        return array.toString();
    }
    /**
     * Returns a pooled curl object for the URL's host, or a new one when the URL is empty, the
     * pool has not been made, the host cannot be parsed, or nothing is pooled for that host.
     */
    private JTdxCurlUtil getCacheCurlUtil(String reqContent){
        if(!TextUtils.isEmpty(reqContent) && tdxConnectPool!=null){
            String host = TdxUtil.getHostInfoFromUrl(reqContent);
            if(TextUtils.isEmpty(host)){
                return new JTdxCurlUtil();
            }
            JTdxCurlUtil curl = tdxConnectPool.get(host);
            if(curl==null){
                return new JTdxCurlUtil();
            }
            return curl;
        }
        return new JTdxCurlUtil();
    }
    /**
     * After a successful request, an object with no native pointer is left alone. One with no URL,
     * no response, no pool or no parsable host is deleted. One whose response parses as keep-alive
     * is stored under its host.
     */
    private void setCahceCurlUti(String reqContent,JTdxCurlUtil curl,String rec){
        //如果curl 为空，不操作
        if(curl==null || JTdxCurlUtil.getCPtr(curl) == 0){
            return;
        }
        if(TextUtils.isEmpty(reqContent) || TextUtils.isEmpty(rec) || tdxConnectPool==null){
            curl.delete();
            return;
        }
        String host = TdxUtil.getHostInfoFromUrl(reqContent);
        if(TextUtils.isEmpty(host)){
            curl.delete();
            return;
        }
        TdxHttpAns httpAns = new TdxHttpAns();
        httpAns.parseHttpAns(rec);
        if(httpAns.getStatus()<0){
            //如果http请求解析失败，不操作
            return;
        }
        //如果http请求长连接 保存
        if(httpAns.isKeepAlive()){
            tdxConnectPool.set(host,curl);
        }
    }
    /**
     * Byte-array form used by all three Send methods. It follows the same rules, parsing the raw
     * response bytes.
     */
    private void setCahceCurlUti(String reqContent,JTdxCurlUtil curl,byte[] rec){
        //如果curl 为空，不操作
        if(curl==null || JTdxCurlUtil.getCPtr(curl) == 0){
            return;
        }
        if(TextUtils.isEmpty(reqContent) || rec == null || rec.length==0 || tdxConnectPool==null){
            curl.delete();
            return;
        }
        String host = TdxUtil.getHostInfoFromUrl(reqContent);
        if(TextUtils.isEmpty(host)){
            curl.delete();
            return;
        }
        TdxHttpAns httpAns = new TdxHttpAns();
        httpAns.parseHttpByteAns(rec);
        if(httpAns.getStatus()<0){
            //如果http请求解析失败，不操作
            return;
        }
        //如果http请求长连接 保存
        if(httpAns.isKeepAlive()){
            tdxConnectPool.set(host,curl);
        }
    }
    /**
     * Starts a background run of the native test and returns 1 at once. It returns -1 with a toast
     * when the count is outside 1 to 10000 or a run is already going. The GMTest folder under
     * rootDir is made before the busy check.
     */
    public  int tdxGMTest(final Context thecontext,final String hostinfo,final int testCount ){
        if(testCount < 1 || testCount > 10000){
            Toast.makeText(thecontext,"测试次数是1到10000",Toast.LENGTH_SHORT).show();
            return -1;
        }
        File f = new File(rootDir + File.separator + "GMTest");
        if (!f.exists()){
            f.mkdirs();
        }

        if(bTestFlag==true){
            Toast.makeText(thecontext,"正在测试中，请稍后！",Toast.LENGTH_SHORT).show();
            return -1;
        }
        else{
            // The flag is set before the thread starts and cleared by that thread after GMTest
            // returns, so a call that comes while a run is going is refused.
            bTestFlag = true;
            new Thread(new Runnable() {
                public void run() {
                    // Hands the native side whatever handle the field holds when the thread runs,
                    // so the test uses the current host.
                    SetSKFHostHandler(handleSKFHost);
                    GMTest(hostinfo,testCount);
                    bTestFlag = false;

                    // Toasts have to be shown on the main thread, so the completion notice is
                    // posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            // 在这里执行UI操作
                            Toast.makeText(thecontext,"测试已经完成！",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }).start();
            Toast.makeText(thecontext,"测试已经开始...",Toast.LENGTH_SHORT).show();
        }
        return 1;
    }
    /**
     * Passes the five values straight to the native CalcMetric and returns its result unchanged.
     */
    public long tdxCalcMetric(long base64input, long m_nSlaveKeyInput,long signalinfo,long metricinfo,long fullmetricinfo)
    {
        return CalcMetric( base64input, m_nSlaveKeyInput,signalinfo,metricinfo,fullmetricinfo);
    }
}
