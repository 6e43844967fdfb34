/*
 * Exposes a native streaming client as static methods. Most of them take an int session id, which
 * createSession returns and destroySession takes. Public wrappers check their arguments in Java,
 * turn an optional WaterConfig into JSON through one shared Gson, and compute string lengths. Each
 * then calls the private native overload of the same name. The native libraries load when the
 * class initialises, so the first use of the class pulls them in.
 */
package com.hikvision.hpsclient;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the class and its native method names from being removed or renamed by the shrinker, since
 * JNI binds native methods by class and method name.
 */
@Keep
public class HPSClient {

    public static final int HPS_MSGOPT_SERVER_TCP_ADDR = 0x1;
    public static final int HPS_MSGOPT_NOT_SUPPORT_TRANS_PS = 0x2;
    public static final int HPS_MSGOPT_OPEN_TRANS_PS_FAIL = 0x3;
    public static final int HPS_MSGOPT_DEVICE_CHANGED_ENCODE = 0x4;
    public static final int HPS_MSGOPT_SEND_HEARTBEAT_FAIL = 0x5;
    public static final int HPS_MSGOPT_NOT_TRANS_PS_STREAM = 0x6;
    public static final int HPS_MSGOPT_RECV_MSG_FROM_SERVER = 0x7;
    public static final int HPS_MSGOPT_RECV_SERVER_HEAD = 0x8;
    public static final int HPS_MSGNOTIFY_RECV_MSG_FROM_SERVER = 0x9;

    public static final int STREAM_HEAD = 0x01;
    public static final int STREAM_DATA = 0x02;
    public static final int STREAM_PLAYBACK_FINISH = 0x64;
    public static final int STREAM_SDP = 0x0A;
    public static final int STREAM_ALL_FRAME_INDEX = 0x0B;
    public static final int STREAM_SINGLE_FRAME_INFO = 0x0C;

    public static final int VOICE_DATA = 0x12;

    /**
     * The transport-mode codes form the contiguous range 0x9000 to 0x9004, that is 36864 to 36868
     * in decimal.
     */
    public static final int RTPRTSP_TRANSMODE = 0x9000;
    public static final int RTPTCP_TRANSMODE = 0x9001;
    public static final int RTPUDP_TRANSMODE = 0x9002;
    public static final int RTPTCP_INITIATIVE_TRANSMODE = 0x9003;
    public static final int RTPTCP_PASSITIVE_TRANSMODE = 0x9004;

    /**
     * Cache of Gson instances keyed by name; only KEY_DEFAULT is ever stored, so the map holds at
     * most one entry.
     */
    private static final String KEY_DEFAULT = "defaultGson";
    private static final Map<String, Gson> GSONS = new ConcurrentHashMap<>();

    /**
     * Throwing here stops instantiation even through reflection; the class is used only through
     * its static members.
     */
    private HPSClient() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static native boolean initLib(boolean isUdp);

    public static native boolean finishLib();

    public static native int createSession();

    public static native boolean destroySession(int sessionId);

    public static native boolean stop(int sessionID);

    public static native int getLastError(int sessionId);

