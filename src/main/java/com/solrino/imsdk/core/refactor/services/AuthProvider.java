/*
 * Holds one client's identity (uid, device id, access token), app credentials and request
 * metadata, and builds a signed authorization header plus per-request ids for callers of
 * IAuthProvider. An inner constants object reads the outer from, wm and vp fields on every call,
 * so setters used after construction still show through getConstant(). Both constructors fill the
 * user agent once from the context; only the two-argument one also computes the device id. The app
 * key and secret must be set before getAuthorization, or they go into the header as empty or
 * missing values.
 */
package com.solrino.imsdk.core.refactor.services;

import android.content.Context;
import android.util.Log;

import com.solrino.imsdk.core.util.HMACSHA1;
import com.solrino.imsdk.core.util.NetUtils;
import com.solrino.imsdk.core.util.Util;

import java.net.URLEncoder;
import java.util.UUID;

public class AuthProvider implements IAuthProvider {
    private static String TAG = "AuthProvider";
    private long mUid;

    private String mGdid;

    private String mAccessToken;
    public static final String WBLIVESDK_VERSION = "2.0";
    private int vp = 16;
    private String mWm;
    private String mFrom;
    private int mLang;
    private Context mContext;
    private String mAppKey;
    private String mAppSecret;
    private String mAuthorization;
    private String mRequestId;
    private String mAccessTokenType;

    public AuthProvider(Context context, long uid, String accessToken) {
        mUid = uid;
        mAccessToken = accessToken;
        mContext = context;
        // sConstants is a field initializer, so it already exists when the constructor body runs
        // this call.
        sConstants.setUserAgent(context);
    }

    public AuthProvider(Context context, long uid) {
        mUid = uid;
        mContext = context;
        sConstants.setUserAgent(context);
        // Without this call the other constructor leaves the device id null until setGdid or
        // initGdid is used.
        initGdid();
    }

    public void initGdid() {
        mGdid = getShortDeviceID();
        Log.i("DST", "gid:" + mGdid);
    }

    public String getShortDeviceID() {
        return Util.getDeviceSerial(mContext);
    }

    @Override
    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }


    @Override
    public synchronized String getGdid() {
        return mGdid;
    }


    public void setGdid(String gdid) {
        mGdid = gdid;

    }

    @Override
    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String token) {
        mAccessToken = token;
    }

    @Override
    public Context context() {
        return mContext;
    }

    @Override
    public int getLanguage() {
        return mLang;
    }

    /**
     * Maps a locale string to a numeric code: null, "zh_CN" and any unmatched value give 0;
     * "zh_HK" and "zh_TW" (any case) give 1; a prefix of lowercase "en" gives 2, so "en_US" is 2
     * but "EN_US" falls through to 0.
     */
    public void setLanguage(String lang) {
        if (lang == null)
            mLang = 0;
        else if (lang.equalsIgnoreCase("zh_CN"))
            mLang = 0;
        else if (lang.equalsIgnoreCase("zh_HK"))
            mLang = 1;
        else if (lang.equalsIgnoreCase("zh_TW"))
            mLang = 1;
        else if (lang.startsWith("en"))
            mLang = 2;
        else
            mLang = 0;
    }

    /**
     * An anonymous subclass reads the outer fields live rather than copying them, so later
     * setFrom, setWm and setVp calls are seen by anyone holding this object.
     */
    private final InnerConstants sConstants = new InnerConstants() {

        String userAgent;

        @Override
        public String getUserAgent() {
            return userAgent;
        }

        @Override
        public String getFrom() {
            return mFrom;
        }

        @Override
        public String getWM() {
            return mWm;
        }

        @Override
        public int getVP() {
            return vp;
        }

        @Override
        protected void setUserAgent(Context context) {
            // The user agent is computed only on the first call with a non-null context; later
            // calls leave it unchanged.
            if (userAgent == null && context != null) {
                userAgent = NetUtils.generateUA(context);
            }
        }

        @Override
        public int getPlatform() {
            return 5;
        }

        @Override
        public String getSdkVersion() {
            return WBLIVESDK_VERSION;
        }
    };

    @Override
    public IConstants getConstant() {
        return sConstants;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getWm() {
        return mWm;
    }

    public void setWm(String wm) {
        mWm = wm;
    }

    public void setVp(int vp) {
        this.vp = vp;
    }

    @Override
    public String getAuthorization() {
        // The whole query is URL-encoded, so "ts=123&uid=42" becomes "ts%3D123%26uid%3D42", and
        // the same encoded text is both signed and sent.
        String param = URLEncoder.encode("ts=" + System.currentTimeMillis() + "&uid=" + mUid);
        String encode = "";
        try {
            // If the signing call throws, the stack trace is printed and sign stays empty, but a
            // header is still returned.
            encode = new String(HMACSHA1.HmacSHA1Encrypt(param, mAppSecret));
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        // Produces "AppSignAuth appkey=K,param=P,sign=S"; a null app key appears as the text
        // "null".
        sb.append("AppSignAuth appkey=").append(mAppKey).append(",param=").append(param)
                .append(",sign=").append(encode);
        return sb.toString();
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public String getAppSecret() {
        return mAppSecret;
    }

    public void setAppSecret(String appSecret) {
        mAppSecret = appSecret;
    }

    public void setAuthorization(String authorization) {
        mAuthorization = authorization;
    }

    @Override
    public String getAccess_token_type() {
        return mAccessTokenType;
    }

    public void setAccessTokenType(String type) {
        mAccessTokenType = type;
    }


    @Override
    public String getRequestId() {
        // Each call makes a fresh random id and overwrites the stored one, so two calls never
        // share an id.
        mRequestId = UUID.randomUUID().toString();
        return mRequestId;
    }

    /**
     * Adds a user-agent setter to IConstants so the constructors can fill it while outside callers
     * see only the interface.
     */
    private abstract class InnerConstants implements IConstants {
        protected abstract void setUserAgent(Context context);
    }
}
