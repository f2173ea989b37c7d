package app.media;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileUtils {
  public static final class DirectoryCreateException extends IOException {
    public DirectoryCreateException(String paramString) {
      super(paramString);
    }

    public DirectoryCreateException(String paramString, Throwable paramThrowable) {
      super(paramString);
      initCause(paramThrowable);
    }
  }

  public static final class RenameException extends IOException {
    public RenameException(String paramString) {
      super(paramString);
    }

    public RenameException(String paramString, Throwable paramThrowable) {
      super(paramString);
      initCause(paramThrowable);
    }
  }

  public static final class RenameFailedException extends FileNotFoundException {
    public RenameFailedException(String paramString) {
      super(paramString);
    }
  }

  public static final class TargetExistsException extends IOException {
    public TargetExistsException(String paramString) {
      super(paramString);
    }
  }

  /**
   * Ensures the path ends as a directory, replacing a plain file if one is there. Checked failures
   * are rethrown unchecked.
   */
  public static void ensureDirectory(File paramFile) {
    try {
      if (paramFile.exists()) {
        if (paramFile.isDirectory())
          return;
        // a plain file is in the way: remove it before creating the directory
        if (!paramFile.delete())
          throw new DirectoryCreateException(paramFile.getAbsolutePath(), new TargetExistsException(paramFile.getAbsolutePath()));
      }
      // mkdirs returns false when the directory already exists, for example if it was made
      // meanwhile, so isDirectory is checked before failing.
      if (!paramFile.mkdirs() && !paramFile.isDirectory())
        throw new DirectoryCreateException(paramFile.getAbsolutePath());
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }
  
  /**
   * The target is deleted before the rename, so an existing target is gone even if the rename then
   * fails.
   */
  public static void moveFile(File paramFile1, File paramFile2) {
    try {
      if (paramFile1 == null)
        throw new NullPointerException();
      Object error;
      // The delete result is ignored. A target that survives makes the rename fail and is reported
      // below.
      paramFile2.delete();
      if (paramFile1.renameTo(paramFile2)) {
        return ;
      } else if (paramFile2.exists()) {
        IOException ioexception = new TargetExistsException(paramFile2.getAbsolutePath());
        RenameException exception = new RenameException("Unknown error renaming " + paramFile1.getAbsolutePath() + " to " + paramFile2.getAbsolutePath(), ioexception);
          throw exception;
      } else if (!paramFile1.getParentFile().exists()) {
        error = new RenameFailedException(paramFile1.getAbsolutePath());
      } else if (!paramFile1.exists()) {
        error = new FileNotFoundException(paramFile1.getAbsolutePath());
      } else {
          // Source and its parent both exist, so no cause is attached.
          error = null;
      }
      RenameException renameException = new RenameException("Unknown error renaming " + paramFile1.getAbsolutePath() + " to " + paramFile2.getAbsolutePath(), (Throwable) error);
      throw renameException;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T {
    throw (T) paramThrowable;
  }
}
