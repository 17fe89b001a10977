/*
 * Stand-in for the larger server's hypermedia link (com.hp.tpd.share.web.model.hypermedia), written from
 * its callers.
 */
package com.hp.tpd.share.web.model.hypermedia;

/**
 * A link relation and the href template it points at.
 */
public class HypermediaLink {

	private String rel;
	private String href;

	public HypermediaLink() {
	}

	public HypermediaLink(String rel, String href) {
		this.rel = rel;
		this.href = href;
	}

	public String getRel() {
		return rel;
	}

	public void setRel(String rel) {
		this.rel = rel;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
}