    /**
     * Returns its argument so it can be used inline, but the wrappers below ignore the result and
     * rely only on the throw.
     */
    private static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /**
     * Null and empty strings both fail here, and both raise NullPointerException rather than
     * IllegalArgumentException.
     */
    private static String checkStringNotNull(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            throw new NullPointerException(message);
        }
        return value;
    }

    private static Gson getGson() {
        Gson gson = GSONS.get(KEY_DEFAULT);
        if (gson == null) {
            gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
            GSONS.put(KEY_DEFAULT, gson);
        }
        return gson;
    }

    /**
     * The native entry takes each string's length next to it; the public overload below computes
     * these, so callers never pass them.
     */
    private static native boolean startRealPlay(int sessionID, HPSDataCallback hpsDataCallback,
                                                String extraParams, String indexcode,
                                                int indexcodeLen, String waterConfig,
                                                int waterConfigLen);

    /**
     * Needs a callback and a non-empty extraParams, else NullPointerException before any native
     * call. A null waterConfig goes as an empty string of length 0. A null or empty index code is
     * sent with length 0; otherwise its length is the UTF-16 char count, e.g. "ab12" gives 4.
     */
    public static boolean startRealPlay(int sessionID, HPSDataCallback hpsDataCallback,
                                        String extraParams, String indexcode, WaterConfig waterConfig) {
        checkNotNull(hpsDataCallback, "HPSDataCallback can`t is null!");
        checkStringNotNull(extraParams, "RealPlay url can`t is empty!");
        String jsonString = waterConfig == null ? "" : getGson().toJson(waterConfig);
        int indexCodeLen = TextUtils.isEmpty(indexcode) ? 0 : indexcode.length();
        int waterConfigLen = jsonString.length();
        return startRealPlay(sessionID, hpsDataCallback, extraParams, indexcode, indexCodeLen,
                jsonString, waterConfigLen);
    }

    @Deprecated
    private static native boolean playbackByTime(int sessionID, HPSDataCallback hpsDataCallback,
                                                 String extraParams, String indexcode,
                                                 int indexcodeLen, AbsTime from, AbsTime to);

    /**
     * Same checks as startRealPlay plus non-null from and to; the index code length is found the
     * same way and no watermark JSON is sent.
     */
    @Deprecated
    public static boolean playbackByTime(int sessionID, HPSDataCallback hpsDataCallback,
                                         String extraParams, String indexcode, AbsTime from,
                                         AbsTime to) {
        checkNotNull(hpsDataCallback, "HPSDataCallback can`t is null!");
        checkStringNotNull(extraParams, "Playback url can`t is empty!");
        checkNotNull(from, "From time  can`t is null!");
        checkNotNull(to, "To time url can`t is null!");
        int indexCodeLen = TextUtils.isEmpty(indexcode) ? 0 : indexcode.length();
        return playbackByTime(sessionID, hpsDataCallback, extraParams, indexcode,
                indexCodeLen, from, to);
    }


    @Deprecated
    public static native boolean randomPlayByAbs(int sessionId, AbsTime timeBegin, AbsTime timeEnd);


    private static native boolean playbackByTimeEx(int sessionID, HPSDataCallback hpsDataCallback,
                                                   String extraParams, String indexCode,
                                                   int indexCodeLen, String fromTime, String toTime,
                                                   String waterConfig, int waterConfigLen);

    /**
     * Takes the time range as strings, which must be non-empty, so an empty from or to fails in
     * Java. The watermark JSON and its length are 0-length when water is null.
     */
    public static boolean playbackByTimeEx(int sessionID, HPSDataCallback hpsDataCallback,
                                           String extraParams, String indexCode, String from,
                                           String to, WaterConfig water) {
        checkNotNull(hpsDataCallback, "HPSDataCallback can`t is null!");
        checkStringNotNull(extraParams, "Playback url can`t is empty!");
        checkStringNotNull(from, "From time can`t is empty!");
        checkStringNotNull(to, "To time can`t is empty!");
        String jsonRet = water == null ? "" : getGson().toJson(water);
        int indexCodeLen = TextUtils.isEmpty(indexCode) ? 0 : indexCode.length();
        int jsonLen = jsonRet.length();
        return playbackByTimeEx(sessionID, hpsDataCallback, extraParams, indexCode, indexCodeLen,
                from, to, jsonRet, jsonLen);
    }

    public static native boolean pause(int sessionID);

    public static native boolean resume(int sessionID);

    public static native boolean forceIFrame(int sessionID);

    public static native boolean recordStream(int sessionID, String url);

    public static native boolean changeRate(int sessionID, float speed);

    public static native boolean setRtspTimeout(int sessionID, int timeout);

    public static native boolean setExtractFrame(int sessionID, int frameMode);

    private static native boolean startVoiceTalk(int sessionID, HPSVoiceDataCallBack callBack,
                                                 String url, String indexcode, int indexcodeLen);

    /**
     * Needs a callback and a non-empty url; a null or empty index code is passed with length 0.
     */
    public static boolean startVoiceTalk(int sessionID, HPSVoiceDataCallBack callBack,
                                         String url, String indexcode) {
        checkNotNull(callBack, "HPSVoiceDataCallBack can`t is empty!");
        checkStringNotNull(url, "VoiceTalk url can`t is empty!");
        int indexCodeLen = TextUtils.isEmpty(indexcode) ? 0 : indexcode.length();
        return startVoiceTalk(sessionID, callBack, url, indexcode, indexCodeLen);
    }

    public static native boolean sendVoiceData(int sessionID, byte[] data, int dataLen);

    private static native boolean startBroadcast(int sessionID, HPSVoiceDataCallBack callBack,
                                                 String url, String indexcode, String sessionId,
                                                 int sessionIdLen);

    /**
     * Unlike the other wrappers, the index code is required here. The String sessionId, separate
     * from the int sessionID that selects the native session, is optional and is sent with length
     * 0 when null or empty.
     */
    public static boolean startBroadcast(int sessionID, HPSVoiceDataCallBack callBack,
                                         String url, String indexcode, String sessionId) {
        checkNotNull(callBack, "HPSVoiceDataCallBack can`t is empty!");
        checkStringNotNull(url, "Broadcast url can`t is empty!");
        checkStringNotNull(indexcode, "Broadcast indexcodes can`t is empty!");
        int sessionIdLen = TextUtils.isEmpty(sessionId) ? 0 : sessionId.length();
        return startBroadcast(sessionID, callBack, url, indexcode, sessionId, sessionIdLen);
    }

    public static native boolean getAudioInfo(int sessionID, AudioParam param);

    static {
        // Loaded once at class initialisation, in this order, before any native method can run. A
        // library that cannot be found throws UnsatisfiedLinkError out of the initialiser, and
        // later uses of the class then fail.
        System.loadLibrary("crypto_1.1.1d");
        System.loadLibrary("ssl_1.1.1d");
        System.loadLibrary("HPSClient");
        System.loadLibrary("HPSClientSDK");
    }
}
