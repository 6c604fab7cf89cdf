/*
 * Callback contract for parsing response content read from a BufferedReader.
 */
package com.renvivex.manage.net;

import java.io.BufferedReader;

public interface ServiceContentHandler {
	public void parseContent(BufferedReader reader);
}
