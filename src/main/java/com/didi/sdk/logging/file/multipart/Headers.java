/*
 * Keeps a part's headers in the order they were added and also groups them by lower-cased name.
 * Iteration returns the headers in insertion order, which is the order the part's header lines are
 * built from.
 */
package com.didi.sdk.logging.file.multipart;

import com.didi.hotpatch.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The {@link Header}s of a part of data.
 *
 */

class Headers implements Iterable<Header> {

    private final List<Header> headerList = new ArrayList<Header>();
    private final Map<String, List<Header>> headersByName = new HashMap<String, List<Header>>();

    public Headers() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {
            }
        }
    }

    public void addHeader(String name, String value) {
        addHeaderLine(new Header(name, value));
    }

    private void addHeaderLine(Header header) {
        // A null header is ignored.
        if (header != null) {
            String name = header.getName();
            // Locale.US makes the lower-casing independent of the device locale, so "Content-Type"
            // and "content-type" share one list.
            List<Header> nameList = headersByName.get(name.toLowerCase(Locale.US));

            if (nameList == null) {
                nameList = new ArrayList<Header>();
                headersByName.put(name.toLowerCase(Locale.US), nameList);
            }
            nameList.add(header);
            headerList.add(header);
        }
    }

    @Override
    public Iterator<Header> iterator() {
        // The iterator works on a read-only view, so calling remove through it throws
        // UnsupportedOperationException.
        final List<Header> list = Collections.unmodifiableList(headerList);
        return list.iterator();
    }

    @Override
    public String toString() {
        return headerList.toString();
    }

}
