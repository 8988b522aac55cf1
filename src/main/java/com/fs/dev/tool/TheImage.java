/*
 * Converts between binary files and Base64 text. One path reads a file's bytes and returns them
 * Base64-encoded; the other reads Base64 text from a file and decodes it back to bytes in an
 * output file. Text is read and written in the instance encoding, UTF-8 by default, unless a
 * caller passes another one; a null or blank encoding falls back to the platform default charset.
 * main is a command-line front end that chooses the direction from its flags.
 */
package com.fs.dev.tool;

import com.fs.bean.misc.Trace;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;

import org.apache.commons.codec.binary.Base64;

public class TheImage implements Serializable {
	private String encoding = "UTF-8";
	
	public String getEncoding() {
		return encoding;
	} 
	
	/**
	 * Reads the whole file into memory in 8 KB chunks, then encodes all of the bytes at once.
	 */
	public String loadImageFromFile (File file) throws Exception {
		Trace.debug("load image from file " + file);
		FileInputStream fis = new FileInputStream(file);
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try {
			byte[] buff = new byte[8192];
			int i;
			while ((i = fis.read(buff,0, buff.length)) != -1) {
				bout.write(buff, 0, i);
			}
			bout.close();
		} finally {
			fis.close();
		}
		Base64 base = new Base64();
		return base.encodeToString(bout.toByteArray());
	}
	
	public String loadImageFromStream(byte[] bytes) throws Exception {
		Base64 base = new Base64();
		return base.encodeToString(bytes);
	}
	
	public String loadImageFromFile (String filename) throws Exception {
		return loadImageFromFile(new File(filename));
	}
	
	public String loadImageFromTextFile (File textfile) throws Exception {
		return loadImageFromTextFile (textfile, getEncoding());
	}

	/**
	 * readLine strips the line breaks, so Base64 text that was wrapped over several lines is
	 * joined back into one string.
	 */
	public String loadImageFromTextFile (File textfile, String encoding) throws Exception {
		Trace.debug("load image from text " + textfile);
		StringBuffer buf = new StringBuffer();
		try (FileInputStream fin = new FileInputStream (textfile)) {
			BufferedReader br = null;
			// A null or blank encoding uses the platform default charset.
			if ((encoding != null) && (!encoding.trim().equals(""))) {
				br = new BufferedReader (new InputStreamReader (fin, encoding));
			} else {
				br = new BufferedReader (new InputStreamReader (fin));
			}
			String line = null;
			while ((line = br.readLine()) != null) {
				buf.append(line);
			}
			br.close();
		}
		return buf.toString();
	}
	
	public String loadImageFromTextFile (String textfile) throws Exception {
		return loadImageFromTextFile (new File(textfile), getEncoding());
	}

	public String loadImageFromTextFile (String textfile, String encoding) throws Exception {
		return loadImageFromTextFile (new File (textfile), encoding);
	}

	/**
	 * Flags are -f for an image file, -t for a text file, -o for the output and -enc for the
	 * charset; each value is the argument that follows its flag. Nothing happens without -o, and
	 * -f takes precedence over -t when both are given.
	 */
	public static void main(String[] args) {
		try {
			String filename = null;
			String outfile = null;
			String encoding = "UTF-8";
			String textfile = null;
			int isz = args.length;
			for (int i=0;i<isz;++i) {
				String para = args[i];
				if (para.equalsIgnoreCase("-f")) {
					if (args.length > i + 1) {
						filename = args[i + 1];
					}
				} else if (para.equalsIgnoreCase("-o")) {
					if (args.length > i + 1) {
						outfile = args[i + 1];
					}
				} else if (para.equalsIgnoreCase("-t")) {
					if (args.length > i + 1) {
						textfile = args[i + 1];
					}
				} else if (para.equalsIgnoreCase("-enc")) {
					if (args.length > i + 1) {
						encoding = args[i + 1];
					}
				}
			}
			if (outfile != null) {
				if (filename != null) {
					TheImage img = new TheImage();
					img.saveToTextFile(outfile, encoding, img.loadImageFromFile(filename));
					return;
				}
				if (textfile != null) {
					TheImage img = new TheImage();
					img.saveToImageFile(outfile, img.loadImageFromTextFile(textfile, encoding));
					return;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Decodes the whole Base64 string and writes the resulting bytes, replacing any existing file.
	 */
	public void saveToImageFile(File outfile, String output) throws Exception {
		Trace.debug("save image to file "+ outfile);
		Base64 base = new Base64();
		try (FileOutputStream fos = new FileOutputStream (outfile)) {
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			bos.write(base.decode(output));
			bos.close();
		}
	}
	
	public void saveToImageFile(String outfile, String output) throws Exception {
		saveToImageFile(new File(outfile), output);
	}
	
	public void saveToTextFile(File file, String output) throws Exception {
		saveToTextFile(file, getEncoding(), output);
	}
	
	/**
	 * Writes the text as-is in the given encoding, or in the platform default when the encoding is
	 * null or blank, replacing any existing file.
	 */
	public void saveToTextFile(File outfile, String encoding, String output) throws Exception {
		Trace.debug("save as "+ outfile);
		try (FileOutputStream out = new FileOutputStream(outfile)) {
			BufferedWriter wr = null;
			if ((encoding != null) && (!encoding.trim().equals(""))) {
				wr = new BufferedWriter (new OutputStreamWriter(out, encoding));
			} else {
				wr = new BufferedWriter (new OutputStreamWriter(out));
			}
			wr.write(output);
			wr.close();
		}
	}
	
	public void saveToTextFile(String filename, String output) throws Exception {
		saveToTextFile(new File(filename), getEncoding(), output);
	}
	
	public void saveToTextFile(String filename, String encoding, String output) throws Exception {
		saveToTextFile(new File(filename), encoding, output);
	}
	
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
}
