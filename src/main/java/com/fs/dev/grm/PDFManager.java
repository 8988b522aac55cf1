/*
 * Turns a form schema plus data into PDF files and can merge them into one. A command-line run
 * parses flags into fields through readArguments, then execute composes plotters from either an
 * XML data file or a JDBC connection or result set; the XML file wins when it is set. process then
 * gives each plotter the shared font, page, template and bold settings and saves it. The summary
 * buffer is reset at the start of every execute and process call, and afterwards holds the
 * comma-separated paths of the files written.
 */
package com.fs.dev.grm;

import com.fs.bean.util.BeanUtility;

import java.io.Serializable;

@SuppressWarnings("unchecked")
public class PDFManager extends DataManager implements Serializable {

	/**
	 * Defaults to empty, so an unset directory leaves output paths relative to the working
	 * directory.
	 */
	private String directory = "";
	private String schemafile = "";
	/**
	 * Database section name that main uses when it opens its connection through getNewConnection.
	 */
	private String section = null;
	private String xmlfile = null;
	/**
	 * Save-as name; when it is null, process builds time-stamped names instead.
	 */
	private String asfile = null;
	private String mergefile = null;
	/**
	 * Created on first use by clearSummary; until then getSummary reports an empty string.
	 */
	private StringBuffer summary = null;

	public PDFManager() {
		super(new PDFPlotter());
	}

