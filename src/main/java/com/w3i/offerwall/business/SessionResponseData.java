/*
 * Gson-mapped reply that opens a session, carrying the session, a device id, an offerwall-enabled
 * flag, log items, messages and violations. Besides plain accessors it has id shortcuts:
 * getSessionId reads through the nested Session, and setSessionId creates one when none exists, so
 * callers can work with a bare long.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.LogItem;
import com.w3i.common.Message;
import com.w3i.common.Violation;

import java.util.List;

public class SessionResponseData {
	@SerializedName(value = "Log")
	private List<LogItem> log = null;

	@SerializedName(value = "Messages")
	private List<Message> messages = null;

	@SerializedName(value = "Session")
	private Session session;

	@SerializedName(value = "Violations")
	private List<Violation> violations = null;

	@SerializedName(value = "IsAfppOfferwallEnabled")
	private Boolean offerwallEnabled;

	@SerializedName(value = "W3iDeviceId")
	private String deviceId;

	public String getDeviceId() {
		return deviceId;
	}

	public List<LogItem> getLog() {
		return log;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public Session getSession() {
		return session;
	}
	
	public long getSessionId() {
		// Returns 0 when there is no session. If a session exists but its id is null, unboxing
		// throws NullPointerException.
		return session == null ? 0 : session.getSessionId();
	}

	public List<Violation> getViolations() {
		return violations;
	}

	public boolean isOfferwallEnabled() {
		// The Boolean is unboxed, so if the reply lacked IsAfppOfferwallEnabled and it was never
		// set, this throws NullPointerException rather than returning false.
		return offerwallEnabled;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setLog(List<LogItem> log) {
		this.log = log;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	public void setOfferwallEnabled(boolean offerwallEnabled) {
		this.offerwallEnabled = offerwallEnabled;
	}

	public void setSession(Session session) {
		this.session = session;
	}
	
	public void setSessionId(long sessionId) {
		// Creating the Session on demand lets this run before any session was decoded. An existing
		// Session is changed in place, so any holder of that object sees the new id.
		if( session == null) {
			session = new Session();
		}
		session.setSessionId(sessionId);
	}

	public void setViolations(List<Violation> violations) {
		this.violations = violations;
	}
}
