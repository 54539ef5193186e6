/*
 * Ordered collection of header pairs. Each add appends to an insertion-order list and to a
 * per-name list keyed by the name lower-cased with the US locale. So 'Content-Type' and
 * 'content-type' share one key, and duplicates are kept. Iteration follows insertion order over a
 * read-only view, so calling remove on the iterator throws.
 */
package com.didichuxing.afanty.catchlog.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base Header-对HTTP Headers的抽象。
 *
 */
class Headers implements Iterable<Header>{

	private final List<Header> headers = new ArrayList<Header>();
	private final Map<String, List<Header>> headersByName = new HashMap<String,  List<Header>>();

	public void add(String name, String value) {
		this.addHeader(new Header(name, value));
	}

	private void addHeader(Header header) {
		if (header != null) {
			String normName = header.getName().toLowerCase(Locale.US);
			List<Header> mapped = this.headersByName.get(normName);
			if (mapped == null) {
				mapped = new ArrayList<Header>();
				this.headersByName.put(normName, mapped);
			}
			mapped.add(header);
			this.headers.add(header);
		}
	}

	@Override
	public Iterator<Header> iterator() {
		return Collections.unmodifiableList(this.headers).iterator();
	}

	@Override
	public String toString() {
		return this.headers.toString();
	}
}
