/*
 * Serializable element type for the signature cache list; it declares no fields.
 */
package com.elverix.aajachat.cache.entry;

public class SignatureEntry extends CacheEntry {
	public static final long serialVersionUID = 1L;

	public SignatureEntry(int key, String signature) {

	}
}
