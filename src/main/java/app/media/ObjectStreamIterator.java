/*
 * Reads a run of values one after another from a token stream, deserializing each with a
 * ValueReader. When updatedValue is given, every value is read into that same object. The int
 * state drives the cycle: advancing moves to state 3 when a value is ready, a successful read sets
 * state 2, a failed read sets state 1, and the end of input sets state 0. In state 1 the next
 * advance first skips what is left of the broken value, up to matchEnd. hasNext and next rethrow
 * ErrorCause as PlayerException and other IOExceptions as RuntimeException.
 */
package app.media;

import java.io.Closeable;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ObjectStreamIterator<T> implements Iterator<T>, Closeable {
    public final DeserializationContext context;
    public final boolean closeParser;
    public final ValueReader<T> reader;
    // 0: closed, 1: after a failed read, 2: after a read value, 3: positioned on the next value
    public int state;
    public final T updatedValue;
    public final TokenCursor matchEnd;
    public final DeserializationConfig parser;

    static {
        // The null parser puts this instance straight into state 0, and the object is discarded.
        new ObjectStreamIterator<>(null, null, null, false, null);
    }

    public ObjectStreamIterator(final DeserializationConfig parser, final DeserializationContext context,
                                final ValueReader reader, final boolean closeParser, final Object updatedValue) {
        this.parser = parser;
        this.context = context;
        this.reader = reader;
        this.closeParser = closeParser;
        if(updatedValue == null) {
            this.updatedValue = null;
        } else {
            this.updatedValue = (T) updatedValue;
        }
        // A null parser gives state 0, so hasNext is false and next throws at once. Otherwise the
        // iterator starts in state 2 and must advance before its first read.
        int n;
        if(parser == null) {
            n = 0;
            matchEnd = null;
        } else {
            TokenCursor currentLocation = parser.currentLocation();
            // With closeParser set and a start token present, that token is consumed. Otherwise a
            // following object or array start moves matchEnd one level up with getParent.
            if(closeParser && parser.hasStartToken()) {
                parser.skipToken();
            } else {
                JsonToken2 nextToken = parser.peekToken();
                if(nextToken == JsonToken2.START_OBJECT || nextToken == JsonToken2.START_ARRAY) {
                    currentLocation = currentLocation.getParent();
                }
            }
            matchEnd = currentLocation;
            n = 2;
        }
        state = n;
    }

    /**
     * In state 3 this returns true without reading, so repeated hasNext calls consume no tokens.
     * State 2 goes straight to the end check, and state 1 first drains the value whose read
     * failed.
     */
    public final boolean advanceToNext() throws IOException {
        int state = this.state;
        if(state == 0) {
            return false;
        }
        final DeserializationConfig parser = this.parser;
        switch(state) {
            case 1:
                final TokenCursor currentLocation = parser.currentLocation();
                final TokenCursor matchEnd = this.matchEnd;
                if(currentLocation != matchEnd) {
                    // Pulls tokens and skips nested containers whole. It stops at an end token
                    // whose location equals matchEnd, consuming it, or when the stream returns
                    // null.
                    while(true) {
                        final JsonToken2 nextToken = parser.nextToken();
                        if(nextToken != JsonToken2.END_ARRAY && nextToken != JsonToken2.END_OBJECT) {
                            if(nextToken != JsonToken2.START_ARRAY && nextToken != JsonToken2.START_OBJECT) {
                                if(nextToken == null) {
                                    break;
                                }
                            } else {
                                parser.skipChildren();
                            }
                        } else {
                            if(parser.currentLocation() == matchEnd) {
                                parser.skipToken();
                                break;
                            }

                        }
                    }
                }
                break;
            case 2:
                break;
            default:
                return true;
        }
        // A token is only pulled when none is peeked. If that token is null or END_ARRAY the
        // iteration ends, and the parser is closed only when closeParser is set. Any other token
        // pulled here stays consumed, and the state still becomes 3.
        if(parser.peekToken() == null) {
            final JsonToken2 nextToken2 = parser.nextToken();
            if(nextToken2 == null || nextToken2 == JsonToken2.END_ARRAY) {
                this.state = 0;
                if(closeParser) {
                    parser.close();
                }
                return false;
            }
        }
        this.state = 3;
        return true;
    }

    /**
     * Throws NoSuchElementException in state 0, or when advancing from state 1 or 2 finds no
     * value. In state 3 it reads without advancing.
     */
    public final T readNextValue() throws IOException {
        final DeserializationConfig parser = this.parser;
        final int state = this.state;
        if(state == 0) {
            throw new NoSuchElementException();
        }
        if((state == 1 || state == 2) && !this.advanceToNext()) {
            throw new NoSuchElementException();
        }
        final DeserializationContext context = this.context;
        final ValueReader<T> reader = this.reader;
        final T updatedValue = this.updatedValue;
        // next stays 1 if deserialize throws, so finally sets state 1 and the exception still
        // propagates. It is cleared only after state 2 is set on success.
        int next = 1;
        try {
            Object o;
            if(updatedValue == null) {
                o = reader.deserialize(parser, context);
            } else {
                reader.deserialize(parser, context, updatedValue);
                o = updatedValue;
            }
            this.state = 2;
            next = 0;
            parser.skipToken();
            return (T) o;
        } finally {
            if(next != 0) {
                this.state = 1;
                parser.skipToken();
            }
        }
    }

    @Override
    public final void close() throws IOException {
        // Only the first call from a non-zero state closes the parser, and it closes the parser
        // whatever closeParser says.
        if(this.state != 0) {
            this.state = 0;
            final DeserializationConfig parser = this.parser;
            if(parser != null) {
                parser.close();
            }
        }
    }

    @Override
    public final boolean hasNext() {
        try {
            return this.advanceToNext();
        } catch(final ErrorCause cause) {
            throw new PlayerException(cause.getMessage(), cause);
        } catch(final IOException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    @Override
    public final T next() {
        try {
            return this.readNextValue();
        } catch(final ErrorCause cause) {
            throw new PlayerException(cause.getMessage(), cause);
        } catch(final IOException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
