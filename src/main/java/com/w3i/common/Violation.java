package com.w3i.common;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target of a rule the server says a request broke: the entity concerned (shown as a
 * dialog title) and the message (its body).
 */
public class Violation {

	/**
	 * Gson fills these fields from the capitalised JSON keys. A key that is absent leaves its
	 * field null.
	 */
	@SerializedName("Entity")
	private String entity = null;

	@SerializedName("Message")
	private String message = null;

	public String getEntity() {
		return entity;
	}

	public String getMessage() {
		return message;
	}

}
