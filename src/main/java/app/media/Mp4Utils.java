/*
 * Scans the start of an MP4 file to tell whether its moov box comes before its mdat box.
 * isFastStart walks box headers, reading a 4-byte size and a 4-byte type, and seeks forward by the
 * size to the next header. The scan stops when it meets moov or mdat, reaches end of file, or
 * would pass 10 KB. Only a moov hit returns true; an empty path, a read error or an early stop
 * returns false.
 */
package app.media;

import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class Mp4Utils {

  public static long readBoxSize(byte[] data) {
    // The four bytes are read as an unsigned big-endian 32-bit value, so bytes {0,0,0,8} give 8.
    return ((data[0] & 0xFFL) << 24) | ((data[1] & 0xFFL) << 16) | ((data[2] & 0xFFL) << 8)
        | (data[3] & 0xFFL);
  }

  public static enum AtomType {
    unknown(0L),
    free(0x66726565L),
    ftype(0x66747970L),
    moov(0x6D6F6F76L),
    mdat(0x6D646174L);

    long type;

    AtomType(long t) {
      this.type = t;
    }

    public long getType() {
      return this.type;
    }
  }

  public static boolean isFastStart(String path) {
    boolean retValue = false;
    if (TextUtils.isEmpty(path)) {
      return retValue;
    }

    RandomAccessFile file = null;
    AtomType atomType = AtomType.free;
    try {
      file = new RandomAccessFile(path, "r");
      byte[] typeBuffer = new byte[4];
      long position = 0;
      // This read gives the first box's size; in the loop a second read gets its type, and the
      // while condition reads the next box's size after each seek.
      file.read(typeBuffer, 0, 4);
      do {
        long size = readBoxSize(typeBuffer);
        int bytesRead = file.read(typeBuffer, 0, 4);
        // At end of file the type is not updated, so the previous atomType is kept.
        if (bytesRead != -1) {
          long type = readBoxSize(typeBuffer);
          if (type != AtomType.ftype.getType()) {
            if (type == AtomType.mdat.getType() || type == AtomType.moov.getType()) {
              atomType = type == AtomType.mdat.getType() ? AtomType.mdat : AtomType.moov;
              break;
            }
            if (type == AtomType.free.getType()) {
              atomType = AtomType.free;
            } else {
              atomType = AtomType.unknown;
            }
          } else {
            atomType = AtomType.ftype;
          }
        }
        // A size of 0 or less would never move the position, so it is raised to 4 to keep the scan
        // moving.
        if (size <= 0) {
          size = 4;
        }
        // maximum read 10 KB
        if (position + size > 10 * 1024 && atomType != AtomType.moov) {
          break;
        }
        position += size;
        file.seek(position);
      } while (file.read(typeBuffer, 0, 4) != -1);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (file != null) {
        try {
          file.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    if (atomType == AtomType.moov) {
      retValue = true;
    }

    return retValue;
  }
}
