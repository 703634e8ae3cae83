/*
 * Holds a fixed number of items and computes their serialized byte size. Each item costs four
 * bytes before and four after its payload. Vectors and nested structs add a four-byte prefix plus
 * their items, and the struct itself adds four.
 */
package com.norsavia.remoting.protocol;

import com.norsavia.remoting.IObject;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Fixed-size set of items serialized as one structure
 */
public class Struct {
	public Struct(int itemsCount) {
		mSize = itemsCount;
		mItems = new Object [mSize];
	}
	public Object [] mItems;
	private int mSize;
	/**
	 * Unknown types and null match no case and count as 8 bytes; an Integer counts 12, and the
	 * string "ab" counts 10.
	 */
	private static int getObjectSize(Object o) throws UnsupportedEncodingException{
		int result = 4;
		if(o instanceof Integer) result += 4;
		if(o instanceof Boolean) result += 4;
		if(o instanceof Long) result += 8;
		if(o instanceof Byte) result += 1;
		if(o instanceof Character) result += 2;
		if(o instanceof Short) result += 2;
		if(o instanceof Double) result += 8;
		if(o instanceof Float) result += 4;
		if(o instanceof String) result += ((String) o).getBytes("UTF-8").length;
		if(o instanceof IObject) result += DataItem.OBJECT_SIZE;
		if(o instanceof Vector<?>) result += getVectorSize((Vector<?>) o);
		if(o instanceof Struct) result += ((Struct) o).size();
		result += 4;
		return result;
	}
	private static int getVectorSize(Vector<?> v) throws UnsupportedEncodingException {
		int result = 4;
		for(int i = 0;i < v.size(); i++){
			result += getObjectSize(v.elementAt(i));
		}
		return result;
	}
	public int length() {
		return mSize;
	}
	/**
	 * For example, items Integer and "ab" give 4 + 12 + 10 = 26.
	 */
	public int size() throws UnsupportedEncodingException{
		int result = 4;
		for(int i = 0;i < mSize; i++){
			Object o = mItems[i];
			result += getObjectSize(o);
		}
		return result;
	}
}
