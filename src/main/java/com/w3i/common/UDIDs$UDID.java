package com.w3i.common;

import com.google.gson.annotations.SerializedName;

public class UDIDs$UDID {
	@SerializedName("Type")
	String type;

	@SerializedName("Value")
	String value;

	// Created by the owning list; the owner itself is not stored.
	public UDIDs$UDID(UDIDs owner) {
	}
	
	public String getType() {
		return type;
	}
	
	public String getValue() {
		return value;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof UDIDs$UDID) {
			UDIDs$UDID u = (UDIDs$UDID)o;
			// The argument's type and value must be non-null for this comparison. If they are null
			// only on this side, the result is simply false.
			if(u.type.equals(type) && u.value.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
