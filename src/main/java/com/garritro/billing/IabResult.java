package com.garritro.billing;

/**
 * The outcome of a billing operation: the store's response code (0 is success; the helper's own
 * failures are negative) and a message for the log.
 */
public class IabResult
{
	private final int response;
	private final String message;

	IabResult(int response, String message)
	{
		this.response = response;
		this.message = message + " (response " + response + ")";
	}

	public int getResponse()
	{
		return response;
	}

	public String getMessage()
	{
		return message;
	}

	public boolean isSuccess()
	{
		return response == BillingHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}

	@Override
	public String toString()
	{
		return message;
	}
}
