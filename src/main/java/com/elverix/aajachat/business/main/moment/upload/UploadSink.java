/*
 * Declares no methods; it only binds an implementer to an UploadEntry subtype.
 */
package com.elverix.aajachat.business.main.moment.upload;

import com.elverix.aajachat.business.main.moment.upload.model.UploadEntry;

interface UploadSink<T extends UploadEntry> {
}
