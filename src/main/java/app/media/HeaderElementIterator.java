/*
 * Iterates over the header elements contained in a sequence of headers. One element is parsed
 * ahead and cached in nextElement. The current header's text and parse position are held in buffer
 * and bufferCursor across calls. hasNext and next both go through advance, which moves to the next
 * header only when the current one is used up.
 */
package app.media;

import org.apache.http.message.ParserCursor;


import org.apache.http.util.CharArrayBuffer;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class HeaderElementIterator implements Iterator {
    public final ObjectIterator headerIterator;
    public final RequestFactory parser;
    public HeaderElement nextElement = null;
    public CharArrayBuffer buffer = null;
    public ParserCursor bufferCursor = null;

    public HeaderElementIterator(ObjectIterator headerIterator) {
        // The parser is always HeaderElementParser.DEFAULT; no other parser can be passed in.
        HeaderElementParser headerElementParser = HeaderElementParser.DEFAULT;
        Args.notNull(headerIterator, "Header iterator");
        this.headerIterator = headerIterator;
        this.parser = headerElementParser;
    }

    /**
     * Parses header values until a non-empty element is found and stored in nextElement,
     * or returns with nextElement unset once all headers are consumed.
     */
    public final void advance() {
        while (true) {
            // Stops only when there are no more headers and no header is still being parsed.
            if (!headerIterator.hasNext() && bufferCursor == null) {
                return;
            }
            ParserCursor parserCursor = this.bufferCursor;
            if (parserCursor == null || parserCursor.atEnd()) {
                this.bufferCursor = null;
                this.buffer = null;
                while (this.headerIterator.hasNext()) {
                    NamedValue next = this.headerIterator.getSource();
                    // A FormattedHeader's own buffer is reused, and the cursor starts at its value
                    // position, which skips the header name.
                    if (next instanceof FormattedHeader) {
                        FormattedHeader formattedHeader = (FormattedHeader) next;
                        this.buffer = formattedHeader.getBuffer();
                        ParserCursor parserCursor2 = new ParserCursor(0, this.buffer.length());
                        this.bufferCursor = parserCursor2;
                        parserCursor2.updatePos(formattedHeader.getValuePos());
                        break;
                    }
                    // A plain header's value is copied into a new buffer; headers with a null
                    // value are skipped and the loop moves on.
                    String value = next.getValue();
                    if (value != null) {
                        this.buffer = new CharArrayBuffer(value.length());
                        this.buffer.append(value);
                        this.bufferCursor = new ParserCursor(0, this.buffer.length());
                        break;
                    }
                }
            }
            if (this.bufferCursor != null) {
                while (!this.bufferCursor.atEnd()) {
                    BasicHeaderElement element = this.parser.parseElement(this.buffer, this.bufferCursor);
                    // Elements with both an empty name and a null value are dropped, and parsing
                    // continues in the same header.
                    if (!element.name.isEmpty() || element.value != null) {
                        this.nextElement = element;
                        return;
                    }
                }
                // The inner loop exits only at the end of the header, so the state is cleared and
                // the outer loop fetches the next header.
                if (this.bufferCursor.atEnd()) {
                    this.bufferCursor = null;
                    this.buffer = null;
                }
            }
        }
    }

    @Override
    public final boolean hasNext() {
        if (this.nextElement == null) {
            advance();
        }
        return this.nextElement != null;
    }

    @Override
    public final Object next() {
        // Repeated hasNext calls do not consume elements; only next clears nextElement, which
        // forces a fresh advance.
        if (this.nextElement == null) {
            advance();
        }
        HeaderElement headerElement = this.nextElement;
        if (headerElement == null) {
            throw new NoSuchElementException("No more header elements available");
        }
        this.nextElement = null;
        return headerElement;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Remove not supported");
    }
}
