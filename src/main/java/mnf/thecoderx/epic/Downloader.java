/*
 * Fetches one chapter archive over HTTP into a folder under external storage, extracts only its
 * .bok entries flat into that folder, then deletes the archive whatever the outcome. A progress
 * dialog opens before the work, follows download progress, and is dismissed with a toast telling
 * success or failure.
 */
package mnf.thecoderx.epic;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

// Downloads a chapter's zip into the book folder, unpacks its pages there and removes the zip
public class Downloader extends AsyncTask<String, Integer, Boolean> {
    private final Context context;
    private final File folder, zip;
    private ProgressDialog progressDialog;

    public Downloader(Context context, String location, String zipName) {
        this.context = context;
        folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + location);
        zip = new File(folder, zipName);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("جاري تحميل ملفات الفصل");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the user waits until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        try {
            folder.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Any status other than 200 ends as a failure before the zip is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
            // The content length drives the percentage; it is -1 when the server sends none, and
            // copy then reports no progress.
            copy(connection.getInputStream(), new FileOutputStream(zip), connection.getContentLength());
            connection.disconnect();
            ZipInputStream pages = new ZipInputStream(new FileInputStream(zip));
            try {
                for (ZipEntry entry; (entry = pages.getNextEntry()) != null; ) {
                    // Keeping only the last path part drops the archive's folders, so every page
                    // lands directly in the book folder.
                    String name = new File(entry.getName()).getName();
                    // copy reads only to the end of the current entry and closes just the output,
                    // so the archive stream stays open for the next entry.
                    if (name.endsWith(".bok"))
                        copy(pages, new FileOutputStream(new File(folder, name)), -1);
                }
            } finally {
                pages.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Runs on success, failure and exceptions alike, so deleting the archive is attempted
            // on every path.
            zip.delete();
        }
    }

    // Copies in to out and closes out; a known length reports the progress
    private void copy(InputStream in, OutputStream out, int length) throws IOException {
        try {
            byte[] buf = new byte[8192];
            long total = 0;
            for (int len; (len = in.read(buf)) > 0; ) {
                out.write(buf, 0, len);
                total += len;
                // total is a long so total * 100 cannot overflow; 4096 of 8192 bytes reports 50.
                if (length > 0) publishProgress((int) (total * 100 / length));
            }
        } finally {
            out.close();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean done) {
        progressDialog.dismiss();
        Toast.makeText(context, done ? "تم تحميل ملفات الفصل بنجاح" : "فشل تحميل ملفات الفصل، الرجاء التأكد من اتصالك بالانترنت",
                Toast.LENGTH_LONG).show();
    }
}
