/*
 * Holds the outcome of one HTTP exchange: the status code, the status text, the URL and, for
 * STRING responses, the body read fully into a string. HTTPServiceManager fills it through the
 * setters. Subclasses can switch to OTHER to handle the stream themselves.
 */
package com.w3i.common;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Response - To be extended when a request has a response object.
 *
 */
public class Response{

	private TYPE responseType = TYPE.STRING;
	private int statusCode;
	private String response;
	private String status = "Unknown";
	private String url;

	public Response() {}
	
	public Response(int statusCode, String status, InputStream response) {
		this.statusCode = statusCode;
		this.status = status;
		this.setResponse(response);
	}
	
	/**
	 * Joins lines with their separators dropped, so "a\nb" becomes "ab", and a null stream gives
	 * null. The Scanner reads with the platform default charset and closes the stream when done.
	 */
	private String convertInputStreamToString(InputStream entity) {
		if(entity != null) {
			String out = "";
			Scanner scanner = new Scanner(entity);
			while(scanner.hasNext()) {
				out+= scanner.nextLine();
			}
			scanner.close();
			return out;
		}
		return null;
	}
	
	public String getResponse() {
		return this.response;
	}

	protected TYPE getResponseType() {
		return this.responseType;
	}
	
	public String getStatus() {
		return status;
	}
	
	public int getStatusCode() {
		return statusCode;
	}
	
	public String getUrl() {
		return url;
	}
	
	/**
	 * Only STRING responses read the stream; for OTHER the stored text is left unchanged and the
	 * stream is not touched here.
	 */
	public void setResponse(InputStream response) {
		if(responseType == TYPE.STRING) {
			this.response = convertInputStreamToString(response);
		}
	}

	protected void setResponseType(TYPE responseType) {
		this.responseType = responseType;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * What a Response holds: STRING keeps the body as text; OTHER leaves the stream to the subclass.
	 */
	public enum TYPE {
		STRING, OTHER;
	}
}
