package backend;

import java.io.File;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Empties this test JVM's working directory (target/test-cwd-N, one per parallel fork) before its tests run.
 * Until its storage folders are set, the app keeps its account file and a few others under the working
 * directory, so files that the previous test class left there would start the next one as that class's user.
 */
public final class FreshWorkingDirectory extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        File workingDirectory = new File("").getAbsoluteFile();
        // Only a test-cwd-N directory is emptied, so a run started elsewhere, such as the project
        // root, loses no files.
        if (workingDirectory.getName().startsWith("test-cwd-")) {
            File[] leftovers = workingDirectory.listFiles();
            // listFiles gives null for an unreadable directory; that case deletes nothing.
            for (File leftover : leftovers == null ? new File[0] : leftovers) {
                delete(leftover);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because File.delete fails on a non-empty directory; a failed delete is
        // ignored.
        file.delete();
    }
}
