package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Subtitles from an SRT file (a subtitle entity's srtFile): each "HH:MM:SS,mmm --> HH:MM:SS,mmm" line starts a
 * subtitle shown over that span, with the lines after it up to a blank line as its text.
 */
@RunWith(RobolectricTestRunner.class)
public class SrtSubtitlesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void timingLinesStartSubtitles() throws Exception {
        File srt = folder.newFile("talk.srt");
        Files.write(srt.toPath(), ("1\n00:00:01,500 --> 00:00:04,000\n你好\n\n"
                + "2\n01:02:03,450 --> 01:02:05,000\nbye\n\n").getBytes(StandardCharsets.UTF_8));
        List<SrtEntry> entries = SrtParser.parseSrtFile(srt.getPath());
        assertEquals(2, entries.size());
        assertEquals(1500, entries.get(0).startTime);
        assertEquals(4000, entries.get(0).endTime);
        assertEquals("你好", entries.get(0).text);
        assertEquals(3723450, entries.get(1).startTime);
        assertEquals("bye", entries.get(1).text);
        assertNull(SrtParser.parseSrtFile(new File(folder.getRoot(), "missing.srt").getPath()));
    }

    @Test
    public void eachFileGivesOnlyItsOwnSubtitlesWithAllTheirLines() throws Exception {
        File srt = folder.newFile("two.srt");
        Files.write(srt.toPath(), "1\n00:00:01,000 --> 00:00:02,000\nhello\nworld\n\n".getBytes(StandardCharsets.UTF_8));
        SrtParser.parseSrtFile(srt.getPath());
        List<SrtEntry> entries = SrtParser.parseSrtFile(srt.getPath());
        assertEquals(1, entries.size());
        assertEquals("hello world", entries.get(0).text);
    }
}
