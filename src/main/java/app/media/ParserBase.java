/*
 * Keeps the current token in one field and derives from it the id checks, text and number
 * coercions, and error reports that a token parser needs. Subclasses supply advanceToken, the
 * text, number, name and context accessors, and handleEndOfInput. nextToken and skipChildren move
 * forward only through advanceToken. Every report method builds a message and throws it through
 * rethrowUnchecked, so checked exceptions leave methods that declare none.
 */
package app.media;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Minimal parser base: holds the current token and supplies the shared
 * token accessors, value coercions and error reporting.
 */
public abstract class ParserBase
        extends DeserializationConfig
{
    public static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * Int and long limits as BigInteger, followed by the same limits as BigDecimal built from
     * them.
     */
    public static final BigInteger MIN_INT_BIG = BigInteger.valueOf(Integer.MIN_VALUE);
    public static final BigInteger MAX_INT_BIG = BigInteger.valueOf(Integer.MAX_VALUE);
    public static final BigInteger MIN_LONG_BIG = BigInteger.valueOf(Long.MIN_VALUE);
    public static final BigInteger MAX_LONG_BIG = BigInteger.valueOf(Long.MAX_VALUE);
    public static final BigDecimal MIN_LONG_DECIMAL = new BigDecimal(MIN_LONG_BIG);
    public static final BigDecimal MAX_LONG_DECIMAL = new BigDecimal(MAX_LONG_BIG);
    public static final BigDecimal MIN_INT_DECIMAL = new BigDecimal(MIN_INT_BIG);
    public static final BigDecimal MAX_INT_DECIMAL = new BigDecimal(MAX_INT_BIG);

    /**
     * Null means no current token, and each accessor below then answers 0, false or null.
     */
    public JsonToken2 currentToken;

    public ParserBase(int features) {
        // The superclass constructor receives 0, and the inherited features field is set only
        // afterwards.
        super(0);
        this.features = features;
    }

    /**
     * Strings of 1000 or more characters become a digit count with a leading minus sign left out.
     * For example, "-" plus 1200 digits has length 1201 and gives "[Integer with 1200 digits]",
     * while a 999-character string comes back unchanged.
     */
    public static String abbreviateInteger(String value) {
        int length = value.length();
        if (length >= 1000) {
            if (value.startsWith("-")) {
                length += -1;
            }
            return String.format("[Integer with %d digits]", length);
        }
        return value;
    }

    /**
     * Follows the same 1000-character rule as abbreviateInteger, but the wording counts characters
     * rather than digits.
     */
    public static String abbreviateNumber(String value) {
        int length = value.length();
        if (length >= 1000) {
            if (value.startsWith("-")) {
                length += -1;
            }
            return String.format("[number with %d characters]", length);
        }
        return value;
    }

    /**
     * ISO control characters get the code-only form from joinNumber. Codes above 255 also get hex,
     * so 9786 gives "'☺' (code 9786 / 0x263a)", and 65 gives "'A' (code 65)".
     */
    public static final String describeChar(int i) {
        char c = (char) i;
        if (Character.isISOControl(c)) {
            return ConfigurableHelper.joinNumber(i, "(CTRL-CHAR, code ", ")");
        }
        if (i > 255) {
            return "'" + c + "' (code " + i + " / 0x" + Integer.toHexString(i) + ")";
        }
        return "'" + c + "' (code " + i + ")";
    }

    @Override // app.media.DeserializationConfig
    public final void clearCurrentToken() {
        // The result is the same whether or not the token was set, and the null check only skips a
        // redundant write.
        JsonToken2 token = this.currentToken;
        if (token != null) {
            this.currentToken = null;
        }
    }

    /**
     * An IllegalArgumentException from the decoder becomes a parse error with the same message,
     * and any other throwable passes through unchanged.
     */
    public final void decodeWith(String text, ByteArrayBuilder byteArrayBuilder, TextDecoder textDecoder) {
        try {
            try {
                textDecoder.decode(text, byteArrayBuilder);
            } catch (IllegalArgumentException e) {
                throw constructError(e.getMessage());
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override // app.media.DeserializationConfig
    public final JsonToken2 getCurrentToken() {
        return this.currentToken;
    }

    @Override // app.media.DeserializationConfig
    public final int getCurrentTokenId() {
        // Returns the same value as getTokenId, and 0 when no token is set.
        JsonToken2 token = this.currentToken;
        if (token == null) {
            return 0;
        }
        return token.id();
    }

    @Override // app.media.DeserializationConfig
    public final int getTokenId() {
        JsonToken2 token = this.currentToken;
        if (token == null) {
            return 0;
        }
        return token.id();
    }

    @Override // app.media.DeserializationConfig
    public final boolean hasCurrentToken() {
        return this.currentToken != null;
    }

    @Override // app.media.DeserializationConfig
    public final boolean hasToken(JsonToken2 jsonToken) {
        // Compares by identity, so passing null answers true exactly when there is no current
        // token.
        return this.currentToken == jsonToken;
    }

    @Override // app.media.DeserializationConfig
    public final boolean isAtFieldName() {
        JsonToken2 token = this.currentToken;
        if (token == null) {
            return false;
        }
        // id 5 is FIELD_NAME
        return token.id() == 5;
    }

    @Override // app.media.DeserializationConfig
    public final boolean isExpectedStartArrayToken() {
        return this.currentToken == JsonToken2.START_ARRAY;
    }

    @Override // app.media.DeserializationConfig
    public final boolean isExpectedStartObjectToken() {
        return this.currentToken == JsonToken2.START_OBJECT;
    }

    public abstract void handleEndOfInput();

    public final void reportInvalidEndOfInput(JsonToken2 jsonToken2) {
        String concat;
        // The suffix depends on the token kind, so VALUE_NUMBER_FLOAT ends up reported as
        // "Unexpected end-of-input in a Number value".
        if (jsonToken2 == JsonToken2.VALUE_STRING) {
            concat = " in a String value";
        } else if (jsonToken2 == JsonToken2.VALUE_NUMBER_INT || jsonToken2 == JsonToken2.VALUE_NUMBER_FLOAT) {
            concat = " in a Number value";
        } else {
            concat = " in a value";
        }
        reportEndOfInput(concat, jsonToken2);
        throw null;
    }

    @Override // app.media.DeserializationConfig
    public final JsonToken2 peekCurrentToken() {
        return this.currentToken;
    }

    public final void reportCurrentLongOverflow() {
        // Reports the text of the current token as the out-of-range value.
        reportLongOverflow(getTextValue());
        throw null;
    }

    public final void reportEndOfInput(String message, JsonToken2 jsonToken2) {
        try {
            // The exception carries this parser and the given token along with the message.
            throw new TokenDecodeException(this, jsonToken2, CommonHelpers.concat("Unexpected end-of-input", message));
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public final void reportIntOverflow() {
        try {
            // The message shows the abbreviated text and the int range, and Integer.TYPE is
            // recorded as the target type.
            throw new InputCoercionException(this, String.format("Numeric value (%s) out of range of int (%d - %s)", abbreviateInteger(getTextValue()), Integer.MIN_VALUE, Integer.MAX_VALUE), this.currentToken, Integer.TYPE);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public final void reportLeadingZeros() {
        try {
            throw constructError("Invalid numeric value: Leading zeroes not allowed");
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public final void reportLongOverflow(String numberText) {
        try {
            throw new InputCoercionException(this, String.format("Numeric value (%s) out of range of long (%d - %s)", abbreviateInteger(numberText), Long.MIN_VALUE, Long.MAX_VALUE), this.currentToken, Long.TYPE);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public final void reportUnexpectedChar(int ch, String comment) {
        try {
            // A negative code is treated as end of input and reported against the current token
            // instead of as a character.
            if (ch < 0) {
                reportEndAfterCurrent();
                throw null;
            }
            String message = MediaProcessor.joinThree("Unexpected character (", describeChar(ch), ")");
            // The optional comment is appended after ": ", and a null comment leaves the message
            // as it is.
            if (comment != null) {
                message = CommonHelpers.concat3(message, ": ", comment);
            }
            throw constructError(message);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public final void reportEndAfterCurrent() {
        // The message names the token by its string form, which is "null" when no token is set.
        reportEndOfInput(" in " + this.currentToken, this.currentToken);
        throw null;
    }

    public final void reportIllegalWhitespace(int ch) {
        try {
            // The argument is narrowed to a char first, so describeChar sees only the low 16 bits.
            throw constructError("Illegal character (" + describeChar((char) ch) + "): only regular white space (\\r, \\n, \\t) is allowed between tokens");
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public final void reportUnexpectedNumericChar(int ch, String comment) {
        try {
            // Unlike reportUnexpectedChar, the comment is always appended, and a null comment
            // prints as "null".
            throw constructError(MediaProcessor.joinThree("Unexpected character (", describeChar(ch), ") in numeric value") + ": " + comment);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public final void failFormatted(Object arg, String template) {
        try {
            // The argument order is value first, then format template.
            throw constructError(String.format(template, arg));
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // The cast is unchecked, so th leaves as its real type. At each call site T is inferred as
        // RuntimeException, so callers need no throws clause.
        throw (T) th;
    }

    @Override // app.media.DeserializationConfig
    public final JsonToken2 nextToken() {
        // A field-name token is passed over by advancing once more, so callers land on the value
        // after the name. Only one name is skipped per call.
        JsonToken2 token = this.advanceToken();
        if (token == JsonToken2.FIELD_NAME) {
            return this.advanceToken();
        }
        return token;
    }

    @Override // app.media.DeserializationConfig
    public ParsingContext getParsingContext() {
        return getParsingContextImpl();
    }

    @Override // app.media.DeserializationConfig
    public String getText() {
        return getValueAsString();
    }

    @Override // app.media.DeserializationConfig
    public String getValueAsString() {
        // Strings give their text and field names give the name. Null, VALUE_NULL and non-scalar
        // tokens such as structure starts give null, and every other scalar gives its text.
        JsonToken2 jsonToken2 = this.currentToken;
        if (jsonToken2 == JsonToken2.VALUE_STRING) {
            return getTextValue();
        }
        if (jsonToken2 == JsonToken2.FIELD_NAME) {
            return getCurrentName();
        }
        if (jsonToken2 == null || jsonToken2 == JsonToken2.VALUE_NULL || !jsonToken2.isScalarValue()) {
            return null;
        }
        return getTextValue();
    }

    @Override // app.media.DeserializationConfig
    public final long getLongValue() {
        // Number tokens are read through getCurrentLong. Id 6 text is parsed with 0 passed as the
        // first argument, except that the literal "null" gives 0. Id 9 gives 1, an id 12 embedded
        // Number gives its longValue, and everything else gives 0.
        JsonToken2 jsonToken2 = this.currentToken;
        if (jsonToken2 == JsonToken2.VALUE_NUMBER_INT || jsonToken2 == JsonToken2.VALUE_NUMBER_FLOAT) {
            return getCurrentLong();
        }
        if (jsonToken2 != null) {
            int id = jsonToken2.id();
            if (id == 6) {
                String text = getTextValue();
                if ("null".equals(text)) {
                    return 0L;
                }
                return NumberUtils.parseLong(0L, text);
            } else if (id == 9) {
                return 1L;
            } else {
                if (id == 12) {
                    Object embeddedObject = getEmbeddedObject();
                    if (embeddedObject instanceof Number) {
                        return ((Number) embeddedObject).longValue();
                    }
                }
            }
        }
        return 0L;
    }

    @Override // app.media.DeserializationConfig
    public int getIntValue() {
        JsonToken2 jsonToken2 = this.currentToken;
        // Number tokens are read directly, and every other token goes through the coercion in
        // getValueAsInt.
        return (jsonToken2 == JsonToken2.VALUE_NUMBER_INT || jsonToken2 == JsonToken2.VALUE_NUMBER_FLOAT) ? getCurrentInt() : getValueAsInt();
    }

    @Override // app.media.DeserializationConfig
    public int getValueAsInt() {
        // Follows the same branches as getLongValue but at int width, where Number.intValue
        // narrows an embedded long or double.
        JsonToken2 jsonToken2 = this.currentToken;
        if (jsonToken2 == JsonToken2.VALUE_NUMBER_INT || jsonToken2 == JsonToken2.VALUE_NUMBER_FLOAT) {
            return getCurrentInt();
        }
        if (jsonToken2 != null) {
            int id = jsonToken2.id();
            if (id == 6) {
                String text = getTextValue();
                if ("null".equals(text)) {
                    return 0;
                }
                return NumberUtils.parseInt(0, text);
            } else if (id == 9) {
                return 1;
            } else {
                if (id == 12) {
                    Object embeddedObject = getEmbeddedObject();
                    if (embeddedObject instanceof Number) {
                        return ((Number) embeddedObject).intValue();
                    }
                }
            }
        }
        return 0;
    }

    @Override // app.media.DeserializationConfig
    public final long getValueAsLong() {
        JsonToken2 jsonToken2 = this.currentToken;
        // Non-number tokens fall through to getLongValue for coercion.
        return (jsonToken2 == JsonToken2.VALUE_NUMBER_INT || jsonToken2 == JsonToken2.VALUE_NUMBER_FLOAT) ? getCurrentLong() : getLongValue();
    }

    @Override // app.media.DeserializationConfig
    public DeserializationConfig skipChildren() {
        JsonToken2 jsonToken2 = this.currentToken;
        // Any token other than an object or array start returns immediately without advancing.
        if (jsonToken2 != JsonToken2.START_OBJECT && jsonToken2 != JsonToken2.START_ARRAY) {
            return this;
        }
        // Depth starts at 1 for the start token already read. For the sequence START_OBJECT,
        // START_ARRAY, a value, END_ARRAY, END_OBJECT, the depth goes 1, 2, 2, 1, 0, and the loop
        // stops on END_OBJECT.
        int i = 1;
        while (true) {
            JsonToken2 token = this.advanceToken();
            if (token == null) {
                // When input runs out, the subclass handler runs, and if it returns, the method
                // returns this with the structure unclosed.
                handleEndOfInput();
                break;
            }
            if (token.isStructStart()) {
                i++;
            } else if (token.isStructEnd()) {
                i--;
                if (i == 0) {
                    break;
                }
            } else if (token == JsonToken2.NOT_AVAILABLE) {
                // A NOT_AVAILABLE token means no more input can be read yet, so skipping fails and
                // names the parser class.
                failFormatted(getClass().getName(), "Not enough content available for `skipChildren()`: non-blocking parser? (%s)");
                throw null;
            }
        }
        return this;
    }
}
