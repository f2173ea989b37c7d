/*
 * Collects named form parts and turns them into a multipart/form-data request body.
 * addFormDataPart builds each part's Content-Disposition, Content-Type and
 * Content-Transfer-Encoding headers and appends the part to a lazily created list. build picks a
 * random boundary, copies the parts into the serializer that matches the mode, and works out the
 * total length. To do that it adds the body lengths to the size of the framing written without
 * content, or reports -1 when that can't be known.
 */
package app.media;

import org.apache.http.entity.ContentType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public final class MultipartBodyBuilder {
    /**
     * Contains 64 characters, which are used to pick random boundaries.
     */
    public static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    /**
     * Null until the first part is added. Parts keep their insertion order.
     */
    public ArrayList parts;
    /**
     * If null, build uses STRICT.
     */
    public MultipartMode mode;

    public final void addFormDataPart(String name, ContentEntity body) {
        // The name must be non-null and not blank, or this throws before anything is added.
        Args.notNull(name, "Name");
        LinkedList parent = new LinkedList();
        new HashMap();
        if (Preconditions.isBlank(name)) {
            throw new IllegalStateException("Name is blank");
        }
        NameIndexedList fields = new NameIndexedList();
        Iterator it = new ArrayList(parent).iterator();
        while (it.hasNext()) {
            KeyValue field = (KeyValue) it.next();
            fields.add(field);
        }
        // Each header is added only when fields has none with that name. The disposition always
        // has a quoted, escaped name, and it also gets a filename parameter taken from
        // body.getContentType() when that is non-null.
        if (fields.findFirst("Content-Disposition") == null) {
            StringBuilder b = new StringBuilder();
            b.append("form-data; name=\"");
            b.append(MediaUtils.escapeString(name));
            b.append("\"");
            if (body.getContentType() != null) {
                b.append("; filename=\"");
                b.append(MediaUtils.escapeString(body.getContentType()));
                b.append("\"");
            }
            fields.add(new KeyValue("Content-Disposition", b.toString()));
        }
        if (fields.findFirst("Content-Type") == null) {
            ContentType contentType = (ContentType) body.content;
            if (contentType != null) {
                fields.add(new KeyValue("Content-Type", contentType.toString()));
            } else {
                StringBuilder b2 = new StringBuilder();
                b2.append(contentType.getMimeType());
                if (body.getCharsetName() != null) {
                    b2.append("; charset=");
                    b2.append(body.getCharsetName());
                }
                fields.add(new KeyValue("Content-Type", b2.toString()));
            }
        }
        // The transfer encoding comes straight from the body's getContentEncoding.
        if (fields.findFirst("Content-Transfer-Encoding") == null) {
            fields.add(new KeyValue("Content-Transfer-Encoding", body.getContentEncoding()));
        }
        FormPart part = new FormPart(name, body, fields);
        ArrayList current = this.parts;
        ArrayList list = current == null ? new ArrayList() : current;
        list.add(part);
        this.parts = list;
    }

    public final SerializedRequestBody build() {
        List partList;
        StringBuilder b = new StringBuilder();
        Random rand = new Random();
        // nextInt(11) gives 0 to 10, so the boundary is 30 to 40 characters long. For example, a
        // draw of 4 gives a 34-character boundary.
        int count = rand.nextInt(11) + 30;
        for (int j = 0; j < count; j++) {
            char[] chars = BOUNDARY_CHARS;
            b.append(chars[rand.nextInt(chars.length)]);
        }
        String boundary = b.toString();
        ArrayList params = new ArrayList(2);
        params.add(new BasicNameValue("boundary", boundary));
        NameValue[] paramArray = (NameValue[]) params.toArray(new NameValue[params.size()]);
        ContentType contentType = ContentType.create("multipart/form-data", paramArray);
        ArrayList current = this.parts;
        // The parts are copied, so parts added after build don't change the body already built.
        if (current != null) {
            partList = new ArrayList(this.parts);
        } else {
            partList = Collections.emptyList();
        }
        MultipartMode multipartMode = this.mode;
        if (multipartMode == null) {
            multipartMode = MultipartMode.STRICT;
        }
        MultipartForm multipart;
        // BROWSER_COMPATIBLE and RFC6532 each have their own serializer. STRICT and every other
        // mode use StrictMultipart.
        switch (multipartMode) {
            case BROWSER_COMPATIBLE:
                multipart = new BrowserMultipart(boundary, partList);
                break;
            case RFC6532:
                multipart = new ListSerializer(boundary, partList);
                break;
            default:
                multipart = new StrictMultipart(boundary, partList);
                break;
        }
        long contentLen = 0;
        Iterator<FormPart> it = multipart.getParts().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            long len = it.next().body.getContentLength();
            // If any body reports a negative (unknown) length, the total becomes -1 and the rest
            // are not summed.
            if (len < 0) {
                contentLen = -1;
                break;
            }
            contentLen += len;
        }
        if (contentLen != -1) {
            // add the length of the boundaries and part headers
            long partsLen = contentLen;
            // Reset first, so an IOException while writing the framing leaves the length at -1.
            // For example, bodies of 100 and 50 bytes plus 180 bytes of framing give 330.
            contentLen = -1;
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                multipart.writeTo(outputStream, false);
                contentLen = partsLen + outputStream.toByteArray().length;
            } catch (IOException unused) {
            }
        }
        return new SerializedRequestBody(multipart, contentType, contentLen);
    }
}
