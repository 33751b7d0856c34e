package com.prirara.guitar.pianofuns.billing;

public final class IabResult {
	private String mMessage;

	public IabResult(int response, String message) {
		// A blank message gives only the description; otherwise the text reads "message (response:
		// description)".
		if (message.trim().length() == 0) {
			mMessage = BillingConnection.getResponseDesc(response);
		} else {
			mMessage = message + " (response: " + BillingConnection.getResponseDesc(response) + ")";
		}	
	}

	@Override
	public final String toString() {
		return "IabResult: " + mMessage;
	}
}
