package com.selbero.azimov.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.ToastBuilder;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class NetworkUtils
{
    private static final String logTag = "com.selbero.azimov.x.na";

    public static int getActiveNetworkType(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Callers get -1 when nothing is active, otherwise a ConnectivityManager.TYPE_* value.
        if (activeNetwork == null)
        {
            // No active network
            return -1;
        }
        int networkType = activeNetwork.getType();
        return networkType;
    }

    public static boolean isWifiConnected(Context context)
    {
        // Only the active network counts; a Wi-Fi link that is not the active one returns false.
        return getActiveNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Returns the HMAC algorithm for the given api version. The version must be
     * a number; every version currently uses HmacSHA256.
     * 
     * @param apiVersion
     * @return
     */
    private static String hmacAlgorithmFor(String apiVersion)
    {
        // A non-numeric version throws NumberFormatException. The parsed value does not change the
        // algorithm.
        Integer theApiVersion = Integer.parseInt(apiVersion);
        String algo = "HmacSHA256";

        return algo;
    }

    /**
     * Checks that a network connection is available and shows the
     * internet_connection_required message otherwise.
     * 
     * @return true if the network is available, false otherwise
     */
    public static boolean isInternetConnectionRequired()
    {
        return requireNetwork(StringRes.internet_connection_required);
    }

    /**
     * Returns true if network connection available
     * 
     * @return true if network connection available
     */
    public static boolean isNetworkAvailable()
    {
        boolean available = false;
        Context context = Controller.getContext();
        if (context != null)
        {
            // A null context from Controller gives false. A connecting network counts as
            // available.
            ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnectedOrConnecting())
            {
                available = true;
            }
        }
        return available;
    }

    public static void storeHmacKey(String hmacKey)
    {
        // signWithHmac expects this value in the form '<api version>:::<key>'.
        Preferences.getInstance().putString("PREF_EB_API_HMAC_KEY", hmacKey);
    }

    /**
     * This function check if we are able to use a hmac key. We need two different parts 1) the key sent by the server
     * 2) the local key
     * 
     * @return
     */
    public static boolean hasHmacKey()
    {
        // We check to see if we already have an hmac key
        String hmacKey = loadHmacKey();

        // Load the hmac key
        String hmacKey2 = Controller.getContext().getString(StringRes.api_hmac_key_local);

        // Both parts must be set
        if (TextUtils.isEmpty(hmacKey))
            return false;
        else if (TextUtils.isEmpty(hmacKey2))
            return false;
        else
            return true;
    }

    protected static String loadHmacKey()
    {
        return Preferences.getInstance().getString("PREF_EB_API_HMAC_KEY", "");
    }

    /**
     * Primary function for determining if network is required. Checks if network is available. If not, an error toast
     * is shown to the user and returns false, else, returns true.
     * 
     * @param msgResId
     *            Message String resource ID
     * @return true if the network is available.
     * 
     */
    public static boolean requireNetwork(int msgResId)
    {
        boolean hasNetworkAvailable = isNetworkAvailable();
        if (!hasNetworkAvailable)
        {
            // Shows a short toast with the given message, then reports no network.
            FeedbackFactory.createToast().setMessageRes(msgResId).setDuration(ToastBuilder.ToastDuration.SHORT).show();
            return false;
        }
        return true;
    }

    public static String signWithHmac(String payloadToSign)
    {
        // We check to see if we already have an hmac key
        String hmacKey = loadHmacKey();

        // Load the hmac key
        String hmacKey2 = Controller.getContext().getString(StringRes.api_hmac_key_local);

        // e.g. a stored '1:::abc' with local part 'xyz' signs with HmacSHA256 under the key
        // 'abcxyz'.
        String hmacKeys[] = hmacKey.split(":::");

        // Get algorithm to use in HMAC from config string
        String theAlgo = hmacAlgorithmFor(hmacKeys[0]);

        // GENERATE HMAC STRING...
        // key to use when generating HMAC string.. our primary key with the
        // secondary as a salt
        hmacKey = hmacKeys[1] + hmacKey2;

        String hmacSignature;
        try
        {
            hmacSignature = HashUtils.hmacHex(hmacKey, payloadToSign, theAlgo);
        }
        catch (NoSuchAlgorithmException e)
        {
            // On failure, the unsigned payload is returned in place of a signature and the error
            // is logged.
            hmacSignature = payloadToSign;
            Logger.error(logTag, "Error generating HMAC key: " + e.getMessage());
        }
        catch (InvalidKeyException e)
        {
            hmacSignature = payloadToSign;
            Logger.error(logTag, "Error generating HMAC key: " + e.getMessage());
        }

        return hmacSignature;
    }

    /**
     * This function will wipe out the key.
     */
    public static void clearHmacKey()
    {
        // An empty value makes hasHmacKey return false until a new key is stored.
        Preferences.getInstance().putString("PREF_EB_API_HMAC_KEY", "");
    }
}
