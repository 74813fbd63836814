/*
 * Gson-mapped session identified only by its numeric id, with equality based on that id.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

public class Session {
	@SerializedName(value = "SessionId")
	private Long sessionId;

	public Long getSessionId() {
		return sessionId;
	}

	public void setSessionId(Long sessionId) {
		this.sessionId = sessionId;
	}

	/*
	 * Checks equality with another object
	 */
	@Override
	public boolean equals(Object obj) {
		boolean eq = false;
		if (obj != null && obj instanceof Session) {
			
			// Sessions compare by id alone: two null ids are equal, null against a set id is not,
			// and otherwise Long.equals decides.
			if (this.sessionId == null) {
				if (((Session) obj).getSessionId() == null) {
					eq = true;
				}
			} else {
				eq = this.sessionId.equals(((Session) obj).getSessionId());
			}
		}
		return eq;
	}
}
