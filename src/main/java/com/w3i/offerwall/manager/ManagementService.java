package com.w3i.offerwall.manager;

import com.w3i.offerwall.communication.ServerRequestManager;

/**
 * Singleton holding the managers used by the offer wall.
 */
public class ManagementService
{
	/** The singleton. */
	private static ManagementService INSTANCE;
	
	/** The offer manager. */
	private OfferManager offerManager = null;
	
	/** The history manager. */
	private HistoryManager historyManager = null;

	/** The server request manager. */
	private ServerRequestManager serverRequestManager = null;
	
	/** The selected currency manager. */
	private SelectedCurrencyManager selectedCurrencyManager = null;
	
	/** The dialog manager. */
	private DialogManager dialogManager = null;
	
	/** The publisher shared data manager. */
	private PublisherSharedDataManager publisherSharedDataManager = null;
	
	/** 
	 * Instantiates a new management service.
	 */
	private ManagementService()
	{
		
	}
	
	/**
	 * Gets the single instance of management service.  Do not allow multi threaded access.
	 * @return single instance of management service
	 */
	public static synchronized ManagementService getInstance()
	{
		// Synchronized, so two threads cannot create two instances; the getters and setters have
		// no locking.
		if (INSTANCE == null)
			INSTANCE = new ManagementService();
		return INSTANCE;
	}
	
	// provide mechanism to access all data stored within these managers.
	/**
	 * Gets the dialog manager.
	 *
	 * @return the dialog manager
	 */
	public DialogManager getDialogManager()
	{
		return dialogManager;
	}
	
	/**
	 * Gets the history manager.
	 *
	 * @return the history manager
	 */
	public HistoryManager getHistoryManager()
	{
		return historyManager;
	}
		
	/**
	 * Gets the offer manager.
	 *
	 * @return the offer manager
	 */
	public OfferManager getOfferManager()
	{
		return offerManager;
	}

	/**
	 * Gets the publisher shared data manager.
	 *
	 * @return the publisher shared data manager
	 */
	public PublisherSharedDataManager getPublisherSharedDataManager()
	{
		return publisherSharedDataManager;
	}
	
	/**
	 * Gets the selected currency manager.
	 *
	 * @return the selected currency manager
	 */
	public SelectedCurrencyManager getSelectedCurrencyManager()
	{
		return selectedCurrencyManager;
	}
	
	/**
	 * Gets the server request manager.
	 *
	 * @return the server request manager
	 */
	public ServerRequestManager getServerRequestManager()
	{
		return serverRequestManager;
	}
	
	/**
	 * Release.  Release the managed singletons and clear the stored managers.
	 */
	public void release()
	{
		// singletons get nulled in the release.
		ImageCacheManager.getInstance().release();
		// These calls create the helper singletons if they do not exist yet, only to release them.
		ImageDownloadManager.getInstance().release();
		ServerRequestManager.getInstance().release();
		DialogManager.release();
		// pure data needs to be nulled as well.
		offerManager = null;
		historyManager = null;
		selectedCurrencyManager = null;
		dialogManager = null;
		// finally, null the static singleton as well.
		INSTANCE = null;
	}
	
	/**
	 * Sets the dialog manager.
	 *
	 * @param dialogManager the new dialog manager
	 */
	public void setDialogManager(DialogManager dialogManager)
	{
		this.dialogManager = dialogManager;
	}
	
	/**
	 * Sets the history manager.
	 *
	 * @param hm the new history manager
	 */
	public void setHistoryManager(HistoryManager hm)
	{
		historyManager = hm;
	}
	
	
	
	/**
	 * Sets the offer manager.
	 *
	 * @param manager the new offer manager
	 */
	public void setOfferManager(OfferManager manager)
	{
		offerManager = manager;
	}
	
	/**
	 * Sets the publisher shared data manager.
	 *
	 * @param manager the new publisher shared data manager
	 */
	public void setPublisherSharedDataManager(PublisherSharedDataManager manager)
	{
		publisherSharedDataManager = manager;
	}
	
	/**
	 * Sets the selected currency manager.
	 *
	 * @param manager the new selected currency manager
	 */
	public void setSelectedCurrencyManager(SelectedCurrencyManager manager)
	{
		selectedCurrencyManager = manager;
	}
	
	/**
	 * Sets the server request manager.
	 *
	 * @param serverRequestManager the new server request manager
	 */
	public void setServerRequestManager(ServerRequestManager serverRequestManager)
	{
		this.serverRequestManager = serverRequestManager;
	}
}
