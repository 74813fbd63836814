package com.w3i.offerwall.communication;

/**
 * Marker interface for the task manager.
 */
public interface IAsyncTaskManager {
}
