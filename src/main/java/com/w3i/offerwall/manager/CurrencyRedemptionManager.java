package com.w3i.offerwall.manager;

import com.w3i.common.Log;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;

/**
 * Holds a balance in memory and falls back to the JSON response stored in shared preferences.
 */
public class CurrencyRedemptionManager {

    /**
     * Each instance opens its own preference accessor.
     */
    private SharedPreferenceManager spm = new SharedPreferenceManager();

    private GetDeviceBalanceResponseData getDeviceBalance = null;

    public CurrencyRedemptionManager() {
        super();
    }

    /**
     * <code>clearStoredDeviceBalance</code> Clears the stored json string response
     * for currency balance response.
     */
    public void clearStoredDeviceBalance() {
        spm.clearStoredDeviceBalance();
    }

    /**
     * <code>getBalanceDateTime</code> Gets the balance date and time from the
     * local balance, or from the stored response if there is none.
     *
     * @return date time string
     */
    public String getBalanceDateTime() {
        // The in-memory balance takes priority; the stored response is parsed only when none was
        // set.
        GetDeviceBalanceResponseData deviceBalance = getDeviceBalance();
        if (deviceBalance == null) {
            deviceBalance = getDeviceBalanceObject();
        }
        return deviceBalance != null ? deviceBalance.getBalanceDateTime() : null;
    }

    /**
     * <code>getDeviceBalance</code> Get the locally held
     * GetDeviceBalanceResponseData object.
     *
     * @return GetDeviceBalanceResponseData the local object, or null if none was set
     */
    public GetDeviceBalanceResponseData getDeviceBalance() {
        return this.getDeviceBalance;
    }

    /**
     * Parses the stored response on every call and returns null when nothing is stored.
     */
    public GetDeviceBalanceResponseData getDeviceBalanceObject() {
        String storedBalanceResponseContent = spm.getAvailableBalanceResponse();
        Log.d("Stored Response: " + storedBalanceResponseContent);
        // No result is cached, so repeated calls re-read and re-parse the stored JSON.
        return (storedBalanceResponseContent != null) ? JsonParserFactory.parseDeviceBalanceResponse(storedBalanceResponseContent)
                : null;
    }

    /**
     * <code>hasStoredDeviceBalance</code> Checks if there is a stored json
     * string response for currency balance
     *
     * @return true if the stored currency balance exists
     */
    public boolean hasStoredDeviceBalance() {
        // Does a full parse, so a stored but unparsable response may count as absent.
        return getDeviceBalanceObject() != null;
    }

    /**
     * <code>setDeviceBalance</code> Sets local object state.
     *
     * @param mDeviceBalance GetDeviceBalanceResponseData object representing local state.
     */
    public void setDeviceBalance(GetDeviceBalanceResponseData mDeviceBalance) {
        this.getDeviceBalance = mDeviceBalance;
    }

}
