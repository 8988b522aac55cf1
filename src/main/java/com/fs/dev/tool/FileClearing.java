/*
 * Deletes regular files from one directory, leaving subdirectories alone. A filter limits deletion
 * to files whose absolute path ends with it, and a date limits it to files last modified before
 * that date. It runs either in the caller's thread through execute or on its own thread through
 * start, where run swallows any exception.
 */
package com.fs.dev.tool;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FileClearing
	extends Thread
{
	private String directory = null;
	private String filter = null;
	/**
	 * Defaults to construction time, so by default only files older than this object are removed;
	 * setDate(null) drops the age check.
	 */
	private Date date = new Date();
	
	public FileClearing()
	{
		super("FileClearing");
	}
	
	public FileClearing(String directory, String filter)
	{
		super("FileClearing");
		this.directory = directory;
		this.filter = filter;
	}
	 
	public FileClearing(String directory, String filter, Date date)
	{
		super("FileClearing");
		this.directory = directory;
		this.filter = filter;
		this.date = date;
	}
	
	public void execute(Map transientVar)
		throws Exception
	{
		if (getDirectory() == null) return;
		File f = new File(getDirectory());
		if (f.exists())
		{
			File[] fs = f.listFiles();
			for (int i=0; i<fs.length; i++)
			{
				if (fs[i].isFile())
				{
					if (getFilter() != null)
					{
						// The filter is a plain suffix match: .log matches a.log but not a.log.1.
						if (fs[i].getAbsolutePath().endsWith(getFilter()))
						{
							if (getDate() != null)
							{
								if (fs[i].lastModified() < getDate().getTime()) 
								{
									fs[i].delete();
								}
							}
							else
							{
								fs[i].delete();
							}
						}
					}
					else
					{
						if (getDate() != null)
						{
							if (fs[i].lastModified() < getDate().getTime()) 
							{
								fs[i].delete();
							}
						}
						else
						{
							fs[i].delete();
						}
					}
				}
			}
		}
	}
	
	public String fetchVersion()
	{
		return FileClearing.class+"="+"$Revision$\n";
	}
	
	public Date getDate() { return date; }
	
	public String getDirectory() { return directory; }
	
	public String getFilter() { return filter; }
	
	public void run()
	{
		try {
			execute(new HashMap());
		} catch (Exception ex) {
			// don't care for it
		}
		stop();
	}
	
	public void setDate(Date date) { this.date = date; }
	
	public void setDirectory(String directory) { this.directory = directory; }
	
	public void setFilter(String filter) { this.filter = filter; }
}
