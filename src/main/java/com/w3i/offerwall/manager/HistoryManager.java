/*
 * A singleton list of offer history entries, stored on ManagementService and capped at 20 items
 * per batch and overall. Every add goes through addUnique, which drops entries whose id is already
 * held. Download parameters are always returned wrapped as HistoryDownloadParams.
 */
package com.w3i.offerwall.manager;

import com.w3i.common.Log;
import com.w3i.offerwall.business.GetOfferHistoryResponseData;

import java.util.Date;

public class HistoryManager extends ItemManager<GetOfferHistoryResponseData> {

	private HistoryManager() {
		super.setBatchSize(20);
		super.setOriginalMax(20);
		super.setMaxItemsAvailable(20);
	}
	
	public static synchronized HistoryManager getInstance() {
		HistoryManager manager = ManagementService.getInstance().getHistoryManager();
		if (manager == null) {
			manager = new HistoryManager();
			ManagementService.getInstance().setHistoryManager(manager);
		}
		return manager;
	}
	
	public static String parseDate(String dateString) {
		try {
			// Characters at indexes 6 to 18 (13 of them) are parsed as epoch milliseconds and
			// formatted as month/day/two-digit year; a short string, non-digits or null all fall
			// through to "Unknown".
			Long ms = Long.parseLong(dateString.substring(6, 19));
			return String.format("%1$tm/%1$td/%1$ty", new Date(ms));
		} catch (Exception e) {
			Log.d("Problem parsing the date: " + e.getMessage());
		}
		return "Unknown";
	}

	public final void addUnique(GetOfferHistoryResponseData newHistory) {
		boolean duplicate = false;
		for (GetOfferHistoryResponseData bi : getItems()) {
			// A linear scan by id equality, so each add costs one pass over the current items.
			if (bi.getId().equals(newHistory.getId())) {
				duplicate = true;
				break;
			}
		}
		if (!duplicate) {
			super.add(newHistory);
		}
	}
	
	@Override
	public void add(GetOfferHistoryResponseData data) {
		addUnique((GetOfferHistoryResponseData)data);
	}
	
	
	public final HistoryDownloadParams createDownloadParams() {
		return new HistoryDownloadParams(super.getDownloadParams());
	}
	
	@Override
	public DownloadParams getDownloadParams() {
		return createDownloadParams();
	}
	
}
