/*
 * Filesystem helpers that make a path a directory and move a file by rename, reporting failures as
 * IOException subclasses whose cause tells why. Both methods rethrow through sneakyThrow, so these
 * checked exceptions escape without a throws clause.
 */
package app.media;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileUtils {
  public static final class DirectoryCreateException extends IOException {
    public DirectoryCreateException(String message) {
      super(message);
    }

    public DirectoryCreateException(String message, Throwable cause) {
      super(message);
      initCause(cause);
    }
  }

  public static final class RenameException extends IOException {
    public RenameException(String message) {
      super(message);
    }

    public RenameException(String message, Throwable cause) {
      super(message);
      initCause(cause);
    }
  }

  public static final class RenameFailedException extends FileNotFoundException {
    public RenameFailedException(String message) {
      super(message);
    }
  }

  public static final class TargetExistsException extends IOException {
    public TargetExistsException(String message) {
      super(message);
    }
  }

  public static void ensureDirectory(File directory) {
    try {
      if (directory.exists()) {
        if (directory.isDirectory())
          return;
        // a plain file is in the way: remove it before creating the directory
        if (!directory.delete())
          throw new DirectoryCreateException(directory.getAbsolutePath(), new TargetExistsException(directory.getAbsolutePath()));
      }
      // mkdirs returns false when the directory already exists, so the isDirectory check keeps a
      // directory created in the meantime from counting as a failure.
      if (!directory.mkdirs() && !directory.isDirectory())
        throw new DirectoryCreateException(directory.getAbsolutePath());
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }
  
  public static void moveFile(File source, File target) {
    try {
      // This check runs before the target is deleted, so a null source leaves the target in place.
      if (source == null)
        throw new NullPointerException();
      Object error;
      // The target is cleared first so the rename can take its place; the delete result is ignored
      // and only checked after a failed rename.
      target.delete();
      if (source.renameTo(target)) {
        return ;
      } else if (target.exists()) {
        IOException ioexception = new TargetExistsException(target.getAbsolutePath());
        RenameException exception = new RenameException("Unknown error renaming " + source.getAbsolutePath() + " to " + target.getAbsolutePath(), ioexception);
          throw exception;
      } else if (!source.getParentFile().exists()) {
        error = new RenameFailedException(source.getAbsolutePath());
      } else if (!source.exists()) {
        error = new FileNotFoundException(source.getAbsolutePath());
      } else {
          error = null;
      }
      // The cause is RenameFailedException when the source's folder is missing,
      // FileNotFoundException when only the source is missing, and null when both exist.
      RenameException renameException = new RenameException("Unknown error renaming " + source.getAbsolutePath() + " to " + target.getAbsolutePath(), (Throwable) error);
      throw renameException;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    // The cast to T is erased, so it never fails; the RuntimeException return type lets callers
    // write throw sneakyThrow(...) to end a code path.
    throw (T) throwable;
  }
}
