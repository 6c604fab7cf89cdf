/*
 * Wraps an input stream and copies every byte read through it into a file, so data consumed once
 * is also saved as a cache. The file is replaced when the stream is created, written as each read
 * returns data, flushed when the source reports end of stream, and closed together with the
 * source.
 */
package com.renvivex.manage.net;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 复制数据到文件流
 */
public class CachedInputStream extends FilterInputStream 
{
	private FileOutputStream fos;

	public CachedInputStream(InputStream in, File file)
			throws FileNotFoundException 
	{
		super(in);

		// Any earlier file is removed, so the cache holds only bytes read through this stream.
		if (file.exists()) 
		{
			file.delete();
		}

		fos = new FileOutputStream(file);
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException 
	{
		// FilterInputStream.read(byte[]) calls this method, so single-array reads are copied too;
		// only the len bytes actually read are written.
		int len = super.read(buffer, offset, count);
		if (len != -1) 
		{
			fos.write(buffer, offset, len);
		} 
		else 
		{
			fos.flush();
		}
		return len;
	}

	@Override
	public int read() throws IOException 
	{
		int b = super.read();
		if (b != -1) 
		{
			fos.write(b);
		} 
		else 
		{
			fos.flush();
		}
		return b;
	}

	@Override
	public void close() throws IOException 
	{
		super.close();

		if (fos != null) {
			fos.close();
		}
	}
}
