/*
 * Collects UploadFile parts in insertion order, next to the inherited query parameters, for a
 * multipart request.
 */
package app.network.upload;

import java.util.ArrayList;
import java.util.List;

public class MultipartParams extends RequestParams {
    private List<UploadFile> parts = new ArrayList<>();

    public void addPart(UploadFile file) {
        parts.add(file);
    }

    public List<UploadFile> getParts() {
        return parts;
    }

    public boolean hasParts() {
        return parts.size() > 0;
    }
}
