package com.garritro.billing;

/**
 * The outcome of a billing operation: the store's response code, 0 for success; the helper's own
 * failures are negative.
 */
public class IabResult
{
	private final int response;

	IabResult(int response)
	{
		this.response = response;
	}

	/**
	 * Only 0 is success; the store's user-cancel code 1 counts as a failure.
	 */
	public boolean isSuccess()
	{
		return response == BillingHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}
}
