/*
 * Lists the kinds a DataBand can take; DETAIL is the usual fallback.
 */
package com.fs.dev.grm;

public enum BandType {
	HEADER
	,FOOTER
	,DETAIL
	,GROUPHEADER
	,GROUPFOOTER
}
