package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Huawei HMS SDK's API client (HMS is not served here). connect() succeeds only
 * on a device whose maker is HUAWEI (one with the HMS service); elsewhere it fails with
 * SERVICE_MISSING, as a device without the service does. Callbacks come on the main thread.
 */
public class HuaweiApiClient {
    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context mContext;
    private ConnectionCallbacks mCallbacks;
    private OnConnectionFailedListener mFailedListener;
    private boolean mbConnected = false;

    private HuaweiApiClient(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isConnected() {
        return mbConnected;
    }

    public void connect(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
                mbConnected = true;
                if (mCallbacks != null)
                    mCallbacks.onConnected();
            } else if (mFailedListener != null) {
                mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
            }
        });
    }

    public static class Builder {
        private final HuaweiApiClient mClient;

        public Builder(Context context) {
            mClient = new HuaweiApiClient(context);
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mClient.mCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mClient.mFailedListener = listener;
            return this;
        }

        public HuaweiApiClient build() {
            return mClient;
        }
    }
}