	/**
	 * Parses the flags, opens a connection for the configured section with false as the second
	 * argument, runs execute and prints the path list. With no arguments only the usage text is
	 * printed, and SQL failures also print the vendor error code.
	 */
	public static void main(String[] args) {
		try {
			if (args.length > 0) {
				PDFManager man = new PDFManager();
				man.readArguments(args);
				if (man.getSchemafile() != null) {
					man.execute(getNewConnection(man.getSection(), false));
					System.out.println("summary : " + man.getSummary());
				}
			} else {
				usage();
			}
		} catch (java.sql.SQLException ex) {
			ex.printStackTrace();
			System.out.println("ERROR CODE : " + ex.getErrorCode());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void usage() {
		System.out.println("usage: " + PDFManager.class);
		System.out.println("\t-f\tschema-xml-file");
		System.out.println("\t-s\tsave-image-file ");
		System.out.println("\t-d\tdirectory");
		System.out.println("\t-b\tbold");
		System.out.println("\t-t\ttrue type font file");
		System.out.println("\t-xml\txml-file");
		System.out.println("\t-tag\txml-tag-name (default=row)");
		System.out.println("\t-ms\tmian db-section in xml config file");
		System.out.println("\t-tm\ttemplate pdf file");
		System.out.println("\t-p\ttemplate page no.");
		System.out.println("\t-pwd\tuser password");
		System.out.println("\t-merge\tmerge file");
	}

	/**
	 * Creates the buffer on first use so that process can append without null checks, then empties
	 * it.
	 */
	public void clearSummary() {
		if (summary == null) {
			summary = new StringBuffer();
		}
		summary.setLength(0);
	}

	/**
	 * Same flow as execute(Connection), but it composes from an already built FormSchema instead
	 * of the schema file path; the schema file field still decides whether anything runs.
	 */
	public void execute(FormSchema fs, java.sql.Connection connection)
			throws Exception {
		clearSummary();
		if (getSchemafile() != null) {
			String dir = this.getDirectory();
			// A non-blank directory gets a trailing separator so that file names can be appended
			// directly, e.g. "out" becomes "out/" on Unix; a blank or null directory is left as it
			// is.
			if (dir != null && dir.trim().length() > 0) {
				if (dir.charAt(dir.length() - 1) != java.io.File.separatorChar)
					dir += java.io.File.separator;
			}

			if (getTag() != null)
				setTag(getTag());
			java.util.Vector<DataPlotterInterface> vec = null;
			// An XML data file, when set, is used as the data source instead of the database
			// connection.
			if (getXmlfile() != null) {
				vec = compose(fs, getXmlfile());
			} else {
				vec = compose(fs, connection);
			}
			process(dir, vec);
		}
	}

	@Override
	public void execute(java.sql.Connection connection) throws Exception {
		clearSummary();
		if (getSchemafile() != null) {
			String dir = this.getDirectory();
			if (dir != null && dir.trim().length() > 0) {
				if (dir.charAt(dir.length() - 1) != java.io.File.separatorChar)
					dir += java.io.File.separator;
			}

			if (getTag() != null)
				setTag(getTag());
			java.util.Vector<DataPlotterInterface> vec = null;
			if (getXmlfile() != null) {
				vec = compose(getSchemafile(), getXmlfile());
			} else {
				vec = compose(getSchemafile(), connection);
			}
			process(dir, vec);
		}
	}

	@Override
	public void execute(java.sql.ResultSet rs) throws Exception {
		clearSummary();
		if (getSchemafile() != null) {
			String dir = this.getDirectory();
			if (dir != null && dir.trim().length() > 0 && dir.charAt(dir.length() - 1) != java.io.File.separatorChar)
				dir += java.io.File.separator;
			if (getTag() != null)
				setTag(getTag());
			java.util.Vector<DataPlotterInterface> vec = null;
			if (getXmlfile() != null) {
				vec = compose(getSchemafile(), getXmlfile());
			} else {
				vec = compose(getSchemafile(), rs);
			}
			process(dir, vec);
		}
	}

	public String getAsfile() {
		return asfile;
	}

	@Override
	public String getDirectory() {
		return directory;
	}

	public String getMergefile() {
		return mergefile;
	}

	public String getSchemafile() {
		return schemafile;
	}

	public String getSection() {
		return section;
	}

	@Override
	public String getSummary() {
		return (summary == null ? "" : summary.toString());
	}

	public String getXmlfile() {
		return xmlfile;
	}

	/**
	 * Saves each composed plotter under dir and records each saved path in summary. A null vector
	 * writes nothing and leaves the summary empty. One plotter gives one file; several give
	 * numbered files and, when a merge name is set, a merged PDF built from them.
	 */
	public void process(String dir, java.util.Vector<DataPlotterInterface> vec)
			throws Exception {
		clearSummary();
		if (vec != null) {
			if (vec.size() == 1) {
				DataPlotterInterface fp = vec.elementAt(0);
				fp.setFontFamily(getFontFamily());
				if (getIncludedAllPages() != null) {
					fp.setIncludedPages(getIncludedAllPages());
				}
				if (getTemplatefile() != null) {
					fp.setTemplatefile(getTemplatefile());
					fp.setTemplatepages(getTemplatepages());
				}
				fp.setBold(this.isBold());
				if (getAsfile() != null) {
					fp.saveAs(dir + this.getAsfile());
					summary.append(dir + this.getAsfile());
				} else {
					// Without a save-as name the single file is named from the current time, in
					// the form fsm_<millis>.pdf.
					String filename = "fsm_" + System.currentTimeMillis()
							+ ".pdf";
					String afile = dir + filename;
					fp.saveAs(afile);
					summary.append(afile);
				}
			} else {
				// Splits the save-as name at its first dot into base and extension: "report.pdf"
				// gives "report" and ".pdf", so three plotters are saved as report_0.pdf,
				// report_1.pdf and report_2.pdf. A name with no dot, or one starting with a dot,
				// is kept whole and gets ".pdf" appended.
				String ext = ".pdf";
				String afile = this.getAsfile();
				if (getAsfile() != null) {
					int idx = this.getAsfile().indexOf(".");
					if (idx > 0) {
						afile = this.getAsfile().substring(0, idx);
						ext = this.getAsfile().substring(idx);
					}
				}
				int isz = vec.size();
				for (int i = 0; i < isz; i++) {
					DataPlotterInterface fp = vec.elementAt(i);
					fp.setFontFamily(getFontFamily());
					if (getIncludedAllPages() != null) {
						fp.setIncludedPages(getIncludedAllPages());
					}
					if (getTemplatefile() != null) {
						fp.setTemplatefile(getTemplatefile());
						fp.setTemplatepages(getTemplatepages());
					}
					fp.setBold(this.isBold());
					if (getAsfile() != null) {
						String filename = afile + "_" + i + ext;
						String saveAsfile = dir + filename;
						fp.saveAs(saveAsfile);
						// A comma goes only between entries, so summary is a comma-separated list
						// with no leading separator.
						if (summary.toString().length() > 0)
							summary.append(",");
						summary.append(saveAsfile);
					} else {
						// The loop index keeps the names distinct even when several files are
						// saved within the same millisecond.
						String filename = "fsm_" + i + "_"
								+ System.currentTimeMillis() + ".pdf";
						String saveAsfile = dir + filename;
						fp.saveAs(saveAsfile);
						if (summary.toString().length() > 0)
							summary.append(",");
						summary.append(saveAsfile);
					}
				}
				// The comma-joined summary is passed to BeanUtility.split and the result is merged
				// into dir plus the merge name. Merging happens only in this multi-plotter branch,
				// so a single output is never merged.
				if (getMergefile() != null && getMergefile().trim().length() > 0) {
					String pdfFiles[] = BeanUtility.split(summary.toString());
					PDFMerger merger = new PDFMerger();
					merger.mergePDF(pdfFiles, dir + this.getMergefile());
				}
			}
		}
	}

	/**
	 * Each flag takes the token after it as its value when there is one. Value tokens are not
	 * skipped, so the loop visits them next and ignores them unless they match a flag. Flags are
	 * matched without regard to case, except -? and -h.
	 */
	public void readArguments(String args[]) throws Exception {
		if (args.length > 0) {
			int isz = args.length;
			String para;
			for (int i = 0; i < isz; i++) {
				para = args[i];
				if (para.equalsIgnoreCase("-s")) {
					if (args.length > i + 1) {
						this.setAsfile(args[i + 1]);
					}
				} else if (para.equalsIgnoreCase("-f")) {
					if (args.length > i + 1) {
						this.setSchemafile(args[i + 1]);
					}
				} else if (para.equalsIgnoreCase("-d")) {
					if (args.length > i + 1) {
						this.setDirectory(args[i + 1]);
					}
				} else if (para.equalsIgnoreCase("-ms")) {
					if (args.length > i + 1) {
						this.setSection(args[i + 1]);
					}
				} else if (para.equalsIgnoreCase("-t")) {
					if (args.length > i + 1) {
						this.setFontFamily(args[i + 1]);
					}
				} else if (para.equalsIgnoreCase("-xml")) {
					if (args.length > i + 1) {
						this.setXmlfile(args[i + 1]);
					}
				} else if (para.equalsIgnoreCase("-tag")) {
					if (args.length > i + 1) {
						this.setTag(args[i + 1]);
					}
				} else if (para.equalsIgnoreCase("-tm")) {
					if (args.length > i + 1) {
						this.setTemplatefile(args[i + 1]);
					}
				} else if (para.equalsIgnoreCase("-p")) {
					if (args.length > i + 1) {
						// Takes only one template page number; a non-numeric value throws
						// NumberFormatException out of this method.
						this.setTemplatepages(new int[] { Integer
								.parseInt(args[i + 1]) });
					}
				} else if (para.equalsIgnoreCase("-inc")) {
					if (args.length > i + 1) {
						this.setIncludedPages(args[i + 1]);
					}
				} else if (para.equalsIgnoreCase("-b")) {
					// -b on its own means bold. A following token that does not start with '-' is
					// parsed with Boolean.valueOf, so "false", or any word other than "true",
					// turns bold off.
					this.setBold(true);
					if (args.length > i + 1) {
						if (args[i + 1].charAt(0) != '-')
							this.setBold(Boolean.valueOf(args[i + 1]));
					}
				} else if (para.equalsIgnoreCase("-pwd")) {
					if (args.length > i + 1) {
						this.setUserPassword(args[i + 1]);
					}
				} else if (para.equalsIgnoreCase("-merge")) {
					if (args.length > i + 1) {
						this.setMergefile(args[i + 1]);
					}
				} else if (para.equals("-?") || para.equals("-h")) {
					usage();
				}
			}
		}
	}

	public void setAsfile(String asfile) {
		this.asfile = asfile;
	}

	@Override
	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public void setMergefile(String mergefile) {
		this.mergefile = mergefile;
	}

	public void setSchemafile(String schemafile) {
		this.schemafile = schemafile;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public void setXmlfile(String xmlfile) {
		this.xmlfile = xmlfile;
	}
}
