package com.w3i.common;

/**
 * What a Response holds: STRING keeps the body as text; OTHER leaves the stream to the subclass.
 */
public enum Response$TYPE {
	STRING, OTHER;
}
