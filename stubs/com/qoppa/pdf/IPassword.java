/*
 * Stand-in for Qoppa's com.qoppa.pdf.IPassword (Qoppa is served by no registry).
 */
package com.qoppa.pdf;

public interface IPassword {

	String[] getPasswords();
}
