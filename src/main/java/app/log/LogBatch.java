/*
 * Holds a group of JSON log strings as a serializable list that is written to, read back from and
 * deleted as one file in the log directory. Each batch names its file after its creation time in
 * milliseconds, so repeated saves rewrite the same file, and load adopts the loaded file's name so
 * that delete removes that file.
 */
package app.log;

import elverix.file.FileUtils;
import app.files.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 数据批次
 */
class LogBatch extends ArrayList<String> implements Serializable {

  private static final long serialVersionUID = -4455186569855880385L;

  private long createdSeconds;
  private String fileName;

  LogBatch() {
    createdSeconds = System.currentTimeMillis() / 1000;
    // 使用创建时间作为文件名
    fileName = String.valueOf(System.currentTimeMillis());
  }

  private long elapsedSeconds() {
    // The absolute difference is used, so a clock set backwards still ages the batch; e.g. created
    // at 100 and now 131 gives 31 seconds.
    long elapsed = createdSeconds - (System.currentTimeMillis() / 1000);
    if (elapsed < 0) {
      elapsed = -elapsed;
    }
    return elapsed;
  }

  boolean shouldFlush() {
    // A batch is ready once it is over 30 seconds old or holds 15 entries.
    return elapsedSeconds() > 30L || size() >= 15;
  }

  void save(File path) {
    File file = new File(path, fileName);

    FileOutputStream fos = null;
    ObjectOutputStream oos = null;
    try {
      fos = new FileOutputStream(file);
      oos = new ObjectOutputStream(fos);
      oos.writeObject(this);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      IoUtils.close(oos);
      IoUtils.close(fos);
    }
  }

  @Override
  public boolean add(String s) {
    super.add(s);
    return true;
  }

  private boolean appendBatch(LogBatch items) {
    super.addAll(items);
    return true;
  }

  void load(File path, String fileName) {
    this.fileName = fileName;
    File file = new File(path, this.fileName);

    FileInputStream fis = null;
    ObjectInputStream ois = null;
    try {
      fis = new FileInputStream(file);
      ois = new ObjectInputStream(fis) {
        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
          String name = desc.getName();
          // Only LogBatch, ArrayList and String may be resolved; any other class raises
          // InvalidClassException, which the catch prints, leaving this batch unchanged.
          if (!LogBatch.class.getName().equals(name)
              && !ArrayList.class.getName().equals(name)
              && !String.class.getName().equals(name)) {
            throw new InvalidClassException(name, "Unexpected class in log batch");
          }
          return super.resolveClass(desc);
        }
      };
      LogBatch items = (LogBatch) ois.readObject();
      appendBatch(items);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      IoUtils.close(ois);
      IoUtils.close(fis);
    }
  }

  void delete(File path) {
    File file = new File(path, fileName);
    FileUtils.deleteFile(file);
  }
}
