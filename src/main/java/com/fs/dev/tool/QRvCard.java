package com.fs.dev.tool;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BarcodeQRCode;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Image;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.media.jai.operator.AWTImageDescriptor;

/**
 * QRvCard : vCard. generate QR code output as PDF or Image.
 *
 * Usage
 * QRvCard qr = new QRvCard(); 
 * qr.setContactName("Sample Person");
 * qr.setContactCompany("Sample Company");
 * qr.setEmail("person@company.example");
 * //this output to contact.png and contact.pdf
 * qr.execute("contact.png","contact.pdf");
 * 
 */
public class QRvCard {
	/**
	 * class property
	 */
	private String imagefile=null;
	private String pdffile=null;
	private String title="QR Code Contact (vCard)";
	private String contactName=null;
	private String contactCompany=null;
	private String phoneNumber=null;
	private String mobileNumber=null;
	private String website=null;
	private String email=null;
	private String address=null;
	private String notes=null;
	private String id=null;
	private String role=null;
	private String department=null;
	/**
	 * The default size of 1 is passed unchanged to the QR encoder unless -w or -h sets it.
	 */
	private int width=1;
	private int height=1;
	/**
	 * command line main
	 * @param args
	 */
	public static void main(String[] args) {
		// Nothing is generated without at least one argument. The sample values below act as
		// defaults that the flags override.
		if (args.length > 0) {
			String imgfile="mycontact.png";
			String pdffile="mycontact.pdf";
			QRvCard qr = new QRvCard(); 
			qr.setNotes("0117");
			qr.setContactName("Sample Person");
			qr.setContactCompany("Sample Company");
			qr.setAddress("1 Sample Road, Sample City 00000");
			qr.setWebsite("www.company.example");
			qr.setPhoneNumber("021234567");
			qr.setMobileNumber("0812345678");
			qr.setRole("Expert");
			qr.setDepartment("Research & Develop");
			qr.setEmail("person@company.example");

			try {
				// Flags are matched case-insensitively and unknown arguments are ignored. A flag
				// given twice keeps its last value, and a flag at the end with no value is
				// skipped.
				for (int i=0,isz=args.length;i<isz;i++) {
					String para = args[i];
					if (para.equalsIgnoreCase("-img")) {
						if (args.length>i+1)
							imgfile=args[i+1];
					} else if (para.equalsIgnoreCase("-pdf")) {
						if (args.length>i+1)
							pdffile=args[i+1];
					} else if (para.equalsIgnoreCase("-name")) {
						if (args.length>i+1)
							qr.setContactName(args[i+1]);
					} else if (para.equalsIgnoreCase("-comp")) {
						if (args.length>i+1)
							qr.setContactCompany(args[i+1]);
					} else if (para.equalsIgnoreCase("-addr")) {
						if (args.length>i+1)
							qr.setAddress(args[i+1]);
					} else if (para.equalsIgnoreCase("-web")) {
						if (args.length>i+1)
							qr.setWebsite(args[i+1]);
					} else if (para.equalsIgnoreCase("-phone")) {
						if (args.length>i+1)
							qr.setPhoneNumber(args[i+1]);
					} else if (para.equalsIgnoreCase("-mobile")) {
						if (args.length>i+1)
							qr.setMobileNumber(args[i+1]);
					} else if (para.equalsIgnoreCase("-email")) {
						if (args.length>i+1)
							qr.setEmail(args[i+1]);
					} else if (para.equalsIgnoreCase("-title")) {
						if (args.length>i+1)
							qr.setTitle(args[i+1]);

					} else if (para.equalsIgnoreCase("-note")) {
						if (args.length>i+1)
							qr.setNotes(args[i+1]);
					} else if (para.equalsIgnoreCase("-id")) {
						if (args.length>i+1)
							qr.setID(args[i+1]);
					} else if (para.equalsIgnoreCase("-role")) {
						if (args.length>i+1)
							qr.setRole(args[i+1]);
					} else if (para.equalsIgnoreCase("-dept")) {
						if (args.length>i+1)
							qr.setDepartment(args[i+1]);
					} else if (para.equalsIgnoreCase("-w")) {
						// A non-numeric size throws before execute, so it is caught below and no
						// file is written.
						if (args.length>i+1)
							qr.setWidth(Integer.parseInt(args[i+1]));
					} else if (para.equalsIgnoreCase("-h")) {
						if (args.length>i+1)
							qr.setHeight(Integer.parseInt(args[i+1]));
					}

				}
				qr.execute(imgfile, pdffile);
				System.out.println("saving : "+imgfile);
				System.out.println("saving : "+pdffile);
			} catch (Exception ex) {
				// Any failure is only printed, so the process still exits normally.
				ex.printStackTrace();
			}
		}
	}
	/**
	 * need to clear at new card
	 */
	public void clear () {
		contactName=null;
		contactCompany=null;
		phoneNumber=null;
		mobileNumber=null;
		website=null;
		email=null;
		address=null;
		notes=null;
		id=null;
		role=null;
		department=null;
	}
	/**
	 * execute and generate vCard QR code on image and PDF files
	 * which are already specified.
	 * @throws Exception
	 */
	public void execute() throws Exception {
		// This uses the names given to setImageFile and setPdfFile, which start as null.
		execute(getImageFile(),getPdfFile());
	}
	/**
	 * execute and generate vCard QR code on specified OutputStream
	 * @param imageOutput
	 * @param pdfOutput
	 * @throws Exception
	 */
	public void execute(OutputStream imageOutput, OutputStream pdfOutput) throws Exception {
		String header_info = "BEGIN:VCARD";
		String version = "VERSION:3.0";
		String contact_name = "N:"+(getContactName()==null?"":getContactName());
		String contact_company = "ORG:"+(getContactCompany()==null?"":getContactCompany());
		// TITLE is filled from the department; getTitle() is used only as the PDF heading.
		String titles = "TITLE:"+(getDepartment()==null?"":getDepartment());
		String phone_number = "TEL;TYPE=WORK:"+(getPhoneNumber()==null?"":getPhoneNumber());
		String mobile_number = "TEL;TYPE=CELL:"+(getMobileNumber()==null?"":getMobileNumber());
		String website = "URL:"+(getWebsite()==null?"":getWebsite());
		String contact_email="EMAIL:"+(getEmail()==null?"":getEmail());
		String address="ADR:"+(getAddress()==null?"":getAddress());
		String notes="NOTE:"+(getNotes()==null?"":getNotes());
		String roles="ROLE:"+(getRole()==null?"":getRole());
		String uid="UID:"+(getID()==null?"":getID());
		String footer="END:VCARD";
		// Each property line is always emitted, even for unset fields, which become an empty value
		// such as "EMAIL:". %n inserts the platform line separator, so line endings differ between
		// operating systems.
		String final_vCard = String.format
		("%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s", header_info, 
		  version, contact_name
		, contact_company,titles
		, phone_number, mobile_number
		, website, contact_email, address
		, notes, roles, uid, footer);
		System.out.println("using width = "+getWidth()+", height = "+getHeight());
		// The same code object feeds both the PNG and the PDF, so both outputs encode identical
		// content. Width and height come from the setters and default to 1.
		BarcodeQRCode my_code = new BarcodeQRCode(final_vCard,
				getWidth(),getHeight(), null);
		if (imageOutput!=null) {
			Image qr_awt_image = my_code.createAwtImage(Color.BLACK, Color.WHITE);
			// ImageIO.write needs a RenderedImage, and a plain AWT Image is not one, so it is
			// wrapped first.
			ImageIO.write(AWTImageDescriptor.create(qr_awt_image, null), "png", imageOutput);
		}
		if (pdfOutput!=null) {
			// Create document
			Document vCard_QR_Code = new Document(new Rectangle(360f, 852f));
			// Create writer
			PdfWriter.getInstance(vCard_QR_Code, pdfOutput);
			// Open document
			vCard_QR_Code.open();
			// A null title leaves the page with only the code image.
			if (getTitle()!=null) { 
				vCard_QR_Code.add(new Paragraph (getTitle()));
			}
			vCard_QR_Code.add(my_code.getImage());
			vCard_QR_Code.close();
		}
	}
	/**
	 * execute and generate vCard QR code on specified output.
	 * @param imageFile
	 * @param pdfFile
	 * @throws Exception
	 */
	public void execute(String imageFile, String pdfFile) throws Exception {
		OutputStream imgOutput = null; 
		OutputStream pdfOutput = null; 
		// The finally block closes whichever streams were opened, even when encoding or writing
		// fails.
		try {
			// A null file name skips that output. Passing both as null writes nothing, and no
			// error is raised.
			if (imageFile!=null) {
				imgOutput = new FileOutputStream(imageFile);
			}
			if (pdfFile!=null) {
				pdfOutput = new FileOutputStream(pdfFile);
			}
			execute(imgOutput, pdfOutput);
		} finally {
			//close file
			if (imgOutput!=null) {
				imgOutput.close();
			}
			if (pdfOutput!=null) {
				pdfOutput.close();
			}
		}
	}
	/**
	 * get Address property
	 * @return Address
	 */
	public String getAddress() {
		return address;
	}
	/**
	 * get Company property
	 * @return Company
	 */
	public String getContactCompany() {
		return contactCompany;
	}
	/**
	 * get Contact Name property
	 * @return Contact Name
	 */
	public String getContactName() {
		return contactName;
	}
	/**
	 * get Department property
	 * @return Department
	 */
	public String getDepartment() {
		return department;
	}
	/**
	 * get Email property
	 * @return Email
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * get Image height property
	 * @return Image height
	 */
	public int getHeight() {
		return height;
	}
	/**
	 * get ID property
	 * @return ID
	 */
	public String getID() {
		return id;
	}
	/**
	 * get Image Filename property
	 * @return Image Filename
	 */
	public String getImageFile() {
		return imagefile;
	}
	/**
	 * get Mobile phone number property
	 * @return Mobile phone number
	 */
	public String getMobileNumber() {
		return mobileNumber;
	}
	/**
	 * get Notes property
	 * @return Notes
	 */
	public String getNotes() {
		return notes;
	}
	/**
	 * get PDF File property
	 * @return PDF File
	 */
	public String getPdfFile() {
		return pdffile;
	}
	/**
	 * get Phone number
	 * @return Phone number
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}
	/**
	 * get Role
	 * @return Role
	 */
	public String getRole() {
		return role;
	}
	/**
	 * get PDF Document Title
	 * @return PDF Document Title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * get Website
	 * @return Website
	 */
	public String getWebsite() {
		return website;
	}
	/**
	 * get Image width
	 * @return Image width
	 */
	public int getWidth() {
		return width;
	}
	/**
	 * set Address property
	 * @param addr
	 */
	public void setAddress(String addr) {
		this.address=addr;
	}
	/**
	 * set Company name
	 * @param com
	 */
	public void setContactCompany(String com) {
		this.contactCompany=com;
	}
	/**
	 * set Contact name
	 * @param name
	 */
	public void setContactName(String name) {
		this.contactName=name;
	}
	/**
	 * set Department property
	 * @param department
	 */
	public void setDepartment(String department) {
		this.department = department;
	}
	/**
	 * set Email
	 * @param email
	 */
	public void setEmail(String email) {
		this.email=email;
	}
	/**
	 * set Image height
	 * @param height
	 */
	public void setHeight(int height) {
		this.height=height;
	}
	/**
	 * set ID
	 * @param id
	 */
	public void setID(String id) {
		this.id=id;
	}
	/**
	 * set Image File
	 * @param file
	 */
	public void setImageFile(String file) {
		this.imagefile=file;
	}
	/**
	 * set Mobile phone number
	 * @param mobile
	 */
	public void setMobileNumber(String mobile) {
		this.mobileNumber = mobile;
	}
	/**
	 * set Notes property
	 * @param notes
	 */
	public void setNotes(String notes) {
		this.notes=notes;
	}
	/**
	 * set PDF File 
	 * @param file
	 */
	public void setPdfFile(String file) {
		this.pdffile=file;
	}
	/**
	 * set Phone number
	 * @param phone
	 */
	public void setPhoneNumber(String phone) {
		this.phoneNumber = phone;
	}
	/**
	 * set Role
	 * @param role
	 */
	public void setRole(String role) {
		this.role=role;
	}
	/**
	 * set PDF Title
	 * @param title
	 */
	public void setTitle(String title) {
		this.title=title;
	}
	/**
	 * set Website
	 * @param web
	 */
	public void setWebsite(String web) {
		this.website = web;
	}
	/**
	 * set Image width
	 * @param width
	 */
	public void setWidth(int width) {
		this.width=width;
	}
}
