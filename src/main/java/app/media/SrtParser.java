/*
 * Reads an SRT subtitle file into a list of `SrtEntry` cues. `parseSrtFile` reads the file as
 * UTF-8 line by line. Each line that matches the timing pattern gets its start and end parsed by
 * `parseTimestamp`, and the text lines that follow are joined into one string. A missing file,
 * unreadable file or file with no cues yields null rather than an empty list.
 */
package app.media;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Pattern;

public final class SrtParser {
    /**
     * Reads fixed positions of an "HH:MM:SS,mmm" string. For example, "01:02:03,450" gives
     * 3600000+120000+3000+450 = 3723450 ms. Non-digit fields return -1, but a string shorter than
     * 10 characters throws `StringIndexOutOfBoundsException`, which is not caught.
     */
    public static int parseTimestamp(String timestamp) {
        try {
            return (Integer.parseInt(timestamp.substring(0, 2)) * 3600000) + (Integer.parseInt(timestamp.substring(3, 5)) * 60000) + (Integer.parseInt(timestamp.substring(6, 8)) * 1000) + Integer.parseInt(timestamp.substring(9, timestamp.length()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static ArrayList<SrtEntry> parseSrtFile(String path) {
        BufferedReader bufferedReader = null;
        ArrayList<SrtEntry> entries = new ArrayList<>();
        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        if (bufferedReader == null) {
            return null;
        }
        try {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    SrtEntry srtEntry = new SrtEntry();
                    // The whole line must match, so index lines, stray text and timing lines with
                    // trailing spaces are skipped without creating an entry.
                    if (Pattern.matches("\\d\\d:\\d\\d:\\d\\d,\\d\\d\\d --> \\d\\d:\\d\\d:\\d\\d,\\d\\d\\d", readLine)) {
                        // The start time is characters 0 to 12 and the end time is characters 17
                        // to 29, after the " --> " separator.
                        srtEntry.startTime = parseTimestamp(readLine.substring(0, 12));
                        srtEntry.endTime = parseTimestamp(readLine.substring(17, 29));
                        // Text lines are kept, joined by a space (the sticker renderer wraps by
                        // length and draws no line breaks), until a blank separator line.
                        srtEntry.text = bufferedReader.readLine();
                        String nextLine;
                        // Joining stops at the first blank or whitespace-only line, which is
                        // consumed. If the first text line is null or empty, the entry keeps that
                        // value as its text.
                        while (srtEntry.text != null && !srtEntry.text.isEmpty() && (nextLine = bufferedReader.readLine()) != null && !nextLine.trim().isEmpty()) {
                            srtEntry.text += " " + nextLine;
                        }
                        entries.size();
                        entries.add(srtEntry);
                    }
                } else if (entries == null || entries.size() <= 0) {
                    return null;
                } else {
                    return entries;
                }
            }
        } catch (IOException e) {
            // A read error partway through returns the cues collected so far, or null if there are
            // none.
            e.printStackTrace();
            if (entries == null || entries.size() <= 0) {
                return null;
            }
            return entries;
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
