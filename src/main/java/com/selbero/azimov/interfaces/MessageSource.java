/*
 * Read-only view of a message: its id, date and text.
 */
package com.selbero.azimov.interfaces;

import java.util.Date;

public interface MessageSource {
	String getMessageId();
	
	Date getMessageDate();
	
	String getMessage();
}
