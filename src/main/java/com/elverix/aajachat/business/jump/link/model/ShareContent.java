/*
 * Serializable base for share payloads, which lets them travel as intent extras.
 */
package com.elverix.aajachat.business.jump.link.model;

import java.io.Serializable;

public abstract class ShareContent implements Serializable {
}
