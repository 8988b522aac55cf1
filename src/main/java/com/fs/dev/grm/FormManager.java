/*
 * Builds one or more ImagePlotter images from a form schema and data, then saves them to disk,
 * either from the command line or when called from code. readArguments fills the settings. An
 * execute overload then resets the summary, normalises the output directory, and composes
 * plotters. It composes from an XML data file when one is set, and otherwise from a database
 * connection or result set, then hands the plotters to process. process draws and saves each
 * plotter and records the written paths in summary, which getSummary returns as a comma-separated
 * list.
 */
package com.fs.dev.grm;

public class FormManager extends DataManager implements java.io.Serializable {

	/**
	 * Starts as an empty string, so the non-null checks in main and execute pass unless it is set
	 * to null.
	 */
	private String schemafile = "";// 配置文件
	private String section = null;// 主数据库系统
	private String xmlfile = null;
	private String asfile = null;
	/**
	 * Created by clearSummary. process appends to it, so clearSummary must run first, as every
	 * execute overload does.
	 */
	private java.lang.StringBuffer summary = null;

	/**
	 * Constructor
	 */
	public FormManager() {
		// Hands the DataManager superclass a new ImagePlotter; process later casts each composed
		// plotter to this type.
		super(new ImagePlotter());
	}

	/**
	 * Main Method
	 * 
	 * @param args
	 *            String[]
	 */
	public static void main(String[] args) {
		try {
			if (args.length > 0) {
				FormManager man = new FormManager();
				man.readArguments(args);
				if (man.getSchemafile() != null) {
					// Opens a connection for the section given with -ms and runs the whole
					// compose-and-save pass, then prints the saved file paths.
					man.execute(getNewConnection(man.getSection(), false));// 读取并保存
					System.out.println("summary : " + man.getSummary());
				}
			} else
				usage();
		} catch (java.sql.SQLException ex) {
			ex.printStackTrace();
			// SQL errors also print the vendor error code.
			System.out.println("ERROR CODE : " + ex.getErrorCode());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * usage
	 */
	public static void usage() {
		System.out.println("usage: " + FormManager.class);
		System.out.println("\t-f\tschema-xml-file");
		System.out.println("\t-s\tsave-image-file ");
		System.out.println("\t-d\tdirectory");
		System.out.println("\t-xml\txml-file");
		System.out.println("\t-tag\txml-tag-name (default=row)");
		System.out.println("\t-ms\tmian db-section in xml config file");
	}

	public void clearSummary() {
		if (summary == null)
			summary = new StringBuffer();
		// Reuses the buffer, so the summary holds only the paths of the latest run.
		summary.setLength(0);
	}

	public void execute(FormSchema fs, java.sql.Connection connection) throws Exception {
		clearSummary();
		if (this.getSchemafile() != null) {
			String dir = getDirectory();
			// Appends a separator to a non-blank directory that lacks one, so "out" becomes "out/"
			// on Unix and file names can be joined to it directly.
			if (dir != null && dir.trim().length() > 0 && dir.charAt(dir.length() - 1) != java.io.File.separatorChar) {
				dir = dir + java.io.File.separator;
			}

			if (getTag() != null)
				setTag(getTag());

			java.util.Vector<DataPlotterInterface> vec = null;// 返回可能是 1 or more
			// This overload composes from an already-built FormSchema, while the others pass the
			// schema file name. A set XML data file takes priority over the connection.
			if (this.getXmlfile() != null) {
				vec = compose(fs, this.getXmlfile());
			} else
				vec = compose(fs, connection);
			process(dir, vec);
		}
	}

	/**
	 * @throws Exception
	 */
	@Override
	public void execute(java.sql.Connection connection) throws Exception {
		clearSummary();
		if (this.getSchemafile() != null) {
			String dir = getDirectory();
			if (dir != null && dir.trim().length() > 0 && dir.charAt(dir.length() - 1) != java.io.File.separatorChar) {
				dir = dir + java.io.File.separator;
			}

			if (getTag() != null)
				setTag(getTag());

			java.util.Vector<DataPlotterInterface> vec = null;// 返回可能是 1 or more
			if (this.getXmlfile() != null) {
				vec = compose(this.getSchemafile(), this.getXmlfile());
			} else
				vec = compose(this.getSchemafile(), connection);
			process(dir, vec);
		}
	}

	@Override
	public void execute(java.sql.ResultSet rs) throws Exception {
		clearSummary();
		if (this.getSchemafile() != null) {
			String dir = getDirectory();
			if (dir != null && dir.trim().length() > 0 && dir.charAt(dir.length() - 1) != java.io.File.separatorChar) {
				dir = dir + java.io.File.separator;
			}

			if (getTag() != null)
				setTag(getTag());

			java.util.Vector<DataPlotterInterface> vec = null;// 返回可能是 1 or more
			// The result set is used only when no XML data file is set.
			if (this.getXmlfile() != null) {
				vec = compose(this.getSchemafile(), this.getXmlfile());
			} else
				vec = compose(this.getSchemafile(), rs);
			process(dir, vec);
		}

	}

	/**
	 * @return String
	 */
	public String getAsfile() {
		return asfile;
	}

	/**
	 * @return String
	 */
	public String getSchemafile() {
		return schemafile;
	}

	/**
	 * @return String
	 */
	public String getSection() {
		return section;
	}

	/**
	 * @return String
	 */
	@Override
	public String getSummary() {
		return summary == null ? "" : summary.toString();
	}

	/**
	 * @return String
	 */
	public String getXmlfile() {
		return xmlfile;
	}

	/**
	 * process
	 * 
	 * @param dir
	 *            String
	 * @param vec
	 *            Vector
	 * @throws Exception
	 */
	public void process(String dir, java.util.Vector<DataPlotterInterface> vec) throws Exception {
		if (vec != null && vec.size() > 0) {
			// A single result is saved under the -s name as given. When no name is set, it is
			// saved under a timestamped fsm_<millis>.jpg name.
			if (vec.size() == 1) {
				ImagePlotter fp = (ImagePlotter) vec.elementAt(0);// 只获取第一个
				fp.drawImage();
				if (this.getAsfile() != null) {
					fp.saveAs(dir + this.getAsfile());
					summary.append(dir + this.getAsfile());
				} else {
					String filename = "fsm_" + System.currentTimeMillis() + ".jpg";
					String afile = dir + filename;
					fp.saveAs(afile);
					summary.append(afile);
				}
			} else {
				String ext = ".jpg";
				String afile = this.getAsfile();
				// Multiple results split the -s name at its first dot, so "out.png" gives
				// out_0.png, out_1.png and so on. With no dot, or a leading dot, the whole name is
				// kept and .jpg is appended, so "out" gives out_0.jpg.
				if (this.getAsfile() != null) {
					int idx = this.getAsfile().indexOf(".");
					if (idx > 0) {
						afile = this.getAsfile().substring(0, idx);
						ext = this.getAsfile().substring(idx);
					}
				}
				for (int i = 0, isz = vec.size(); i < isz; i++) {
					// Each element must be an ImagePlotter, otherwise the cast throws
					// ClassCastException.
					ImagePlotter fp = (ImagePlotter) vec.elementAt(i);
					fp.drawImage();
					if (this.getAsfile() != null) {
						String filename = afile + "_" + i + ext;
						String saveAsfile = dir + filename;
						fp.saveAs(saveAsfile);
						// Commas separate the paths, starting only after the first one.
						if (summary.toString().length() > 0)
							summary.append(",");
						summary.append(saveAsfile);
					} else {
						// The index comes before the timestamp, so files written within the same
						// millisecond still get distinct names.
						String filename = "fsm_" + i + "_" + System.currentTimeMillis() + ".jpg";
						String saveAsfile = dir + filename;
						fp.saveAs(saveAsfile);
						if (summary.toString().length() > 0)
							summary.append(",");
						summary.append(saveAsfile);
					}
				}
			}
		}// if

	}

	/**
	 * readArguments
	 * 
	 * @param args
	 *            String[]
	 * @throws Exception
	 */
	public void readArguments(String[] args) throws Exception {
		if (args.length > 0) {
			// Each flag reads the following argument as its value, and a flag that is last in args
			// is ignored. A flag given twice keeps its later value.
			for (int i = 0, isz = args.length; i < isz; i++) {
				String para = args[i];
				if (para.equalsIgnoreCase("-s")) {
					if (args.length > i + 1)
						this.setAsfile(args[i + 1]);
				} else if (para.equalsIgnoreCase("-f")) {
					if (args.length > i + 1)
						this.setSchemafile(args[i + 1]);
				} else if (para.equalsIgnoreCase("-d")) {
					if (args.length > i + 1)
						this.setDirectory(args[i + 1]);
				} else if (para.equalsIgnoreCase("-ms")) {// main db-section in xml config file
					if (args.length > i + 1)
						this.setSection(args[i + 1]);
				} else if (para.equalsIgnoreCase("-t")) {
					if (args.length > i + 1)
						this.setFontFamily(args[i + 1]);
				} else if (para.equalsIgnoreCase("-xml")) {
					if (args.length > i + 1)
						this.setXmlfile(args[i + 1]);
				} else if (para.equalsIgnoreCase("-tag")) {
					if (args.length > i + 1)
						this.setTag(args[i + 1]);
				} else if (para.equalsIgnoreCase("-tm")) {
					if (args.length > i + 1)
						this.setTemplatefile(args[i + 1]);
				} else if (para.equalsIgnoreCase("-p")) {
					if (args.length > i + 1) {
						// A non-numeric page throws NumberFormatException out of readArguments.
						int page = Integer.parseInt(args[i + 1]);
						this.setTemplatepages(new int[] { page });
					}
				} else if (para.equalsIgnoreCase("-b")) {
					// -b alone turns bold on. A following value that does not start with '-'
					// overrides it, and only "true" (in any case) keeps it on.
					this.setBold(true);
					if (args.length > i + 1 && args[i + 1].charAt(0) != '-') {
						this.setBold(Boolean.valueOf(args[i + 1]));
					}
				} else if (para.equals("-?") || para.equals("-h")) {
					usage();
				}
			}// for args
		}
	}

	/**
	 * Setting
	 * 
	 * @param asfile
	 *            String
	 */
	public void setAsfile(String asfile) {
		this.asfile = asfile;
	}

	/**
	 * @param schemafile
	 *            String
	 */
	public void setSchemafile(String schemafile) {
		this.schemafile = schemafile;
	}

	/**
	 * @param section
	 *            String
	 */
	public void setSection(String section) {
		this.section = section;
	}

	/**
	 * @param xmlfile
	 *            String
	 */
	public void setXmlfile(String xmlfile) {
		this.xmlfile = xmlfile;
	}
}
