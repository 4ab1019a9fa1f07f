/*
 * Marker type that ties a handler to its ShareContent subtype; it declares no methods.
 */
package com.elverix.aajachat.business.jump.link.handler;

import com.elverix.aajachat.business.jump.link.model.ShareContent;

public interface ShareLinkHandler<T extends ShareContent> {
}
