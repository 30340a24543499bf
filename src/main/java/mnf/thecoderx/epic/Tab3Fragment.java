/*
 * Shows a list of other books fetched from the address in books_url. onCreateView binds an adapter
 * over the names list and starts a GetBooks thread. That thread checks the network, downloads the
 * whole document off the UI thread, and posts either ShowBooks or NoConnectionToast back.
 * ShowBooks parses the XML into the parallel names and links lists and refreshes the adapter. A
 * click opens the link at the same position with ACTION_VIEW. The lists are changed only from code
 * that runs on the UI thread.
 */
package mnf.thecoderx.epic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

// The publisher's other books, listed from <books><book name="..." link="..."/></books>
public class Tab3Fragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Static, so ShowBooks reaches the fetch started last; each new view replaces it.
     */
    static GetBooks gb;
    ListView lv;
    /**
     * names and links are parallel: index i of each comes from the same book element, so they are
     * cleared and filled together.
     */
    final ArrayList<String> names = new ArrayList<String>();
    final ArrayList<String> links = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lv = (ListView) inflater.inflate(R.layout.fragment_tab3, container, false);
        // The adapter wraps the names list itself, so changing the list and then calling
        // notifyDataSetChanged is how the rows update.
        lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        lv.setOnItemClickListener(this);
        // A new fetch starts each time the view is created, for example when the pager rebuilds
        // this tab.
        gb = new GetBooks(this);
        gb.start();
        return lv;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // pos matches the clicked name's row because both lists are filled in step.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(pos))));
    }

    // Fetches the list off the UI thread, then shows it (or a toast) on the UI thread
    static class GetBooks extends Thread {
        final Tab3Fragment fragment;
        private final Activity activity;
        private String xml;

        GetBooks(Tab3Fragment fragment) {
            this.fragment = fragment;
            // Taken now, while the fragment is attached; run needs it for system services, strings
            // and runOnUiThread.
            activity = fragment.getActivity();
        }

        @Override
        public void run() {
            NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // No active network, or one that is not yet connected, ends the fetch with the toast
            // and sends no request.
            if (network == null || !network.isConnected()) {
                activity.runOnUiThread(new NoConnectionToast(this));
                return;
            }
            try {
                InputStream in = new URL(activity.getString(R.string.books_url)).openStream();
                // The \A delimiter makes the first token the whole stream. An empty body throws
                // here, and the catch turns that into the toast.
                xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                in.close();
                // Parsing is left to the UI thread because it changes the lists the adapter reads.
                activity.runOnUiThread(new ShowBooks(this));
            } catch (Exception e) {
                activity.runOnUiThread(new NoConnectionToast(this));
            }
        }

        void Readxml() {
            fragment.names.clear();
            fragment.links.clear();
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(xml));
                // Walks every parser event. Only start tags named book add an entry, and a missing
                // attribute adds null.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && parser.getName().equals("book")) {
                        fragment.names.add(parser.getAttributeValue(null, "name"));
                        fragment.links.add(parser.getAttributeValue(null, "link"));
                    }
                }
            } catch (Exception e) {
                // Run directly because Readxml already runs on the UI thread. Books read before
                // the error stay, and the list is still refreshed below.
                new NoConnectionToast(this).run();
            }
            ((ArrayAdapter) fragment.lv.getAdapter()).notifyDataSetChanged();
        }

        static class ShowBooks implements Runnable {
            private final Tab3Fragment.GetBooks getBooks;

            ShowBooks(Tab3Fragment.GetBooks getBooks) {
                this.getBooks = getBooks;
            }

            @Override
            public void run() {
                // Reads the xml of whichever GetBooks is in the static gb when this runs, not of
                // the getBooks field.
                Tab3Fragment.gb.Readxml();
            }
        }

        static class NoConnectionToast implements Runnable {
            private final Tab3Fragment.GetBooks getBooks;

            NoConnectionToast(Tab3Fragment.GetBooks getBooks) {
                this.getBooks = getBooks;
            }

            @Override
            public void run() {
                Toast.makeText(getBooks.fragment.getActivity(), "الرجاء التأكد من اتصالك بالانترنت لتحميل قائمة الكتب الاخرى", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
