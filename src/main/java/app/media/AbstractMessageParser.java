package app.media;

import org.apache.http.ParseException;

import org.apache.http.util.CharArrayBuffer;

import java.io.IOException;
import java.util.ArrayList;

public abstract class AbstractMessageParser<T extends ClientSession> {
	public T message;
	public final BufferedLineReader inputBuffer;
	public final Marker lineParser;
	public final HeaderLimits lineInfo;
	public final ArrayList headerLines;
	public int headerCount;

	public AbstractMessageParser(BufferedLineReader buffer, Marker lineParser) {
		Args.notNull(buffer, "Session input buffer");
		this.inputBuffer = buffer;
		// A null line parser falls back to DefaultParams.INSTANCE.
		if (lineParser == null) lineParser = DefaultParams.INSTANCE;
		this.lineParser = lineParser;
		this.lineInfo = HeaderLimits.DEFAULT;
		this.headerLines = new ArrayList<>();
		this.headerCount = 0;
	}

	public abstract HttpResponseImpl parseHead(BufferedLineReader buffer) throws IOException, GimbalException;

	/**
	 * Reads lines until end of stream or an empty line, folds continuation lines, and parses every
	 * entry of headerLines, including any already present. Limits of zero or less disable their
	 * check.
	 */
	public static ElementsSource[] parseHeaders(BufferedLineReader buffer, int maxHeaderCount, int maxLineLen, Marker parser, ArrayList headerLines) throws IOException, GimbalException {
		Args.notNull(buffer, "Session input buffer");
		Args.notNull(parser, "Line parser");
		Args.notNull(headerLines, "Header line list");
		CharArrayBuffer current = null;
		CharArrayBuffer previous = null;

		while(true) {
			// A buffer is reused only after a continuation line, whose text was copied; after a
			// new header, the buffer stays in headerLines.
			if (current == null) {
				current = new CharArrayBuffer(64);
			} else {
				current.clear();
			}

			int l = buffer.readLine(current);
			if (l == -1 || current.length() < 1) {
				break;
			}

			int i;
			// a line starting with space or tab continues the previous header
			if (current.charAt(0) != 32 && current.charAt(0) != 9 || previous == null) {
				headerLines.add(current);
				previous = current;
				current = null;
			} else {
				for(i = 0; i < current.length(); ++i) {
					char ch = current.charAt(i);
					if (ch != 32 && ch != 9) {
						break;
					}
				}

				// Folded length is previous + 1 + text after the leading whitespace: 70 + 1 + 10 =
				// 81 exceeds a limit of 80.
				if (maxLineLen > 0 && previous.length() + 1 + current.length() - i > maxLineLen) {
					throw new CharDecodeException("Maximum line length limit exceeded");
				}

				previous.append(' ');
				previous.append(current, i, current.length() - i);
			}

			// Checked after each line, so a limit of 100 throws on the 100th header and allows at
			// most 99.
			if (maxHeaderCount > 0 && headerLines.size() >= maxHeaderCount) {
				throw new CharDecodeException("Maximum header count exceeded");
			}
		}

		ElementsSource[] headers = new ElementsSource[headerLines.size()];

		for(int i = 0; i < headerLines.size(); ++i) {
			CharArrayBuffer line = (CharArrayBuffer)headerLines.get(i);

			try {
				headers[i] = new BufferedHeader(line);
			} catch (ParseException ex) {
				throw new GimbalException(ex.getMessage());
			}
		}

		return headers;
	}
}
