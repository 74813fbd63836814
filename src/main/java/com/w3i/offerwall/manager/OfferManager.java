package com.w3i.offerwall.manager;

import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.PublisherCurrency;
import com.w3i.offerwall.enums.SortOrder;

import java.util.List;

public class OfferManager extends ItemManager<OfferBasic>
{
	
	/** The selected offer index. */
	public static final String SELECTED_OFFER_INDEX = "SELECTED_OFFER_INDEX";
	
	private OfferBasic selectedOffer;
	
	/**
	 * Private constructor, use getInstance().
	 */
	private OfferManager()
	{
	}
	
	/**
	 * Gets the single instance of offer manager.
	 *
	 * @return single instance of offer manager
	 */
	public synchronized static OfferManager getInstance()
	{
		// The instance is stored in ManagementService, so ManagementService.release also drops it.
		OfferManager manager = ManagementService.getInstance().getOfferManager();
		if (manager == null)
		{
			manager = new OfferManager();
			ManagementService.getInstance().setOfferManager(manager);
		}
		return manager;
	}
	
	/**
	 * Overridden add(). The offer is only added if no offer with the same id
	 * is already in the list.
	 * @param client the offer to add to the list.
	 */
	@Override
	public void add(OfferBasic client)
	{
		// Duplicates are matched by id, a linear scan each time. A null offer or an offer with a
		// null id throws.
		if (contains(client) == false)
			super.add(client);
	}
	
	/**
	 * Contains.
	 *
	 * @param client the client
	 * @return true, if found
	 */
	public boolean contains(OfferBasic client)
	{
		List<OfferBasic> offers = getItems();
		for (OfferBasic c: offers)
		{
			if (c.getId().equals(client.getId()))
				return true;
		}
		return false;
	}
	
	/**
	 * Returned OfferDownloadParam object includes the sort method in one parcel.
	 * @return OfferDownloadParams
	 */
	public OfferDownloadParams getDownloadParams(SortOrder sort)
	{
		DownloadParams dlParams = super.getDownloadParams();
		OfferDownloadParams odlParams = new OfferDownloadParams(dlParams, sort);
		return odlParams;
	}
	
	/**
	 * Takes the index of the item to return.
	 *
	 * @param index the index
	 * @return String the small icon URL
	 */
	public String getIconUrl(int index)
	{
		List<OfferBasic> offers = getItems();
		// The index is not checked, so an index that is out of range throws.
		OfferBasic offer = offers.get(index);
		String smalliconUrl = offer.getSmallIconUrl();
		return smalliconUrl;
	}
	
	/**
	 * Gets the number of currencies.
	 *
	 * @return the number of currencies
	 */
	public int getNumberOfCurrencies()
	{
		int count = 0;
		if (getItems().isEmpty() == false)
		{
			OfferBasic client = getItems().get(0);
			// The currencies are read from the first offer only. This assumes every offer has the
			// same currency list.
			count = client.getPublisherCurrencies().size();
		}
		return count;
	}
	
	
	public List<PublisherCurrency> getOfferCurrencies()
	{
		// An empty list makes this throw; call hasCurrencies or isEmpty first.
		OfferBasic client = getItems().get(0);
		return client.getPublisherCurrencies();
	}
	
	public OfferBasic getSelectedOffer()
	{
		return selectedOffer;
	}
	
	/**
	 * Checks for currencies.
	 *
	 * @return true, if the first offer has currencies
	 */
	public boolean hasCurrencies()
	{
		boolean found = false;
		if (getItems().isEmpty() == false)
		{
			int offersSize = getNumberOfCurrencies();
			if (offersSize > 0)
				found = true;
		}
		return found;
	}
	
	public void setSelectedOffer(OfferBasic selectedOffer)
	{
		this.selectedOffer = selectedOffer;
	}
}
