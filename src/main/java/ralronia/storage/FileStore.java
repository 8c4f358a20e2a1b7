/*
 * Reads and writes files in the app's internal files directory, using MainActivity's application
 * context when there is one and GameView.context otherwise. open looks for a path in that
 * directory first and falls back to the bundled assets, so load and loadLines prefer a copy
 * written through appendBytes. Failures are not thrown: callers get null, false, 0 or an empty
 * result.
 */
package ralronia.storage;

import android.content.Context;
import android.os.StatFs;

import com.zendarel.sanguo.uc.MainActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import ralronia.core.GameView;

public final class FileStore {

    /**
     * Prefers the activity's application context; null only when neither source is set, and every
     * caller treats that as failure.
     */
    private static Context context() {
        if (MainActivity.instance != null) {
            return MainActivity.instance.getApplicationContext();
        }
        return GameView.context;
    }

    private static File directory() {
        Context context = context();
        if (context == null) {
            return null;
        }
        return context.getFilesDir();
    }

    /**
     * Returns 0 when no context is available, so callers see no space rather than an error.
     */
    public static long freeBytes() {
        File dir = directory();
        if (dir == null) {
            return 0L;
        }
        return new StatFs(dir.getPath()).getAvailableBytes();
    }

    /**
     * Kilobytes by integer division, e.g. 5000 bytes gives 4.
     */
    public static long getFreeSpace() {
        return freeBytes() / 1024L;
    }

    /**
     * Synchronized so concurrent writers do not interleave. name may hold subdirectories, which
     * are created first; append false truncates the file. Returns false for null arguments or an
     * IO error.
     */
    public static synchronized boolean appendBytes(String name, byte[] data, boolean append) {
        File dir = directory();
        if (dir == null || name == null || data == null) {
            return false;
        }
        File file = new File(dir, name);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns null for a missing file, a null name or a read error, never a partial array.
     */
    public static byte[] read(String name) {
        File dir = directory();
        if (dir == null || name == null) {
            return null;
        }
        File file = new File(dir, name);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return readAll(in);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Throws IOException when the file is not in the files directory and there is no context to
     * reach the assets, or the asset is missing.
     */
    private static InputStream open(String path) throws IOException {
        File dir = directory();
        if (dir != null) {
            File file = new File(dir, path);
            if (file.exists()) {
                return new FileInputStream(file);
            }
        }
        Context context = context();
        if (context == null) {
            throw new IOException("no context");
        }
        return context.getAssets().open(path);
    }

    /**
     * dir and name are joined with no separator, so dir needs its own trailing slash, e.g. "cfg/"
     * + "a.txt". Reads UTF-8 properties; on an error the table holds whatever loaded before it,
     * possibly nothing, and is never null.
     */
    public static Hashtable load(String dir, String name) {
        Properties table = new Properties();
        InputStream in = null;
        try {
            in = open(dir + name);
            table.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
        } finally {
            close(in);
        }
        return table;
    }

    /**
     * Each line is trimmed and blank ones are skipped, e.g. "  a \n\n b" gives {"a", "b"}. After a
     * read error the lines read so far are returned; a missing file gives an empty array.
     */
    public static String[] loadLines(String path) {
        ArrayList lines = new ArrayList();
        InputStream in = null;
        try {
            in = open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
        } finally {
            close(in);
        }
        String[] result = new String[lines.size()];
        lines.toArray(result);
        return result;
    }

    /**
     * Copies in 2048-byte chunks until read returns -1; the caller closes the stream.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }

    /**
     * Null-tolerant, and a failing close is ignored.
     */
    public static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
