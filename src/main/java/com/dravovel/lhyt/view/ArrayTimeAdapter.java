/*
 * Adapts an array to the TimeAdapter interface, exposing each element's toString() as an item and
 * a fixed maximum length given at construction.
 */
package com.dravovel.lhyt.view;

/**
 * Array adapter implementation
 */
public class ArrayTimeAdapter<T> implements TimeAdapter {
	/**
	 * Used by the one-argument constructor; -1 is stored and returned from getMaximumLength as is.
	 */
	public static final int DEFAULT_LENGTH = -1;
	
	private T[] items;
	private int length;
	
	public ArrayTimeAdapter(T[] items, int length) {
		this.items = items;
		this.length = length;
	}
	
	public ArrayTimeAdapter(T[] items) {
		this(items, DEFAULT_LENGTH);
	}
	
	/** {@inheritDoc} */
	@Override
	public String getItem(int index) {
		// Indexes outside 0..items.length-1 give null instead of throwing.
		return (index >= 0 && index < items.length)? items[index].toString(): null;
	}

	/** {@inheritDoc} */
	@Override
	public int getItemsCount() {
		return items.length;
	}

	/** {@inheritDoc} */
	@Override
	public int getMaximumLength() {
		return length;
	}

}
