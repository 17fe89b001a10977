/*
 * Stand-in for the storage-array API's read-only list (com.tpd.inform.datastore.immutable).
 */
package com.tpd.inform.datastore.immutable;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list that cannot be changed, holding a copy of the elements it was made of.
 */
public class IList<E> extends AbstractList<E> {

	private final List<E> elements;

	public IList(Collection<? extends E> elements) {
		this.elements = new ArrayList<>(elements);
	}

	@Override
	public E get(int index) {
		return elements.get(index);
	}

	@Override
	public int size() {
		return elements.size();
	}
}
