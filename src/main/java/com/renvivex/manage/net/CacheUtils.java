/*
 * Reads a cached text file as UTF-8 and returns its lines joined into one string.
 */
package com.renvivex.manage.net;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 缓存数据convert为string
 */
public class CacheUtils
{
	public static String getCacheData(String path) throws Exception 
	{

		File file = new File(path);
		String content = "";
		// A missing file or a read error gives the empty string rather than an exception.
		if (file.exists()) {
			try 
			{
				InputStreamReader reader = new InputStreamReader(
						new FileInputStream(file), "utf-8");
				BufferedReader bufferedReader = new BufferedReader(reader);
				String body = null;
				// readLine drops line terminators, so the lines are joined with no separator; a
				// file holding "a" and "b" on two lines returns "ab".
				while ((body = bufferedReader.readLine()) != null) {
					content += body;
				}

			} 
			catch (IOException e) {
				e.printStackTrace();
			}
		}

		return content;
	}
}
