/*
 * A list of type and value pairs that Gson writes with the keys Type and Value. addUDID builds the
 * entries and skips pairs without a value, and equals compares two lists entry by entry in order.
 */
package com.w3i.common;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UDIDs extends ArrayList<UDIDs.UDID>{

	private static final long serialVersionUID = 1L;
	
	public void addUDID(String udidKey, String udidValue) {
		// A null value drops the pair, while duplicate pairs are kept.
		if(udidValue != null){
			UDID udid = new UDID(this);
			udid.type = udidKey;
			udid.value = udidValue;
			add(udid);
		}
	}
    
    @Override
    public boolean equals(Object o) {
    	// The comparison goes by position, so [(a,1),(b,2)] and [(b,2),(a,1)] are not equal.
    	if(o instanceof UDIDs) {
    		UDIDs udids = (UDIDs)o;
    		if(udids.size() == this.size()) {
    			for(int i=0; i<this.size(); i++) {
    				if(!udids.get(i).equals(this.get(i))) return false;
    			}
    		} else {
    			return false;
    		}
    	} else {
    		return false;
    	}
    	return true;
    }

	public static class UDID {
		@SerializedName("Type")
		String type;

		@SerializedName("Value")
		String value;

		// Created by the owning list; the owner itself is not stored.
		public UDID(UDIDs owner) {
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
			if(o instanceof UDID) {
				UDID u = (UDID)o;
				// Two entries are equal only when both the type and the value match.
				if(u.type.equals(type) && u.value.equals(value)) {
					return true;
				}
			}
			return false;
		}
	}
}
