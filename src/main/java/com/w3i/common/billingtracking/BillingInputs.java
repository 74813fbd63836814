/*
 * Holds the facts of one in-app purchase as plain fields, each set by its own setter and read back
 * by its own getter. Nothing converts or checks a value, and nothing ties one field to another. A
 * string field left unset stays null, and a number left unset stays 0.
 */
package com.w3i.common.billingtracking;

/**
 * The facts of one in-app purchase, as PublisherManager.trackInAppPurchase reports them.
 */
public class BillingInputs
{
    private String storeProductId;
    private String storeTransactionId;
    /**
     * Kept as text exactly as it was set; nothing here parses it or checks its format.
     */
    private String storeTransactionTimeUTC;
    /**
     * The price of one unit; the class never multiplies it by quantity, so any total is worked out
     * by the reader.
     */
    private float  costPerItem;
    private String currencyLocale;
    /**
     * A zero or negative count is stored as given.
     */
    private int    quantity;
    private String productTitle;

    public float getCostPerItem()
    {
        return costPerItem;
    }

    public String getCurrencyLocale()
    {
        return currencyLocale;
    }

    public String getProductTitle()
    {
        return productTitle;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public String getStoreProductId()
    {
        return storeProductId;
    }

    public String getStoreTransactionId()
    {
        return storeTransactionId;
    }

    public String getStoreTransactionTimeUTC()
    {
        return storeTransactionTimeUTC;
    }

    public void setCostPerItem( float costPerItem )
    {
        this.costPerItem = costPerItem;
    }

    public void setCurrencyLocale( String currencyLocale )
    {
        this.currencyLocale = currencyLocale;
    }

    public void setProductTitle( String productTitle )
    {
        this.productTitle = productTitle;
    }

    public void setQuantity( int quantity )
    {
        this.quantity = quantity;
    }

    public void setStoreProductId( String storeProductId )
    {
        this.storeProductId = storeProductId;
    }

    public void setStoreTransactionId( String storeTransactionId )
    {
        this.storeTransactionId = storeTransactionId;
    }

    public void setStoreTransactionTimeUTC( String storeTransactionTimeUTC )
    {
        this.storeTransactionTimeUTC = storeTransactionTimeUTC;
    }
}
