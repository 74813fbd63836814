package com.w3i.common;

import java.util.ArrayList;

public class UDIDs extends ArrayList<UDIDs$UDID>{

	private static final long serialVersionUID = 1L;
	
	/**
	 * A null value is skipped silently, so the list only ever holds UDIDs whose values are
	 * present.
	 */
	public void addUDID(String udidKey, String udidValue) {
		if(udidValue != null){
			UDIDs$UDID udid = new UDIDs$UDID(this);
			udid.type = udidKey;
			udid.value = udidValue;
			add(udid);
		}
	}
    
    @Override
    public boolean equals(Object o) {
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
}
